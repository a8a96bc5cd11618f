/*
 * Binds GRN line items to RecyclerView rows in one of two modes, chosen by whether a Listener was
 * given. Without one, each row is a read-only summary of total, quantities, rate, discount and tax
 * formatted from the line's JSON strings. With one, rows use an editable layout holding three
 * CounterViews for received, rejected and billed quantity, and each edit goes to the listener with
 * the row's adapter position. The listener is fixed at construction and both onCreateViewHolder
 * and onBindViewHolder test it, so the inflated layout and the binding always match.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrarix.concorderp.custom_views.CounterView;

public class GrnItemAdapter extends RecyclerView.Adapter<GrnItemAdapter.GrnViewHolder> {
    /**
     * Null after the context-only and listener constructors until setItems runs; getItemCount
     * reports 0 meanwhile, so no bind reads it.
     */
    public ArrayList<JSONObject> items;
    public Context context;

    /**
     * bindEditable uses only itemNameView from these fields; the others serve the read-only
     * layout.
     */
    public class GrnViewHolder extends RecyclerView.ViewHolder {
        public TextView discountView;
        public TextView itemNameView;
        public TextView rateView;
        public TextView receivedQtyView;
        public TextView receivedWeightView;
        public TextView rejectedQtyView;
        public TextView taxGstView;
        public TextView totalView;

        public GrnViewHolder(View view) {
            super(view);
            this.itemNameView = (TextView) view.findViewById(R.id.item_name);
            this.receivedQtyView = (TextView) view.findViewById(R.id.rec_qty);
            this.receivedWeightView = (TextView) view.findViewById(R.id.rec_wt);
            this.rejectedQtyView = (TextView) view.findViewById(R.id.rej_qty);
            this.rateView = (TextView) view.findViewById(R.id.rate);
            this.discountView = (TextView) view.findViewById(R.id.disc);
            this.taxGstView = (TextView) view.findViewById(R.id.tax_gst);
            this.totalView = (TextView) view.findViewById(R.id.total);
        }
    }

    public GrnItemAdapter(Context context) {
        this.context = context;
    }

    /** Read-only rows of the given lines (GrnConfirmActivity, GrnItemSearch). */
    public GrnItemAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Editable rows (GrnRejectionFragment): received, rejected and billed quantity with their
     * units, and the rejection remark; every change goes to the listener with the row position.
     */
    public GrnItemAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Positions come from getAdapterPosition at the moment of the event, so they follow the row
     * after inserts or removals and can be RecyclerView.NO_POSITION for a row being removed.
     * Quantity callbacks also pass the CounterView that changed.
     */
    public interface Listener {
        void onReceivedQtyChanged(int pos, double value, CounterView counter);

        void onRejectedQtyChanged(int pos, double value, CounterView counter);

        void onBilledQtyChanged(int pos, double value, CounterView counter);

        void onReceivedUnitSelected(int pos, String name, String id);

        void onRejectUnitSelected(int pos, String name, String id);

        void onBillUnitSelected(int pos, String name, String id);

        void openRemarkSelector(int pos);
    }

    /**
     * Null selects the read-only mode in both onCreateViewHolder and onBindViewHolder.
     */
    public Listener listener;

    @Override
    public GrnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (listener != null)
            return new GrnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grn_rejection_item_row, parent, false));
        return new GrnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grn_entry_successfull_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(GrnViewHolder holder, int position) {
        JSONObject currentItem = this.items.get(position);
        // Editable rows return here, before the read-only code would look for views that only the
        // other layout fills.
        if (listener != null) {
            bindEditable(holder, currentItem);
            return;
        }
        // Texts are cleared first because a missing key stops the try early; without this a
        // recycled row could show a previous line's values in the fields left unset.
        holder.totalView.setText("");
        holder.itemNameView.setText("");
        holder.receivedQtyView.setText("");
        holder.rejectedQtyView.setText("");
        holder.rateView.setText("");
        holder.discountView.setText("");
        holder.taxGstView.setText("");
        try {
            // Money values are prefixed with the rs_ string resource, e.g. total_taxable_amount
            // "1500" appears as that prefix followed by 1500.
            holder.totalView.setText(String.format("%s%s", new Object[]{this.context.getResources().getString(R.string.rs_), currentItem.getString("total_taxable_amount")}));
            holder.itemNameView.setText(String.format("%s (%s)", new Object[]{currentItem.getString("item_name"), currentItem.has("item_group_name") ? currentItem.getString("item_group_name") : ""}));
            holder.receivedQtyView.setText(String.format("%s %s", new Object[]{currentItem.getString("pre_rec_qty"), currentItem.getString("rec_qty_unit_name")}));
            holder.rejectedQtyView.setText(currentItem.getString("rej_qty"));
            holder.rateView.setText(String.format("%s%s", new Object[]{this.context.getResources().getString(R.string.rs_), currentItem.getString("unit_rate")}));
            // "%%" prints a literal percent sign: the discount amount and rate are followed by
            // "(%)", then the calculation basis on a second line.
            holder.discountView.setText(String.format("%s%s(%%)\n%s", new Object[]{currentItem.getString("dis_amount"), currentItem.getString("dis_rate"), currentItem.getString("dis_cal_by")}));
            // tax_amount is parsed and rounded to 4 places, and ")" is appended to tax_cal_by;
            // e.g. "12.345678", "18" and "Excl" show as the prefix and 12.3457, then "(18%-Excl)"
            // on the next line.
            holder.taxGstView.setText(String.format("%s%s\n(%s%%-%s", new Object[]{this.context.getResources().getString(R.string.rs_), Double.valueOf(roundTo(Double.parseDouble(currentItem.getString("tax_amount")), 4)), currentItem.getString("tax_per"), currentItem.getString("tax_cal_by") + ")"}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The PO line with its open quantity; the counters start from what the line holds. */
    private void bindEditable(GrnViewHolder holder, JSONObject line) {
        View view = holder.itemView;
        CounterView rec = view.findViewById(R.id.rec_qty_counter);
        CounterView rej = view.findViewById(R.id.rej_qty_counter);
        CounterView billed = view.findViewById(R.id.billed_qty_counter);
        // Listeners are detached before units and quantities are filled in and attached again at
        // the end, so any callback fired while filling a recycled row never reaches the listener
        // under this row's position.
        rec.setEventListeners((CounterView.EventListener) null);
        rej.setEventListeners((CounterView.EventListener) null);
        billed.setEventListeners((CounterView.EventListener) null);
        // optString gives an empty string for a missing key, so a line without a group still
        // binds, e.g. as "Bolt ()".
        holder.itemNameView.setText(String.format("%s (%s)", line.optString("item_name"), line.optString("item_group_name")));
        ((android.widget.TextView) view.findViewById(R.id.po_qty)).setText(String.format("PO Qty: %s  Received: %s %s",
                line.optString("po_qty"), line.optString("grn_actqty"), line.optString("munit_name")));
        // A line without a units array gets a one-entry list built from munit_id and munit_name,
        // so each counter always has at least that unit.
        JSONArray units = line.optJSONArray("units");
        if (units == null) {
            units = new JSONArray();
            try {
                units.put(new JSONObject().put("munit_id", line.optString("munit_id")).put("munit_name", line.optString("munit_name")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        rec.setUnits(units);
        rej.setUnits(units);
        billed.setUnits(units);
        // Each counter starts at 0 when its key is absent or not numeric.
        rec.setQty(line.optDouble("rec_qty", 0));
        rej.setQty(line.optDouble("rej_qty", 0));
        billed.setQty(line.optDouble("billed_qty", 0));
        // The remark row appears only while the line holds a rejected quantity above 0; at 0 it is
        // removed from layout.
        view.findViewById(R.id.rejection_remark_out).setVisibility(line.optDouble("rej_qty", 0) > 0 ? View.VISIBLE : View.GONE);
        ((android.widget.TextView) view.findViewById(R.id.rejection_remark)).setText(line.optString("reject_type"));
        view.findViewById(R.id.rejection_remark).setOnClickListener(v -> listener.openRemarkSelector(holder.getAdapterPosition()));
        // Each counter reports to its own pair of listener methods, so received, rejected and
        // billed edits stay apart.
        rec.setEventListeners(new CounterView.EventListener() {
            @Override
            public void onQuantityChanged(double value) {
                listener.onReceivedQtyChanged(holder.getAdapterPosition(), value, rec);
            }

            @Override
            public void onUnitSelected(String name, String id) {
                listener.onReceivedUnitSelected(holder.getAdapterPosition(), name, id);
            }
        });
        rej.setEventListeners(new CounterView.EventListener() {
            @Override
            public void onQuantityChanged(double value) {
                listener.onRejectedQtyChanged(holder.getAdapterPosition(), value, rej);
            }

            @Override
            public void onUnitSelected(String name, String id) {
                listener.onRejectUnitSelected(holder.getAdapterPosition(), name, id);
            }
        });
        billed.setEventListeners(new CounterView.EventListener() {
            @Override
            public void onQuantityChanged(double value) {
                listener.onBilledQtyChanged(holder.getAdapterPosition(), value, billed);
            }

            @Override
            public void onUnitSelected(String name, String id) {
                listener.onBillUnitSelected(holder.getAdapterPosition(), name, id);
            }
        });
    }

    /**
     * Scales by 10^to, rounds half up with Math.round and scales back; e.g. 2.34567 to 2 places
     * gives 234.567, then 235, then 2.35. The int cast caps the factor at Integer.MAX_VALUE once
     * to passes 9.
     */
    public double roundTo(double value, int to) {
        double p = (double) ((int) Math.pow(10.0d, (double) to));
        return ((double) Math.round(value * p)) / p;
    }

    @Override
    public int getItemCount() {
        ArrayList<JSONObject> arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item animation.
     */
    public void setItems(ArrayList<JSONObject> itemList) {
        this.items = itemList;
        notifyDataSetChanged();
    }
}
