/*
 * Uploads a batch of image files as one multipart request, together with a log book id and the
 * user id, token and client id stored in preferences. The local files are deleted once the server
 * replies with res_code 1. The paths arrive as a JSON array string in the "files" input. A network
 * failure, an empty body or an unparsable reply asks WorkManager to retry. Malformed input, an
 * empty array or a res_code other than 1 all end as success.
 */
package com.melrarix.concorderp.works;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import unnamed.AttendanceApi;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.RetrofitProvider;

public class ImagesLogbookSyncV2 extends Worker {

    public final String userId, token, clientId;
    public SharedPreferences prefs;

    public ImagesLogbookSyncV2(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
        // The three preference values are read once, when the worker is constructed. A missing key
        // becomes an empty string, and that empty string is still sent as a form field.
        this.prefs = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        this.userId = prefs.getString("user_id", "");
        this.token = prefs.getString("token", "");
        this.clientId = prefs.getString("client_id", "");
    }

    @Override
    public @NotNull Result doWork() {
        try {
            // A malformed "files" string throws a JSONException, which the outer catch handles.
            // The run then falls through to success without uploading.
            JSONArray jsonArray = new JSONArray(getInputData().getString("files"));
            if (jsonArray.length() > 0) {
                ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String path = jsonArray.getString(i);
                    File file = new File(path);
                    // Missing paths and directories are left out of the upload. If no path is a
                    // regular file, parts stays empty and the request is still sent.
                    if (!file.isFile()) continue;
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    // Every file is added under the same repeated field name "file_to_upload[]",
                    // one part per file, keeping its own file name.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file_to_upload[]", file.getName(), requestFile);
                    parts.add(body);
                }

                // When no "log_book_id" input is given, the log book id "0" is sent.
                RequestBody logId = RequestBody.create(MediaType.parse("text/plain"), getInputData().getString("log_book_id") != null ? Objects.requireNonNull(getInputData().getString("log_book_id")) : "0");
                RequestBody user = RequestBody.create(MediaType.parse("text/plain"), userId);
                RequestBody tok = RequestBody.create(MediaType.parse("text/plain"), token);
                RequestBody clien = RequestBody.create(MediaType.parse("text/plain"), clientId);

                AttendanceApi api = RetrofitProvider.getRetrofit(getApplicationContext()).create(AttendanceApi.class);

                Call<String> call = api.postLog(parts, logId, user, tok, clien);
                try {
                    // execute() blocks this worker thread until the reply arrives. For a non-2xx
                    // response, Retrofit's body() is null, and that case takes the retry branch
                    // below.
                    String responseString = call.execute().body();

                    if (responseString != null && !TextUtils.isEmpty(responseString)) {
                        try {
                            JSONObject resJson = new JSONObject(responseString);
                            if (resJson.getInt("res_code") == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Every path in the input array is deleted, including paths
                                    // skipped from the upload earlier. The boolean that delete()
                                    // returns is ignored.
                                    new File(jsonArray.getString(i)).delete();
                                }
                                return Result.success();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // This catch covers a reply that is not JSON or has no "res_code"
                            // field.
                            return Result.retry();
                        }
                    } else return Result.retry();
                } catch (IOException e) {
                    e.printStackTrace();
                    return Result.retry();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for an empty array, unparsable input, or a res_code other than 1. None of these
        // is retried.
        return Result.success();
    }
}
