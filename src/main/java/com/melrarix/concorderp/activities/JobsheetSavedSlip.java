/*
 * Shows a confirmation slip once a jobsheet has been saved. It fills the request number and date
 * from the launching intent's extras and closes when the close button is tapped. Half a second
 * after creation it swaps in an animated check drawable and starts it. The timer's subscription is
 * kept so that onDestroy can cancel it.
 */
package com.melrarix.concorderp.activities;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.util.concurrent.TimeUnit;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class JobsheetSavedSlip extends CommonBaseActivity {

    public AppCompatImageView checkImage;
    public TextView dateView, reqNoView;
    /**
     * Set once in onCreate. Holds the pending 500 ms timer so that onDestroy can dispose of it.
     */
    public Disposable disposable;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_jobsheet_saved_slip);

        checkImage = findViewById(R.id.circle_check);

        reqNoView = findViewById(R.id.req_no);
        dateView = findViewById(R.id.date);
        findViewById(R.id.close).setOnClickListener(this::onNavigationClicked);

        // Start the check animation after a short delay
        disposable = Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::animateCheck);

        reqNoView.setText(getIntent().getStringExtra("req_no"));
        dateView.setText(getIntent().getStringExtra("date"));
    }

    @Override
    public void onDestroy() {
        // Disposing before the 500 ms run out stops animateCheck from touching the image after the
        // activity is gone.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    private void animateCheck() throws Exception {
        checkImage.setImageResource(R.drawable.toggle_unchecked_checked);
        // Which class the drawable inflates to depends on the platform and the compat library, so
        // both are checked. If it is neither, the check is shown still, with no animation.
        if (checkImage.getDrawable() instanceof AnimatedVectorDrawable) ((AnimatedVectorDrawable) checkImage.getDrawable()).start();
        else if (checkImage.getDrawable() instanceof AnimatedVectorDrawableCompat) ((AnimatedVectorDrawableCompat) checkImage.getDrawable()).start();
    }

    private void onNavigationClicked(View v) {
        finish();
    }
}
