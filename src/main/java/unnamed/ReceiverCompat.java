package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.util.PlatformVersion;

/**
 * Helpers for registering broadcast receivers.
 */
public final class ReceiverCompat extends ContextCompat {

    /**
     * Registers a {@link BroadcastReceiver}, passing the exported flag where the platform supports it.
     *
     * @param context The context to use to register the receiver.
     * @param receiver The broadcast receiver to hook up.
     * @param filter The intent filter that defines the interception logic.
     * @return The result of the registration.
     */
    @Deprecated public static Intent registerReceiverCompat(
            Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The inner check repeats the outer one, so where the flags are supported the receiver is
        // always registered as RECEIVER_EXPORTED; elsewhere the two-argument overload is used. The
        // return is the matching sticky intent, or null.
        return PlatformVersion.isAtLeastT()
                ? context.registerReceiver(
                receiver, filter, PlatformVersion.isAtLeastT()
                        ? Context.RECEIVER_EXPORTED
                        : 0)
                : context.registerReceiver(receiver, filter);
    }
}
