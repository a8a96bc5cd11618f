package com.facebook.stetho;

import android.content.Context;

/**
 * Stand-in for Facebook Stetho (not served): the debug bridge to Chrome DevTools has no host here,
 * so initialising it does nothing.
 */
public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
