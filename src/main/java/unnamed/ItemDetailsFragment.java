package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMoreMachineWorkingItemsActivity;
import com.melrarix.concorderp.activities.MachineWorkingEntry;

import org.json.JSONObject;

/**
 * Items step of machine working: the trips / work done rows added with the host's "Add" button
 * (AddMoreMachineWorkingItemsActivity keeps them in MachineHelper.items). Each time the step shows,
 * the rows become the host's details; a row can be edited or deleted.
 */
public class ItemDetailsFragment extends BaseFragment implements MachineWorkingAdapter.ItemActionListener {

    public MachineWorkingAdapter adapter;
    public TextView noDataView;
    public MachineWorkingEntry host;

    @Override
    public int getLayoutId() {
        return R.layout.item_details_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        host = (MachineWorkingEntry) requireActivity();
        noDataView = view.findViewById(R.id.no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        adapter = new MachineWorkingAdapter(requireActivity());
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        host.getDetails().clear();
        host.getDetails().addAll(MachineHelper.items);
        adapter.setItems(host.getDetails());
        noDataView.setVisibility(host.getDetails().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEdit(JSONObject jsonObject, int position) {
        Intent intent = new Intent(requireActivity(), AddMoreMachineWorkingItemsActivity.class);
        intent.putExtra(AppConstants.jsonObject, jsonObject.toString());
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onDelete(JSONObject jsonObject, int position) {
        MachineHelper.items.remove(position);
        host.getDetails().remove(position);
        adapter.notifyItemRemoved(position);
        noDataView.setVisibility(host.getDetails().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
