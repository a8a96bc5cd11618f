package com.melrarix.concorderp.services;

import android.app.IntentService;
import android.content.Intent;

import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.MultipartUploadTask;

/**
 * Uploads the images of an entry after the entry itself was saved (started by DirectGrnEntry once
 * the server returned the GRN's order id). Extras: the API URL, the order id, token and user id,
 * the "just upload images" flag, the image details (remarks per image, JSON text) and the image
 * paths. The images go as file_name[] parts of one multipart POST to that API.
 */
public class CommonImageUploadIntentServiceForAll extends IntentService {

    public CommonImageUploadIntentServiceForAll() {
        super("CommonImageUploadIntentServiceForAll");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) return;
        ArrayList<String> paths = intent.getStringArrayListExtra(AppConstants.KEY_IMAGE_PATH);
        if (paths == null || paths.isEmpty()) return;
        MultipartUploadTask upload = new MultipartUploadTask(intent.getStringExtra(AppConstants.KEY_API_URL),
                response -> GeneralUtility.logInfo("image upload: " + response),
                error -> GeneralUtility.logInfo("image upload failed: " + error));
        try {
            upload.addFormField(AppConstants.KEY_ORDER_ID, intent.getStringExtra(AppConstants.KEY_ORDER_ID));
            upload.addFormField(AppConstants.TOKEN, intent.getStringExtra(AppConstants.TOKEN));
            upload.addFormField(AppConstants.KEY_USER_ID, intent.getStringExtra(AppConstants.KEY_USER_ID));
            upload.addFormField(AppConstants.KEY_JUST_UPLOAD_IMAGES, intent.getBooleanExtra(AppConstants.KEY_JUST_UPLOAD_IMAGES, false) ? "1" : "0");
            upload.addFormField(AppConstants.KEY_ITEM_DETAILS, intent.getStringExtra(AppConstants.KEY_ITEM_DETAILS));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        upload.addFileParts("file_name[]", paths);
        upload.execute();
    }
}
