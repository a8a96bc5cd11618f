/*
 * Receives the screenshot File on the main thread and first closes the progress dialog. It then
 * shares the image through a FileProvider URI, with the request number as the text. The chooser is
 * pinned to the first of two hard-coded messaging packages that is installed. Failures while
 * building or launching the share, and errors from the capture, end in a short toast.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.melrarix.concorderp.R;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class ShareObserver implements Observer<File> {

    /**
     * Used for the dialog, toasts, the package manager, the request number view and starting the
     * chooser.
     */
    private final DirectGRNEntrySuccessfull activity;

    public ShareObserver(DirectGRNEntrySuccessfull activity){
        this.activity= activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(File file) {
        // Dismissed before any branch so the dialog closes on every onNext path.
        activity.dismissProgressDialog();

        if(file == null){
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.error_capturing_screenshot), Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager packageManager= activity.getPackageManager();
        Intent sendIntent= null;
        try{
            // The authority must match the package name plus ".fileprovider". If the file is
            // outside the provider's configured paths, getUriForFile throws, and the catch below
            // shows a toast.
            Uri uri= FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getApplicationContext().getPackageName() + ".fileprovider", file);

            sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.requestNumberView.getText().toString());

            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

            //grant permission to external apps
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if(DirectGRNEntrySuccessfull.isPackageAvailable(activity, packageManager, "com.whatsapp")) {
                sendIntent.setPackage("com.whatsapp");
            } else if(DirectGRNEntrySuccessfull.isPackageAvailable(activity, packageManager, "com.whatsapp.w4b")) {
                sendIntent.setPackage("com.whatsapp.w4b");
            }

            activity.startActivity(Intent.createChooser(sendIntent, "Share receipt"));
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.error_occurred_) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Receives any exception thrown during capture on the io thread. Its message is not shown,
        // unlike the catch in onNext.
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_occurred__), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
