package unnamed;

/**
 * Tap callback of the picker adapters (tour types, services): the tapped row's position.
 */
public interface PositionListener {
    void onValue(int position);
}
