/*
 * Sends a telemetry record to a remote service through the GoogleApi call machinery, declaring a
 * required feature set. CLIENT_KEY, CLIENT_BUILDER and API are static, so every instance shares
 * one API descriptor.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class ClientTelemetryClient extends GoogleApi implements TelemetryLogger {

    public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder CLIENT_BUILDER = new ClientTelemetryBuilder();
    public static final Api API = new Api<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);

    @Override
    public final Task<Void> log(TelemetryRecord telemetryRecord) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(TelemetryFeatures.FEATURES);
        // With auto-resolve off, features the service lacks are not resolved on the caller's
        // behalf.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new RemoteTaskCallback(telemetryRecord));
        return k(builder.build());
    }

    public ClientTelemetryClient(Context context, TelemetryOptions options) {
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
