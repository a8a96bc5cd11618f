/*
 * Takes the screenshot file for the approval slip from an RxJava stream and shares it as an image,
 * with EXTRA_TEXT set to "PR_APPROVAL_" plus the activity's pr_no extra. The progress dialog is
 * dismissed first on both the value path and the error path. A null file, or any exception while
 * building the URI or launching the chooser, shows a toast instead. onSubscribe and onComplete do
 * nothing.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class ApproveRejectShareCallback implements Observer<File> {


    private final PaymentRequisitionApproveRejectSlip activity;

    public ApproveRejectShareCallback(PaymentRequisitionApproveRejectSlip activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(File file) {
        activity.dismissProgressDialog();

        if (file == null) {
            Toast.makeText(activity, "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }

        PackageManager pm = activity.getPackageManager();

        // getUriForFile throws when the authority is not the package name plus ".fileprovider" as
        // declared, or when the file lies outside the provider's paths; the catch below turns that
        // into a toast.
        try {
            // Get a FileProvider URI for the file
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", file);

            StringBuilder sb = new StringBuilder();
            sb.append("File URI: ").append(uri.toString());

            // Prepare the share intent
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*"); // Set MIME type for images
            shareIntent.putExtra(Intent.EXTRA_TEXT, "PR_APPROVAL_" + activity.getIntent().getStringExtra("pr_no"));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app could not open the content URI passed in
            // EXTRA_STREAM.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant URI read permission

            // Check if WhatsApp is installed
            if (PaymentRequisitionApproveRejectSlip.isPackageInstalled(activity, pm, "com.whatsapp")) {
                shareIntent.setPackage("com.whatsapp"); // Target WhatsApp explicitly
            } else if (PaymentRequisitionApproveRejectSlip.isPackageInstalled(activity, pm, "com.whatsapp.w4b")) {
                shareIntent.setPackage("com.whatsapp.w4b"); // Target WhatsApp Business
            }

            // Start the share chooser
            activity.startActivity(Intent.createChooser(shareIntent, "Share receipt"));
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder errorLog = new StringBuilder();
            errorLog.append("Error occurred while sharing: ").append(e.getMessage());
            Toast.makeText(activity, "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any failure while producing the file lands here, and the user sees only a generic toast.
     */
    @Override
    public void onError(Throwable t) {
        activity.dismissProgressDialog();
        Toast.makeText(activity, "Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
