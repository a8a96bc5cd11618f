/*
 * Base for titled entry lists with a parameter map, which store the given entries without their
 * first and last item.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public abstract class AbstractEntryList<E> implements ItemMarker<E> {

    public final List<ListItem> entries;
    public String title;
    public Map<String, String> params;


    public AbstractEntryList(List<ListItem> entries, String title, Map<String, String> params) {
        this.entries = subListWithoutEnds(entries);
        this.title = title;
        this.params = params;
    }

    public List<ListItem> subListWithoutEnds(List<ListItem> entries){
        // The list needs at least two entries, because List.subList rejects this range for
        // anything shorter.
        return entries.subList(1, entries.size() - 1);
    }

}
