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
import com.melrarix.concorderp.activities.AddMoreMaterialActualItemsActivity;
import com.melrarix.concorderp.activities.ProjectManagementDprActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third step of the DPR wizard: the materials actually used. "Add" opens
 * AddMoreMaterialActualItemsActivity; each item it returns (a JSON string under the jsonObject
 * extra) is appended to the host's material list, which the upload sends as material_actual.
 */
public class MaterialActualFragment extends BaseFragment {

    public final int addMaterialRequestCode = 400;
    public ProjectManagementDprActivity host;
    public MaterialActualAdapter adapter;
    public TextView workLabelView, noDataView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_actual;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        host = (ProjectManagementDprActivity) requireActivity();
        workLabelView = view.findViewById(R.id.work_label);
        noDataView = view.findViewById(R.id.no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        adapter = new MaterialActualAdapter(requireActivity());
        adapter.setItems(host.getMaterialActual());
        recyclerView.setAdapter(adapter);
        noDataView.setVisibility(host.getMaterialActual().isEmpty() ? View.VISIBLE : View.GONE);
        Button addButton = view.findViewById(R.id.add_more);
        addButton.setOnClickListener(this::openAddMaterial);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host.getWorkLabel() != null) {
            workLabelView.setText(host.getWorkLabel());
        }
    }

    private void openAddMaterial(View v) {
        Intent intent = new Intent(requireActivity(), AddMoreMaterialActualItemsActivity.class);
        intent.putExtra(AppConstants.itemName, host.getWorkLabel());
        startActivityForResult(intent, addMaterialRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addMaterialRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            try {
                host.getMaterialActual().add(new JSONObject(data.getStringExtra(AppConstants.jsonObject)));
                adapter.setItems(host.getMaterialActual());
                noDataView.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
