package unnamed;

/**
 * Adds no members; it only gives this parameterized supertype a single name.
 */
public interface PendingResultCallback extends com.google.android.gms.common.api.d<com.google.android.gms.common.api.a.d.c> {
}
