package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rows of the tab of PaymentRequisitionConfirmActivity: the account and the amount of each
 * selected record (its detail lines carry no requisition number).
 */
public class ApprovedListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<JSONObject> items;

    public ApprovedListAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_textview, parent, false);
        }
        JSONObject item = items.get(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(String.format("%s  %s %s",
                item.optString("acc_name"), context.getString(R.string.rs_), item.optString("app_amt")));
        return convertView;
    }
}
