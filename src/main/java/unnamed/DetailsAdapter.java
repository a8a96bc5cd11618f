package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CounterView;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail rows of one ledger entry in the bottom sheet of CashAccountActivity: each row's
 * particulars and amount. The lines of a PO in VendorPoDetails (they name an item) show the
 * quantity due and take the received quantity into the line (rec_qty, pre_rec_qty) with its amounts, which the GRN sends.
 */
public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailViewHolder> {
    public final Context context;
    public JSONArray items = new JSONArray();

    public DetailsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The rows as a list (VendorPoDetails' search). */
    public void updateItems(java.util.ArrayList<JSONObject> items) {
        setItems(new JSONArray(items));
    }

    @Override
    public int getItemViewType(int position) {
        return items.optJSONObject(position).has("item_name") ? 1 : 0;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.po_detail_row : R.layout.ledger_entry_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        if (holder.received != null) {
            holder.particular.setText(String.format("%s (%s)", item.optString("item_name"), item.optString("item_group_name")));
            holder.debit.setText(String.format("PO Qty: %s  Received: %s %s", item.optString("po_qty"), item.optString("grn_actqty"), item.optString("munit_name")));
            holder.received.setEventListeners((CounterView.EventListener) null);
            holder.received.setQty(item.optDouble("rec_qty", 0));
            holder.received.setEventListeners(new CounterView.EventListener() {
                @Override
                public void onQuantityChanged(double value) {
                    try {
                        // the review (GrnItemAdapter) shows and the GRN sends the received quantity and its amounts, at the line's rate, discount % and tax %
                        double gross = value * item.optDouble("unit_rate", 0), disc = gross * item.optDouble("dis_rate", 0) / 100.0;
                        item.put("rec_qty", value).put("pre_rec_qty", plain(value)).put("dis_amount", plain(disc)).put("total_taxable_amount", plain(gross - disc))
                                .put("tax_amount", plain((gross - disc) * item.optDouble("tax_per", 0) / 100.0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        holder.particular.setText(item.optString(AppConstants.particular));
        holder.debit.setText(item.optString(AppConstants.debit));
        holder.credit.setText(item.optString(AppConstants.credit));
    }

    /** A figure to 4 places without trailing zeros: 20.0 as "20", 2.5 as "2.5". */
    private static String plain(double v) {
        return GeneralUtility.toPlainDecimal(String.valueOf(Math.round(v * 10000) / 10000.0));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView particular, debit, credit;
        public final CounterView received;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            particular = itemView.findViewById(R.id.particular);
            debit = itemView.findViewById(R.id.debit);
            credit = itemView.findViewById(R.id.credit);
            received = itemView.findViewById(R.id.rec_qty_counter);
        }
    }
}
