/*
 * Shows the signed-in employee's profile and lets the user replace its photo. onCreate wires the
 * back and edit buttons and calls fetchProfile, whose Volley reply fills profileModel and the
 * header views. A picked image comes either from CaptureImageActivity (request 100) or from the
 * system gallery (request 400). onActivityResult previews it, then starts ProfileImageUploadTask
 * with the first record's employee id, but only when profileModel holds at least one record. An
 * upload reply of "1" calls refreshProfile, which runs fetchProfile again so the stored photo is
 * loaded from the server.
 */
package com.melrarix.concorderp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.viewprofile.ViewProfileModel;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityViewProfileBinding;
import unnamed.AppConstants;
import unnamed.FilePathResolver;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;
import androidx.databinding.DataBindingUtil;

public class ViewProfileActivity extends CommonBaseActivity {

    /**
     * Created in onCreate by setContentView; every view of this screen is reached through it, so
     * nothing may use it before onCreate runs.
     */
    public ActivityViewProfileBinding binding;
    /**
     * File to upload: the camera's file, or for a gallery pick the scaled cache copy once it is
     * written, otherwise the picked file itself.
     */
    public File imageFile;
    /**
     * Filled by onProfileResponse from the latest profile reply and read by hasProfileData and for
     * the employee id sent with an upload; it stays null until the first reply arrives.
     */
    public ViewProfileModel profileModel;
    /**
     * Path of the last chosen image; for a gallery pick it is the source path, not the cache copy
     * that is uploaded.
     */
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityViewProfileBinding) DataBindingUtil.setContentView(this, R.layout.activity_view_profile);
        binding.ivBack.setOnClickListener(this::onNavigationClicked);
        binding.ivEditProfileImage.setOnClickListener(this::showImagePickerDialog);

        // Until this reply is parsed, profileModel is null, so a chosen image is previewed but not
        // uploaded.
        fetchProfile();
    }
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void showImagePickerDialog(View view) {
        // The labels are matched by their text in onImagePickerItemSelected, so renaming one here
        // needs the same change there.
        final CharSequence[] items = {"Camera", "Others", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Create and show an AlertDialog
        builder.setTitle("Documents");
        builder.setItems(items, (dialogInterface, i) -> onImagePickerItemSelected(items, dialogInterface, i));
        builder.show();

    }

    /**
     * i indexes items; each choice uses its own request code, and onActivityResult branches on
     * that code.
     */
    private void onImagePickerItemSelected(CharSequence[] items, DialogInterface dialogInterface, int i) {
        if (items[i].equals("Camera")) {
            ViewProfileActivity.this.openCamera();
        } else if (items[i].equals("Others")) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 400);
        } else if (items[i].equals("Cancel")) {
            dialogInterface.dismiss();
        }
    }

    public final void openCamera() {
        Intent intent = new Intent(ViewProfileActivity.this,
                CaptureImageActivity.class);
        // Asks CaptureImageActivity for the front camera; its result carries the saved file's path
        // under AppConstants.filePath, which the request-100 branch reads.
        intent.putExtra(AppConstants.cameraFacing, Camera
                .CameraInfo.CAMERA_FACING_FRONT);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an Intent are ignored, so neither the preview nor
        // the upload runs for them.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                imagePath = data.getStringExtra(AppConstants.filePath);
                imageFile = new File(imagePath);
                System.out.println("file path image ========== " + imagePath);
                // The camera file is decoded at full size, with none of the scaling the gallery
                // branch applies.
                Bitmap selectedImage = BitmapFactory.decodeFile(imagePath);
                binding.ivProfileImage.setImageBitmap(selectedImage);
                // hasProfileData guards the get(0) below; without profile data the preview still
                // changes, and a toast reports that nothing was saved.
                if (hasProfileData()) {
                    // Arguments go, in order, as URL, employee id and path; String.valueOf on a
                    // File yields its path.
                    new ProfileImageUploadTask().execute(getBaseUrl() + "/app/api.php?s=profile_image_update",profileModel.getData().get(0).getEmployeeId(),String.valueOf(imageFile));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.data_not_saved), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == 400) {
              Uri uri = data.getData();
              if (uri!=null){
                  // Turns the gallery's content Uri into a filesystem path; a null path ends this
                  // branch after logging.
                  String filePath = FilePathResolver.getInstance(this).getFilePath(uri);
                  System.out.println("File path: " + filePath);
                  if (filePath!=null){
                      System.out.println("image upload ======"+filePath);
                      imageFile = new File(filePath);
                      if (imageFile.exists()) {
                          try {

                              // Decode the image from the file with scaling
                              Bitmap scaledBitmap = decodeScaledBitmap(imageFile);

                              if (scaledBitmap != null) {
                                  binding.ivProfileImage.setImageBitmap(scaledBitmap);

                                  // Save the resized bitmap to a copy in the cache directory, leaving the original file untouched
                                  File scaledFile = new File(getCacheDir(), imageFile.getName());
                                  // JPEG at quality 100 into a cache file named like the source,
                                  // so a later pick with the same name overwrites it. imageFile
                                  // moves to the copy only after compress returns; if the file
                                  // cannot be opened, imageFile keeps pointing at the picked
                                  // original.
                                  try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(scaledFile))) {
                                      scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                      imageFile = scaledFile;
                                  } catch (FileNotFoundException e) {
                                      e.printStackTrace();
                                  }

                              } else {
                                  System.err.println("Failed to decode and resize the image file.");
                              }
                          } catch (Exception e) {
                              e.printStackTrace();
                          }

                      } else {
                          System.err.println("File does not exist: " + filePath);
                          // A missing file returns before the upload and before imagePath is
                          // updated.
                          return;
                      }
                      // The upload starts once the lines above have decoded and written the scaled copy.
                      if (hasProfileData()) {
                          new ProfileImageUploadTask().execute(getBaseUrl() + "/app/api.php?s=profile_image_update",profileModel.getData().get(0).getEmployeeId(),String.valueOf(imageFile));
                      } else {
                          Toast.makeText(getApplicationContext(), getString(R.string.data_not_saved), Toast.LENGTH_SHORT).show();
                      }
                      // Set even when decoding failed.
                      imagePath = filePath;

                  }

                  else {
                      System.err.println("Filepath is null.");
                  }
              }
              else {
                  System.err.println("Uri is null.");
              }

            }

        }

    }

    /**
     * True only when a profile reply has been parsed and holds at least one record, which is the
     * precondition for every get(0) on the upload path.
     */
    private boolean hasProfileData() {
        return profileModel != null && profileModel.getData() != null && !profileModel.getData().isEmpty();
    }

    /**
     * Posts user id and token to profile_update; Volley delivers the reply to onProfileResponse or
     * onProfileError on the main thread, and both close the progress dialog opened here.
     */
    public final void fetchProfile() {
        showProgressDialog("");
        String url = getBaseUrl() +"/app/api.php?s=profile_update";
        System.out.println("profile_update url ========= " + url);
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                url, this::onProfileResponse, this::onProfileError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId,getUserId());
                params.put(AppConstants.token,getLoginToken());


                System.out.println("profile_update params ====================== " + params.keySet());
                // Only the key names are logged, not the values; the map Volley sends is the one
                // returned by GeneralUtility.sanitizeParams.
                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest.setTag(logTag);
        // 30 s timeout, one retry, multiplier 1.0: Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 60 s, about 90 s in all before onProfileError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        queue.add(stringRequest);
    }

    private void onProfileResponse(String response) {
        System.out.println("profile_update response ========= " + response);
        try {
            dismissProgressDialog();
            Gson gson = new Gson();
            // An empty reply makes Gson return null, so the next line throws and the catch shows
            // the exception text as a toast.
            profileModel = gson.fromJson(response, ViewProfileModel.class);
            // Code 3 shows the message and opens EnterCpin; codes other than 1, 0 and 3 only close
            // the dialog.
            if (profileModel.getResCode() == 1) {
                // Only the first record of the reply is shown.
                binding.tvEmployeeName.setText(profileModel.getData().get(0).getEmployeeName());
                binding.tvEmployeeCode.setText(profileModel.getData().get(0).getEmployeeCode());
                binding.tvDesignation.setText(profileModel.getData().get(0).getDesignationName());
                binding.tvDepartment.setText(profileModel.getData().get(0).getDepartmentName());
                // The photo URL is the base URL plus "/hrm/" plus the record's photo name, e.g.
                // photo name a.jpg gives base + /hrm/a.jpg. The same URL is loaded here and into
                // NewDashboardActivity's static image view, so both show the new photo after a
                // refresh.
                Picasso.with(getApplicationContext()).load(getBaseUrl()+"/hrm/"+profileModel.getData().get(0).getPhotoName()).placeholder(R.drawable.ic_camera_alt_black_24dp).error(R.drawable.ic_camera_alt_black_24dp).into(binding.ivProfileImage);
                Picasso.with(getApplicationContext()).load(getBaseUrl()+"/hrm/"+profileModel.getData().get(0).getPhotoName()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(NewDashboardActivity.profileImageView);
            } else if (profileModel.getResCode() == 0) {
                Toast.makeText(getApplicationContext(), profileModel.getResMsg(), Toast.LENGTH_SHORT).show();

            } else if (profileModel.getResCode() == 3) {
                Toast.makeText(getApplicationContext(), profileModel.getResMsg(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), EnterCpin.class));
            }

        } catch (Exception e) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void onProfileError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs uploadProfileImage off the main thread; onPreExecute opens the progress dialog, and
     * onPostExecute, back on the main thread, closes it and reads the reply. execute must get the
     * URL, employee id and file path in that order.
     */
    public class ProfileImageUploadTask extends AsyncTask<String, String, String> {
        /**
         * Holds the last upload reply, the same value that is handed to onPostExecute.
         */
        public String result;


        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            dismissProgressDialog();
            if (result != null) {
                try {
                    System.out.println("response ============== " + result);
                    // uploadProfileImage returns "" when the request fails or has no body, so this
                    // parse throws JSONException and the data-not-saved toast is shown.
                    JSONObject jsonObject = new JSONObject(result);
                    String resCode = jsonObject.getString(AppConstants.resCode);
                    // getString also turns a numeric 1 in the JSON into "1", so either form counts
                    // as success; success reloads the profile to fetch the stored photo.
                    if (resCode.equalsIgnoreCase("1")) {
                        refreshProfile(ViewProfileActivity.this);
                        System.out.println("Response service" + result);
                        Toast.makeText(getApplicationContext(), "Profile upload", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Profile not upload", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.data_not_saved), Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.data_not_saved), Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        public String doInBackground(String... args) {
            result = uploadProfileImage(args[0],args[1],args[2]);
            return result;
        }


    }
    /**
     * Builds a browser-compatible multipart POST with token, user id and employee id as text parts
     * plus one file part per existing path, and returns the response body as a string. Any failure
     * is logged and yields "", never null.
     */
    public String uploadProfileImage(String urll, String emp_id,String filepath) {
        String s = "";
        System.out.println("url name print ========== "+ urll);
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(urll);
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            StringBody token = new StringBody(getLoginToken());
            StringBody userId = new StringBody(getUserId());
            StringBody employee_id = new StringBody(emp_id);

            multipartEntity.addPart(AppConstants.token, token);
            multipartEntity.addPart(AppConstants.userId,userId);
            multipartEntity.addPart(AppConstants.employeeId,employee_id);
            System.out.println("token ====== ****");
            System.out.println("user id ====== "+ getUserId());
            System.out.println("employee_id ====== "+ emp_id);
            // The path argument is read as a comma-separated list. Each existing file is added
            // under the same part name, fileNameArray; missing ones are skipped, so a request may
            // carry no file at all.
            String[] filePaths = filepath.split(",");
            for (String filePath : filePaths) {
                File file = new File(filePath);
                if (file.exists()) {
                    FileBody fileBody = new FileBody(file);
                    multipartEntity.addPart(AppConstants.fileNameArray, fileBody);
                    System.out.println("file_name ====== " + fileBody);
                }
                System.out.println("file_name file  ====== " + file);
            }

            httpPost.setEntity(multipartEntity);
            try {
                // Blocking network call; it must run on ProfileImageUploadTask's background
                // thread.
                HttpEntity responseEntity = httpClient.execute(httpPost).getEntity();
                if (responseEntity != null) {
                    s = s + EntityUtils.toString(responseEntity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * Static entry point the upload task uses to reload the profile on the given activity.
     */
    public static void refreshProfile(ViewProfileActivity self) {
        self.fetchProfile();
    }
}
