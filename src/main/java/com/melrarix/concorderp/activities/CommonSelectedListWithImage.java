package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melrarix.concorderp.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import unnamed.AppConstants;

/**
 * The generic picker (CommonSelectedList: same extras, same result) with a photo on each row:
 * "image_base_url" + the record's field named by "image_key" (e.g. an employee's emp_img).
 */
public class CommonSelectedListWithImage extends CommonSelectedList {

    public String imageBaseUrl, imageKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        imageBaseUrl = getIntent().getStringExtra(AppConstants.imageBaseUrl);
        imageKey = getIntent().getStringExtra(AppConstants.imageKey);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindImage(ImageView imageView, JSONObject item) {
        imageView.setVisibility(View.VISIBLE);
        String file = imageKey == null ? "" : item.optString(imageKey);
        // A record without a photo keeps the plain placeholder.
        if (TextUtils.isEmpty(file)) {
            imageView.setImageResource(R.drawable.placeholder_profile);
        } else {
            Picasso.with(this).load(imageBaseUrl + file).placeholder(R.drawable.placeholder_profile).error(R.drawable.placeholder_profile).into(imageView);
        }
    }
}
