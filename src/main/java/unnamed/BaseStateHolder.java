package unnamed;

/**
 * Declares no members of its own; everything comes from StoreItem.
 */
public class BaseStateHolder extends StoreItem {
}
