package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.DisposableHandle;
import unnamed.ValueObserver;

/**
 * Receives the screenshot file on the main thread and shares it. The field keeps a strong
 * reference to the activity for the life of the subscription.
 */
public class ShareReceiptObserver implements ValueObserver<File> {
    public final PurchaseOrderDetail activity;

    public ShareReceiptObserver(PurchaseOrderDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(DisposableHandle d) {

    }

    @Override
    public void onNext(File file) {
        activity.dismissProgressDialog();
        if (file == null) {
            Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager pm = activity.getPackageManager();
        try {
            // The authority must match a FileProvider declared for this package, and the file must
            // lie in a path it covers. Otherwise getUriForFile throws, which ends in the error
            // toast.
            Uri fileUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getApplicationContext().getPackageName() + ".fileprovider",
                    file);
            // Create the intent object for sharing through third party applications
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            String text = "PO_APPROVAL_" + activity.pageTitle.getText();
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            waIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Without this grant the receiving app cannot read the content URI.
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // WhatsApp is preferred, then WhatsApp Business. If neither is installed, the chooser
            // lists every app that takes images.
            if (activity.isPackageInstalled(pm, "com.whatsapp")) {
                waIntent.setPackage("com.whatsapp");
            } else if (activity.isPackageInstalled(pm, "com.whatsapp.w4b")) {
                waIntent.setPackage("com.whatsapp.w4b");
            }
            activity.startActivity(Intent.createChooser(waIntent, "Share receipt"));
        } catch (Exception e) {
			e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
