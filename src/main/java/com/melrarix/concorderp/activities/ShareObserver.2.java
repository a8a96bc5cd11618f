package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.Disposable;
import unnamed.Observer;

/**
 * Shares the captured receipt file from the main thread. It holds the activity for as long as the
 * subscription lives.
 */
public class ShareObserver implements Observer<File> {
    public final IndentApprovalSuccessfull activity;

    public ShareObserver(IndentApprovalSuccessfull activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(File file) {
        // Dismissed before any checks so the dialog closes on the null and failure paths too.
        activity.dismissProgressDialog();
        if (file == null) {
            Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }

        PackageManager packageManager = activity.getPackageManager();

        try {
            // The authority must equal the provider declared as "<package>.fileprovider". A file
            // outside that provider's paths throws here and is reported by the catch below.
            Uri fileUri = FileProvider.getUriForFile(
                    activity.getApplicationContext(),
                    activity.getApplicationContext().getPackageName() + ".fileprovider",
                    file
            );

            new StringBuilder().append("File URI: ").append(fileUri.toString());

            // Create an intent to share the file
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "INDENT_APPROVAL_" + activity.getIntent().getStringExtra("mr_no"));
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Without this grant the receiving app cannot open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Ensure the receiving app can read the file

            // Determine the package to send to (WhatsApp, else WhatsApp Business)
            if ( activity.isAppInstalled(packageManager, "com.whatsapp")) {
                shareIntent.setPackage("com.whatsapp");
            } else if (activity.isAppInstalled(packageManager,"com.whatsapp.w4b")) {
                shareIntent.setPackage("com.whatsapp.w4b");
            }

            // Start the chooser to select the desired app
            activity.startActivity(Intent.createChooser(shareIntent, "Share receipt"));

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("Error occurred while sharing: ").append(e.getMessage());
            Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Toast.makeText(activity.getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        activity.dismissProgressDialog();
    }
}
