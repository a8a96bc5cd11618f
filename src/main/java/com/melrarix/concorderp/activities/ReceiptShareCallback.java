/*
 * Receives the rendered voucher receipt, closes the progress dialog and opens a share chooser for
 * it as an image. The chooser is limited to WhatsApp, else WhatsApp Business, when installed, and
 * open to any image handler otherwise. Rendering failures arrive in onError and show a toast.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class ReceiptShareCallback implements Observer<File> {

    private final PayRecVoucherEntrySlip activity;

    public ReceiptShareCallback(PayRecVoucherEntrySlip activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(File file) {
        activity.dismissProgressDialog();
        // A content URI from the app's FileProvider; a file URI would throw on Android 7 and later.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);

        // Prepare the share intent
        Intent shareIntent = new Intent();

        // setPackage narrows the chooser to one app, and checking WhatsApp first means the
        // business app is used only without it.
        if (activity.isPackageInstalled("com.whatsapp")) {
            shareIntent.setPackage("com.whatsapp");
        } else if (activity. isPackageInstalled("com.whatsapp.w4b")) {
            shareIntent.setPackage("com.whatsapp.w4b");
        }

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "PR_APPROVAL_" + activity.getIntent().getStringExtra("pr_no"));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // The read grant lets the chosen app open the content URI passed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivity(Intent.createChooser(shareIntent, "Share reciept"));
    }

    @Override
    public void onError(Throwable t) {
        activity.dismissProgressDialog();
        Toast.makeText(activity, "Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
