package unnamed;

/**
 * A bean that has a display name (Account, Item, Machine): what pickers and lists show for it.
 */
public interface NamedItem {
    String getName();
}
