package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class HeadersStringRequest extends VolleyStringRequest {

    public HashMap<String, String> headers;
    public HashMap<String, String> params;

    public HeadersStringRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2.0F));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // This returns exactly the map given to setHeaders (Volley's empty default if none was
        // set: the network stack copies it with putAll). Later changes to that map show up here.
        return this.headers != null ? this.headers : super.getHeaders();
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // The form fields given to setParams (null when none were set: an empty body).
        return this.params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
