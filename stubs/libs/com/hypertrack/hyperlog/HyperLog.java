package com.hypertrack.hyperlog;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.ApiErrorHolder;

/**
 * Stand-in for HyperLog (com.hypertrack:hyperlog, not served) with only the members the app calls: setURL and
 * pushLogs. pushLogs posts the log lines it holds to the URL as a JSON array and hands the server's answer (or
 * the Volley error, as HLErrorResponse) to the callback. The app writes no lines through HyperLog, so the
 * array holds what was kept (none); compression is not done (the app asks for none).
 */
public final class HyperLog {
    private static final List<String> lines = new ArrayList<>();
    private static String url;

    private HyperLog() {
    }

    public static void setURL(String url) {
        HyperLog.url = url;
    }

    public static void pushLogs(Context context, boolean compress, HLCallback callback) {
        byte[] body = new JSONArray(lines).toString().getBytes(StandardCharsets.UTF_8);
        StringRequest post = new StringRequest(Request.Method.POST, url, callback::onSuccess,
                error -> callback.onError(new ApiErrorHolder(error))) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
        Volley.newRequestQueue(context).add(post);
    }
}
