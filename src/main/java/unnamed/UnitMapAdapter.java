package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unit rows of the item master's "Item Unit" step (MapUnitsFragment): each unit of unit_list_map with its conversion
 * "from qty of this unit = to qty of the stock unit" and a check that maps it to the item (is_default Y). The rows are
 * the fragment's own JSON objects, so a check is what getDefaultUnits reads; quantities go through OnQtyChangeListener.
 */
public class UnitMapAdapter extends RecyclerView.Adapter<UnitMapAdapter.ViewHolder> {

    public interface OnQtyChangeListener {
        void onFromQtyChanged(int pos, String value);

        void onToQtyChanged(int pos, String value);
    }

    public final OnQtyChangeListener listener;
    public JSONArray units;
    public String stockUnit = "";

    public UnitMapAdapter(OnQtyChangeListener listener) {
        this.listener = listener;
    }

    public void setUnits(JSONArray units) {
        this.units = units;
        notifyDataSetChanged();
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_map_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject unit = units.optJSONObject(position);
        holder.bound = null;
        holder.unitName.setText(unit.optString("munit_name"));
        holder.stockUnit.setText(stockUnit);
        holder.fromQty.setText(unit.optString("conv_from_qty"));
        holder.toQty.setText(unit.optString("conv_to_qty"));
        holder.mapped.setChecked(unit.optString("is_default").equalsIgnoreCase("Y"));
        holder.bound = unit;
    }

    @Override
    public int getItemCount() {
        return units != null ? units.length() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView unitName, stockUnit;
        public EditText fromQty, toQty;
        public CheckBox mapped;
        public JSONObject bound;

        public ViewHolder(View itemView) {
            super(itemView);
            unitName = itemView.findViewById(R.id.unit_name);
            stockUnit = itemView.findViewById(R.id.stock_unit_name);
            fromQty = itemView.findViewById(R.id.from_qty);
            toQty = itemView.findViewById(R.id.to_qty);
            mapped = itemView.findViewById(R.id.mapped);
            fromQty.addTextChangedListener(watcher(true));
            toQty.addTextChangedListener(watcher(false));
            mapped.setOnCheckedChangeListener((b, checked) -> {
                if (bound == null) return;
                try {
                    bound.put("is_default", checked ? "Y" : "N");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        private TextWatcher watcher(boolean from) {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bound == null) return;
                    if (from) listener.onFromQtyChanged(getAdapterPosition(), s.toString());
                    else listener.onToQtyChanged(getAdapterPosition(), s.toString());
                }
            };
        }
    }
}
