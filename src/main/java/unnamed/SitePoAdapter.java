/*
 * Shows a JSON array of site purchase-order lines as rows. Each row shows the item, site, date and
 * time, rate, amount, party, quantity and unit. Each view is filled only when its key is present,
 * and any exception stops the rest of the row. A null array yields no rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SitePoAdapter extends RecyclerView.Adapter<SitePoAdapter.SitePoViewHolder> {

    public Context context;
    public JSONArray items;

    public SitePoAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    public class SitePoViewHolder extends RecyclerView.ViewHolder {
        public TextView itemNameView, siteNameView, dateTimeView, unitRateView, quantityView, itemAmountView, unitNameView, partyNameView;

        public SitePoViewHolder(View itemView) {
            super(itemView);

            itemNameView = itemView.findViewById(R.id.item_name);
            siteNameView = itemView.findViewById(R.id.site_name);
            dateTimeView = itemView.findViewById(R.id.datetime);
            unitRateView = itemView.findViewById(R.id.unit_rate);
            quantityView = itemView.findViewById(R.id.qty);
            itemAmountView = itemView.findViewById(R.id.item_amount);
            unitNameView = itemView.findViewById(R.id.unit_name);
            partyNameView = itemView.findViewById(R.id.party_name);

        }
    }

    @Override
    public SitePoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attach=false keeps the parent's layout params. RecyclerView
        // attaches the view itself.
        View view = layoutInflater.inflate(R.layout.recyclerview_site_po_item_layout, parent, false);
        return new SitePoAdapter.SitePoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SitePoViewHolder holder, int position) {
        try {
            JSONObject jsonObject = items.getJSONObject(position);
            // A view whose key is absent is left untouched. A recycled holder then still shows the
            // value from the row it last displayed.
            if (jsonObject.has("item_name"))
                holder.itemNameView.setText(jsonObject.getString("item_name"));
            if (jsonObject.has("po_date"))
                holder.dateTimeView.setText(DateUtils2.formatDate(jsonObject.getString("po_date").split(" ")[0])+" "+ jsonObject.getString("po_time"));
            if (jsonObject.has("site_name"))
                holder.siteNameView.setText(jsonObject.getString("site_name"));
            if (jsonObject.has("unit_rate")) {
                holder.unitRateView.setText(context.getResources().getString(R.string.rs_)+jsonObject.getString("unit_rate"));
                // With unit_rate present, "color" must also be present and parseable by
                // Color.parseColor. Otherwise the exception skips the rest of the row.
                holder.unitRateView.setTextColor(Color.parseColor(jsonObject.getString("color")));
            }
            if (jsonObject.has("item_amount")) {
                holder.itemAmountView.setText(context.getResources().getString(R.string.rs_)+jsonObject.getString("item_amount"));
            }
            if (jsonObject.has("account_name"))
                holder.partyNameView.setText(jsonObject.getString("account_name"));
            if (jsonObject.has("po_qty"))
                holder.quantityView.setText(jsonObject.getString("po_qty"));
            if (jsonObject.has("munit_name"))
                holder.unitNameView.setText(jsonObject.getString("munit_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return items != null ? items.length() : 0;
    }
}
