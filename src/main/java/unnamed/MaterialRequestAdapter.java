/*
 * Shows one RecyclerView row per JSONObject in items, each a material request line with its status
 * choice, quantity and descriptions. The holder's constructor attaches listeners once,
 * onBindViewHolder copies JSON fields into the views, and the three build…Html helpers supply the
 * fragments that Html.fromHtml renders. Edits flow back through OnItemActionListener, tagged with
 * the holder's current adapter position in items. setItems swaps the list and redraws all rows.
 */
package unnamed;
import com.jakewharton.rxbinding3.widget.RxTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.MaterialRequestDetail;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner;
import com.melrarix.concorderp.custom_views.ReadMoreTextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialRequestAdapter extends RecyclerView.Adapter<MaterialRequestAdapter.ItemViewHolder> {
    public Context context;
    public String label;
    /**
     * The constructor and setItems store the caller's list itself, so positions sent to the
     * listener index into that same list.
     */
    public ArrayList<JSONObject> items;
    public OnItemActionListener listener;

    public MaterialRequestAdapter(Context mcontext, ArrayList<JSONObject> order_items, String labe, OnItemActionListener listener) {
        this.context = mcontext;
        this.items = order_items;
        this.label = labe;
        this.listener = listener;
    }

    /**
     * Disables the three buttons only; the RadioGroup and quantity counter keep their enabled
     * state.
     */
    public final void disableRadioButtons(ItemViewHolder holder) {

        holder.approveButton.setEnabled(false);
        holder.pendingButton.setEnabled(false);
        holder.rejectButton.setEnabled(false);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        JSONObject object = items.get(position);
        try {
            // Read from a static field of MaterialRequestDetail, so every row shows the same date.
            holder.dateText.setText(MaterialRequestDetail.finaldate);
            // getString throws JSONException on a missing key, which jumps to the outer catch and
            // leaves every later view in this row unset. Example: "Bolt" and "Hardware" give "Bolt
            // (Hardware)".
            holder.itemNameText.setText(String.format("%s (%s)", object.getString("item_name"), object.getString("item_group_name")));
            holder.companySiteText.setText(Html.fromHtml(object.getString("company_site_string")));

            // Matched ignoring case; a missing key or any other value leaves the radio buttons
            // untouched.
            if (object.has("sanction_status")) {
                if (object.getString("sanction_status").equalsIgnoreCase("PENDING")) {
                    holder.pendingButton.setText(String.format("%s %s", context.getString(R.string.pending_at_level), object.getString("pend_lvl")));
                    // A change of checked button here also reaches the group's listener set in the
                    // holder, so onStatusChanged is reported while binding.
                    holder.pendingButton.setChecked(true);
                    holder.quantityCounter.setEnabled(false);
                } else if (object.getString("sanction_status").equalsIgnoreCase("APPROVED")) {
                    holder.approveButton.setChecked(true);
                    disableRadioButtons(holder);
                } else if (object.getString("sanction_status").equalsIgnoreCase("REJECTED")) {
                    holder.rejectButton.setChecked(true);
                    // REJECTED disables the RadioGroup as well; APPROVED disables only the
                    // buttons.
                    holder.statusGroup.setEnabled(false);
                    disableRadioButtons(holder);
                }
            }

            holder.qtyText.setText(String.format("%s %s",  android.text.Html.fromHtml(object.getString("qtytext")), object.getString("short_name")));
            // If sanction_qty parses to 0 the counter shows approve_qty, otherwise sanction_qty:
            // "0" with approve_qty "12.5" sets 12.5, while "8" sets 8. A parse failure or a
            // missing approve_qty is caught below, so only the counter is skipped.
            if (object.has("sanction_qty")) {
                try {
                    double sanctionQty = Double.parseDouble(object.getString("sanction_qty"));
                    if (sanctionQty == 0) {
                        holder.quantityCounter.setQty(Double.parseDouble(object.getString("approve_qty")));
                    } else {
                        holder.quantityCounter.setQty(Double.parseDouble(object.getString("sanction_qty")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.descriptionText.setText(Html.fromHtml(buildDescriptionHtml(object)));
            if (object.has("machine_code")) {

                // The text "null" in any case is skipped and the view keeps its previous text.
                if (!object.getString("machine_code").equalsIgnoreCase("null")) {
                    holder.machineCodeText.setText(Html.fromHtml(buildMachineCodeHtml(object)));
                }
            }
            if (object.has("sanctionby")) {

                if (!object.getString("sanctionby").equalsIgnoreCase("null")) {
                    holder.sanctionByText.setText(Html.fromHtml(buildSanctionByHtml(object)));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public MaterialRequestAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.recyclerview_material_request_details, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position; the value does not select a layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Adds up to three bold-labelled sections inside one font element, skipping fields that are
     * missing or only whitespace; values go in untrimmed and unescaped, so markup in them is
     * rendered. Example: technical "Steel" alone gives <font><b>Tech. desc</b>: Steel<br></font>.
     */
    public final String buildDescriptionHtml(JSONObject object) {
        StringBuilder bufferHtml = new StringBuilder();
        try {
            bufferHtml.append("<font>");
            if (object.has("technical_description")) {
                if (!TextUtils.isEmpty(object.getString("technical_description").trim())) {
                    bufferHtml.append("<b>");
                    bufferHtml.append("Tech. desc");
                    bufferHtml.append("</b>");
                    bufferHtml.append(": ");
                    bufferHtml.append(object.getString("technical_description"));
                    bufferHtml.append("<br>");
                }
            }
            if (object.has("warranty_description")) {
                if (!TextUtils.isEmpty(object.getString("warranty_description").trim())) {
                    bufferHtml.append("<b>");
                    bufferHtml.append("Warr. desc");
                    bufferHtml.append("</b>");
                    bufferHtml.append(": ");
                    bufferHtml.append(object.getString("warranty_description"));
                    bufferHtml.append("<br>");
                }
            }
            if (object.has("other_description")) {
                if (!TextUtils.isEmpty(object.getString("other_description").trim())) {
                    bufferHtml.append("<b>");
                    bufferHtml.append("Other desc");
                    bufferHtml.append("</b>");
                    bufferHtml.append(": ");
                    bufferHtml.append(object.getString("other_description"));
                }
            }

            bufferHtml.append("</font>");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(bufferHtml);
    }

    public final String buildSanctionByHtml(JSONObject object) {
        StringBuilder bufferHtml = new StringBuilder();
        try {
            bufferHtml.append("<font>");
            if (object.has("sanctionby")) {
                if (!TextUtils.isEmpty(object.getString("sanctionby").trim())) {
                    bufferHtml.append("<b>");
                    bufferHtml.append("Sanction By-: ");
                    bufferHtml.append("</b>");
                    bufferHtml.append(object.getString("sanctionby"));
                    bufferHtml.append("<br>");
                }
            }

            bufferHtml.append("</font>");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(bufferHtml);
    }

    /**
     * Label and value sit on separate lines: "M-07" gives <font><b>Machine/Vehicle No.
     * </b><br>M-07</font>.
     */
    public final String buildMachineCodeHtml(JSONObject object) {
        StringBuilder bufferHtml = new StringBuilder();
        try {
            bufferHtml.append("<font>");
            if (object.has("machine_code")) {
                if (!TextUtils.isEmpty(object.getString("machine_code").trim())) {
                    bufferHtml.append("<b>");
                    bufferHtml.append("Machine/Vehicle No. ");
                    bufferHtml.append("</b>");
                    bufferHtml.append("<br>");
                    bufferHtml.append(object.getString("machine_code"));
                }
            }

            bufferHtml.append("</font>");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(bufferHtml);
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }


    public interface OnItemActionListener {
        /**
         * statusId is the view id of the newly checked radio button, or -1 when the group is
         * cleared.
         */
        void onStatusChanged(int position, int statusId);

        void onRemarkChanged(int position, String remark);

        /**
         * The quantity is String.valueOf of a double, so 5 is sent as "5.0".
         */
        void onQuantityChanged(int position, String quantity);

        /** A line's attached document was asked for (its URL); screens without documents ignore it. */
        default void downloadUrlBelow(String url) {
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView itemNameText, companySiteText, dateText, qtyText, sanctionByText, machineCodeText;
        public CounterViewWithoutSpinner quantityCounter;
        public ReadMoreTextView descriptionText;
        public TextInputLayout remarkLayout;
        public ConcordEdittext remarkInput;
        public RadioGroup statusGroup;
        public RadioButton approveButton, rejectButton, pendingButton;

        @SuppressLint("CheckResult")
        public ItemViewHolder(View itemView) {
            super(itemView);

            quantityCounter = itemView.findViewById(R.id.approve_quantity);
            itemNameText = itemView.findViewById(R.id.itemnametext);
            descriptionText = itemView.findViewById(R.id.description);
            companySiteText = itemView.findViewById(R.id.company_site_stock);
            dateText = itemView.findViewById(R.id.datetext);
            qtyText = itemView.findViewById(R.id.qtytext);
            statusGroup = itemView.findViewById(R.id.radioGroup);
            approveButton = itemView.findViewById(R.id.approve);
            rejectButton = itemView.findViewById(R.id.reject);
            pendingButton = itemView.findViewById(R.id.pending);
            sanctionByText = itemView.findViewById(R.id.sanction_by);
            remarkLayout = itemView.findViewById(R.id.remark_out);
            remarkInput = itemView.findViewById(R.id.remark_in);
            machineCodeText= itemView.findViewById(R.id.machine_code);

            /* Configure Listeners */
            statusGroup.setOnCheckedChangeListener((group, checkedId) -> onStatusChecked(group, checkedId));
            // textChanges also emits the current text on subscription, and debounce passes a value
            // only after 400 ms without another change, so typing "abc" quickly sends one "abc".
            // debounce runs on a computation thread, hence observeOn returns to the main thread
            // first.
            RxTextView.textChanges(remarkInput)
                    .debounce(400, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(text -> onRemarkTextChanged(text));
            quantityCounter.setEventListeners(quantity -> onQuantityChanged(quantity));
        }

        /**
         * Each handler reads getAdapterPosition at event time, so it follows the row after inserts
         * or removals, and may be -1 when the holder is not bound.
         */
        private void onStatusChecked(RadioGroup group, int checkedId) {
            listener.onStatusChanged(getAdapterPosition(), checkedId);
        }

        private void onRemarkTextChanged(CharSequence text) throws Exception {
            listener.onRemarkChanged(getAdapterPosition(), text.toString());
        }

        private void onQuantityChanged(double quantity) {
            listener.onQuantityChanged(getAdapterPosition(), String.valueOf(quantity));
        }
    }
}
