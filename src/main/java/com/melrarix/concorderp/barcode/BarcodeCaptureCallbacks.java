package com.melrarix.concorderp.barcode;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Callbacks of the barcode capture screen.
 */
public interface BarcodeCaptureCallbacks {

    /** Told of each new code the camera reads (on the main thread). */
    interface BarcodeDetectedListener {
        void onBarcodeDetected(Barcode barcode);
    }
}
