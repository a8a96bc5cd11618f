package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.IndentToPoEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 2 ("Details") of the indent-to-PO wizard (IndentToPoEntry): the indent items picked on step 1, each with its
 * quantity, unit rate (entered here; the line's amounts and the order's items total follow it) and amount, shown
 * whenever the step comes into view.
 */
public class IndentToPoItemsFragment extends BaseFragment {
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
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.indent_to_po_item_row, parent, false)) {
                };
                ((TextView) holder.itemView.findViewById(R.id.rate)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (holder.getAdapterPosition() < 0 || getActivity() == null) return;
                        JSONObject item = ((IndentToPoEntry) getActivity()).getItems().get(holder.getAdapterPosition());
                        rateEntered(item, s.toString().trim());
                        ((TextView) holder.itemView.findViewById(R.id.amount)).setText("Amount: " + getString(R.string.rs_) + round(amount(item), 2));
                        showTotal();
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                JSONObject item = ((IndentToPoEntry) requireActivity()).getItems().get(position);
                ((TextView) holder.itemView.findViewById(R.id.item_name)).setText(item.optString("item_name"));
                ((TextView) holder.itemView.findViewById(R.id.qty)).setText(item.optString("rec_qty") + " " + item.optString("rec_qty_unit_name"));
                ((TextView) holder.itemView.findViewById(R.id.rate)).setText(item.optString("unit_rate"));
                ((TextView) holder.itemView.findViewById(R.id.amount)).setText("Amount: " + getString(R.string.rs_) + round(amount(item), 2));
            }

            @Override
            public int getItemCount() {
                return getActivity() == null ? 0 : ((IndentToPoEntry) getActivity()).getItems().size();
            }
        });
    }

    /** The rate entered for a line, and its amounts as step 1 made them (quantity x rate). */
    private static void rateEntered(JSONObject item, String rate) {
        try {
            item.put("unit_rate", rate.isEmpty() ? "0" : rate);
            String amount = String.valueOf(amount(item));
            item.put("item_amount_net", amount).put("total_after_discount", amount).put("total_taxable_amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The items total, shown and handed to the wizard (the charges and the grand total are taken on it). */
    private void showTotal() {
        double total = 0;
        for (JSONObject item : ((IndentToPoEntry) getActivity()).getItems()) total += amount(item);
        totalView.setText(getString(R.string.rs_) + " " + round(total, 2));
        ((IndentToPoEntry) getActivity()).setItemsTotal(total);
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
            showTotal();
            itemsList.getAdapter().notifyDataSetChanged();
        }
    }
}
