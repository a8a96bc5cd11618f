package unnamed;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

/**
 * A JSON object: a map of member names to JSON elements.
 */
public final class JsonMapObject extends JsonItem {

    /**
     * false disallows null values in the map. That is why add stores JSON null in their place.
     * Iteration keeps insertion order.
     */
    public final LinkedTreeMap<String, JsonItem> members = new LinkedTreeMap<>(false);


    /**
     * Access to all entries of member name -> {@link JsonItem}.
     */
    public Set<Map.Entry<String, JsonItem>> entrySet() {
        return members.entrySet();
    }

    // A null value is stored as the shared JSON null element
    public void add(String propertyName, JsonItem value) {
        this.members.put(propertyName, value == null ? JsonNullItem.INSTANCE : value);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two objects are equal when their member maps are equal; hashCode follows the same
        // members.
        return (o == this)
                || (o instanceof JsonMapObject) && ((JsonMapObject) o).members.equals(members);
    }
}
