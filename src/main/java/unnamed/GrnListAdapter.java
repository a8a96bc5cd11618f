package unnamed;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GRN rows of GRNListActivity / OfflineGRNListActivity: number, vendor, date, and the display
 * fields the screens prepare (rec_by, rec_loc, veh_no, qty, amount are HTML). A tap hands the row's
 * JSONObject to the ItemClickListener.
 */
public class GrnListAdapter extends RecyclerView.Adapter<GrnListAdapter.GrnViewHolder> {
    public JSONArray items = new JSONArray();
    public ItemClickListener listener;

    public void setData(JSONArray items) {
        this.items = items == null ? new JSONArray() : items;
        notifyDataSetChanged();
    }

    public void setItems(JSONArray items) {
        setData(items);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GrnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GrnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grn_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GrnViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        holder.grnNo.setText(item.optString("grn_no"));
        holder.accountName.setText(item.optString("account_name"));
        holder.grnDate.setText(item.optString("grn_date"));
        holder.recBy.setText(Html.fromHtml(item.optString("rec_by")));
        holder.recLoc.setText(Html.fromHtml(item.optString("rec_loc")));
        holder.vehNo.setText(Html.fromHtml(item.optString("veh_no")));
        holder.qty.setText(Html.fromHtml(item.optString("qty")));
        holder.amount.setText(Html.fromHtml(item.optString("amount")));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    /** The position of a row the listener was given (the offline list indexes its saved entries by it). */
    public int positionOf(Object row) {
        for (int i = 0; i < items.length(); i++) if (items.opt(i) == row) return i;
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    public static class GrnViewHolder extends RecyclerView.ViewHolder {
        public final TextView grnNo, accountName, grnDate, recBy, recLoc, vehNo, qty, amount;

        public GrnViewHolder(@NonNull View itemView) {
            super(itemView);
            grnNo = itemView.findViewById(R.id.grn_no);
            accountName = itemView.findViewById(R.id.account_name);
            grnDate = itemView.findViewById(R.id.grn_date);
            recBy = itemView.findViewById(R.id.rec_by);
            recLoc = itemView.findViewById(R.id.rec_loc);
            vehNo = itemView.findViewById(R.id.veh_no);
            qty = itemView.findViewById(R.id.qty);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
