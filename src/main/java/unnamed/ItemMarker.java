package unnamed;

/**
 * Marker interface.
 *
 */
public interface ItemMarker<E> {}
