package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Four separate lookups that start empty; nothing here keeps them consistent with each other.
 */
public class ViewRegistry {
    public final LookupMap<View, TransitionValues> viewStates;
    public final SparseArray<View> viewsById;
    public final ItemIdArray<View> viewsByItemId;
    public final LookupMap<String, View> viewsByName;

    public ViewRegistry() {
        viewStates = new LookupMap<>();
        viewsById = new SparseArray<>();
        viewsByItemId = new ItemIdArray<>();
        viewsByName = new LookupMap<>();
    }
}
