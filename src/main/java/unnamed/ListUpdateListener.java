package unnamed;

import java.util.List;

/**
 * Interface for listening to lists that can change.
 */
public interface ListUpdateListener {

    /**
     * Called when one or more items are added to a list.
     *
     * @param items newly added items.
     */
    void onItemsAdded(List<String> items);

    /**
     * Called when one or more items are removed from a list.
     *
     * @param items newly removed items.
     */
    void onItemsRemoved(List<String> items);

}
