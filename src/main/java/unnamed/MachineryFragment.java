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
import com.melrarix.concorderp.activities.AddMoreDprMachinaryItemsActivity;
import com.melrarix.concorderp.activities.ProjectManagementDprActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of the DPR wizard: the machines used. "Add" opens AddMoreDprMachinaryItemsActivity;
 * each entry it returns (a JSON string under the result_data extra) is appended to the host's
 * machinery list, which the upload sends as Machinary.
 */
public class MachineryFragment extends BaseFragment {

    public final int addRequestCode = 600;
    public ProjectManagementDprActivity host;
    public DprActualAdapter adapter;
    public TextView workLabelView, noDataView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_machinery;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        host = (ProjectManagementDprActivity) requireActivity();
        workLabelView = view.findViewById(R.id.work_label);
        noDataView = view.findViewById(R.id.no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        adapter = new DprActualAdapter(requireActivity(), host.getMachinery(), AppConstants.mcnMachineName, AppConstants.mcnQtyUsed, AppConstants.mcnRate);
        recyclerView.setAdapter(adapter);
        noDataView.setVisibility(host.getMachinery().isEmpty() ? View.VISIBLE : View.GONE);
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
        Intent intent = new Intent(requireActivity(), AddMoreDprMachinaryItemsActivity.class);
        intent.putExtra(AppConstants.itemName, host.getWorkLabel());
        startActivityForResult(intent, addRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            try {
                host.getMachinery().add(new JSONObject(data.getStringExtra(AppConstants.resultData)));
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
