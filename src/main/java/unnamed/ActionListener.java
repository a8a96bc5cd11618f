package unnamed;

/**
 * Row action of the device-activation list: status "1" activates, "2" deactivates the row with
 * the given id.
 */
public interface ActionListener {
    void onDeviceAction(String status, String id, int position);
}
