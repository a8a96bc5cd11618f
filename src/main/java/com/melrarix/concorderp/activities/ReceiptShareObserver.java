/*
 * Turns the receipt file from DebitCreditEntrySuccessfull.shareReceipt into a share chooser.
 * onNext and onError both dismiss the activity's progress dialog first. Then onNext starts an
 * ACTION_SEND intent or shows a toast, and onError shows a toast.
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

public class ReceiptShareObserver implements Observer<File> {
    /**
     * Supplies the voucher text and the context for toasts, package checks and the chooser.
     */
    public final DebitCreditEntrySuccessfull activity;

    public ReceiptShareObserver(DebitCreditEntrySuccessfull activity) {
        this.activity = activity;
    }

    /**
     * The Disposable is not kept, so this subscription cannot be cancelled from here.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(File file) {
        activity.dismissProgressDialog();
        Uri uri;
        if (file == null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_capturing_screenshot), Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager packageManager = activity.getPackageManager();
        try {
            // The authority is the package name plus ".fileprovider" and must match a declared
            // provider; getUriForFile throws for files outside its paths, and the catch turns that
            // into a toast.
            uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.requestNoView.getText().toString());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Prefer WhatsApp, then WhatsApp Business, when installed
            if (DebitCreditEntrySuccessfull.isPackageInstalled(activity, packageManager, "com.whatsapp"))
                shareIntent.setPackage("com.whatsapp");
            else if (DebitCreditEntrySuccessfull.isPackageInstalled(activity, packageManager, "com.whatsapp.w4b"))
                shareIntent.setPackage("com.whatsapp.w4b");
            // With a WhatsApp package set, only that app is offered.
            activity.startActivity(Intent.createChooser(shareIntent, "Share receipt"));
        } catch (Exception t) {
            t.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Error occurred: " + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
