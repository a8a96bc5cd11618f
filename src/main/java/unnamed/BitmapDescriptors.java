package unnamed;

import android.graphics.Bitmap;
import android.os.RemoteException;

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
    public static tu fromBitmap(Bitmap image) {
        qs3.n(image, "image must not be null");

        tu descriptor = null;
        try {
            // A RemoteException from the delegate is rethrown unchecked as RuntimeRemoteException,
            // so callers need no checked handling.
            descriptor = new tu(getDelegate().c0(image));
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
    public static tu fromResourceId(int resourceId) {
        tu descriptor = null;
        try {
            // Uses the same delegate and the same unchecked rethrow as fromBitmap.
            descriptor = new tu(getDelegate().w(resourceId));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        return descriptor;
    }

    public static t57 delegate;

    public static void setDelegate(t57 factoryDelegate) {
        // Once a delegate is stored, later calls return early and never replace it, even when they
        // pass a different one.
        if (delegate != null) {
            // Already initialized.
            return;
        }
        delegate = qs3.n(factoryDelegate, "delegate must not be null");
    }

    public static t57 getDelegate() {
        // Both factory methods go through here, so they fail until setDelegate has stored a
        // delegate.
        return qs3.n(delegate, "IBitmapDescriptorFactory is not initialized");
    }
}
