package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class HeadersStringRequest extends VolleyStringRequest {

    public HashMap<String, String> headers;

    public HeadersStringRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2.0F));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // This returns exactly the map given to setHeaders, and null if none was set. Later
        // changes to that map show up here.
        return this.headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }
}
