package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

/**
 * Row menu of the MR-to-issue list (MrIssueAdapter): a long press shows the MR line's details
 * in a dialog on the list screen.
 */
public class ItemMenuHelper {
    public final Activity activity;

    public ItemMenuHelper(Activity activity) {
        this.activity = activity;
    }

    public void showDetails(JSONObject record) {
        String text = "Item: " + record.optString("item_name")
                + "\nRequested: " + record.optString("mat_req_qty") + " " + record.optString("unit1")
                + "\nSanctioned: " + record.optString("sanction_qty") + " " + record.optString("unit1")
                + "\nRequested by: " + record.optString("employee_name")
                + "\nRemark: " + record.optString("remark");
        new AlertDialog.Builder(activity).setTitle(record.optString("mat_req_no") + " / " + record.optString("mat_req_sno"))
                .setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
