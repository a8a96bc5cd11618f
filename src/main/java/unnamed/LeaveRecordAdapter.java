package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * List rows of the approve / reject / pending tabs of LeaveConfirmation: each record as its
 * "key: value" lines.
 */
public class LeaveRecordAdapter extends ArrayAdapter<JSONObject> {

    public LeaveRecordAdapter(Context context, ArrayList<JSONObject> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        JSONObject item = getItem(position);
        StringBuilder lines = new StringBuilder();
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (lines.length() > 0) lines.append('\n');
            lines.append(key).append(": ").append(item.optString(key));
        }
        view.setText(lines);
        return view;
    }
}
