/*
 * Shows a JSON array of line items in a RecyclerView, one row per JSON object. setItems stores the
 * array and redraws every row, and getItemCount reports zero until an array is set. Each bind
 * blanks all the text fields it fills, then fills them from string keys of that item, prefixing
 * money values with the rs_ string resource.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrnEntryAdapter extends RecyclerView.Adapter<GrnEntryAdapter.GrnEntryViewHolder> {
    public Context context;
    public JSONArray items;

    public GrnEntryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(GrnEntryViewHolder holder, int position) {
        // Fields are blanked first because a missing key stops the try block partway. Fields
        // filled before the failure keep the new values, and the rest stay empty instead of
        // showing an earlier item's data.
        holder.total.setText("");
        holder.itemName.setText("");
        holder.recQty.setText("");
        holder.rejQty.setText("");
        holder.rate.setText("");
        holder.disc.setText("");
        holder.taxGst.setText("");
        try {
            JSONObject item = items.getJSONObject(position);
            holder.total.setText(String.format("%s%s", context.getResources().getString(R.string.rs_), item.getString("amount")));
            holder.itemName.setText(String.format("%s (%s)", item.getString("item_name"), item.getString("item_group_name")));
            holder.recQty.setText(String.format("%s %s", item.getString("pre_rec_qty"), item.getString("short_name")));
            holder.rejQty.setText(item.getString("rejected_qty"));
            holder.rate.setText(String.format("%s%s", context.getResources().getString(R.string.rs_), item.getString("rate")));

            // The discount amount and rate are joined with no separator, followed by a literal
            // "(%)" (%% prints one percent sign), then disc_calby on a new line.
            holder.disc.setText(String.format("%s%s(%%)\n%s", item.getString("disc_amount"), item.getString("disc_rate"),item.getString("disc_calby")));

            // tax_amount must parse as a double; otherwise NumberFormatException is caught below
            // and the tax field stays blank.
            double taxAmt = Double.parseDouble(item.getString("tax_amount"));
            // For example, 12.345678 rounds to four decimals as 12.3457.
            double taxPerc = roundTo(taxAmt,4);
            // Gives two lines: the currency string with the rounded amount, then "(rate%-basis)".
            // The closing parenthesis is appended to vat_calc_on, not to the format string.
            holder.taxGst.setText(String.format("%s%s\n(%s%%-%s",
                    context.getResources().getString(R.string.rs_), taxPerc, item.getString("tax_rate"), item.getString("vat_calc_on")+")"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scales by 10 to the power r, rounds to the nearest whole number with Math.round, then scales
     * back. For example, n=2.71828 with r=2 gives round(271.828)=272, and 272/100 = 2.72.
     */
    public double roundTo(double n, int r) {
        double reducer = (int) Math.pow(10 ,r);
        return Math.round(n * reducer) / reducer;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public GrnEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grn_entry_successfull_item_layout, parent, false);
        return new GrnEntryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.length() : 0;
    }

    public class GrnEntryViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName, recQty, rejQty, recWt, rate, disc, taxGst, total;

        public GrnEntryViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            recQty = itemView.findViewById(R.id.rec_qty);
            recWt = itemView.findViewById(R.id.rec_wt);
            rejQty = itemView.findViewById(R.id.rej_qty);
            rate = itemView.findViewById(R.id.rate);
            disc = itemView.findViewById(R.id.disc);
            taxGst = itemView.findViewById(R.id.tax_gst);
            total = itemView.findViewById(R.id.total);
        }
    }
}
