/*
 * Wraps Android trace sections; each beginTrace needs an endTrace on the same thread.
 */
package unnamed;

import android.os.Trace;

public final class SystemTrace {

    public static void beginTrace(String tag) {
        Trace.beginSection(tag);
    }

    public static void endTrace() {
        Trace.endSection();
    }
}
