package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.TransportationDPREntry;

import org.json.JSONObject;

/**
 * Items step of the transportation DPR: the items the trip issues (the host's items, handed to it
 * by the construction DPR under the "items" extra: its material actuals), each with its quantity
 * and unit. The host refuses to submit while the list is empty.
 */
public class TransportItemsFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transport_items;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        TransportationDPREntry host = (TransportationDPREntry) requireActivity();
        TextView noDataView = view.findViewById(R.id.no_data);
        noDataView.setVisibility(host.items.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new SimpleListAdapter<JSONObject>(requireActivity(), host.items, R.layout.dpr_actual_item_row) {
            @Override
            public void bind(ViewHolder holder, JSONObject item) {
                holder.setText(R.id.title_text, item.optString("item_name"));
                holder.setText(R.id.qty_text, item.optString("qty_used") + " " + item.optString("txtunitname"));
                holder.setText(R.id.rate_text, item.optString("mtrl_rate"));
            }
        });
    }
}
