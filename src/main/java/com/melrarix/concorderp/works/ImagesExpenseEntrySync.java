/*
 * Uploads the locally stored attachment files of offline expense entries, one file per multipart
 * POST to the expense_entry endpoint, and removes rows whose files are all gone. doWork reads
 * every row from the site DAO and parses its getAmount() text as a JSON array of file paths. It
 * calls uploadAttachment for each existing file, with the row's voucher number as AttachmentID. A
 * path leaves the in-memory array when its file is missing or the server answers res_code 1, and
 * in that second case the file is deleted too. The row is deleted once the array started non-empty
 * and ends empty.
 */
package com.melrarix.concorderp.works;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melrarix.concorderp.beans.ExpenseEntryAcountDetails;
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

public class ImagesExpenseEntrySync extends Worker {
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

    /**
     * Credentials and the URL are read once here, so a worker instance keeps the values present
     * when it was created; a missing key becomes an empty string.
     */
    public ImagesExpenseEntrySync(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        preferences = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        apiUrl = preferences.getString("main_url", "") + "/app/api.php?s=expense_entry";
        userId = preferences.getString("user_id", "");
        token = preferences.getString("token", "");
        clientId = preferences.getString("client_id", "");
    }

    @Override
    @NotNull
    public Result doWork() {
        List<ExpenseEntryAcountDetails> expenseEntryAcountDetailsList = getOfflineEntries().getSiteDao().getAll();
        if (expenseEntryAcountDetailsList == null) {
            AppLogger.info("attachment expense list null");
            return Result.success();
        } else if (expenseEntryAcountDetailsList.size() == 0) {
            AppLogger.info("attachment expense size zero");
            return Result.success();
        } else {
            AppLogger.info("%s  records found", expenseEntryAcountDetailsList.size());
            for (int j = 0; j < expenseEntryAcountDetailsList.size(); j++) {
                ExpenseEntryAcountDetails expenseEntryAcountDetails = expenseEntryAcountDetailsList.get(j);

                try {
                    // Text that is not a JSON array throws JSONException, caught by the outer
                    // catch, so that row is skipped and kept.
                    JSONArray paths = new JSONArray(expenseEntryAcountDetails.getAmount());
                    // The starting count lets the final check tell an array that became empty
                    // apart from one that was empty from the start.
                    int pathCount = paths.length();
                    if (paths.length() == 0) {
                        //delete this because we have no paths to delete
                        getOfflineEntries().getSiteDao().delete(expenseEntryAcountDetails);
                    }
                    // paths.length() is read again on each pass because elements are removed
                    // inside the loop.
                    for (int i = 0; i < paths.length(); i++) {
                        File file = new File(paths.getString(i));
                        if (!file.exists()) {
                            // Removing and stepping i back keeps the next element from being
                            // skipped: with [a, b, c] and a missing, a is removed, i becomes -1,
                            // the loop increment makes it 0, and b, now at index 0, is handled
                            // next.
                            paths.remove(i--);
                            AppLogger.info("expense attachment  does not exists");
                        } else {
                            // Each file goes in its own request, all tagged with the same voucher
                            // number.
                            String response = uploadAttachment(expenseEntryAcountDetails.getVoucherNo(), file);
                            AppLogger.info("response : %s", response);
                            // A null or empty reply, or a res_code other than 1, leaves the path
                            // in the array and the file on disk.
                            if (response != null && !TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int res_code = jsonObject.getInt("res_code");
                                    if (res_code == 1) {
                                        paths.remove(i--);
                                        //delete image
                                        boolean isDeleted = file.delete();
                                        AppLogger.info(isDeleted ? "attachment  Deleted" : "attachment  not deleted");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppLogger.info("JSONException : %s", e.getMessage());
                                }
                            }
                        }
                    }
                    // pathCount > 0 prevents a second delete for a row already removed by the
                    // empty-array check above.
                    if (pathCount > 0 && paths.length() == 0) {
                        //every path was uploaded or is gone, nothing left to sync
                        getOfflineEntries().getSiteDao().delete(expenseEntryAcountDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Success is reported even when some uploads failed; rows that were not deleted keep
            // their stored path text unchanged, because removals only touch the parsed array.
            return Result.success();
        }
    }

    /**
     * Uploads the attachment to server. The parameters it needs are as follows
     * 1. user_id
     * 2. token
     * 3. ClientId
     * 4. AttachmentID
     * 5. file_to_upload
     *
     * @return response body, or null if the request failed
     */
    public String uploadAttachment(final String voucherNo, File file) {
        String responseString = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(apiUrl);
            MultipartEntity entity = new MultipartEntity();

            entity.addPart("AttachmentID", new StringBody(voucherNo));
            entity.addPart("user_id", new StringBody(this.userId));
            entity.addPart("token", new StringBody(this.token));
            entity.addPart("ClientId", new StringBody(this.clientId));
            // A missing or zero-length file leaves out the file part, and the other fields are
            // still posted.
            if (file.exists() && file.length() > 0) {
                FileBody bin = new FileBody(file);
                entity.addPart("file_to_upload[]", bin);
            }
            httppost.setEntity(entity);

            try {
                // The reply body is read in full as text; a null entity leaves responseString
                // null.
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
                // The connection manager is shut down when the request ends, whether it succeeded
                // or not.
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
