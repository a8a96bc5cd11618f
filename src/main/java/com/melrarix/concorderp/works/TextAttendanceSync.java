/*
 * Submits the text fields of one stored self-attendance record, chosen by the "inserted_id" input,
 * through submitAttendancePunch, sending the record's employee id. The outcome goes into the
 * record's text status: 3 while the request runs, 1 with the returned punch app id and attendance
 * id after res_code 1, and 0 with an error text otherwise. A success passes the raw reply on as
 * output data under "response". Every failed or unparsable reply is reported to an error service
 * and retried. Once the run attempt count passes 5, the work ends as failure.
 */
package com.melrarix.concorderp.works;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.services.JSONExceptionReportingService;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import retrofit2.Call;
import unnamed.AttendanceApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import unnamed.RetrofitProvider;

public class TextAttendanceSync extends Worker {

    public TextAttendanceSync(@NotNull Context context, @NotNull WorkerParameters params) {
        super(context, params);
    }

    @NotNull
    @Override
    public Result doWork() {
        // Without an "inserted_id" input, the default -1 ends the run as success.
        long id = getInputData().getLong("inserted_id", -1);
        AppLogger.log("Called text doWork with inserted id:" + id);
        if (id == -1) return Result.success();
        // The record is re-read on each run, so status 1 from an earlier success stops a second
        // submission.
        SelfAttendanceOfflineEntry offlineEntry = getOfflineEntries().getCustomerDao().getById(id);
        if (offlineEntry.getTextStatus() == 1) //If already successfully synced, don't sync
            return Result.success();
        // Attempt counts run 0, 1, 2 and so on, so the seventh run stores status 0 and returns
        // failure without a request.
        if (getRunAttemptCount() > 5) {
            offlineEntry.setTextStatus(0);
            getOfflineEntries().getCustomerDao().update(offlineEntry);
            return Result.failure();
        }
        // Status 3 is stored before the blocking call, which marks the record as in progress.
        offlineEntry.setTextStatus(3);
        getOfflineEntries().getCustomerDao().update(offlineEntry);

        String responseString = "";
        try {
            RequestBody pt = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getUserId());
            RequestBody add = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getAddress());
            RequestBody lat = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getLongitude());
            RequestBody lng = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getLatitude());
            RequestBody pti = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getDeviceId());
            RequestBody ptd = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getMainUrl());
            RequestBody ui = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getDateTime());
            // A missing generated image name is replaced by the current millisecond time plus
            // ".jpg". The following line reads the clock separately.
            RequestBody ifAnyFileClicked = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getGeneratedImageName() != null ? offlineEntry.getGeneratedImageName() : System.currentTimeMillis() + ".jpg");
            RequestBody ifAnyFileClickedold = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getGeneratedImageName() != null ? offlineEntry.getGeneratedImageName() : System.currentTimeMillis() + ".jpg");
            // The regular employee id is sent here, not the muster employee id, and "0" is sent
            // when it is null.
            RequestBody ifAnyLogClicked = RequestBody.create(MediaType.parse("text/plain"), offlineEntry.getEmployeeId() != null ? offlineEntry.getEmployeeId() : "0");

            AttendanceApi api = RetrofitProvider.getRetrofit(getApplicationContext()).create(AttendanceApi.class);

            Call<String> call = api.submitAttendancePunch(pt, add, lat, lng, pti, ptd, ui, ifAnyFileClicked, ifAnyLogClicked, ifAnyFileClickedold);

            // A non-2xx response yields a null body, which is handled as an empty reply below.
            responseString = call.execute().body();
            if (responseString == null || TextUtils.isEmpty(responseString)) {
                sendErrorReport(responseString, "empty response");
                offlineEntry.setTextStatus(0);
                offlineEntry.setTextSyncError("Empty response");
                getOfflineEntries().getCustomerDao().update(offlineEntry);
                return Result.retry();
            } else {
                JSONObject resJson = new JSONObject(responseString);
                if (resJson.getInt("res_code") == 1) {
                    // If either id key is missing, a JSONException reaches the catch, and the
                    // record gets status 0 and a retry even though res_code was 1.
                    String punchAppId = resJson.getString("punch_app_id");
                    String punchId = resJson.getString("attendance_id");
                    offlineEntry.setPunchAppId(punchAppId);
                    offlineEntry.setAttendanceId(punchId);
                    offlineEntry.setTextStatus(1);
                    getOfflineEntries().getCustomerDao().update(offlineEntry);
                    // Work chained after this one can read the raw reply from the "response" key.
                    Data data = new Data.Builder().putString("response", responseString).build();
                    return Result.success(data);
                } else {
                    sendErrorReport(responseString, "");
                    offlineEntry.setTextStatus(0);
                    // The full raw reply is stored as the error text.
                    offlineEntry.setTextSyncError(responseString);
                    getOfflineEntries().getCustomerDao().update(offlineEntry);
                    return Result.retry();
                }
            }
        } catch (Exception e) {
            // For a JSON error, the stored text is the message, then "-----", then the reply.
            // Other exceptions store and report only their message.
            offlineEntry.setTextStatus(0);
            if (e instanceof JSONException) {
                offlineEntry.setTextSyncError(e.getMessage() + "-----" + responseString);
                sendErrorReport(responseString, e.getMessage());
            } else {
                offlineEntry.setTextSyncError(e.getMessage());
                sendErrorReport(e.getMessage(), "");
            }
            getOfflineEntries().getCustomerDao().update(offlineEntry);
            e.printStackTrace();
        }
        // Reached only after an exception, and the run is retried.
        return Result.retry();
    }


    /**
     * Reports under the tag "TextSyncWorkmanager". If the service cannot be started, the
     * IllegalStateException is only logged.
     */
    public void sendErrorReport(String json, String errorMsg) {
        Intent intent = new Intent(getApplicationContext(), JSONExceptionReportingService.class);
        intent.putExtra("tag", "TextSyncWorkmanager");
        intent.putExtra("json", json);
        intent.putExtra("error", errorMsg);
        try {
            getApplicationContext().startService(intent);
        } catch (IllegalStateException e) {
            AppLogger.log("Error report not sent: " + e.getMessage());
        }
    }

    /**
     * Looks up the OfflineEntries instance on every call.
     */
    public final OfflineEntries getOfflineEntries() {
        return OfflineEntries.getInstance(getApplicationContext());
    }
}
