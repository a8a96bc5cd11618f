/*
 * Delays creating a Maps fragment delegate until both an activity and a completion callback are
 * set, in either order. attachActivity and initDelegate each set one of them and call
 * tryInitializeMap. That method returns early until both are present, or once a delegate exists.
 * Map-ready callbacks added before then wait in pendingCallbacks and go to the delegate after the
 * completion callback receives it; later ones go straight to the delegate.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@VisibleForTesting
public final class MapFragmentDelegate extends DelegatingFragment {
    public Activity activity;
    public final Fragment fragment;
    public CompletionCallback mapReadyCallback;
    public final List pendingCallbacks = new ArrayList();

    @VisibleForTesting
    public MapFragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public static void attachActivity(MapFragmentDelegate delegate, Activity activity) {
        delegate.activity = activity;
        delegate.tryInitializeMap();
    }

    public final void addOnMapReadyCallback(th3 callback) {
        if (getDelegate() != null) {
            ((DelegateWrapper) getDelegate()).addCallback(callback);
        } else {
            this.pendingCallbacks.add(callback);
        }
    }

    // Creates the delegate once both the activity and the callback are set, then hands it the queued callbacks.
    public final void tryInitializeMap() {
        // The getDelegate check stops a repeated call from building a second delegate.
        if (this.activity == null || this.mapReadyCallback == null || getDelegate() != null) {
            return;
        }
        try {
            MapsInitializer.initialize(this.activity);
            RemoteDelegate remoteDelegate = DelegateCreatorProvider.get(this.activity, null).newFragmentDelegate(ObjectHolder.wrap(this.activity));
            // A null remote delegate returns without clearing the queue, so a later call can try
            // again.
            if (remoteDelegate == null) {
                return;
            }
            this.mapReadyCallback.onComplete(new DelegateWrapper(this.fragment, remoteDelegate));
            Iterator it = this.pendingCallbacks.iterator();
            while (it.hasNext()) {
                ((DelegateWrapper) getDelegate()).addCallback((th3) it.next());
            }
            this.pendingCallbacks.clear();
        } catch (RemoteException e) {
            // A RemoteException is rethrown as the unchecked RuntimeRemoteException.
            throw new RuntimeRemoteException(e);
        } catch (GooglePlayServicesNotAvailableException unused) {
        }
    }

    @Override
    public final void initDelegate(CompletionCallback completionCallback) {
        this.mapReadyCallback = completionCallback;
        tryInitializeMap();
    }
}
