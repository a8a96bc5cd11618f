/*
 * Uploads the images of each offline logbook item to the new_log_api endpoint, sending all of an
 * item's files in one multipart POST keyed by its logbook id. doWork loads every item from the
 * order DAO and parses getImagePaths() as a JSON array. It deletes items with no paths and deletes
 * an item after a reply with res_code 1. uploadImages builds the request with credentials read
 * from shared preferences in the constructor, and the local image files are left on disk.
 */
package com.melrarix.concorderp.works;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melrarix.concorderp.beans.LogbookImageItem;
import com.melrarix.concorderp.database.OfflineEntries;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;

public class ImagesLogbookSync extends Worker {
    public SharedPreferences preferences;
    public final String apiUrl;
    /**
     * Here are the values we have to post to this endpoint
     * 1. user_id
     * 2. token
     * 3. ClientId
     */
    public final String userId;
    public final String token;
    public final String clientId;

    public ImagesLogbookSync(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        preferences = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        apiUrl = preferences.getString("main_url", "") + "/app/api.php?s=new_log_api";
        userId = preferences.getString("user_id", "");
        token = preferences.getString("token", "");
        clientId = preferences.getString("client_id", "");
    }

    @Override
    @NotNull
    public Result doWork() {
        List<LogbookImageItem> logbookImageItems = getOfflineEntries().getOrderDao().getAll();
        if (logbookImageItems == null) {
            AppLogger.info("attachment  list null");
            return Result.success();
        } else if (logbookImageItems.size() == 0) {
            AppLogger.info("attachment size zero");
            return Result.success();
        } else {
            AppLogger.info("%s  records found", logbookImageItems.size());
            for (int j = 0; j < logbookImageItems.size(); j++) {
                LogbookImageItem logbookImageItem = logbookImageItems.get(j);

                try {
                    // Path text that cannot be parsed throws JSONException, caught at the end of
                    // the loop body, so that item is kept and the loop goes on.
                    JSONArray paths = new JSONArray(logbookImageItem.getImagePaths());
                    if (paths.length() == 0) {
                        //delete this because we have no paths to delete
                        getOfflineEntries().getOrderDao().delete(logbookImageItem);
                    } else {
                        // A null, empty or non-1 reply keeps the item for another attempt.
                        String response = uploadImages(logbookImageItem.getLogBookId(), paths);
                        if (response != null && !TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int res_code = jsonObject.getInt("res_code");
                                if (res_code == 1) {
                                    // Only the row is deleted; the image files on disk are left as
                                    // they are.
                                    getOfflineEntries().getOrderDao().delete(logbookImageItem);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppLogger.info("JSONException : %s", e.getMessage());
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any run that found items ends in retry, whatever happened to them, so WorkManager
            // runs it again after backoff; a later run that finds the list null or empty ends in
            // success.
            return Result.retry();
        }
    }

    /**
     * Uploads the images to the server
     *
     * @param logBookId logbook ID
     * @param images    images to add to the logbook it should have key file_to_upload[]
     * @return response body, empty if there are no images, or null if the request failed
     */
    public String uploadImages(final String logBookId, JSONArray images) {
        // Both empty cases return an empty string without sending a request, which doWork treats
        // the same as no reply.
        if(images==null){
            return "";
        }
        if (images.length()==0){
            return "";
        }
        String responseString = null;
        HttpClient httpclient = new DefaultHttpClient();

        try {
            HttpPost httppost = new HttpPost(apiUrl);
            MultipartEntity entity = new MultipartEntity();

            entity.addPart("log_book_id", new StringBody(logBookId));
            entity.addPart("user_id", new StringBody(this.userId));
            entity.addPart("token", new StringBody(this.token));
            entity.addPart("ClientId", new StringBody(this.clientId));

            // Missing files are skipped; if none exist, the request still carries the id and
            // credentials alone.
            for (int i = 0; i < images.length(); i++) {
                File file = new File(images.getString(i));
                if (file.exists()) {
                    FileBody bin = new FileBody(file);
                    entity.addPart("file_to_upload[]", bin);
                }
            }
            httppost.setEntity(entity);

            try {
                // The whole body is read as text; a null entity, or any protocol or I/O error,
                // which is only logged, leaves responseString null.
                HttpEntity events = httpclient.execute(httppost).getEntity();
                if (events != null) {
                    responseString = "" + EntityUtils.toString(events);
                }
            } catch (ClientProtocolException e) {
                AppLogger.info("ClientProtocolException:" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                AppLogger.info("IOException:" + e.getMessage());
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            AppLogger.info("Exception:%s", e.getMessage());
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return responseString;
    }

    public final OfflineEntries getOfflineEntries() {
        return OfflineEntries.getInstance(getApplicationContext());
    }
}
