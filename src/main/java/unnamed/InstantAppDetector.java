/*
 * Reports whether the app runs as an instant app, caching the answer for the application context
 * it was computed for.
 */
package unnamed;

import android.content.Context;
import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppDetector {
   public static Boolean cachedResult;
   public static Context cachedContext;

   // The answer is cached for the application context it was computed for.
   public static synchronized boolean isInstantApp2(Context context) {
      Context applicationContext = context.getApplicationContext();
      Context lastContext = cachedContext;
      // The context is compared by identity, so a different application context forces a new
      // check.
      if (lastContext == null || cachedResult == null || lastContext != applicationContext) {
         cachedResult = null;
         // From Android O on, the package manager answers directly. Earlier versions treat the
         // presence of the InstantAppsRuntime class on the context's class loader as an instant
         // app.
         if (PlatformVersion.isAtLeastO()) {
            cachedResult = applicationContext.getPackageManager().isInstantApp();
         } else {
            try {
               context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
               cachedResult = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
               cachedResult = Boolean.FALSE;
            }
         }

         // The context is stored after the result, so both cache fields are set together while the
         // class lock is held.
         cachedContext = applicationContext;
      }

      return cachedResult;
   }
}
