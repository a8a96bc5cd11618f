/*
 * Shows one or more chat images in a single-row horizontal list that snaps to an item, and closes
 * when cancel is tapped. onCreate parses the "jsonObject" extra and then the "jsonArray" extra
 * into filePath and imageUrls. Only after both does setupRecyclerView hand these fields to the
 * adapter, so parsing has to finish before that call.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.melrarix.concorderp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImagePreviewAdapter;
import unnamed.ObjectLists;

public class ImageViewerForChat extends CommonBaseActivity {

    public String mainUrl;
    public String defaultValue = "";
    public String userId;
    public ImageView nextButton, previousButton, cancelButton;
    public ViewFlipper imageFlipper;
    public String token;
    public JSONObject itemJson;
    public String filePath;
    public ArrayList<String> imageUrls;
    public RecyclerView imageRecycler;
    public ImagePreviewAdapter imageAdapter;
    public ArrayList<JSONObject> itemJsonList;

    public ImageViewerForChat() {
    }

    /**
     * A horizontal GridLayoutManager with a span count of 1 lays the items out in one scrolling
     * row, and LinearSnapHelper settles the item nearest the centre into place after a fling. The
     * adapter gets imageUrls and filePath as they stand, and both are still null when neither
     * extra was supplied.
     */
    public final void setupRecyclerView() {
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImagePreviewAdapter(this, imageUrls, filePath, "visit");
        imageRecycler.setAdapter(imageAdapter);
        new LinearSnapHelper().attachToRecyclerView(imageRecycler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer_for_chat);
        mainUrl = getPrefs().getString("main_url", "");
        token = getPrefs().getString("token", "");
        userId = getPrefs().getString("user_id", "");

        imageFlipper = findViewById(R.id.viewflipper);
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previous);
        cancelButton = findViewById(R.id.cancel);
        imageRecycler = findViewById(R.id.recyclerView);

        // file_path is used in preference to filename when both are present. An extra that exists
        // with a null value makes requireNonNull throw a NullPointerException, which the
        // JSONException catch does not handle.
        if (getIntent().hasExtra("jsonObject")) {
            try {
                itemJson = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("jsonObject")));
                if (itemJson.has("file_path")) {
                    filePath = itemJson.getString("file_path");
                } else {
                    filePath = itemJson.getString("filename");
                }

                // For example, "a.jpg,b.jpg" splits into [a.jpg, b.jpg]; split drops trailing
                // empty strings, so "a.jpg," gives [a.jpg]. Arrays.asList returns a fixed-size
                // list, hence the copy into an ArrayList.
                if (filePath.contains(",")) {
                    List<String> stringList =
                            Arrays.asList(filePath.split(","));
                    imageUrls = new ArrayList<>(stringList);
                    System.out.println("Image Array " + imageUrls);
                } else {
                    List<String> stringList = Collections.singletonList(filePath);
                    imageUrls = new ArrayList<>(stringList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Checked after the jsonObject branch, so when both extras are present, the values set
        // here replace the earlier ones.
        if (getIntent().hasExtra("jsonArray")) {
            try {

                System.out.println("Images--> " + getIntent().getStringExtra("jsonArray"));
                JSONArray jsonArray = new JSONArray(Objects.requireNonNull(getIntent().getStringExtra("jsonArray")));
                itemJsonList = new ArrayList<>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    itemJsonList.add(jsonArray.getJSONObject(j));
                }
                // Each pass overwrites filePath and imageUrls, so only the last element's file
                // names reach the adapter; an empty array leaves the values as they were before
                // the loop.
                for (int i = 0; i < itemJsonList.size(); i++) {
                    itemJson = itemJsonList.get(i);
                    filePath = itemJson.getString("filename");
                    if (itemJson.getString("filename").contains(",")) {
                        List<String> stringList =
                                Arrays.asList(itemJson.getString("filename").split(","));
                        imageUrls = new ArrayList<>(stringList);
                        System.out.println("Image Array " + imageUrls);
                    } else {
                        List<String> stringList = ObjectLists.asList(itemJson.getString("filename"));
                        imageUrls = new ArrayList<>(stringList);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setupRecyclerView();

        cancelButton.setOnClickListener((View v) -> onNavigationClicked(v));
    }

    private void onNavigationClicked(View v) {
        finish();
    }
}
