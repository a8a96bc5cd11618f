package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import unnamed.AppConstants;
import io.reactivex.Completable;
import unnamed.ListItemBinding;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.databinding.DataBindingUtil;

/**
 * Confirmation screen shown after a quotation is saved. It reads the number, id and JSON-text
 * extras put by SaleQuotationActivity.
 */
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
		// The quotation id extra is both passed to saveViewAsJpeg and used as the share text.
		shareText = intent.getStringExtra(AppConstants.sqId);
		detailsRecords = intent.getStringExtra("listDetailsRecords");
		taxDetails = intent.getStringExtra("listTaxDetails");
		System.out.println("SaleQuotationNo jj=================" + saleQuotationNo);
		System.out.println("detailsRecordList jj=================" + detailsRecords);
		System.out.println("taxDetailsList jj=================" + taxDetails);
		// Starts the checkmark animation after 500 ms. The handle is kept so onStop can cancel it
		// if the screen stops first.
		subscription = Completable.e(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).b(AndroidSchedulers.mainThread()).c(this::animateCheckmark);
		binding.rippleButton.setOnClickListener(this::onDoneClicked);
		binding.closeButton.setOnClickListener(this::onHomeClicked);
		// A missing sqNo extra is shown as "null" by %s.
		binding.subtitleView.setText(String.format("%s %s", getString(R.string.sale_quotation_no), saleQuotationNo));
		binding.actionRipple.setOnClickListener(this::onShareClicked);
	}

	/**
	 * Static bridge that ShareReceiptObserver uses to query installed packages.
	 */
	public static boolean checkPackageInstalled(final SaleQuotationSuccessfullyActivity target, final PackageManager packageManager, final String packageName) {
		return target.isPackageInstalled(packageManager, packageName);
	}

	@Override
	public void onStop() {
		super.onStop();
		// A delay still pending is cancelled, and nothing here restarts it when the screen
		// returns.
		if ((subscription != null) && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}

	private void onShareClicked(final View view) {
		// The dialog is dismissed by ShareReceiptObserver on every terminal path.
		showProgressDialog(getString(R.string.please_wait_generating_receipt));
		Observable.l(() -> captureReceipt())
				.w(Schedulers.io())
				.o(AndroidSchedulers.mainThread())
				.a(new ShareReceiptObserver(SaleQuotationSuccessfullyActivity.this));
	}

	private void onDoneClicked(final View view) {
		finish();
	}

	private void onHomeClicked(final View view) {
		finish();
	}

	private void animateCheckmark() throws Exception {
		binding.iconView.setImageResource(R.drawable.toggle_unchecked_checked);
		// Covers both platform and compat animated drawables; any other drawable type is shown
		// without animation.
		if (binding.iconView.getDrawable() instanceof AnimatedVectorDrawable) {
			((AnimatedVectorDrawable) binding.iconView.getDrawable()).start();
		} else if (binding.iconView.getDrawable() instanceof AnimatedVectorDrawableCompat) {
			((AnimatedVectorDrawableCompat) binding.iconView.getDrawable()).start();
		}
	}

	private File captureReceipt() throws Exception {
		return saveViewAsJpeg(binding.contentScroll, shareText);
	}

	public final boolean isPackageInstalled(final PackageManager packageManager, final String packageName) {
		try {
			// Only the lookup matters; NameNotFoundException is read as not installed.
			packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (final PackageManager.NameNotFoundException ignored) {
			return false;
		}
	}
}
