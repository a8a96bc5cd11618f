/*
 * Receives inserted, changed, removed and moved item ranges, each reported together with the
 * DataAdapter that raised it.
 */
package unnamed;

public interface AdapterUpdateListener {

    void onItemRangeInserted(DataAdapter source, int position, int itemCount);
    void onItemRangeChanged(DataAdapter source, int position, int itemCount, Object payload);
    void onItemRangeRemoved(DataAdapter source, int position, int itemCount);

    void onItemRangeMoved(DataAdapter source, int fromPosition, int toPosition);
}
