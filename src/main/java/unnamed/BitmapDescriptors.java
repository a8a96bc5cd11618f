package unnamed;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Encapsulates static methods to obtain bitmap descriptor objects.
 */
public final class BitmapDescriptors {


    /**
     * Loads an image as a bitmap descriptor.
     *
     * @param image the image.
     * @return a bitmap descriptor
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        Preconditions.checkNotNull(image, "image must not be null");

        BitmapDescriptor descriptor = null;
        try {
            // A RemoteException from the delegate is rethrown unchecked as RuntimeRemoteException,
            // so callers need no checked handling.
            descriptor = new BitmapDescriptor(getDelegate().zzg(image));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        return descriptor;
    }

    /**
     *
     * @param resourceId the id of the image to use as the icon.
     * @return a bitmap descriptor
     */
    public static BitmapDescriptor fromResourceId(int resourceId) {
        BitmapDescriptor descriptor = null;
        try {
            // Uses the same delegate and the same unchecked rethrow as fromBitmap.
            descriptor = new BitmapDescriptor(getDelegate().zzk(resourceId));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        return descriptor;
    }

    public static zzk delegate;

    public static void setDelegate(zzk factoryDelegate) {
        // Once a delegate is stored, later calls return early and never replace it, even when they
        // pass a different one.
        if (delegate != null) {
            // Already initialized.
            return;
        }
        delegate = Preconditions.checkNotNull(factoryDelegate, "delegate must not be null");
    }

    public static zzk getDelegate() {
        // Both factory methods go through here, so they fail until setDelegate has stored a
        // delegate.
        return Preconditions.checkNotNull(delegate, "IBitmapDescriptorFactory is not initialized");
    }
}
