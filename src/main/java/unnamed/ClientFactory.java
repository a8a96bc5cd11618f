/*
 * Overrides the client-building method of a Google Play services API, which receives a context, a
 * looper, client settings, an options object and connection callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends com.google.android.gms.common.api.a.a_2 {
    @Override
    public final com.google.android.gms.common.api.a.f d(Context context, Looper looper, ClientSettings clientSettings, Object object, com.google.android.gms.common.api.c.b connectionCallbacks, com.google.android.gms.common.api.c.c_2 c2) {
        // The untyped options argument is cast to ClientOptions, so any other options type fails
        // here with ClassCastException.
        ClientOptions clientOptions = (ClientOptions)object;
        int versionCode = ClientConstants.VERSION_CODE;
        throw null;
    }
}
