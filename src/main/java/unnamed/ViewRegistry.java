/*
 * Creates four empty lookups for transitions: TransitionValues keyed by view, and views keyed by
 * int id, by long item id and by string name.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

public class ViewRegistry {
    public final ArrayMap<View, TransitionValues> viewStates;
    public final SparseArray<View> viewsById;
    public final LongSparseArray<View> viewsByItemId;
    public final ArrayMap<String, View> viewsByName;

    public ViewRegistry() {
        viewStates = new ArrayMap<>();
        viewsById = new SparseArray<>();
        viewsByItemId = new LongSparseArray<>();
        viewsByName = new ArrayMap<>();
    }
}
