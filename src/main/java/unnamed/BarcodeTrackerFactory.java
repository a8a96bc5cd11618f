package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.melrarix.concorderp.barcode.BarcodeCaptureCallbacks;

/**
 * Makes the tracker of each barcode the camera finds: a new barcode is told to the listener, on the main
 * thread.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final BarcodeCaptureCallbacks.BarcodeDetectedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BarcodeTrackerFactory(BarcodeCaptureCallbacks.BarcodeDetectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new Tracker<Barcode>() {
            @Override
            public void onNewItem(int id, Barcode item) {
                main.post(() -> listener.onBarcodeDetected(item));
            }
        };
    }
}
