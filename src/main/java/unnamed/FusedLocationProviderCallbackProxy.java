/*
 * Wraps an IBinder as a FusedLocationProviderCallback, handing the base class the binder and the
 * interface's descriptor name.
 */
package unnamed;

import android.os.IBinder;

public final class FusedLocationProviderCallbackProxy extends BinderProxyBase implements FusedLocationProviderCallback
{
    public FusedLocationProviderCallbackProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
