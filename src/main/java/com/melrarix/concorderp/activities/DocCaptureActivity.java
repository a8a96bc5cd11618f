package com.melrarix.concorderp.activities;

import android.os.Bundle;

import unnamed.AppConstants;

/**
 * Document capture: the photo screen (CaptureImageActivity) on the back camera, reached by the
 * hidden seven-tap gesture of the photo screen.
 */
public class DocCaptureActivity extends CaptureImageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra(AppConstants.cameraFacing)) {
            getIntent().putExtra(AppConstants.cameraFacing, 1);
        }
        super.onCreate(savedInstanceState);
    }
}
