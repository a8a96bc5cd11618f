/*
 * Receives the result of generateReport on the main thread and shares the PDF through the system
 * chooser. onSubscribe shows the activity's progress dialog and registers the subscription in the
 * activity's disposables. onNext treats the value as a file path, hides the dialog and starts an
 * ACTION_SEND chooser carrying a FileProvider content URI.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShareReportObserver implements Observer<String> {

    public final AbsentPresentListActivity activity;

    public ShareReportObserver(AbsentPresentListActivity absentPresentListActivity) {
        activity = absentPresentListActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.showProgressDialog("");
        activity.disposables.add(d);
    }

    @Override
    public void onNext(String value) {
        // The value may be an error message rather than a path; if building the URI or starting
        // the chooser throws, the value is shown as a toast. The dialog is dismissed before either
        // step, so it closes in both cases.
        try {
            File file = new File(value);
            activity.dismissProgressDialog();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, file.getName());
            // The authority is the package name plus .fileprovider and must match the app's
            // declared provider. The read-permission flag lets the receiving app open the URI.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            share.setType("application/pdf");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(share, "Share"));
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), value, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable t) {
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
