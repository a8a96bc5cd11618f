package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

/**
 * Runs the fingerprint prompt. On a match the PIN stored encrypted under the "encrypted"
 * preference is decrypted and handed to the listener, which logs in with it.
 */
public class FingerprintAuth extends FingerprintManager.AuthenticationCallback {

    public Context context;
    public SharedPreferences prefs;
    public PinEntryListener listener;
    public CancellationSignal cancellationSignal;

    public FingerprintAuth(Context context, SharedPreferences prefs, PinEntryListener listener, CancellationSignal cancellationSignal) {
        this.context = context;
        this.prefs = prefs;
        this.listener = listener;
        this.cancellationSignal = cancellationSignal;
    }

    public void authenticate(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        String pin = new FingerprintHelper().decrypt(prefs.getString("encrypted", ""));
        if (pin != null && listener != null) {
            listener.onPinEntered(pin);
        }
    }

    /**
     * Stops a running prompt and drops the listener.
     */
    public void release() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        listener = null;
    }
}
