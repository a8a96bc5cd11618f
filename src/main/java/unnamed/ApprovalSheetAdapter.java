package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the leave approval bottom sheet: one detail record each, with an approve / reject /
 * pending choice that is reported to the OptionListener. The choice shown follows the record's
 * "status" ("1" approve, "2" reject, "0" pending). With readOnly (own list) the choice is hidden.
 */
public class ApprovalSheetAdapter extends RecyclerView.Adapter<ApprovalSheetAdapter.RowHolder> {

    public interface OptionListener {
        void onApprovalOptionSelected(int check, JSONObject object);
    }

    public Context context;
    public OptionListener listener;
    public boolean readOnly;
    public JSONArray items = new JSONArray();

    public ApprovalSheetAdapter(Context context, OptionListener listener, boolean readOnly) {
        this.context = context;
        this.listener = listener;
        this.readOnly = readOnly;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.leave_sheet_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        holder.title.setText(item.optString("leave_date", item.optString("from_date")));
        holder.detail.setText(item.optString("leave_type", item.optString("leave_reason")));
        holder.radio.setOnCheckedChangeListener(null);
        String status = item.optString("status");
        int checked = status.equals("1") ? R.id.approve : status.equals("2") ? R.id.reject : R.id.pending;
        ((RadioButton) holder.radio.findViewById(checked)).setChecked(true);
        holder.radio.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        holder.radio.setOnCheckedChangeListener((group, checkedId) -> listener.onApprovalOptionSelected(checkedId, item));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView title, detail;
        public RadioGroup radio;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            detail = itemView.findViewById(R.id.row_detail);
            radio = itemView.findViewById(R.id.row_radio);
        }
    }
}
