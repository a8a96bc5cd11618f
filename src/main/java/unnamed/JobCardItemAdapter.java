/*
 * Shows job card line items, each a JSONObject, in a RecyclerView list. setItems swaps in the list
 * and redraws, and onBindViewHolder copies the name, quantity, rate, discount, tax and total
 * fields into one row's text views. A missing key or bad number is caught and printed, so one bad
 * row does not crash the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class JobCardItemAdapter extends RecyclerView.Adapter<JobCardItemAdapter.JobCardViewHolder> {

    public ArrayList<JSONObject> items;
    public Context context;
    public JobCardItemAdapter(Context context) {
     this.context = context;
    }

    @Override
    public JobCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jobcard_item_rv_layout, parent, false);
        return new JobCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JobCardViewHolder holder, int position) {
        // Not reached before setItems, because getItemCount reports zero while items is null.
        JSONObject item = items.get(position);
        try {
            // getString throws on a missing key, and the catch then leaves this view and every
            // later view in the row holding their earlier text.
            holder.itemName.setText(item.getString("cmbitem_name_str"));
            holder.quantity.setText(item.getString("txtqty"));
            holder.rate.setText(context.getResources().getString(R.string.rs_)+item.getString("txtrate"));
            // Formats as amount(percent%-method), for example "50(10%-x)" for amount 50, percent
            // 10 and method x.
            holder.discount.setText(item.getString("disc_amt") +"("+item.getString("disc_perc")+"%-"+item.getString("disc_calby")+")");
            // The tax amount is parsed as a number and cut to four decimal places before display;
            // a value that does not parse is caught below.
            holder.taxGst.setText(context.getResources().getString(R.string.rs_)+""+roundTo(Double.parseDouble(item.getString("tax_amount")), 4) +"("+item.getString("tax_rate")+"%)");
            holder.total.setText(context.getResources().getString(R.string.rs_)+item.getString("txtsubtotal"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public double roundTo(double value, int places) {
        // Rounds half up at the given number of places: 12.345678 with 4 places becomes 123456.78,
        // is rounded to 123457 and divided back to 12.3457.
        double scale = (int) Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }
    public void setItems(ArrayList<JSONObject> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Looks up the six text views of one row once, so binding only sets their text.
     */
    public class JobCardViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName, quantity, rate, discount, taxGst, total;



        public JobCardViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            quantity = itemView.findViewById(R.id.rec_qty);
            rate = itemView.findViewById(R.id.rate);
            discount = itemView.findViewById(R.id.disc);
            taxGst = itemView.findViewById(R.id.tax_gst);
            total = itemView.findViewById(R.id.total);

        }
    }
}
