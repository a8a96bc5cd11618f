package com.melrarix.concorderp.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.DocumentEntryActivity;
import com.melrarix.concorderp.barcode.BarcodeCaptureCallbacks;
import com.melrarix.concorderp.barcode.CameraSource;
import com.melrarix.concorderp.barcode.CameraSourcePreview;

import java.io.IOException;

import unnamed.BarcodeTrackerFactory;
import unnamed.BaseFragment;

public class QRCodeFragment extends BaseFragment implements BarcodeCaptureCallbacks.BarcodeDetectedListener
{
    @Override
    public int getLayoutId()
    {
        return R.layout.barcode_capture;
    }


    public BarcodeDetector barcodeDetector;
    public CameraSource cameraSource;
    public CameraSourcePreview cameraSourcePreview;

    @SuppressLint("InlinedApi")
    public final void createCameraSource(boolean autoFocus, boolean useFlash) {
        // Application context, so the detector and camera do not hold on to the activity.
        Context context = requireActivity().getApplicationContext();

        // A barcode detector is created to track barcodes. The factory passed to the
        // multi-processor creates the trackers for the detected barcodes.
        barcodeDetector = new BarcodeDetector.Builder(context).setBarcodeFormats(0).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(this);
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        // When isOperational() returns false, only a low-storage toast is shown, and the camera is still
        // built.
        if (!barcodeDetector.isOperational()) {
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver returns the current sticky storage-low intent without
            // listening. A non-null result means storage is low now.
            boolean hasLowStorage = requireActivity().registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(getActivity(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                getString(R.string.low_storage_error);
            }
        }

        // Creates the camera with a preview size matching the display.
        DisplayMetrics metrics = new DisplayMetrics();
        // The preview size requested is the full display size in pixels.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        CameraSource.Builder builder = new CameraSource.Builder(requireActivity().getApplicationContext(), barcodeDetector)
                .setFacing(0)
                .setRequestedPreviewSize(metrics.widthPixels, metrics.heightPixels)
                .setRequestedFps(24.0f);

        // continuous auto focus only when requested
        builder = builder.setFocusMode(
                autoFocus ? android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);

        // A null flash mode is passed when flash is off.
        cameraSource = builder
                .setFlashMode(useFlash ? android.hardware.Camera.Parameters.FLASH_MODE_TORCH : null)
                .build();
    }

    private void finishOnPermissionDenied(DialogInterface dialog, int id) {
        requireActivity().finish();
    }


    /**
     * Starts or restarts the camera source, if it exists.
     */
    public final void startCameraPreview() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                requireActivity().getApplicationContext());
        // A non-zero code only shows a dialog, and the preview start below still runs.
        if (code != 0) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), code, 9001);
            dlg.show();
        }

        // Null until the camera permission is granted and it is created.
        if (cameraSource != null) {
            try {
                cameraSourcePreview.start(cameraSource);
            } catch (IOException e) {
                // Released and nulled after a failed start, so the next resume creates it again.
                cameraSource.release();
                cameraSource = null;
                Toast.makeText(requireActivity(), "Unable to start camera.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stops the camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.stop();
        }
    }

    /**
     * Releases the camera preview.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.release();
        }
    }

    /**
     * Handles the result of the camera permission request. Creates the camera source when the
     * permission was granted, otherwise shows a dialog that closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to this fragment. Any other code goes to the superclass.
        if (requestCode != 2) {
            new StringBuilder().append("Got unexpected permission result: ").append(requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array is treated as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // we have permission, so create the camerasource
            boolean autoFocus = true;
            boolean useFlash = false;
            createCameraSource(autoFocus, useFlash);
            return;
        }

        new StringBuilder().append("Permission not granted: results len = ").append(grantResults.length).append(" Result code = ").append(grantResults.length > 0 ? Integer.valueOf(grantResults[0]) : "(empty)");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Multitracker sample")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, (dialog, id) -> finishOnPermissionDenied(dialog, id))
                .show();
    }

    /**
     * Restarts the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The preview is started on every resume, pairing with the stop in onPause.
        if (cameraSource == null && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            createCameraSource(true, false);
        startCameraPreview();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState)
    {
        cameraSourcePreview = view.findViewById(R.id.preview);
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            createCameraSource(true, false);
        else
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
    }



    /**
     * Called when a barcode is detected.
     */

    @Override
    public void onBarcodeDetected(Barcode response) {

        // Ignored when detached. The cast assumes the host is DocumentEntryActivity, and any other
        // host throws ClassCastException.
        if (response != null && getActivity() != null){
            ((DocumentEntryActivity) getActivity()).handleServerResponse(response);
        }
    }
}
