/*
 * Keeps one broadcast receiver registered on the stored context while the registrar is enabled or
 * has at least one listener, and unregisters it once neither holds. setEnabled stores the flag and
 * then recomputes registration under the object's lock. Subclasses supply onReceive, and
 * notifyListeners passes one value to each ObjectListener in listeners.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class BroadcastRegistrar {

    public final Logger4 logTag;

    public final IntentFilter intentFilter;

    public final Set listeners = new HashSet();
    /**
     * Null exactly when no receiver is registered; updateRegistration and isRegistered both rely
     * on this.
     */
    public ForwardingReceiver receiver = null;
    public final Context context;
    public volatile boolean enabled = false;


    public BroadcastRegistrar(Logger4 logTag,
                              IntentFilter intentFilter,
                              Context context) {
        this.logTag = logTag;
        this.intentFilter = intentFilter;
        this.context = AppContextProvider.getContext(context);
    }

    public abstract void onReceive(Context context, Intent intent);

    public final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateRegistration();
    }

    public final synchronized void notifyListeners(Object arg) {
        // Iterates over a copy, so a listener that changes listeners inside onUpdate cannot break
        // the loop with a ConcurrentModificationException.
        Iterator iterator = (new HashSet(this.listeners)).iterator();

        while (iterator.hasNext()) {
            ObjectListener listener = (ObjectListener) iterator.next();
            listener.onUpdate(arg);
        }
    }

    public final void updateRegistration() {
        // The null test stops a second registration while one receiver is already live.
        if ((this.enabled || !this.listeners.isEmpty()) && this.receiver == null) {
            ForwardingReceiver r = new ForwardingReceiver(this, null);
            this.receiver = r;
            // From API 33 registration passes a flags value; below that the two-argument overload
            // is used.
            if (Build.VERSION.SDK_INT >= 33) {
                this.context.registerReceiver(this.receiver, this.intentFilter, 2);
            } else {
                this.context.registerReceiver(this.receiver, this.intentFilter);
            }
        }

        // Resetting receiver to null after unregistering lets a later enable register a fresh one.
        if (!this.enabled && this.listeners.isEmpty() && this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    public final synchronized boolean isRegistered() {
        return this.receiver != null;
    }

}
