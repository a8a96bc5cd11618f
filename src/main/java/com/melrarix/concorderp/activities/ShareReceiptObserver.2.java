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
 * Shares the captured receipt image, adding the MR number text.
 */
public class ShareReceiptObserver implements Subscriber<File> {
    public final MRApprovalSuccessfull activity;

    public ShareReceiptObserver(MRApprovalSuccessfull mrApprovalSuccessfull) {
        this.activity = mrApprovalSuccessfull;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(File file) {
        // The dialog is dismissed first, so it closes on every path, including a null file.
        activity.dismissProgressDialog();
        if (file == null) {
            Toast.makeText(activity, "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager pm = activity.getPackageManager();
        try {
            // The authority must match a FileProvider declared for this app, or building the URI
            // throws. That error is caught below and shown as a toast.
            String authority = activity.getApplicationContext().getPackageName() + ".fileprovider";
            Uri uri = FileProvider.f(activity, authority, file);
            StringBuilder sb = new StringBuilder();
            sb.append("File URI: ");
            sb.append(uri.toString());
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            waIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.requestNoView.getText().toString());
            waIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without storage permission.
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The share is aimed at the first of these two packages that is installed. If neither
            // is installed, the chooser lists every app that accepts images.
            if (activity.isPackageInstalled(pm, "com.whatsapp")) {
                waIntent.setPackage("com.whatsapp");
            } else if (activity.isPackageInstalled(pm, "com.whatsapp.w4b")) {
                waIntent.setPackage("com.whatsapp.w4b");
            }
            activity.startActivity(Intent.createChooser(waIntent, "Share receipt"));
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Error occurred while sharing: ");
            sb2.append(e.getMessage());
            Toast.makeText(activity, "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any capture failure ends here with a generic message.
        activity.dismissProgressDialog();
        Toast.makeText(activity, "Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        activity.dismissProgressDialog();
    }
}
