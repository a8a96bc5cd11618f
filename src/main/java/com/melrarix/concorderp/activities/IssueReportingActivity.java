/*
 * Collects camera photos as attachments for an issue report. Each capture writes into a fresh
 * timestamped file under a "ConcordERP" folder in public external storage, and every successful
 * shot immediately relaunches the camera. Cancelling the camera ends the loop and shows the
 * collected paths in a horizontal list through ImageListAdapter. Submitting only shows a
 * placeholder toast.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.ImageListAdapter;

public class IssueReportingActivity extends CommonBaseActivity {
    public MaterialRippleLayout backButton;
    /**
     * Absolute paths of non-empty photos from the current attach session; reset each time attach
     * is tapped.
     */
    public ArrayList<String> attachmentPaths;
    public RecyclerView attachmentList;
    public ImageListAdapter attachmentAdapter;
    /**
     * File the camera was told to write the latest shot into; onActivityResult reads it back to
     * check its size.
     */
    public File photoFile;
    public File photoDirectory;

    /**
     * Creates a new list on every tap, so a new session discards paths gathered earlier.
     */
    private void onAttachDocumentClicked(View view) {
        attachmentPaths = new ArrayList<>();
        attachmentPaths.clear();
        capturePhoto();
    }

    private void onSubmitClicked(View view) {
        Toast.makeText(this,"Coming soon....",Toast.LENGTH_SHORT).show();
    }

    public final void showAttachments(){
        findViewById(R.id.attachment_text).setVisibility(View.GONE);
        attachmentAdapter.setPaths(attachmentPaths);
        attachmentList.setAdapter(attachmentAdapter);

    }

    public void capturePhoto() {
        // Millisecond timestamps give each shot its own "<millis>.jpg" name. Parent folders and an
        // empty file are created before the camera is handed the URI.
        photoFile = new File(photoDirectory.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        photoFile.deleteOnExit();
        if (!photoFile.getParentFile().exists())
            photoFile.getParentFile().mkdirs();
        if (!photoFile.exists())
            try {
                photoFile.createNewFile();
            } catch (IOException e) { e.printStackTrace();  }
        // A content URI from the app's FileProvider; a file URI would throw on Android 7 and later.
        Uri capturedImage = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImage);
        startActivityForResult(cameraIntent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A zero-length file means the camera reported success without writing, so that shot
            // is dropped. Either way the camera opens again for the next photo.
            if (null != photoFile && photoFile.length() != 0)
                attachmentPaths.add(photoFile.getAbsolutePath());
            capturePhoto();
        }else {
            // Any other request code or a cancelled capture ends the loop. For example, two photos
            // and then cancel leaves two paths, hides the placeholder text and lists both.
            showAttachments();
            System.out.println(attachmentPaths.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the finish started by super, so the slide animations replace the default
        // exit transition.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once per creation; capturePhoto relies on it being set before the attach button
        // can be tapped.
        photoDirectory = new File(Environment.getExternalStoragePublicDirectory(""), "ConcordERP");
        setContentView(R.layout.activity_issue_reporting);
        backButton = findViewById(R.id.backicon);
        backButton.setOnClickListener(this::onNavigationClicked);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        attachmentList = findViewById(R.id.recyclerview);
        attachmentList.setLayoutManager(layoutManager);
        attachmentAdapter = new ImageListAdapter();

        findViewById(R.id.attach_document).setOnClickListener(this::onAttachDocumentClicked);
        findViewById(R.id.submit).setOnClickListener(this::onSubmitClicked);

    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }
}
