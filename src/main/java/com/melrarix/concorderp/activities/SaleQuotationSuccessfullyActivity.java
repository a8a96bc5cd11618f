/*
 * Shows the confirmation after a sale quotation is saved, reading the quotation number, id, and
 * item and tax arrays as strings from the launching intent. Half a second after creation, a
 * main-thread timer swaps in the checkmark drawable and starts its animation; onStop disposes that
 * timer if it is still pending. Share renders the scroll content to a JPEG on an io thread. It
 * then hands the file to ShareReceiptObserver on the main thread, which builds a send intent from
 * a FileProvider URI. Done and close both just finish the activity.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import androidx.core.content.FileProvider;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import unnamed.AppConstants;
import io.reactivex.Completable;
import unnamed.ListItemBinding;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.databinding.DataBindingUtil;

public class SaleQuotationSuccessfullyActivity extends CommonBaseActivity {
	public ListItemBinding binding;
	public Disposable subscription;
	public String saleQuotationNo;
	public String shareText;
	public String detailsRecords;
	public String taxDetails;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(SaleQuotationSuccessfullyActivity.this, R.layout.activity_sale_quotation_successfully);
		Intent intent = getIntent();
		saleQuotationNo = intent.getStringExtra(AppConstants.sqNo);
		// The quotation id extra is passed to saveViewAsJpeg and is also used as the share text.
		shareText = intent.getStringExtra(AppConstants.sqId);
		detailsRecords = intent.getStringExtra("listDetailsRecords");
		taxDetails = intent.getStringExtra("listTaxDetails");
		System.out.println("SaleQuotationNo jj=================" + saleQuotationNo);
		System.out.println("detailsRecordList jj=================" + detailsRecords);
		System.out.println("taxDetailsList jj=================" + taxDetails);
		// The subscription is kept so onStop can cancel the checkmark animation if the screen
		// stops within 500 ms.
		subscription = Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::animateCheckmark);
		binding.rippleButton.setOnClickListener(this::onDoneClicked);
		binding.closeButton.setOnClickListener(this::onHomeClicked);
		binding.subtitleView.setText(String.format("%s %s", getString(R.string.sale_quotation_no), saleQuotationNo));
		binding.actionRipple.setOnClickListener(this::onShareClicked);
	}

	/**
	 * Static bridge that lets the nested observer reach the instance check.
	 */
	public static boolean checkPackageInstalled(final SaleQuotationSuccessfullyActivity target, final PackageManager packageManager, final String packageName) {
		return target.isPackageInstalled(packageManager, packageName);
	}

	@Override
	public void onStop() {
		super.onStop();
		if ((subscription != null) && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}

	private void onShareClicked(final View view) {
		showProgressDialog(getString(R.string.please_wait_generating_receipt));
		// Capturing runs on an io thread, and the observer runs on the main thread. The
		// subscription is not stored, so onStop does not cancel it.
		Observable.fromCallable(() -> captureReceipt())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShareReceiptObserver(SaleQuotationSuccessfullyActivity.this));
	}

	private void onDoneClicked(final View view) {
		finish();
	}

	private void onHomeClicked(final View view) {
		finish();
	}

	private void animateCheckmark() throws Exception {
		binding.iconView.setImageResource(R.drawable.toggle_unchecked_checked);
		// Both framework and compat animated drawables are started; any other drawable type is
		// shown without animation.
		if (binding.iconView.getDrawable() instanceof AnimatedVectorDrawable) {
			((AnimatedVectorDrawable) binding.iconView.getDrawable()).start();
		} else if (binding.iconView.getDrawable() instanceof AnimatedVectorDrawableCompat) {
			((AnimatedVectorDrawableCompat) binding.iconView.getDrawable()).start();
		}
	}

	private File captureReceipt() throws Exception {
		return saveViewAsJpeg(binding.contentScroll, shareText);
	}

	/**
	 * Returns false only when the package manager throws NameNotFoundException for the name.
	 */
	public final boolean isPackageInstalled(final PackageManager packageManager, final String packageName) {
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (final PackageManager.NameNotFoundException ignored) {
			return false;
		}
	}

	public static class ShareReceiptObserver implements Observer<File> {
		/**
		 * Holds a strong reference to the activity until the capture finishes.
		 */
		public final SaleQuotationSuccessfullyActivity activity;

		public ShareReceiptObserver(final SaleQuotationSuccessfullyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSubscribe(final Disposable d) {
		}

		@Override
		public void onNext(final File receiptImage) {
			activity.dismissProgressDialog();
			if (receiptImage == null) {
				Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
				return;
			}
			final PackageManager pm = activity.getPackageManager();
			Intent intent;
			try {
				// The authority is the package name plus ".fileprovider". If no provider is
				// declared with it, getUriForFile throws and the catch shows a toast.
				final Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext()
						.getPackageName() + ".fileprovider", receiptImage);
				new StringBuilder().append("File URI: ").append(contentUri.toString());
				intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_TEXT, activity.shareText);
				intent.putExtra(Intent.EXTRA_STREAM, contentUri);
				// Lets the receiving app read the content URI without file access of its own.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// Prefer WhatsApp, then WhatsApp Business, else the plain chooser
				if (SaleQuotationSuccessfullyActivity.checkPackageInstalled(activity, pm, "com.whatsapp")) {
					intent.setPackage("com.whatsapp");
				} else if (SaleQuotationSuccessfullyActivity.checkPackageInstalled(activity, pm, "com.whatsapp.w4b")) {
					intent.setPackage("com.whatsapp.w4b");
				}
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
			// For a fromCallable source this follows onNext, so on success dismissProgressDialog
			// runs twice.
			activity.dismissProgressDialog();
		}
	}
}
