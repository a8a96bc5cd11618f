/*
 * Turns a Volley failure, or a plain message, into an error code and message held in two public
 * fields, using ErrorMapper for the mapping.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ApiErrorHolder {

    public int errorCode;
    public String errorMessage;

    public ApiErrorHolder(String message) {
        // A message-only error always carries code 152 and never goes through ErrorMapper.
        errorCode = 152;
        errorMessage = message;
    }

    public ApiErrorHolder(VolleyError errorObj) {
        handleError(errorObj);
    }

    public void handleError(VolleyError error) {
        if (error != null) {
            // Timeouts and lost connections are rewrapped with a response whose status is 108, so
            // they have a response, skip the next branch and reach the mapping at the end.
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                NetworkResponse response = new NetworkResponse(108, null, null, false);
                error = new VolleyError(response);
            }

            // Without a network response the error is replaced by one wrapping code 153 and mapped.
            if (error.networkResponse == null) {
                NetworkResponse response = new NetworkResponse(153, null, null, false);
                error = new VolleyError(response);
                this.errorCode = ErrorMapper.getErrorCode(error);
                this.errorMessage = ErrorMapper.getErrorMessage(error);
                return;
            }
        }

        // Also reached with a null error, which is handed to ErrorMapper unchanged.
        this.errorCode = ErrorMapper.getErrorCode(error);
        this.errorMessage = ErrorMapper.getErrorMessage(error);
    }
}
