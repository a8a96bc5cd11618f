package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.fs0;
import unnamed.sf3;

/**
 * Shares the captured receipt image with the quotation id as text.
 */
public class ShareReceiptObserver implements sf3<File> {
	public final SaleQuotationSuccessfullyActivity activity;

	public ShareReceiptObserver(final SaleQuotationSuccessfullyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubscribe(final fs0 d) {
	}

	@Override
	public void onNext(final File receiptImage) {
		// Dismissed first so the dialog also closes on the null-file and exception paths.
		activity.dismissProgressDialog();
		if (receiptImage == null) {
			Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
			return;
		}
		final PackageManager pm = activity.getPackageManager();
		Intent intent;
		try {
			// The authority must match a provider declared as the package name plus
			// ".fileprovider". Otherwise getUriForFile throws, and the catch below reports it.
			final Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext()
					.getPackageName() + ".fileprovider", receiptImage);
			new StringBuilder().append("File URI: ").append(contentUri.toString());
			intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, activity.shareText);
			intent.putExtra(Intent.EXTRA_STREAM, contentUri);
			// Without this grant the receiving app cannot read the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Prefer WhatsApp, then WhatsApp Business, else the plain chooser
			if (SaleQuotationSuccessfullyActivity.checkPackageInstalled(activity, pm, "com.whatsapp")) {
				intent.setPackage("com.whatsapp");
			} else if (SaleQuotationSuccessfullyActivity.checkPackageInstalled(activity, pm, "com.whatsapp.w4b")) {
				intent.setPackage("com.whatsapp.w4b");
			}
			// The chooser wraps the intent even when a package was set above.
			activity.startActivity(Intent.createChooser(intent, "Share receipt"));
		} catch (final Exception ex) {
			ex.printStackTrace();
			new StringBuilder().append("Error occurred while sharing: ").append(ex.getMessage());
			Toast.makeText(activity.getApplicationContext(), "Error occurred: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(final Throwable e) {
		activity.dismissProgressDialog();
		Toast.makeText(activity.getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete() {
		activity.dismissProgressDialog();
	}
}
