package unnamed;

/**
 * Row click callback of the list adapters (JobCardAdapter, JobsheetAdapter, ...). The list screens implement
 * onItemClick; an adapter that reports under its own name hands the row on to onItemClick.
 */
public interface ItemClickListener {
    void onItemClick(Object item);

    default void onJobCardSelected(Object item) {
        onItemClick(item);
    }
}
