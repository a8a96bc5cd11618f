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
 * The item rows of a request under review (material request / indent wizards): item name, quantity with unit, remark.
 */
public class ApprovalAdapter extends RecyclerView.Adapter<ApprovalAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<JSONObject> items;

    public ApprovalAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.job_detail_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.itemName.setText(item.optString("item_name"));
        holder.qty.setText(item.optString("mat_req_qty", item.optString("qty")) + " " + item.optString("munit_name", item.optString("unit_name")));
        holder.rate.setText(item.optString("item_group_name"));
        holder.amount.setText(item.optString("remark"));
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
