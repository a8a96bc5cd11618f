package unnamed;

import org.jetbrains.annotations.NotNull;

public final class InstanceProviderKt {
   /**
    * The receiver is not used; each call returns FirebaseInstance.getInstance() after a non-null
    * check.
    */
   @NotNull
   public static final FirebaseInstance getDefaultInstance(@NotNull final Extendable $this$default) {
      FirebaseInstance instance = FirebaseInstance.getInstance();
      KotlinIntrinsics.checkNotNullExpressionValue(instance, "getInstance()");
      return instance;
   }
}
