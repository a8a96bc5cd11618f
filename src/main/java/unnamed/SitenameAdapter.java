package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.SitenameActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of SitenameActivity (company, site, year, ... of a filter control): one radio button per
 * record, or one check box when several may be picked. A pick is kept in
 * SitenameActivity.defaultIds / defaultIdStrings (the record's "id" and "name"), which the Done
 * button hands back; "0" there means nothing picked.
 */
public class SitenameAdapter extends RecyclerView.Adapter<SitenameAdapter.RowHolder> {

    public Context context;
    public ArrayList<JSONObject> items;
    public boolean multiSelect;
    public int selectedIndex;

    public SitenameAdapter(Context context, ArrayList<JSONObject> items, boolean multiSelect, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.multiSelect = multiSelect;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Shows the given records (the search result) in place of the current ones.
     */
    public void filter(ArrayList<JSONObject> filtered) {
        this.items = filtered;
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.sitename_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        JSONObject item = items.get(position);
        String id = item.optString("id");
        String name = item.optString("name");
        ensureLists();
        boolean picked = SitenameActivity.defaultIds.contains(id);
        holder.radio.setVisibility(multiSelect ? View.GONE : View.VISIBLE);
        holder.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        holder.radio.setText(name);
        holder.checkBox.setText(name);
        holder.radio.setChecked(picked);
        holder.checkBox.setChecked(picked);
        holder.radio.setOnClickListener(v -> onPicked(id, name, true));
        holder.checkBox.setOnClickListener(v -> onPicked(id, name, holder.checkBox.isChecked()));
    }

    private static void ensureLists() {
        if (SitenameActivity.defaultIds == null) {
            SitenameActivity.defaultIds = new ArrayList<>();
        }
        if (SitenameActivity.defaultIdStrings == null) {
            SitenameActivity.defaultIdStrings = new ArrayList<>();
        }
    }

    private void onPicked(String id, String name, boolean checked) {
        ArrayList<String> ids = SitenameActivity.defaultIds;
        ArrayList<String> names = SitenameActivity.defaultIdStrings;
        // "0" stands for "nothing picked" and goes as soon as something is.
        int zero = ids.indexOf("0");
        if (zero >= 0 && zero < names.size()) {
            ids.remove(zero);
            names.remove(zero);
        }
        if (!multiSelect) {
            ids.clear();
            names.clear();
        }
        int at = ids.indexOf(id);
        if (checked && at < 0) {
            ids.add(id);
            names.add(name);
        } else if (!checked && at >= 0) {
            ids.remove(at);
            names.remove(at);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        public RadioButton radio;
        public CheckBox checkBox;

        public RowHolder(View v) {
            super(v);
            radio = v.findViewById(R.id.radio);
            checkBox = v.findViewById(R.id.checkbox);
        }
    }
}
