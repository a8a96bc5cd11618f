package unnamed;

import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

/**
 * Reads the code and message of a failed request for ApiErrorHolder: the HTTP status and the server's reply
 * text, or the error's own message when the reply has no body.
 */
public final class ErrorMapper {
    private ErrorMapper() {
    }

    public static int getErrorCode(VolleyError error) {
        return error.networkResponse != null ? error.networkResponse.statusCode : 0;
    }

    public static String getErrorMessage(VolleyError error) {
        byte[] data = error.networkResponse != null ? error.networkResponse.data : null;
        return data != null && data.length > 0 ? new String(data, StandardCharsets.UTF_8) : error.getMessage();
    }
}
