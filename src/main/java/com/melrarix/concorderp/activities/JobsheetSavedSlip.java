package com.melrarix.concorderp.activities;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.util.concurrent.TimeUnit;

import unnamed.AnimatedVectorCompat;
import unnamed.DelayedTask;
import unnamed.fs0;
import unnamed.qg;

public class JobsheetSavedSlip extends CommonBaseActivity {

    public AppCompatImageView checkImage;
    public TextView dateView, reqNoView;
    public fs0 disposable;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_jobsheet_saved_slip);

        checkImage = findViewById(R.id.circle_check);

        reqNoView = findViewById(R.id.req_no);
        dateView = findViewById(R.id.date);
        findViewById(R.id.close).setOnClickListener(this::onNavigationClicked);

        // Start the check animation after a short delay
        disposable = DelayedTask.e(500, TimeUnit.MILLISECONDS, qg.a())
                .b(qg.a()).c(this::animateCheck);

        // Missing "req_no" or "date" extras leave these views without text.
        reqNoView.setText(getIntent().getStringExtra("req_no"));
        dateView.setText(getIntent().getStringExtra("date"));
    }

    /**
     * Loads the check drawable and starts its animation. Platform and compat animated drawables
     * are checked separately because either type may come back from the resource; any other type
     * is shown without animation.
     */
    private void animateCheck() throws Exception {
        checkImage.setImageResource(R.drawable.toggle_unchecked_checked);
        if (checkImage.getDrawable() instanceof AnimatedVectorDrawable) ((AnimatedVectorDrawable) checkImage.getDrawable()).start();
        else if (checkImage.getDrawable() instanceof AnimatedVectorCompat) ((AnimatedVectorCompat) checkImage.getDrawable()).start();
    }

    private void onNavigationClicked(View v) {
        finish();
    }
}
