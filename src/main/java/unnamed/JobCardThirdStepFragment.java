package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMoreItemJobCardEntry;
import com.melrarix.concorderp.activities.JobCardEntryActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third step of job card entry: the service / part lines. Add Item opens AddMoreItemJobCardEntry,
 * whose line (AppConstants.jsonObject) is appended to the host's data list and shown with
 * JobCardItemAdapter. After every change the line totals go into the service info the tax step
 * works from: txttotvalue and txtsubtotal (sum of the line values, rate x qty), txtdisamt (sum of
 * the line discounts) and vat (sum of the line taxes).
 */
public class JobCardThirdStepFragment extends BaseFragment {

    public static final int REQ_ADD_ITEM = 100;
    public RecyclerView recyclerView;
    public TextView noRecordsView;
    public JobCardItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.third_step_job_card_entry;
    }

    public ArrayList<JSONObject> lines() {
        return ((JobCardEntryActivity) requireActivity()).getDataList();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        noRecordsView = view.findViewById(R.id.no_records_available);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new JobCardItemAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setItems(lines());
        view.findViewById(R.id.add_item).setOnClickListener(v ->
                startActivityForResult(new Intent(context, AddMoreItemJobCardEntry.class), REQ_ADD_ITEM));
        refresh();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
        noRecordsView.setVisibility(lines().isEmpty() ? View.VISIBLE : View.GONE);
        double value = 0, discount = 0, tax = 0;
        for (JSONObject line : lines()) {
            value += line.optDouble(AppConstants.txtValue, 0);
            discount += line.optDouble(AppConstants.discAmt, 0);
            tax += line.optDouble(AppConstants.taxAmount, 0);
        }
        JSONObject serviceInfo = ((JobCardEntryActivity) requireActivity()).getServiceInfo();
        try {
            serviceInfo.put("txttotvalue", roundOff(value, 2));
            serviceInfo.put("txtsubtotal", roundOff(value, 2));
            serviceInfo.put("txtdisamt", roundOff(discount, 2));
            serviceInfo.put("vat", roundOff(tax, 2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADD_ITEM && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AppConstants.jsonObject) != null) {
            try {
                lines().add(new JSONObject(data.getStringExtra(AppConstants.jsonObject)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refresh();
        }
    }
}
