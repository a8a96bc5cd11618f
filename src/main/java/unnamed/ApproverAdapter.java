package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of the approval-authorities bottom sheet: each authority's name and contact number (the
 * screens dial the contact when a row is tapped).
 */
public class ApproverAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<JSONObject> items;

    public ApproverAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    public void updateList(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateItems(ArrayList<JSONObject> items) {
        updateList(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.approver_row_layout, parent, false);
        JSONObject item = items.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.optString(AppConstants.name));
        ((TextView) view.findViewById(R.id.contact)).setText(item.optString("contact"));
        return view;
    }
}
