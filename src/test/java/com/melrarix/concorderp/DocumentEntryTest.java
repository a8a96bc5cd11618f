package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.MultipleDocQrCode;
import com.melrarix.concorderp.barcode.BarcodeCaptureActivity;
import com.melrarix.concorderp.fragments.QRCodeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.StubServer;

/** A document's QR code read from the camera, the photo(s) of the document uploaded to the server under the code. */
@RunWith(RobolectricTestRunner.class)
public class DocumentEntryTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    @Test
    public void scannedCodeOpensTheCameraAndTheDocumentIsUploadedUnderIt() throws Exception {
        BarcodeCaptureActivity docs = scan("{\"code\":\"PO-1021\",\"multiple\":\"0\",\"doc_type\":\"0\"}");

        // The code asks for a photo of the document; the photo taken goes up under the code.
        Intent photo = nextStarted();
        assertEquals(CaptureImageActivity.class.getName(), photo.getComponent().getClassName());
        Intent taken = photograph(photo);
        shadowOf(docs).receiveResult(photo, Activity.RESULT_OK, taken);

        waitUntil(() -> StubServer.store().find("erp_attachments", "entry_no", "PO-1021", "module", "Documents Entry") != null);
        JSONObject doc = StubServer.store().find("erp_attachments", "entry_no", "PO-1021", "module", "Documents Entry");
        byte[] saved = Files.readAllBytes(Paths.get(taken.getStringExtra("file_path")));
        assertTrue(saved.length > 0 && Arrays.equals(saved, StubServer.store().file("/" + doc.optString("file_path"))));

        StubServer.stop(); // the next photo can't reach the server: the user is told
        try {
            shadowOf(docs).receiveResult(photo, Activity.RESULT_OK, taken);
            waitUntil(() -> docs.getString(R.string.network_error).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            AppDriver.startServer();
        }
    }

    @Test
    public void codeOfSeveralDocumentsTakesEachPhotoInTurn() throws Exception {
        scan("{\"code\":\"GRN-311\",\"multiple\":\"1\",\"doc_type\":\"1\"}");
        MultipleDocQrCode several = (MultipleDocQrCode) follow(nextStarted());
        for (int n = 1; n <= 2; n++) {
            click(several, R.id.add_document);
            Intent photo = nextStarted();
            shadowOf(several).receiveResult(photo, Activity.RESULT_OK, photograph(photo));
            int count = n;
            waitUntil(() -> String.valueOf(count).contentEquals(several.uploaded.getText()));
        }
        assertEquals(2, StubServer.store().findAll("erp_attachments", "entry_no", "GRN-311", "module", "Documents Entry").size());
        assertTrue(AppDriver.visibleText(several), AppDriver.visibleText(several).contains("Documents uploaded: \n2\n")); // the count is labelled
    }

    /** From the home, opens Documents Entry and shows its camera (a back camera) a QR code of the text. */
    private static BarcodeCaptureActivity scan(String text) throws Exception {
        Activity home = AppDriver.home();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        BarcodeCaptureActivity docs = (BarcodeCaptureActivity) AppDriver.openTask(home, "Documents Entry");
        // The preview's surface comes up, the camera starts, and it sees the code.
        SurfaceView surface = (SurfaceView) ((ViewGroup) docs.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) c.surfaceCreated(holder);
        QRCodeFragment scanner = (QRCodeFragment) docs.getSupportFragmentManager().findFragmentById(R.id.qr_scanner);
        Camera camera = scanner.cameraSource.camera;
        shadowOf(camera).invokePreviewCallback(frame(text, camera.getParameters().getPreviewSize()));
        return docs;
    }

    /** Takes a photo in the camera screen the intent opens; its result. */
    private static Intent photograph(Intent photo) {
        CaptureImageActivity capture = (CaptureImageActivity) follow(photo);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        capture.onPictureTaken(jpeg.toByteArray());
        waitUntil(() -> shadowOf(capture).getResultIntent() != null);
        return shadowOf(capture).getResultIntent();
    }

    /** A camera preview frame (NV21) of the size given showing a QR code of the text. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }
}
