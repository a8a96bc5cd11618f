package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Read-only list of the items on the approval confirm sheet: item name, quantity to sanction (as
 * edited on the row, else the line's own) and the chosen status ("1" approve, "2" reject, otherwise pending).
 */
public class ConfirmListAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList<JSONObject> items;

    public ConfirmListAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
    }

    public void setItems(ArrayList<JSONObject> list) {
        items = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void updateItems(ArrayList<JSONObject> list) {
        setItems(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        JSONObject item = items.get(position);
        String status = item.optString("status");
        String label = "1".equals(status) ? "Approve" : "2".equals(status) ? "Reject" : "Pending";
        ((TextView) view.findViewById(android.R.id.text1)).setText(JsonRowHolder.join(item, "item_name"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(JsonRowHolder.join(item, item.has("sanction_qty_changed") ? "sanction_qty_changed" : "sanction_qty", "remark") + " - " + label);
        return view;
    }
}
