package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The item rows of the machine-working entry being made: AddMoreMachineWorkingItemsActivity adds
 * (or replaces) a row here, the items step shows them and hands them to the entry as its details.
 * MachineWorkingEntry creates one when it starts, so a new entry starts with no rows.
 */
public class MachineHelper {

    public static ArrayList<JSONObject> items = new ArrayList<>();

    public MachineHelper() {
        items = new ArrayList<>();
    }
}
