package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.fs0;
import unnamed.sf3;

public class ReceiptShareObserver implements sf3<File> {

    private final MrtoIndentSuccessfull activity;

    public ReceiptShareObserver(MrtoIndentSuccessfull activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(fs0 d) {
        // No implementation needed
    }

    @Override
    public void onNext(File file) {
        // The dialog is dismissed first, so it also closes when the file is null.
        activity.dismissProgressDialog();

        if (file == null) {
            Toast.makeText(activity, "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }

        PackageManager pm = activity.getPackageManager();

        try {
            // The authority must match the app's FileProvider, "<package>.fileprovider". Otherwise
            // this throws, and the catch below shows a toast.
            Uri fileUri = FileProvider.getUriForFile(
                    activity,
                    activity.getApplicationContext().getPackageName() + ".fileprovider",
                    file);

            new StringBuilder().append("File URI: ").append(fileUri.toString());

            Intent shareReceiptIntent = new Intent();
            shareReceiptIntent.setAction(Intent.ACTION_SEND);
            shareReceiptIntent.setType("image/*");
            shareReceiptIntent.putExtra(Intent.EXTRA_TEXT, activity.requestNoView.getText().toString());
            shareReceiptIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Without this flag, the receiving app cannot read the content URI.
            shareReceiptIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // WhatsApp is preferred, then WhatsApp Business. If neither is installed, the chooser
            // lists any app that accepts images.
            if (MrtoIndentSuccessfull.checkPackageInstalled(activity, pm, "com.whatsapp")) {
                shareReceiptIntent.setPackage("com.whatsapp");
            } else if (MrtoIndentSuccessfull.checkPackageInstalled(activity, pm, "com.whatsapp.w4b")) {
                shareReceiptIntent.setPackage("com.whatsapp.w4b");
            }

            activity.startActivity(Intent.createChooser(shareReceiptIntent, "Share receipt"));

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("Error occurred while sharing: ").append(e.getMessage());
            Toast.makeText(activity, "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, "Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        activity.dismissProgressDialog();
    }
}
