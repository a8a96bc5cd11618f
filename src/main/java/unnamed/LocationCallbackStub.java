/*
 * Turns each location result, availability change and callback removal into a notifier object and
 * passes it to the owner's listener holder. addCallback attaches a handle to the owner and returns
 * this stub for chaining. release clears the owner's listener holder.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationCallbackStub extends LocationCallbackBinder {
    public final CallbackOwner owner;

    @Override
    public final void onLocationResult(LocationResult result) throws RemoteException {
        this.owner.getListenerHolder().notifyListener(new LocationResultNotifier(this, result));
    }

    @Override
    public final void onLocationAvailability(LocationAvailability availability) throws RemoteException {
        this.owner.getListenerHolder().notifyListener(new LocationAvailabilityNotifier(this, availability));
    }

    @Override
    public final void onCallbackRemoved() {
        this.owner.getListenerHolder().notifyListener(new CallbackRemovedNotifier(this));
    }

    public LocationCallbackStub(CallbackOwner ownerValue) {
        this.owner = ownerValue;
    }

    /**
     * Static accessor that returns the owner of the given stub.
     */
    public static CallbackOwner getOwner(LocationCallbackStub stub) { return stub.owner; }

    public final LocationCallbackStub addCallback(CallbackHandle callback) {
        this.owner.attach(callback);
        return this;
    }

    public final void release() {
        this.owner.getListenerHolder().clear();
    }
}
