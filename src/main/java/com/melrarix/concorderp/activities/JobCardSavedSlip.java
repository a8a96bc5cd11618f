/*
 * Confirms a saved job card by showing the request number and date passed as Intent extras. It
 * plays a check-mark animation half a second after creation. The delay is an RxJava timer whose
 * subscription is disposed in onDestroy, and Close simply finishes the activity.
 */
package com.melrarix.concorderp.activities;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public class JobCardSavedSlip extends CommonBaseActivity {

    public TextView reqNoText;
    public TextView dateText;
    public Disposable disposable;


    public AppCompatImageView checkImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobcard_saved_slip);
        checkImage = findViewById(R.id.circle_check);
        reqNoText = findViewById(R.id.req_no);
        dateText = findViewById(R.id.date);
        findViewById(R.id.close).setOnClickListener(this::onNavigationClicked);
        // Start the check animation after a short delay
        disposable = Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::startCheckAnimation);

        reqNoText.setText(getIntent().getStringExtra("req_no"));
        dateText.setText(getIntent().getStringExtra("date"));
    }

    @Override
    public void onDestroy() {
        // Disposing cancels a pending timer, so the animation callback never runs after the
        // activity is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void startCheckAnimation() throws Exception {
        // The resource is set first and then inspected, since it may load as either the platform
        // or the compat animated vector. Any other drawable is shown without animating.
        checkImage.setImageResource(R.drawable.toggle_unchecked_checked);
        if (checkImage.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) checkImage.getDrawable()).start();
        } else if (checkImage.getDrawable() instanceof AnimatedVectorDrawableCompat) {
            ((AnimatedVectorDrawableCompat) checkImage.getDrawable()).start();
        }
    }

    private void onNavigationClicked(View view) {
        finish();
    }

}
