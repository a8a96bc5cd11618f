package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.melrarix.concorderp.R;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppConstants;

/**
 * Documents of a scanned code that takes several (doc_type 1): each photo the user takes is uploaded
 * at once to upload_doc under the code's insert_id, and the screen counts the documents uploaded.
 */
public class MultipleDocQrCode extends CommonBaseActivity {
    public String documentId;
    public TextView uploaded;
    public int uploadedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_doc_qr_code);
        documentId = getIntent().getStringExtra(AppConstants.insertId);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(documentId);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        uploaded = findViewById(R.id.uploaded);
        findViewById(R.id.add_document).setOnClickListener(v -> startActivityForResult(
                new Intent(this, CaptureImageActivity.class).putExtra(AppConstants.cameraFacing, 1), 100));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100 || resultCode != RESULT_OK || data == null) return;
        File file = new File(data.getStringExtra(AppConstants.filePath));
        showProgressDialog("");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            String msg;
            boolean ok = false;
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                HttpPost request = new HttpPost(getBaseUrl() + "/app/api.php?s=upload_doc");
                MultipartEntity entity = new MultipartEntity();
                entity.addPart(AppConstants.insertId, new StringBody(documentId));
                entity.addPart(AppConstants.userId, new StringBody(getUserId()));
                entity.addPart(AppConstants.token, new StringBody(getPrefs().getString(AppConstants.token, "")));
                entity.addPart(AppConstants.docArray, new FileBody(file));
                request.setEntity(entity);
                HttpEntity reply = client.execute(request).getEntity();
                JSONObject json = new JSONObject(EntityUtils.toString(reply));
                ok = "1".equals(json.getString(AppConstants.resCode));
                msg = ok ? getString(R.string.document_uploaded_successfully) : json.getString(AppConstants.resMsg);
            } catch (Exception e) {
                msg = e.toString();
            } finally {
                client.getConnectionManager().shutdown();
            }
            String shown = msg;
            boolean done = ok;
            runOnUiThread(() -> {
                dismissProgressDialog();
                if (done) uploaded.setText(String.valueOf(++uploadedCount));
                Toast.makeText(getApplicationContext(), shown, Toast.LENGTH_SHORT).show();
            });
        });
        executor.shutdown();
    }
}
