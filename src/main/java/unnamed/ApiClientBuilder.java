/*
 * Creates the API client for a connection: the builder method returns a ClientImpl for the given
 * context, looper, settings and callbacks, with options taken from the settings through
 * ClientImpl.extractOptions.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Builds the {@link ClientImpl} for the API.
 */
public final class ApiClientBuilder extends com.google.android.gms.common.api.a.a_2 {
  @Override
  public final com.google.android.gms.common.api.a.f d(Context context, Looper looper, ClientConfig settings, Object clientOptions, com.google.android.gms.common.api.c.b connectionCallbacks, com.google.android.gms.common.api.c.c_2 connectionFailedListener) {
    ClientOptions options = (ClientOptions) clientOptions;
    return new ClientImpl(context, looper, true, settings, ClientImpl.extractOptions(settings), connectionCallbacks, connectionFailedListener);
  }
}
