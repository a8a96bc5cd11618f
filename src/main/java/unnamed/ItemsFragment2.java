package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.IndentToPoEntry;

import org.json.JSONObject;

/**
 * Step 2 ("Details") of the indent-to-PO wizard (IndentToPoEntry): the indent items picked on step 1, each with its
 * quantity, unit rate and amount, shown whenever the step comes into view.
 */
public class ItemsFragment2 extends BaseFragment {
    public RecyclerView itemsList;
    public TextView totalView;

    @Override
    public int getLayoutId() {
        return R.layout.items_fragment2;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        itemsList = view.findViewById(R.id.recyclerView);
        totalView = view.findViewById(R.id.total);
        itemsList.setLayoutManager(new LinearLayoutManager(context));
        itemsList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.job_detail_item_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                JSONObject item = ((IndentToPoEntry) requireActivity()).getItems().get(position);
                ((TextView) holder.itemView.findViewById(R.id.item_name)).setText(item.optString("item_name"));
                ((TextView) holder.itemView.findViewById(R.id.qty)).setText(item.optString("rec_qty") + " " + item.optString("unit_name"));
                ((TextView) holder.itemView.findViewById(R.id.rate)).setText(item.optString("unit_rate"));
                ((TextView) holder.itemView.findViewById(R.id.amount)).setText(String.valueOf(round(amount(item), 2)));
            }

            @Override
            public int getItemCount() {
                return getActivity() == null ? 0 : ((IndentToPoEntry) getActivity()).getItems().size();
            }
        });
    }

    private static double amount(JSONObject item) {
        try {
            return Double.parseDouble(item.optString("rec_qty", "0")) * Double.parseDouble(item.optString("unit_rate", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && itemsList != null && getActivity() != null) {
            double total = 0;
            for (JSONObject item : ((IndentToPoEntry) getActivity()).getItems()) total += amount(item);
            totalView.setText(getString(R.string.rs_) + " " + round(total, 2));
            itemsList.getAdapter().notifyDataSetChanged();
        }
    }
}
