package com.melrarix.concorderp.services;

import android.app.IntentService;
import android.content.Intent;

import com.melrarix.concorderp.utility_classes.GeneralUtility;

/**
 * Sends a report of a reply that could not be handled to the error log (GeneralUtility.sendErrorLog,
 * /app/elog.php). The starter puts the extras "tag" (who reports), "json" (the reply text) and
 * "error" (what went wrong).
 */
public class JSONExceptionReportingService extends IntentService {

    public JSONExceptionReportingService() {
        super("JSONExceptionReportingService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        String tag = intent.getStringExtra("tag");
        String json = intent.getStringExtra("json");
        String error = intent.getStringExtra("error");
        GeneralUtility.sendErrorLog(json, new Exception(tag + ": " + error), getApplicationContext());
    }
}
