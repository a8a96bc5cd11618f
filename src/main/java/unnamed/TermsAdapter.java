package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrarix.concorderp.R;

/**
 * Terms and conditions of a purchase order (get_po_turms) with a check each (TermsConditionIndentToPOList). A check
 * sets the record's "selected" flag and hands the record to the listener.
 */
public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.ViewHolder> {

    public interface OnItemToggleListener {
        void onItemToggled(JSONObject term);
    }

    public final Context context;
    public final JSONArray records;
    public OnItemToggleListener listener;

    public TermsAdapter(Context context, JSONArray records) {
        this.context = context;
        this.records = records;
    }

    public void setListener(OnItemToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.employee_check_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject term = records.optJSONObject(position);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(term.optString("terms", term.optString("name")));
        holder.check.setChecked(term.optBoolean("selected"));
        holder.check.setOnCheckedChangeListener((b, checked) -> {
            try {
                term.put("selected", checked);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (listener != null) listener.onItemToggled(term);
        });
    }

    @Override
    public int getItemCount() {
        return records != null ? records.length() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox check;

        public ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.employee_check);
        }
    }
}
