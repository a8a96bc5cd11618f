/*
 * Extension-style helper on Firebase that returns the default FirebaseApp after checking that
 * getInstance did not give null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import com.google.firebase.Firebase;
import com.google.firebase.FirebaseApp;
import kotlin.jvm.internal.Intrinsics;

public final class InstanceProviderKt {
   @NotNull
   public static final FirebaseApp getDefaultInstance(@NotNull final Firebase $this$default) {
      FirebaseApp instance = FirebaseApp.getInstance();
      Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
      return instance;
   }
}
