/*
 * Concrete no-argument subtype of BaseItemList, fixed to ListItem elements.
 */
package unnamed;

public class ItemList extends BaseItemList<ListItem> {
    public ItemList() {
    }
}
