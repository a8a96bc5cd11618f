package unnamed;

/** Callback for handling a primitive int. */
public interface IntCallback {
    /**
     * Takes a primitive int, so no boxing occurs on each call.
     */
    void onValue(int i);
}
