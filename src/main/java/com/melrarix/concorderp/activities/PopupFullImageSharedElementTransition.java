/*
 * Shows one image full screen as the target of a shared-element transition. The enter transition
 * is postponed until Picasso finishes loading the image from the URL passed in the intent. The
 * transition name also comes from the intent extras so that it matches the source view. The delete
 * icon closes the screen.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;

import com.squareup.picasso.Callback;

public class PopupFullImageSharedElementTransition extends AppCompatActivity {
    public ImageView sharedImageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_full_image_shared_element_transition);

        // Holds the enter animation until the image is ready; each Picasso callback below resumes
        // it.
        supportPostponeEnterTransition();
        findViewById(R.id.imageView_delete).setOnClickListener(this::onDeleteClicked);

        Transition transition = new Fade();
        // Excludes the status and navigation bar backgrounds from the fade so they do not flash
        // during the transition.
        transition.excludeTarget(android.R.id.statusBarBackground,true);
        transition.excludeTarget(android.R.id.navigationBarBackground,true);
        getWindow().setEnterTransition(transition);
        getWindow().setExitTransition(transition);

        Bundle b = getIntent().getExtras();

        sharedImageView = findViewById(R.id.shared_image);
        String sharedTransitionName = b.getString("shared_transition_name");

        // The name must equal the source view's transition name for the shared-element animation
        // to connect them.
        sharedImageView.setTransitionName(sharedTransitionName);

        String imageUrl = getIntent().getStringExtra("image_url");
        // Both success and error resume the transition, so the screen does not stay blank when
        // loading fails.
        Picasso.with(this).load(imageUrl).into(sharedImageView, new Callback() {
            @Override
            public void onSuccess() {
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onError() {
                supportStartPostponedEnterTransition();
            }
        });

    }

    private void onDeleteClicked(View view) {
        finish();
    }
}
