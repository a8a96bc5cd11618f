package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMoreDirectGrnEntry;
import com.melrarix.concorderp.activities.DirectGrnEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Items step of direct GRN entry: each line is entered on AddMoreDirectGrnEntry and comes back as
 * JSON (extra item_details); the lines are listed and their taxable amounts summed into the host's
 * base total, which the charges step works from.
 */
public class DetailsFragment extends BaseFragment {
    public GrnItemAdapter adapter;
    public TextView totalView, noItemsView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_direct_grn_items;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        totalView = view.findViewById(R.id.items_total);
        noItemsView = view.findViewById(R.id.no_records_available);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GrnItemAdapter(context);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.add_item).setOnClickListener(v -> startActivityForResult(new Intent(context, AddMoreDirectGrnEntry.class), 100));
        showItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AppConstants.itemDetails) != null) {
            try {
                ((DirectGrnEntry) requireActivity()).getItemDetails().add(new JSONObject(data.getStringExtra(AppConstants.itemDetails)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showItems();
        }
    }

    public void showItems() {
        DirectGrnEntry host = (DirectGrnEntry) requireActivity();
        ArrayList<JSONObject> items = host.getItemDetails();
        double total = 0;
        for (JSONObject item : items) total += item.optDouble(AppConstants.totalTaxableAmount, 0);
        host.setBaseTotal(host.roundToDecimals(total, 4));
        adapter.setItems(items);
        noItemsView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        totalView.setText(String.format("%d item(s)  %s%s", items.size(), getString(R.string.rs_), host.getBaseTotal()));
    }
}
