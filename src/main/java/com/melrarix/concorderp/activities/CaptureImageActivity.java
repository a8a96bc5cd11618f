/*
 * A photo passes through three steps. The capture button calls takePicture, and the CameraView
 * listener passes the JPEG bytes to onPictureTaken, which writes them to a timestamped file.
 * ImageCompressTask then shrinks that file in place on a background thread before setting the
 * result. The capturing flag ties these steps together, refusing a second capture or a camera
 * switch until the bytes arrive. onCreate may start permission requests under code 100 and under
 * 101 or 102 depending on the Android version, and onRequestPermissionsResult answers each code
 * differently: taking a picture, opening the app settings or showing a rationale dialog.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.koonat.easyfont.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ControlView;
import com.melrarix.concorderp.enums.Control;
import com.otaliastudios.cameraview.size.Size;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.FilePathUtils;

/**
 * Camera screen that takes one photo, stores it in the app's internal files directory, returns its
 * absolute path under AppConstants.filePath and then finishes. Leaving the screen closes the
 * camera, and onResume opens it again.
 */
public class CaptureImageActivity extends CommonBaseActivity implements View.OnClickListener, ControlView.ControlListener {

    /**
     * Holds the stream of the current capture only; onPictureTaken replaces it for every photo.
     */
    public FileOutputStream outputStream;
    /**
     * Read from the AppConstants.crop extra, default true; ImageCompressTask sets the same result
     * whichever value it holds.
     */
    public boolean returnOnSave = true;
    public boolean fromGallery = false;
    public Context appContext;

    public TextView capturePhotoButton;
    public CameraView cameraView;
    /**
     * Set by takePicture and cleared when the picture bytes reach onPictureTaken; while it is set,
     * takePicture and switchCamera return at once.
     */
    public boolean capturing;
    /**
     * Taken from the cameraFacing extra: 0 selects the front camera, 1 the back, and any other
     * value leaves the CameraView's own setting.
     */
    public int facing;
    public long captureStartTime;
    public Size pictureSize;
    public ImageButton flashButton;
    public TextView hiddenText;
    public boolean recordingVideo;
    /**
     * With lastTapTime, counts taps on the hidden text inside a two-second window; see
     * handleSecretTap.
     */
    public int tapCount = 0;
    public long lastTapTime = 0;
    public int mode = 1;


    /**
     * The window starts at the first tap and does not slide: lastTapTime moves only when a tap
     * falls outside the window, and that tap also restarts the count at 1.
     */
    private void handleSecretTap(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: taps at 0, 300, 600 and so on up to 1800 ms all lie within 2000 ms of the
        // first, so the seventh makes tapCount 7. An eighth tap inside the window makes 8 and
        // opens nothing, and a tap at 2500 ms restarts the count.
        if (lastTapTime != 0 && (currentTime - lastTapTime) <= 2000) {
            tapCount++;
        } else {
            lastTapTime = currentTime;
            tapCount = 1;
        }
        // Seven taps within two seconds of the first one open the document capture screen
        if (tapCount == 7) {
            Intent intent = new Intent(this, DocCaptureActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Starts a capture unless one is pending; the picture comes back through the CameraView
     * listener registered in onCreate, which calls onPictureTaken.
     */
    public final void takePicture() {
        if (capturing) {
            return;
        }
        capturing = true;
        captureStartTime = System.currentTimeMillis();
        // Recorded before the shot so onPictureTaken can show it; onPictureTaken clears it again
        // after each capture.
        pictureSize = cameraView.getPictureSize();

        showToast("Capturing picture...", false);
        cameraView.takePicture();
    }

    /**
     * Asks for storage and camera under request code 100, but only when none of the checked
     * permissions is granted; the answer is handled in onRequestPermissionsResult.
     */
    public final void requestCameraPermissions() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
        }
    }

    /**
     * Opens this app's system details page, where the user can grant permissions by hand;
     * FLAG_ACTIVITY_NEW_TASK starts it as its own task.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled, so the user can leave it only through its single button,
     * which opens the app settings.
     */
    public final void showPermissionRationale() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.access_storage))
                .setMessage(getString(R.string.this_app_requires_the_permission_to_take_pictures))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.okay), CaptureImageActivity.this::onRationaleConfirmed)
                .create()
                .show();
    }

    private void onRationaleConfirmed(DialogInterface dialog, int which) {
        openAppSettings();
    }

    private void onNavigationClicked(View view) {
        takePicture();
    }

    /**
     * Refused while a capture is pending. toggleFacing returns the new facing, and the toast names
     * it.
     */
    public final void switchCamera() {
        if (capturing) {
            return;
        }
        switch (cameraView.toggleFacing()) {
            case BACK: {
                showToast(getString(R.string.switched_to_back_camera), false);
                break;
            }

            case FRONT: {
                showToast(getString(R.string.switched_to_front_camera), false);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Shrinks the saved photo and rewrites it in place on a background thread, then, back on the
     * main thread, returns its path to the caller and finishes the activity.
     */
    public class ImageCompressTask extends AsyncTask<File, Void, File> {

        /**
         * Decodes a power-of-two subsample of the file, so each side keeps at least 400 pixels
         * when the photo has that many, then writes that bitmap back over the same file.
         */
        @Override
        public File doInBackground(File... params) {
            // =============Resizing bitmap===============================
            Bitmap bitmap = CaptureImageActivity.this.decodeScaledBitmap(params[0]);

            BufferedOutputStream bos = null;
            try {
                // Opening a FileOutputStream empties the file, so the bitmap must already be
                // decoded at this point.
                bos = new BufferedOutputStream(new FileOutputStream(params[0]));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Re-encodes at JPEG quality 100; the smaller file comes from the lower pixel count,
            // not from stronger compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Returns the same File, which now holds the resized image.
            return params[0];
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            try {
                String logMessage = " print_logcat ImageCompressedAsyncTask file = " + file;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both branches put the absolute path under AppConstants.filePath, set RESULT_OK and
            // finish, so the crop extra does not change the outcome here.
            if (returnOnSave) {
                try {
                    String logMessage = " print_logcat ImageCompressedAsyncTask Uri.fromFile(file) = "
                            + Uri.fromFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.putExtra(AppConstants.filePath, file.getAbsolutePath());
                CaptureImageActivity.this.setResult(RESULT_OK, intent);
                CaptureImageActivity.this.finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra(AppConstants.filePath, file.getAbsolutePath());
                CaptureImageActivity.this.setResult(RESULT_OK, intent);
                CaptureImageActivity.this.finish();
            }


        }
    }

    /**
     * Reads the file twice. The first read uses inJustDecodeBounds, which fills outWidth and
     * outHeight without allocating pixels; the second decodes with the chosen inSampleSize.
     * Returns null if either read throws. Example: a 4000x3000 photo halves to 2000x1500 and then
     * to 1000x750 (scale 4), then stops because 750/2 is under 400, so the bitmap comes back at
     * about 1000x750.
     */
    @Override
    public Bitmap decodeScaledBitmap(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        //Decode image size only
        opts.inJustDecodeBounds = true;
        opts.inTargetDensity = 1500;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns no bitmap when the file cannot be read, leaving the caller with null.
            return null;
        }

        //The new size we want to scale to
        final int REQUIRED_SIZE = 400;

        //Find the correct scale value. It should be the power of 2.
        int width_tmp = opts.outWidth, height_tmp = opts.outHeight;
        int scale = 1;
        // If the bounds could not be read, outWidth and outHeight are -1, so the first check
        // breaks and the file is decoded at full size.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        //Decode with inSampleSize
        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        // An inSampleSize of 4 keeps every fourth pixel in each direction, which is a sixteenth of
        // the pixels.
        opts2.inSampleSize = scale;
        opts2.inTargetDensity = 1500;

        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, opts2);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handles the crop screen's result. On RESULT_OK, the Uri is turned into a file path and
     * returned under the same key the camera path uses; any other result code leaves the activity
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the crop screen
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Intent intent = new Intent();
                // FilePathUtils resolves the content Uri into a path on the device.
                intent.putExtra(AppConstants.filePath, FilePathUtils.getPath(this, resultUri));
                setResult(RESULT_OK, intent);
                finish();
            } else if (resultCode == 204) {
                result.getError();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toggleCamera: {
                switchCamera();
                break;
            }
        }
    }

    /**
     * Reads the caller's options from the intent extras, points the CameraView at the chosen
     * camera and wires the capture button, the switch button and the hidden-text taps; onResume
     * then opens the camera.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_camera);
        appContext = this;
        // Two independent requests may start here: code 100 for storage and camera, then 101 or
        // 102 from requestMediaPermissions. Each is answered separately in
        // onRequestPermissionsResult.
        requestCameraPermissions();
        requestMediaPermissions(CaptureImageActivity.this);
        // Missing extras fall back to the defaults: returnOnSave true and fromGallery false.
        returnOnSave = getIntent().getBooleanExtra(AppConstants.crop, true);
        fromGallery = getIntent().getBooleanExtra(AppConstants.flipImage, false);

        CameraLogger.setLogLevel(0);
        // Defaults to 0, so a caller that sends no cameraFacing gets the front camera; mode
        // defaults to 1.
        facing = getIntent().getIntExtra(AppConstants.cameraFacing, 0);
        mode = getIntent().getIntExtra(AppConstants.preScaleX, 1);

        flashButton = findViewById(R.id.flash);
        cameraView = findViewById(R.id.camera);
        hiddenText = findViewById(R.id.hidden_text);

        // 0 selects the front camera, 1 the back camera
        switch (facing) {
            case 0: {
                cameraView.setFacing(Facing.FRONT);
                break;
            }

            case 1: {
                cameraView.setFacing(Facing.BACK);
                break;
            }
        }


        // Only still pictures are handled; the video callback does nothing.
        cameraView.addCameraListener(new CameraListener() {

            @Override
            public void onPictureTaken(PictureResult result) {
                super.onPictureTaken(result);
                CaptureImageActivity.this.onPictureTaken(result.getData());
            }

            @Override
            public void onVideoTaken(VideoResult result) {
            }
        });

        capturePhotoButton = findViewById(R.id.capturePhoto);
        capturePhotoButton.setOnClickListener(
                CaptureImageActivity.this::onNavigationClicked);

        findViewById(R.id.toggleCamera).setOnClickListener(this);
        // Taps on the hidden text feed handleSecretTap.
        hiddenText.setOnClickListener(v -> handleSecretTap(v));
    }

    /**
     * Releases the CameraView for good, unlike onPause, which only closes it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the camera, and onResume opens it again. A caller that got
        // no setResult receives RESULT_CANCELED.
        cameraView.close();
    }

    /**
     * Every branch runs inside one try, so a results array shorter than the indexes used below
     * throws and is only logged. An example is the empty arrays Android delivers when a request is
     * interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {

            // Code 101 comes from requestMediaPermissions below Android 13 with four permissions.
            // If all four are granted, a picture is taken at once; otherwise the app settings page
            // opens.
            if (requestCode == 101) {
                if (ContextCompat.checkSelfPermission(this, permissions[0])
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, permissions[1])
                                == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, permissions[2])
                                == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, permissions[3])
                                == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                } else {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(i);
                }
            } else if (requestCode == 102) {
                // Code 102 is the Android 13 request with five permissions. Nothing happens unless
                // the system would show a rationale for none of them; then five grants take a
                // picture, and anything else opens the app settings.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
                        && !(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]))
                        && !(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2]))
                        && !(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[3]))
                        && !(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[4]))) {
                    if (ContextCompat.checkSelfPermission(this, permissions[0])
                            == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, permissions[1])
                                    == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, permissions[2])
                                    == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, permissions[3])
                                    == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, permissions[4])
                                    == PackageManager.PERMISSION_GRANTED) {
                        takePicture();
                    } else {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(i);
                    }
                }
            } else if (requestCode == 100) {

                // Code 100 is judged from grantResults. An empty array does nothing, an entry past
                // the first that is absent counts as granted, and any denied entry shows the
                // rationale dialog.
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storageAccepted = grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean storageAccepted2 = grantResults.length < 3 || grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (!(cameraAccepted && storageAccepted && storageAccepted2)) {
                        showPermissionRationale();
                    }
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();
    }

    /**
     * Receives the JPEG bytes from the CameraView listener, writes them to a new file in the
     * internal files directory and hands the file to ImageCompressTask, which sets the result and
     * finishes. On any failure, the message is shown as a toast and the activity stays open.
     */
    public final void onPictureTaken(byte[] jpeg) {

        // Cleared first, so a failed save still lets the user take another picture.
        capturing = false;
        long callbackTime = System.currentTimeMillis();
        // A picture taken while recordingVideo is set is not saved; only its size is shown.
        if (recordingVideo) {
            showToast("Captured while taking video. Size=" + pictureSize, false);
            return;
        }


        try {
            // This can happen if picture was taken with a gesture
            if (captureStartTime == 0)

                captureStartTime = callbackTime - 300;
            if (pictureSize == null) pictureSize = cameraView.getPictureSize();

            // The name is SHIMG_ plus the local time in yyyyMMdd_HHmmss form plus
            // AppConstants.jpgExtension, so two shots within the same second get the same name and
            // the later one overwrites the earlier.
            String fileName = "SHIMG" + "_";
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            fileName += timeStamp;
            fileName += AppConstants.jpgExtension;

            File f = new File(appContext.getFilesDir(), fileName);

            try {
                String logMessage = " print_logcat onPicture" +
                        " f = " + f;
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (!f.exists()) {
                System.out.println("file doesnt exist so creating new");
                f.createNewFile();
            }


            // Opening the stream truncates any earlier file of that name. The raw bytes must be
            // fully written and closed before the compress task reads the file.
            outputStream = new FileOutputStream(f);

            outputStream.write(jpeg);
            outputStream.close();

            // execute runs the resize off the main thread, so this method returns before the file
            // is shrunk and the result is set.
            ImageCompressTask imageCompressTask = new ImageCompressTask();
            imageCompressTask.execute(f);

            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Reset so the next capture starts fresh, whether or not saving succeeded.
        captureStartTime = 0;
        pictureSize = null;


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void showToast(String content, boolean longDuration) {
        Toast.makeText(this, content, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Accepts every control action without acting on it.
     */
    @Override
    public boolean onControlAction(Control control, Object value, String message) {
        return true;
    }

    /**
     * Below Android 13, asks for camera, both external-storage permissions and fine location under
     * code 101. From Android 13, the three READ_MEDIA permissions replace storage and code 102 is
     * used. The request is made when any one permission of the set is missing.
     */
    public void requestMediaPermissions(Activity activity) {
        // For Android version 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 102);
            }
        } else {
            // For Android version below 13
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 101);
            }
        }
    }


}
