/*
 * Completes the receipt share flow. When the rendered file arrives, it closes the progress dialog
 * and opens a chooser to send the image with a caption. If no file arrived or the pipeline failed,
 * it shows a toast instead.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import io.reactivex.disposables.Disposable;
import unnamed.Subscriber;

public class ShareResultObserver implements Subscriber<File> {

    public final IndentToPoEntrySuccessfull activity;

    public ShareResultObserver(IndentToPoEntrySuccessfull  activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable s) {}

    @Override
    public void onNext(File fi) {
        activity.dismissProgressDialog();
        if (null != fi)
            try {
                PackageManager packageManager = activity.getPackageManager();
                // The authority is packageName + ".fileprovider", the same form
                // IssueReportingActivity uses for camera capture.
                Uri fileURI = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", fi);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The caption repeats the file name form: "PO_ENTRY_" plus the voucher number.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "PO_ENTRY_"+ activity.getIntent().getStringExtra("vno"));
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
                // Lets the receiving app read the content URI through the granted permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Targets the first of two messaging packages that is installed, which restricts
                // the chooser to that app. If neither is installed, every app accepting images is
                // offered.
                if (IndentToPoEntrySuccessfull.checkPackageInstalled(activity,packageManager, "com.whatsapp"))
                    shareIntent.setPackage("com.whatsapp");
                else if (IndentToPoEntrySuccessfull.checkPackageInstalled(activity,packageManager, "com.whatsapp.w4b"))
                    shareIntent.setPackage("com.whatsapp.w4b");
                activity.startActivity(Intent.createChooser(shareIntent, "Share receipt"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity.getApplicationContext(),"Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        else
            Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(),"Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        // Also runs after a successful onNext, so the dialog is dismissed a second time here.
        activity.dismissProgressDialog();
    }
}
