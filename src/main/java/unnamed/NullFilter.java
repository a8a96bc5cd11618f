package unnamed;

/**
 * Adds nothing to DataFilter, so any behavior comes from the interface itself.
 */
public final class NullFilter implements DataFilter {
}
