/*
 * Volley request that delivers the response body as a String. The body is decoded with the charset
 * named in the response headers, and falls back to the platform default if that charset is
 * unsupported. cancel clears the listener under a lock, and deliverResponse copies the listener
 * under the same lock before calling it. A request cancelled before that copy is taken therefore
 * delivers nothing.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class VolleyStringRequest extends Request<String> {

    public final Object lock;
    public Response.Listener<String> listener;

    public VolleyStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.lock = new Object();
        this.listener = listener;
    }

    @Override // com.android.volley.Request
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String str;
        try {
            // HttpHeaderParser.parseCharset falls back to ISO-8859-1 when the headers name no
            // charset.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            str = new String(response.data);
        }
        // parseCacheHeaders builds the cache entry from the response headers.
        return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override // com.android.volley.Request
    public void cancel() {
        super.cancel();
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override // com.android.volley.Request
    public void deliverResponse(String str) {
        Response.Listener<String> currentListener;
        synchronized (this.lock) {
            currentListener = this.listener;
        }
        // The listener is called outside the lock, so a slow listener cannot block a concurrent
        // cancel.
        if (currentListener != null) {
            currentListener.onResponse(str);
        }
    }
}
