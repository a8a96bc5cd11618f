/*
 * Reads the server URL, user id and token from preferences, then acts on a scanned barcode whose
 * raw value is JSON. Depending on its multiple and docType fields, handleServerResponse either
 * starts CaptureImageActivity with request code 100 or passes the code to MultipleDocQrCode. When
 * the capture returns, onActivityResult stores the file, previews it and runs UploadTask, which
 * performs the multipart POST from uploadDocument off the main thread and toasts the outcome. The
 * upload reads documentId from the scan and selectedFile from the capture, so a scan must come
 * first.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

public class DocumentEntryActivity extends CommonBaseActivity {
    public ImageView previewImage;
    public String customerId;
    public String companyId;
    public String serverUrl;
    public String documentId;
    public File selectedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_entry);

        serverUrl = getPrefs().getString(AppConstants.mainUrl, "");
        customerId = getPrefs().getString(AppConstants.userId, "");
        // Read from the token preference and later sent under the token key.
        companyId = getPrefs().getString(AppConstants.token, "");

        previewImage = (ImageView) findViewById(R.id.doc);
    }

    public void handleServerResponse(Barcode serverResponse) {
        try {
            // A missing "code" key throws JSONException, which is caught below, so nothing is
            // launched.
            JSONObject jsonObject = new JSONObject(serverResponse.rawValue);
            documentId = jsonObject.getString(AppConstants.code);
            // Example: {"code":"7","multiple":"0","docType":"0"} opens the camera; docType "0"
            // with multiple "1" matches neither check, so nothing happens.
            if (jsonObject.has(AppConstants.multiple) && jsonObject.getString(AppConstants.multiple).equalsIgnoreCase("0")
                    && jsonObject.getString(AppConstants.docType).equalsIgnoreCase("0")) {
                Intent intent = new Intent(DocumentEntryActivity.this, CaptureImageActivity.class);
                intent.putExtra(AppConstants.cameraFacing, 1);
                // Request code 100 is the one onActivityResult waits for.
                startActivityForResult(intent, 100);
            }
            // Any value of multiple passes here as long as the key exists and docType is "1".
            if (jsonObject.has(AppConstants.multiple)
                    && jsonObject.getString(AppConstants.docType).equalsIgnoreCase("1")) {
                Intent intent= new Intent(DocumentEntryActivity.this, MultipleDocQrCode.class);
                intent.putExtra(AppConstants.insertId, documentId);
                startActivity(intent);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground runs uploadDocument on a worker thread, while onPreExecute and onPostExecute
     * run on the main thread and bracket it with the progress dialog.
     */
    public class UploadTask extends AsyncTask<Void, String, String> {
        @Override
        public String doInBackground(Void... voids) {
            return uploadDocument();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String resCode = jsonObject.getString(AppConstants.resCode);
                    String resMsg = jsonObject.getString(AppConstants.resMsg);
                    // Codes "0" and "3" show the server's own message, "1" a fixed success text,
                    // and any other code shows nothing.
                    switch (resCode) {
                        case "0":
                        case "3":
                            Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            Toast.makeText(getApplicationContext(),getString(R.string.document_uploaded_successfully),Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An upload that failed returns "", a server error its raw reply.
                    Toast.makeText(getApplicationContext(), s.isEmpty() ? getString(R.string.network_error) : e + " " + s, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a multipart POST to the api path under serverUrl with the insert id, user id and
     * token parts. Every exception is caught and logged, so the result is the response body, or ""
     * when the request fails or has no body.
     */
    public String uploadDocument() {
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpEntityEnclosingRequestBase request = new HttpPost(serverUrl + "/app/api.php?s=upload_doc");
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart(AppConstants.insertId, new StringBody(documentId));
            multipartEntity.addPart(AppConstants.userId, new StringBody(customerId));
            multipartEntity.addPart(AppConstants.token, new StringBody(companyId));

            // A null or zero-length file is left out, so the request still goes out with only the
            // ids.
            if (selectedFile != null && selectedFile.length() > 0) {
                multipartEntity.addPart(AppConstants.docArray, new FileBody(selectedFile));
            }
            request.setEntity(multipartEntity);
            try {
                HttpResponse response = httpclient.execute(request);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    result+= EntityUtils.toString(resEntity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether execute succeeds or throws, releasing the client's connections each
                // time.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or any other request code leaves selectedFile unchanged and starts
        // no upload.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Throws when the result carries no file path.
            selectedFile = new File(Objects.requireNonNull(data.getStringExtra(AppConstants.filePath)));
            // Only an existing, non-empty file is previewed, yet the upload starts either way and
            // then omits the file part.
            if (selectedFile.exists() && selectedFile.length() > 0)
                Picasso.with(this).load(selectedFile).into(previewImage);

            new UploadTask().execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
