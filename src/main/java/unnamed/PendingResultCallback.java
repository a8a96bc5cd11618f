/*
 * Marker interface for an API handle that has an API key and takes no options.
 */
package unnamed;

public interface PendingResultCallback extends com.google.android.gms.common.api.HasApiKey<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> {
}
