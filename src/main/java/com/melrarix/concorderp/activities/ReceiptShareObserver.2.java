package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.Disposable;
import unnamed.Subscriber;

/**
 * Receives the captured receipt file and opens a share intent for it.
 */
public class ReceiptShareObserver implements Subscriber<File> {

    private final MaterialIssueEntrySuccessfull activity;

    public ReceiptShareObserver(MaterialIssueEntrySuccessfull activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Adding the subscription to the activity's disposable means onDestroy cancels it.
        activity.disposable.a(d);
    }

    @Override
    public void onNext(File file) {
        activity.dismissProgressDialog();
        // A null file means capture failed. The dialog is already dismissed, so only a toast is
        // shown.
        if (file == null) {
            Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager pm = activity.getPackageManager();

        try {
            // The authority must match the FileProvider declared for this package. A mismatch or
            // an unshared path throws IllegalArgumentException, which the catch below handles.
            Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", file);
            new StringBuilder()
                    .append("File URI: ")
                    .append(uri.toString())
                    .toString();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, activity.reqNoText.getText().toString());
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Without the read grant, the receiving app cannot open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // prefer WhatsApp, then WhatsApp Business, else let the chooser decide
            if(MaterialIssueEntrySuccessfull.isAppInstalled(activity, pm, "com.whatsapp")) {
                share.setPackage("com.whatsapp");
            } else if(MaterialIssueEntrySuccessfull.isAppInstalled(activity, pm, "com.whatsapp.w4b")) {
                share.setPackage("com.whatsapp.w4b");
            }

            activity.startActivity(Intent.createChooser(share, "Share receipt"));
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder()
                    .append("Error occurred while sharing: ")
                    .append(e.getMessage())
                    .toString();
            Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is dismissed on the error path too, so it never stays on screen.
        activity.dismissProgressDialog();
        e.printStackTrace();
        new StringBuilder()
                .append("Error occurred: ")
                .append(e.getMessage())
                .toString();
        Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
