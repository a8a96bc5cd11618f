/*
 * Wraps a Messenger around a binder so the Messenger can travel through a Parcel. Only the binder
 * is written, and equals and hashCode both go through that binder, so two wrappers around the same
 * binder are equal and hash alike. Reading a wrapper back is left to MessengerParcelCreator.
 */
package unnamed;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.Objects;

public final class MessengerParcelable implements Parcelable {

    public static final Parcelable.Creator<MessengerParcelable> CREATOR = new MessengerParcelCreator();
    /**
     * Public and not final, so each method checks it for null before use and throws
     * NullPointerException if it has been cleared.
     */
    public Messenger messenger;

    public MessengerParcelable(IBinder iBinder) {
        this.messenger = new Messenger(iBinder);
    }

    public final IBinder getBinder() {
        Messenger messenger = this.messenger;
        Objects.requireNonNull(messenger);
        return messenger.getBinder();
    }

    public final void send(Message message) throws RemoteException {
        Messenger messenger = this.messenger;
        Objects.requireNonNull(messenger);
        messenger.send(message);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Messenger messenger = this.messenger;
        Objects.requireNonNull(messenger);
        parcel.writeStrongBinder(messenger.getBinder());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            // An argument of any other type raises ClassCastException here, which gives false.
            return getBinder().equals(((MessengerParcelable) obj).getBinder());
        } catch (ClassCastException unused) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return getBinder().hashCode();
    }
}
