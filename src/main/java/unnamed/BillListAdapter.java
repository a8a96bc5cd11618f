package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Bill rows (purchase / contract bills, running bills, party bills): the account name as the
 * title, then every other field of the record as a "key: value" line.
 */
public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.BillViewHolder> {
    public Context context;
    public ArrayList<JSONObject> items;

    public BillListAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_bill_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BillViewHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.titleText.setText(item.optString("account_name"));
        holder.fieldsLayout.removeAllViews();
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equalsIgnoreCase("account_name") || key.equalsIgnoreCase("id")) {
                continue;
            }
            View line = LayoutInflater.from(context).inflate(R.layout.simple_textview, holder.fieldsLayout, false);
            ((TextView) line.findViewById(R.id.text1)).setText(Html.fromHtml("<font color=#888888>" + key
                    + ":</font> <font color=#444444>" + item.optString(key) + "</font>"));
            holder.fieldsLayout.addView(line);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class BillViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout fieldsLayout;

        public BillViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            fieldsLayout = itemView.findViewById(R.id.fields);
        }
    }
}
