package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.JobSheetEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of job sheet entry: the approximate labour and other costs and who inspected the
 * machine. finishStep (called by the host before the remark dialog) writes apx_lbr_cost and
 * apx_other ("0" when empty), txtvalue (sum of the item values) and total_apx_amount (items +
 * labour + other) into the host's service info; the total is shown whenever the step is shown.
 */
public class FourthStepJobSheetFragment extends BaseFragment {

    public static final int REQ_INSPECTED_BY = 1212;
    public ConcordEdittext labourCostInput;
    public ConcordEdittext otherCostInput;
    public SelectItemClickLayout inspectedByLayout;
    public TextView totalView;
    public JSONObject serviceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fourth_step_job_sheet_entry;
    }

    private void openInspectedByPicker() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_employee");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Inspected By");
        startActivityForResult(intent, REQ_INSPECTED_BY);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        serviceInfo = ((JobSheetEntryActivity) requireActivity()).getServiceInfo();
        labourCostInput = view.findViewById(R.id.apx_labour_cost);
        otherCostInput = view.findViewById(R.id.apx_other_cost);
        inspectedByLayout = view.findViewById(R.id.inspected_by);
        totalView = view.findViewById(R.id.total_apx_amount);
        inspectedByLayout.setItemClickListener(this::openInspectedByPicker);
    }

    private static String amount(ConcordEdittext input) {
        return TextUtils.isEmpty(input.getText()) ? "0" : String.valueOf(input.getText());
    }

    /** Puts the costs and totals of the job sheet into the service info (see the class comment). */
    public void finishStep() {
        double items = 0;
        for (JSONObject line : ((JobSheetEntryActivity) requireActivity()).getServiceItems()) {
            items += line.optDouble(AppConstants.txtValue, 0);
        }
        try {
            serviceInfo.put("apx_lbr_cost", amount(labourCostInput));
            serviceInfo.put("apx_other", amount(otherCostInput));
            serviceInfo.put("txtvalue", roundOff(items, 2));
            double total = items + Double.parseDouble(amount(labourCostInput)) + Double.parseDouble(amount(otherCostInput));
            serviceInfo.put("total_apx_amount", roundOff(total, 2));
            totalView.setText(getString(R.string.rs_) + roundOff(total, 2));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // serviceInfo is null until initViews has run.
        if (isVisibleToUser && serviceInfo != null) finishStep();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_INSPECTED_BY && resultCode == Activity.RESULT_OK && data != null) {
            inspectedByLayout.setTitle(data.getStringExtra("name"));
            try {
                serviceInfo.put("inspected_by", data.getStringExtra("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
