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

/**
 * Fourth step of the DPR wizard: the labour actually engaged. "Add" opens
 * AddMoreLaboutActualItemsActivity; each entry it returns (a JSON string under the jsonObject extra)
 * is appended to the host's labour list, which the upload sends as labour_actual.
 */
public class LabourActualFragment extends BaseFragment {

    public final int addRequestCode = 500;
    public ProjectManagementDprActivity host;
    public DprActualAdapter adapter;
    public TextView workLabelView, noDataView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_labour_actual;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        host = (ProjectManagementDprActivity) requireActivity();
        workLabelView = view.findViewById(R.id.work_label);
        noDataView = view.findViewById(R.id.no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        adapter = new DprActualAdapter(requireActivity(), host.getLabourActual(), AppConstants.labourCategoryName, AppConstants.noOfLabours, AppConstants.lbrRate);
        recyclerView.setAdapter(adapter);
        noDataView.setVisibility(host.getLabourActual().isEmpty() ? View.VISIBLE : View.GONE);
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
        Intent intent = new Intent(requireActivity(), AddMoreLaboutActualItemsActivity.class);
        intent.putExtra(AppConstants.itemName, host.getWorkLabel());
        startActivityForResult(intent, addRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            try {
                host.getLabourActual().add(new JSONObject(data.getStringExtra(AppConstants.jsonObject)));
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
