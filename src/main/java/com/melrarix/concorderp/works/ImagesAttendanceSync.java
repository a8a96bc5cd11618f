/*
 * Uploads the photo and punch details of one offline attendance entry, chosen by the inserted_id
 * input, as a multipart request and records the outcome on that entry's row. The row is read
 * through the OfflineEntries singleton. Its image status is moved to 3 before the call, then to 1
 * on a res_code of 1, or back to 0 with an error text on any other outcome. Each of these changes
 * is written back with update. Failed attempts return retry until WorkManager's attempt count
 * passes 5, and after a successful upload the local image is replaced by a small thumbnail.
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
import unnamed.AttendanceApi;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.RetrofitProvider;

public class ImagesAttendanceSync extends Worker {

    public SharedPreferences preferences;

    public ImagesAttendanceSync(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        preferences = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
    }

    @Override
    @NotNull
    public Result doWork() {


        // -1 is the default when no inserted_id was supplied, so such a run has nothing to upload
        // and finishes as success rather than retrying.
        long inserted_id = getInputData().getLong("inserted_id", -1);
        AppLogger.info("Called image doWork with inserted id:" + inserted_id);
        if (inserted_id == -1) {
            return Result.success();
        }

        // A row that no longer exists ends the run at once.
        SelfAttendanceOfflineEntry selfAttendanceOfflineEntry = getOfflineEntries().getCustomerDao().getById(inserted_id);
        if (selfAttendanceOfflineEntry == null) {
            return Result.success();
        }
        if (selfAttendanceOfflineEntry.getImageStatus() == 1) {
            //already uploaded
            return Result.success();

        }
        // getRunAttemptCount starts at 0 for the first run, so attempts 0 to 5 go ahead and the
        // seventh run (count 6) gives up; the retry count is reset to 0 and the work ends as
        // failure, which WorkManager does not reschedule.
        if (getRunAttemptCount() > 5) {

            selfAttendanceOfflineEntry.setRetryCount(0);
            getOfflineEntries().getCustomerDao().update(selfAttendanceOfflineEntry);
            return Result.failure();
        }


        File file = new File(selfAttendanceOfflineEntry.getImagePath());


        // A missing image file cannot be sent, so the work ends as success and the row's status is
        // left as it was.
        if (!file.exists()) {
            return Result.success();
        }


        // Status 3 is stored before any network call; each exception or non-1 reply below resets
        // it to 0 and a res_code of 1 sets 1, so 3 stays only while a run is in progress or if the
        // process stops mid-call.
        selfAttendanceOfflineEntry.setImageStatus(3);
        getOfflineEntries().getCustomerDao().update(selfAttendanceOfflineEntry);

        // create request
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        // prepare the image part
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file_name", file.getName(), requestBody);

        // Declared outside the try so the catch can include the raw reply in the stored error when
        // JSON parsing fails.
        String responseString="";
        try {
            // create attendance specific request
            RequestBody punchId = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getPunchAppId());
            RequestBody punchTime = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getUserId());
            RequestBody address = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getAddress());
            RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getLongitude());
            RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getLatitude());
            RequestBody employeeId = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getDeviceId());
            RequestBody punchType = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getMainUrl());
            RequestBody deviceId = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getDateTime());
            // Without a generated name, the current time in milliseconds followed by .jpg is used;
            // uploadedFilename and fileName each compute this separately.
            RequestBody uploadedFilename = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getGeneratedImageName() != null ? selfAttendanceOfflineEntry.getGeneratedImageName() : System.currentTimeMillis() + ".jpg");
            RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getGeneratedImageName() != null ? selfAttendanceOfflineEntry.getGeneratedImageName() : System.currentTimeMillis() + ".jpg");
            // A null employee id is sent as the text 0.
            RequestBody siteId = RequestBody.create(MediaType.parse("text/plain"), selfAttendanceOfflineEntry.getEmployeeId()!=null?selfAttendanceOfflineEntry.getEmployeeId():"0");

            AttendanceApi punchWithoutImage = RetrofitProvider.getRetrofit(getApplicationContext()).create(AttendanceApi.class);
            // finally, execute the request
            responseString = punchWithoutImage.submitAttendancePunchOld(
                    fileToUpload,
                    punchId,
                    punchTime,
                    address,
                    longitude,
                    latitude,
                    employeeId,
                    punchType, deviceId, uploadedFilename, siteId, fileName).execute().body();
            // A null or empty body leaves nothing to parse, so the row goes back to status 0 with
            // the text Empty response and the work is retried.
            if (responseString == null || TextUtils.isEmpty(responseString)) {//status code 0
                //response is null, might be server issue
                selfAttendanceOfflineEntry.setImageStatus(0);
                selfAttendanceOfflineEntry.setImageSyncError("Empty response");
                getOfflineEntries().getCustomerDao().update(selfAttendanceOfflineEntry);
                return Result.retry();
            } else {
                JSONObject jsonObject = new JSONObject(responseString);
                // getInt throws JSONException when res_code is missing or not a number, and the
                // catch below stores that message together with the raw reply.
                int res_code = jsonObject.getInt("res_code");
                if (res_code == 1) {
                    //success
                    selfAttendanceOfflineEntry.setImageStatus(1);
                    //resize the uploaded image
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                    // The uploaded file is overwritten in place with a 30 by 30 PNG thumbnail
                    // under its original name, so the full image no longer exists locally after a
                    // successful upload.
                    int startWidth = 30;
                    int startHeight = 30;
                    Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(myBitmap, startWidth, startHeight);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        ThumbImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Status 1 is persisted only here, after the file rewrite; an exception thrown
                    // while decoding or thumbnailing skips this update and reaches the outer
                    // catch, which stores status 0 and retries.
                    getOfflineEntries().getCustomerDao().update(selfAttendanceOfflineEntry);
                    return Result.success();
                } else {
                    // Any other res_code stores the whole reply as the sync error and retries.
                    selfAttendanceOfflineEntry.setImageStatus(0);
                    selfAttendanceOfflineEntry.setImageSyncError(responseString);
                    getOfflineEntries().getCustomerDao().update(selfAttendanceOfflineEntry);
                    return Result.retry();
                }
            }
        } catch (Exception e) {
            selfAttendanceOfflineEntry.setImageStatus(0);
            // Parse failures keep the reply text in both the stored error and the report; other
            // exceptions report an empty second field.
            if (e instanceof JSONException){
                selfAttendanceOfflineEntry.setImageSyncError(e.getMessage()+"-----"+responseString);
                reportError(e.getMessage(),responseString);
            }
            else{
                selfAttendanceOfflineEntry.setImageSyncError(e.getMessage());
                reportError(e.getMessage(),"");
            }

            getOfflineEntries().getCustomerDao().update(selfAttendanceOfflineEntry);
            e.printStackTrace();
            return Result.retry();

        }

    }


    /**
     * Starts JSONExceptionReportingService tagged ImagesAttendanceSync; the first argument goes
     * into the json extra and the second into the error extra, so doWork's calls put the exception
     * message under json.
     */
    public void reportError(String jsonMessage, String error) {
        Intent intent = new Intent(getApplicationContext(), JSONExceptionReportingService.class);
        intent.putExtra("tag", "ImagesAttendanceSync");
        intent.putExtra("json", jsonMessage);
        intent.putExtra("error", error);
        getApplicationContext().startService(intent);
    }



    /**
     * Each call looks the database up through OfflineEntries.getInstance with the application
     * context instead of keeping a reference.
     */
    public final OfflineEntries getOfflineEntries() {
        return OfflineEntries.getInstance(getApplicationContext());
    }
}
