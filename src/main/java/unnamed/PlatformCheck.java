/*
 * Checks once, when the class is loaded, whether android.os.Build can be loaded, and exposes the
 * result through isAndroidPlatform. Any Throwable from the lookup, including a missing class, is
 * wrapped as a failure and yields false.
 */
package unnamed;

import kotlin.Result;

public final class PlatformCheck {
    public static final boolean androidPlatform;

    static {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(Class.forName("android.os.Build"));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultFactory.createFailure(th));
        }
        // isSuccess is false only for the failure wrapper built in the catch block.
        androidPlatform = Result.isSuccess_impl(result);
    }

    public static final boolean isAndroidPlatform() {
        return androidPlatform;
    }
}
