/*
 * Static helpers that convert RemoteInputCompat values to platform RemoteInput and pass result
 * bundles to and from intents through the platform RemoteInput class.
 */
package unnamed;

import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

/**
 * Helper for accessing {@link RemoteInput} features.
 */
public final class RemoteInputCompat {

    /**
     * A null array gives null; otherwise the result has the same length and is filled index by
     * index through toRemoteInput.
     */
    public static RemoteInput[] toRemoteInputs(RemoteInputCompat[] compats) {
        if (compats == null) {
            return null;
        }
        RemoteInput[] remoteInputs = new RemoteInput[compats.length];
        for (int i = 0; i < compats.length; i++) {
            RemoteInputCompat compat = compats[i];
            remoteInputs[i] = RemoteInputCompat.toRemoteInput(compat);
        }
        return remoteInputs;
    }

    public static RemoteInput toRemoteInput(RemoteInputCompat compat) {
        return RemoteInputApi.toPlatformInput(compat);
    }

    public static class RemoteInputApi {
        public static RemoteInput toPlatformInput(RemoteInputCompat compat) {
            // Always fails with a NullPointerException.
            throw null;
        }

        public static Bundle getResultsFromIntent(Intent intent) {
            return RemoteInput.getResultsFromIntent(intent);
        }

        /**
         * remoteInputs must be a RemoteInput[]; any other type throws ClassCastException before
         * the platform call.
         */
        public static void addResultsToIntent(Object remoteInputs, Intent intent,
                                       Bundle results) {
            RemoteInput.addResultsToIntent((RemoteInput[]) remoteInputs, intent, results);
        }

    }
}
