/*
 * Receives the receipt image produced by the success screen's share action and opens a share
 * chooser for it. It exposes the file through FileProvider and attaches it together with the
 * receipt number text. It targets the first installed of two messaging packages, if either exists.
 * Each callback dismisses the activity's progress dialog, and its subscription goes into the
 * activity's disposables so closing the screen cancels it.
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

public class ShareReceiptSubscriber implements Observer<File> {
    public final MaterialIssueReturnEntrySuccessfull activity;

    /**
     * Creates a new subscriber that interacts with the provided activity.
     *
     * @param activity the receipt activity
     */
    public ShareReceiptSubscriber(MaterialIssueReturnEntrySuccessfull activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registering here lets the activity's onDestroy cancel a capture that is still running.
        activity.disposables.add(d);
    }

    @Override
    public void onNext(File file) {
        activity.dismissProgressDialog();
        // A null file means the capture produced nothing, so only a toast is shown.
        if (file != null) {
            PackageManager pm = activity.getPackageManager();

            try {
                // The authority is the package name plus .fileprovider, so it must match the
                // provider declared for the app. A file outside its configured paths throws and is
                // reported by the toast below.
                Uri fileUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                        activity.getApplicationContext()
                                .getPackageName() + ".fileprovider",
                        file);

                new StringBuilder().append("File URI: ").append(fileUri.toString());

                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.setType("image/*");

                // Add receipt text in the message field
                String receiptText = activity.requisitionNoText.getText().toString();
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, receiptText);

                // Attach the receipt image
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // Without this grant the receiving app could not open the content URI.
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Prefers com.whatsapp, then com.whatsapp.w4b. If neither is installed, the
                // package stays unset and the chooser lists every app that accepts images.
                if (activity.isAppInstalled(pm, "com.whatsapp")) {
                    whatsappIntent.setPackage("com.whatsapp");
                } else if (activity.isAppInstalled(pm, "com.whatsapp.w4b")) {
                    whatsappIntent.setPackage("com.whatsapp.w4b");
                }

                activity.startActivity(Intent.createChooser(whatsappIntent, "Share receipt"));

            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("Error occurred while sharing: ").append(e.getMessage());
                Toast.makeText(activity.getApplicationContext(),
                                "Error occurred: " + e.getMessage(),
                                Toast.LENGTH_SHORT)
                        .show();
            }

        } else {
            Toast.makeText(activity.getApplicationContext(),
                            "Error capturing screenshot",
                            Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any exception from the capture ends here, with only a generic toast.
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onComplete() {

    }
}
