package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMoreLaboutActualItemsActivity;
import com.melrarix.concorderp.activities.ProjectManagementDprActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Fourth step of the DPR wizard: the labour actually engaged. "Add" opens
 * AddMoreLaboutActualItemsActivity; each entry it returns (a JSON string under the jsonObject extra)
 * is appended to the host's labour list, which the upload sends as labour_actual.
 * MachineryFragment is the same step for the machines used, with its own layout, list, add screen and columns.
 */
public class LabourActualFragment extends BaseFragment {

    public final int addRequestCode;
    public final int layoutId;
    public final Class<?> addActivity;
    public final String resultKey;
    public final Function<ProjectManagementDprActivity, ArrayList<JSONObject>> entries;
    public final String nameKey, qtyKey, rateKey;
    public ProjectManagementDprActivity host;
    public DprActualAdapter adapter;
    public TextView workLabelView, noDataView;

    public LabourActualFragment() {
        this(500, R.layout.fragment_labour_actual, AddMoreLaboutActualItemsActivity.class, AppConstants.jsonObject,
                ProjectManagementDprActivity::getLabourActual, AppConstants.labourCategoryName, AppConstants.noOfLabours, AppConstants.lbrRate);
    }

    LabourActualFragment(int addRequestCode, int layoutId, Class<?> addActivity, String resultKey,
                         Function<ProjectManagementDprActivity, ArrayList<JSONObject>> entries, String nameKey, String qtyKey, String rateKey) {
        this.addRequestCode = addRequestCode;
        this.layoutId = layoutId;
        this.addActivity = addActivity;
        this.resultKey = resultKey;
        this.entries = entries;
        this.nameKey = nameKey;
        this.qtyKey = qtyKey;
        this.rateKey = rateKey;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        host = (ProjectManagementDprActivity) requireActivity();
        workLabelView = view.findViewById(R.id.work_label);
        noDataView = view.findViewById(R.id.no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        adapter = new DprActualAdapter(requireActivity(), entries.apply(host), nameKey, qtyKey, rateKey);
        recyclerView.setAdapter(adapter);
        noDataView.setVisibility(entries.apply(host).isEmpty() ? View.VISIBLE : View.GONE);
        Button addButton = view.findViewById(R.id.add_more);
        addButton.setOnClickListener(this::openAddItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host.getWorkLabel() != null) {
            workLabelView.setText(host.getWorkLabel());
        }
    }

    private void openAddItem(View v) {
        Intent intent = new Intent(requireActivity(), addActivity);
        intent.putExtra(AppConstants.itemName, host.getWorkLabel());
        startActivityForResult(intent, addRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            try {
                entries.apply(host).add(new JSONObject(data.getStringExtra(resultKey)));
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
