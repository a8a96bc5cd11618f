package unnamed;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewTreeOwnersKt {
   /**
    * Stores the owner as a tag on the view. Passing null clears it.
    */
   public static final void setViewTreeSavedStateRegistryOwner(@NotNull View view, @Nullable SavedStateOwner owner) {
      KotlinIntrinsics.checkNotNullParameter(view, "<this>");
      view.setTag(ViewTreeIds.view_tree_saved_state_registry_owner, owner);
   }
}
