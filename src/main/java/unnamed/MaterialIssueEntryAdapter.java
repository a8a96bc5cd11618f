package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lines of a saved material issue or return on its slip (MaterialIssueEntrySuccessfull,
 * MaterialIssueReturnEntrySuccessfull): item, quantity with unit, remark. A transportation DPR's
 * items carry their quantity and unit as qty_used and txtunitname.
 */
public class MaterialIssueEntryAdapter extends RecyclerView.Adapter<MaterialIssueEntryAdapter.LineHolder> {
    public final Context context;
    public ArrayList<JSONObject> items = new ArrayList<>();

    public MaterialIssueEntryAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<JSONObject> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<JSONObject> items) {
        setData(items);
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(context).inflate(R.layout.material_issue_entry_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        JSONObject line = items.get(position);
        holder.itemName.setText(line.optString(AppConstants.itemName));
        holder.qty.setText(String.format("Qty: %s %s", line.optString(AppConstants.reqQty, line.optString("qty", line.optString(AppConstants.qtyUsed))),
                line.optString(AppConstants.unitName, line.optString(AppConstants.txtUnitName))));
        holder.remark.setText(line.optString(AppConstants.remark));
        holder.remark.setVisibility(line.optString(AppConstants.remark).isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LineHolder extends RecyclerView.ViewHolder {
        public final TextView itemName, qty, remark;

        public LineHolder(@NonNull View view) {
            super(view);
            itemName = view.findViewById(R.id.item_name);
            qty = view.findViewById(R.id.qty);
            remark = view.findViewById(R.id.remark);
        }
    }
}
