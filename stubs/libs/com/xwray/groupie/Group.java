package com.xwray.groupie;

import java.util.List;

/**
 * Stand-in for Groupie's Group (not served): anything that shows as a run of items in a
 * GroupAdapter.
 */
public interface Group {
    /** Adds the items this group shows now, in order, to out. */
    void collectItems(List<Item> out);
}
