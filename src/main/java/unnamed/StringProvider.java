package unnamed;

public interface StringProvider {

    /**
     * Supplies the string asynchronously as a Task instead of returning it directly.
     */
    Task<String> getItems();
}
