package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The items of a saved indent or purchase order on its slip (MrtoIndentSuccessfull, IndentToPoEntrySuccessfull): item
 * name and the quantity taken in with its unit; an indent's line shows its request number, an order's line its rate and amount.
 */
public class IndentItemsAdapter extends RecyclerView.Adapter<IndentItemsAdapter.ViewHolder> {
    public final Context context;
    public ArrayList<JSONObject> items;

    public IndentItemsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.job_detail_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.itemName.setText(item.optString("item_name"));
        holder.qty.setText(item.optString("sanction_qty_changed", item.optString("sanction_qty", item.optString("rec_qty"))) + " " + item.optString("unit1", item.optString("rec_qty_unit_name")));
        boolean order = item.optString("mat_req_no").isEmpty();
        holder.rate.setText(order ? "Rate: " + context.getString(R.string.rs_) + item.optString("unit_rate") : item.optString("mat_req_no"));
        holder.amount.setText((order ? "Amount: " + context.getString(R.string.rs_) : "") + item.optString("total_taxable_amount"));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName, qty, rate, amount;

        public ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            qty = itemView.findViewById(R.id.qty);
            rate = itemView.findViewById(R.id.rate);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
