package unnamed;

/**
 * Receives the PIN recovered after a successful fingerprint check, to log in with it.
 */
public interface PinEntryListener {
    void onPinEntered(String pin);
}
