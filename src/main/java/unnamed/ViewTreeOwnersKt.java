/*
 * Attaches a SavedStateRegistryOwner to a view by storing it as the view's tag under the
 * savedstate library's id.
 */
package unnamed;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.savedstate.R;
import androidx.savedstate.SavedStateRegistryOwner;
import kotlin.jvm.internal.Intrinsics;

public final class ViewTreeOwnersKt {
   public static final void setViewTreeSavedStateRegistryOwner(@NotNull View view, @Nullable SavedStateRegistryOwner owner) {
      // A null view throws here, while a null owner sets that tag to null.
      Intrinsics.checkNotNullParameter(view, "<this>");
      view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
   }
}
