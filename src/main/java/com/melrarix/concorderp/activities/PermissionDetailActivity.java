/*
 * Asks the user to accept permissions before continuing. The continue button is visible only while
 * the allow checkbox is ticked. Pressing it records acceptance in preferences, restarts the splash
 * screen on a cleared stack and closes this screen. The screen runs full screen.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomCheckbox;

public class PermissionDetailActivity extends CommonBaseActivity {

    public CustomCheckbox allowCheck;
    public TextView continueButton;

    public void setupViews() {
        allowCheck = findViewById(R.id.allow_check);
        continueButton = findViewById(R.id.continue_btn);

        allowCheck.setOnCheckedChangeListener(this::onAllowCheckChanged);
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    /**
     * Visibility follows the checkbox, so continue can only be pressed while consent is given.
     */
    private void onAllowCheckChanged(CompoundButton checkBox, boolean isChecked) {
        if(isChecked) {
            continueButton.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.GONE);
        }
    }

    private void onContinueClicked(View view) {
        // The "permission_ok" flag is stored as "accept" with an asynchronous apply.
        getPrefs().edit().putString("permission_ok", "accept").apply();
        Intent splashIntent = new Intent(this, SplashScreen.class);
        // Starts the splash screen with flags that clear the activities above it in the task.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(splashIntent);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Hides the status bar before the content view is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_permission_detail);
        setupViews();

    }
}
