/*
 * Uploads the photo of one stored attendance record, chosen by the "inserted_id" input, along with
 * that record's punch app id, location, device and time fields. Progress is tracked in the
 * record's image status, and each change is written through the customer DAO. The status is 3
 * while the request is in flight, 1 after a reply with res_code 1, and 0 with an error text
 * otherwise. After a success, the uploaded file is overwritten in place with a 30 by 30 PNG
 * thumbnail. Failures return retry until the run attempt count passes 5, and then the work fails.
 */
package com.melrarix.concorderp.works;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.services.JSONExceptionReportingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import retrofit2.Call;
import unnamed.AttendanceApi;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.RetrofitProvider;

public class MusterImagesAttendanceSync extends Worker {

    public SharedPreferences prefs;

    public MusterImagesAttendanceSync(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.prefs = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
    }

    @NotNull
    @Override
    public Result doWork() {
        // -1 is the default when the input carries no id. Such a run does nothing and ends as
        // success.
        long id = getInputData().getLong("inserted_id", -1);
        AppLogger.log("Called image doWork with inserted id:" + id);
        if (id == -1) return Result.success();

        // The record is read again on every run, so a status written by an earlier attempt is seen
        // here.
        SelfAttendanceOfflineEntry offlineEntry = getOfflineEntries().getCustomerDao().getById(id);
        if (offlineEntry.getImageStatus() == 1) //If already successfully synced, don't sync
            return Result.success();
        // The run attempt count starts at 0. The record is therefore given up on the seventh run,
        // when the count is 6, with status 0 stored.
        if (getRunAttemptCount() > 5) {
            offlineEntry.setImageStatus(0);
            getOfflineEntries().getCustomerDao().update(offlineEntry);
            return Result.failure();
        }
        File file = new File(offlineEntry.getImagePath());
        // If the file is gone, the image status stays as it was and the run ends as success. No
        // upload is attempted.
        if (!file.exists()) return Result.success(); //Meaning file is deleted/doesn't exist
        // Status 3 is stored before the network call, so the database shows an upload in progress
        // for as long as the call runs.
        offlineEntry.setImageStatus(3);
        getOfflineEntries().getCustomerDao().update(offlineEntry);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file_name", file.getName(), requestFile);

        String responseString = "";
        try {
            RequestBody empId = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getPunchAppId());
            RequestBody pt = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getUserId());
            RequestBody add = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getAddress());
            // The body named lat carries the longitude and lng carries the latitude. They are
            // passed to submitMusterPunch in that order.
            RequestBody lat = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getLongitude());
            RequestBody lng = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getLatitude());
            RequestBody pti = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getDeviceId());
            RequestBody ptd = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getMainUrl());
            RequestBody ui = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getDateTime());
            // Without a stored generated name, the current millisecond time plus ".jpg" is used.
            // The next line reads the clock separately, so the two names can differ.
            RequestBody ifAnyFileClicked = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getGeneratedImageName() != null ? offlineEntry.getGeneratedImageName() : System.currentTimeMillis() + ".jpg");
            RequestBody ifAnyFileClickedold = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getGeneratedImageName() != null ? offlineEntry.getGeneratedImageName() : System.currentTimeMillis() + ".jpg");
            // When no muster employee id is stored, "0" is sent instead.
            RequestBody ifAnyLogClicked = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getMusterEmployeeId() != null ? offlineEntry.getMusterEmployeeId() : "0");

            AttendanceApi api = RetrofitProvider.getRetrofit(getApplicationContext()).create(AttendanceApi.class);

            Call<String> call = api.submitMusterPunch(body, empId, pt, add, lat, lng, pti, ptd, ui, ifAnyFileClicked, ifAnyLogClicked, ifAnyFileClickedold);

            // Retrofit gives a null body for a non-2xx response, and the check below treats that
            // like an empty reply.
            responseString = call.execute().body();
            if (responseString == null || TextUtils.isEmpty(responseString)) {
                offlineEntry.setImageStatus(0);
                offlineEntry.setImageSyncError("Empty response");
                getOfflineEntries().getCustomerDao().update(offlineEntry);
                return Result.retry();
            } else {
                // A reply that is not JSON, or that lacks "res_code", throws a JSONException. The
                // catch below stores the message together with the raw reply.
                JSONObject resJson = new JSONObject(responseString);
                if (resJson.getInt("res_code") == 1) {
                    offlineEntry.setImageStatus(1);

                    // Replace the uploaded image with a small thumbnail
                    Bitmap scaled = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getPath()), 30, 30);
                    // try-with-resources closes the stream. An IOException here is only printed,
                    // and the upload still counts as done.
                    try (FileOutputStream fileOutStream = new FileOutputStream(file)) {
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, fileOutStream);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // Status 1 is written after the thumbnail step. A later run for this id then
                    // returns early at the status check near the top.
                    getOfflineEntries().getCustomerDao().update(offlineEntry);
                    return Result.success();
                } else {
                    offlineEntry.setImageStatus(0);
                    // The whole raw reply is stored as the error text.
                    offlineEntry.setImageSyncError(responseString);
                    getOfflineEntries().getCustomerDao().update(offlineEntry);
                    return Result.retry();
                }
            }
        } catch (Exception e) {
            // Network, JSON and runtime exceptions all land here. For a JSON error, the report
            // carries the raw reply and the message. For any other exception, the message goes in
            // the json extra and the error is empty.
            offlineEntry.setImageStatus(0);
            if (e instanceof JSONException) {
                offlineEntry.setImageSyncError(e.getMessage() + "-----" + responseString);
                sendErrorReport(responseString, e.getMessage());
            } else {
                offlineEntry.setImageSyncError(e.getMessage());
                sendErrorReport(e.getMessage(), "");
            }
            getOfflineEntries().getCustomerDao().update(offlineEntry);
            e.printStackTrace();
        }
        // Reached only after an exception, and the run is retried.
        return Result.retry();
    }

    /**
     * Starts JSONExceptionReportingService, tagged with this class's simple name. startService can
     * throw IllegalStateException when the app may not start a background service. It is caught
     * here so that a refused report does not change the work result.
     */
    public void sendErrorReport(String json, String errorMsg) {
        Intent intent = new Intent(getApplicationContext(), JSONExceptionReportingService.class);
        intent.putExtra("tag", MusterImagesAttendanceSync.class.getSimpleName());
        intent.putExtra("json", json);
        intent.putExtra("error", errorMsg);
        try {
            getApplicationContext().startService(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the OfflineEntries instance on every call instead of keeping it in a field.
     */
    public final OfflineEntries getOfflineEntries() {
        return OfflineEntries.getInstance(getApplicationContext());
    }
}
