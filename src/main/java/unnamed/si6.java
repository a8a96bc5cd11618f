/*
 * Holds one ue5 callback; its method casts the client to dj6 and the completion to zc5, passes the
 * callback to c2 on the object returned by F(), then calls c(null).
 */
package unnamed;

import android.os.RemoteException;

public final class si6 implements di4 {
   public final ue5 a;

   @Override
   public final void a(Object client, Object completion) throws RemoteException {
      ue5 callback = this.a;
      zr gmsClient = (dj6) client;
      zc5 completionSource = (zc5) completion;
      com.google.android.gms.common.api.a.g key = zi6.k;
      ((fi6) gmsClient.F()).c2(callback);
      completionSource.c(null);
   }

   public si6(ue5 callback) {
      this.a = callback;
   }
}
