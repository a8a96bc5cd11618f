package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * POSTs a multipart/form-data body (text fields and files) to a URL of the entry screens
 * (requisitions, vouchers, GRN, indents, DPR). Fields and files are collected first, then
 * execute() sends them on a background thread; the reply text goes to the listener, a failure to
 * the error listener, both on the main thread.
 */
public class MultipartUploadTask {

    private static final String LINE = "\r\n";

    private final String url;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;
    private final String boundary = "----ConcordBoundary" + System.currentTimeMillis();
    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public MultipartUploadTask(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** A text field; a null value is sent as "". */
    public void addParam(String name, String value) throws UnsupportedEncodingException {
        fields.add(new String[]{name, value == null ? "" : value});
    }

    public void addFormField(String name, String value) throws UnsupportedEncodingException {
        addParam(name, value);
    }

    public void addFormData(String name, String value) throws UnsupportedEncodingException {
        addParam(name, value);
    }

    /**
     * One part per value under the same name (e.g. "file_name[]"): a value that names an existing
     * file is sent as that file, any other value as text.
     */
    public void addParamList(String name, List<String> values) throws UnsupportedEncodingException {
        for (String value : values) {
            if (value != null && new File(value).isFile()) {
                addFilePart(name, new File(value));
            } else {
                addParam(name, value);
            }
        }
    }

    public void addFilePart(String name, File file) {
        files.add(new Object[]{name, file});
    }

    public void addFile(String name, File file) {
        addFilePart(name, file);
    }

    public void addFiles(String name, List<File> list) {
        for (File file : list) addFilePart(name, file);
    }

    /** Files given by path. */
    public void addFileParts(String name, List<String> paths) {
        for (String path : paths) addFilePart(name, new File(path));
    }

    /** Sends the body on a background thread. */
    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            try {
                String reply = upload();
                main.post(() -> listener.onResponse(reply));
            } catch (IOException e) {
                main.post(() -> errorListener.onErrorResponse(new VolleyError(e)));
            }
        }, "multipart-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private String upload() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
            for (String[] field : fields) {
                out.write(("--" + boundary + LINE
                        + "Content-Disposition: form-data; name=\"" + field[0] + "\"" + LINE
                        + "Content-Type: text/plain; charset=UTF-8" + LINE + LINE).getBytes(StandardCharsets.UTF_8));
                out.write(field[1].getBytes(StandardCharsets.UTF_8));
                out.write(LINE.getBytes(StandardCharsets.UTF_8));
            }
            for (Object[] part : files) {
                File file = (File) part[1];
                if (file == null || !file.isFile()) continue;
                out.write(("--" + boundary + LINE
                        + "Content-Disposition: form-data; name=\"" + part[0] + "\"; filename=\"" + file.getName() + "\"" + LINE
                        + "Content-Type: application/octet-stream" + LINE + LINE).getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.write(LINE.getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--" + LINE).getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                copy(stream, body);
            }
        }
        connection.disconnect();
        if (status >= 400) throw new IOException("HTTP " + status + ": " + body.toString("UTF-8"));
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
}
