package unnamed;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMoreDprMachinaryItemsActivity;
import com.melrarix.concorderp.activities.ProjectManagementDprActivity;

/**
 * Last step of the DPR wizard: the machines used. As LabourActualFragment, but "Add" opens
 * AddMoreDprMachinaryItemsActivity; each entry it returns (a JSON string under the result_data extra) is appended
 * to the host's machinery list, which the upload sends as Machinary.
 */
public class MachineryFragment extends LabourActualFragment {

    public MachineryFragment() {
        super(600, R.layout.fragment_machinery, AddMoreDprMachinaryItemsActivity.class, AppConstants.resultData,
                ProjectManagementDprActivity::getMachinery, AppConstants.mcnMachineName, AppConstants.mcnQtyUsed, AppConstants.mcnRate);
    }
}
