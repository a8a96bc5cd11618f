/*
 * Binds each indent line item, held as a JSONObject, to one page of a paged approval view. Each
 * page shows quantity, unit, descriptions, sanction status and page position, and lets the user
 * set a sanction quantity and choose pending ("0"), approve ("1") or reject ("2"). Every radio
 * change (onStatusChanged) and every edit of the sanction quantity (the row's TextWatcher) appends
 * a record to the shared static IndentDetails.indentDetailsArray. That array therefore grows as a
 * log rather than holding one entry per item. Radio approve and reject open showRemarkDialog,
 * whose save and cancel handlers write the remark into the record passed in. Tapping a pending or
 * on-hold status posts an ApprovalEvent on the default EventBus.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.IndentDetails;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentDetailsAdapter extends RecyclerView.Adapter<IndentDetailsAdapter.IndentViewHolder> {

    /**
     * Overwritten by every bind with the parsed indent_qty of the row being bound, so it holds the
     * last bound row's value. If parsing fails it keeps the previous value, which is 0.0 before
     * the first successful parse.
     */
    public Double indentQty = 0.0;
    /**
     * Last parsed sanction quantity typed into any row; all rows share it.
     */
    public Double sanctionQty;
    /**
     * Set by saveRemark to the last remark saved from any dialog and returned by showRemarkDialog.
     */
    public String remark;
    public Context context;
    public ArrayList<JSONObject> items;
    public ArrayList<JSONObject> selectedItems;

    public IndentDetailsAdapter(Context context, ArrayList<JSONObject> items, ArrayList<JSONObject> selectedItems) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
    }


    @NonNull
    @Override
    public IndentDetailsAdapter.IndentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_indent_details, null);
        IndentViewHolder vh = new IndentViewHolder(view);
        return vh;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBindViewHolder(@NonNull IndentDetailsAdapter.IndentViewHolder holder, final int position) {
        final JSONObject item = items.get(position);
        // The date comes from the static IndentDetails.finalDate, so every row shows the same
        // date.
        holder.dateText.setText(IndentDetails.finalDate);
        try {

            // Shows the sanction status on the status button and hides the radio group once the item is no longer pending.
            if (item.has("sanction_status")) {
                holder.statusCheck.setVisibility(View.VISIBLE);
                if (item.getString("sanction_status").equalsIgnoreCase("pending")) {
                    holder.statusCheck.setText(context.getString(R.string.pending_at_level) + item.getString("pend_lvl"));
                } else {
                    holder.statusCheck.setText(item.getString("sanction_status"));
                    holder.statusGroup.setVisibility(View.GONE);
                }
            }
            if (item.has("technical_description") && !TextUtils.isEmpty(item.getString("technical_description").trim())) {
                holder.techDesLayout.setVisibility(View.VISIBLE);
                holder.techDes.setText(item.getString("technical_description"));
            }
            if (item.has("warranty_description") && !TextUtils.isEmpty(item.getString("warranty_description").trim())) {
                holder.warrantyLayout.setVisibility(View.VISIBLE);
                holder.warrantyDes.setText(item.getString("warranty_description"));
            }
            if (item.has("other_description") && !TextUtils.isEmpty(item.getString("other_description").trim())) {
                holder.otherLayout.setVisibility(View.VISIBLE);
                holder.otherDes.setText(item.getString("other_description"));
            }

            // Any status other than pending locks the sanction quantity field. When
            // sanction_status is absent, getString throws JSONException here, and the catch below
            // returns before listeners, page number, name, quantity or unit are set.
            if (!item.getString("sanction_status").equalsIgnoreCase("pending")) {
                holder.statusGroup.setVisibility(View.GONE);
                holder.sanctionQtyText.setEnabled(false);
            }

            if (item.getString("sanction_status").equalsIgnoreCase("approved"))
                holder.sanctionQtyText.setText(GeneralUtility.toPlainDecimal(item.getString("indent_qty")));
            else
                holder.sanctionQtyText.setText(GeneralUtility.toPlainDecimal(item.getString("indent_qty")));
            // Pending is checked here, before the radio listener is registered below, so the bind
            // does not trigger onStatusChanged or append a record. The sanction quantity text set
            // above is likewise set before its TextWatcher is added.
            holder.pendingRadio.setChecked(true);


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            // A missing or non-numeric indent_qty is only logged, which leaves indentQty
            // unchanged.
            indentQty = Double.parseDouble(item.getString("indent_qty"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The local copy is needed because the watcher runs later, when the shared indentQty field
        // may already hold another row's value.
        try {
            // The indent quantity of this row, captured at bind time
            final Double indentLimit = indentQty;
            // onStatusChanged receives the row's item and holder so it can write the status into
            // the item and read the current sanction quantity.
            holder.statusGroup.setOnCheckedChangeListener((group, checkedId) -> onStatusChanged(item, holder, group, checkedId));
            holder.sanctionQtyText.addTextChangedListener(new TextWatcher() {
                // There is one record per bound row, and it is reused and appended again on every
                // edit. Its status value persists between edits, which is what the reject check
                // below compares against.
                public final JSONObject statusJson = new JSONObject();

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // A quantity above the limit only triggers a warning and is still
                        // recorded. Example: with an indent of 10, typing 12 shows the toast and
                        // afterTextChanged still appends sanction_qty 12.
                        sanctionQty = Double.parseDouble(s.toString());
                        if (sanctionQty > indentLimit) {
                            Toast.makeText(context, R.string.sanction_quantity_is_greater_than_indent, Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        // Clearing the field or typing a non-number such as a lone "." or "-"
                        // replaces the text with "0". That nested change parses cleanly, so it
                        // stops after one round, and the cursor is then moved to the end.
                        holder.sanctionQtyText.setText("0");
                        holder.sanctionQtyText.setSelection(holder.sanctionQtyText.length());
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Maps the checked radio to a status code: pending "0" with an empty remark,
                    // approve "1", reject "2". With no radio checked the id is -1, no case
                    // matches, and the previous status stays in the record.
                    switch (holder.statusGroup.getCheckedRadioButtonId()) {
                        case R.id.pending:
                            try {
                                statusJson.put("status", "0");
                                statusJson.put("remark", "");
                            } catch (JSONException e) {
                                GeneralUtility.logInfo(e.toString());
                                e.printStackTrace();
                            }
                            break;
                        case R.id.approve:
                            try {
                                statusJson.put("status", "1");
                            } catch (JSONException e) {
                                GeneralUtility.logInfo(e.toString());
                                e.printStackTrace();
                            }
                            break;
                        case R.id.reject:
                            try {
                                // Because the record keeps its status between edits, an edit made
                                // while approve or pending is checked moves status away from "2".
                                // The next edit under reject then prompts again.
                                boolean askRemark = !"2".equals(statusJson.optString("status"));
                                statusJson.put("status", "2");
                                // Opens a remark dialog on the first text change after reject is
                                // checked. Approve does not prompt from here.
                                if (askRemark) {
                                    showRemarkDialog(statusJson, "Enter Rejection Remark");
                                }
                            } catch (JSONException e) {
                                GeneralUtility.logInfo(e.toString());
                                e.printStackTrace();
                            }
                            break;
                    }
                    try {
                        // Ids, item name and the normalized sanction quantity are refreshed on
                        // every edit. The same statusJson object is then appended to the shared
                        // array once more.
                        statusJson.put("indent_detail_id", item.getString("indent_detail_id"));
                        statusJson.put("indent_id", item.getString("indent_id"));
                        statusJson.put("sanction_qty", GeneralUtility.toPlainDecimal(holder.sanctionQtyText.getText().toString()));
                        statusJson.put("item_name", item.getString("item_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GeneralUtility.logInfo(statusJson.toString());
                    IndentDetails.indentDetailsArray.put(statusJson);
                }
            });

            // The slider dot image marks the first, last or a middle page; with a single item the
            // dots are hidden.
            if (items.size() == 1) {
                holder.sliderDots.setVisibility(View.GONE);
            } else if (position == 0) {
                holder.sliderDots.setImageResource(R.drawable.stwo);
            } else if (position == (items.size() - 1)) {
                holder.sliderDots.setImageResource(R.drawable.sone);
            } else {
                holder.sliderDots.setImageResource(R.drawable.sthree);
            }
            // One-based page label, so position 2 of 5 items shows "3/5".
            holder.pageNumber.setText((position + 1) + "/" + items.size());
            holder.itemName.setText(item.getString("item_name"));
            holder.qtyText.setText(GeneralUtility.toPlainDecimal(item.getString("indent_qty")));
            holder.unitText.setText(item.getString("munit_name"));


        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Builds a fresh record on each radio change and also writes the status into the row's item
     * itself; pending also clears the item's remark. Approve and reject open the remark dialog,
     * which stores the remark into result only when saved, after the put at the end of this method
     * has already run.
     */
    private void onStatusChanged(JSONObject item, IndentViewHolder holder, RadioGroup group, int checkedId) {
        JSONObject result = new JSONObject();
        switch (group.getCheckedRadioButtonId()) {
            case R.id.pending:
                try {
                    result.put("status", "0");
                    result.put("remark", "");
                    item.put("status", "0");
                    item.put("remark","");
                } catch (JSONException e) {
                    GeneralUtility.logInfo(e.toString());
                    e.printStackTrace();
                }
                break;
            case R.id.approve:
                try {
                    result.put("status", "1");
                    item.put("status", "1");
                    showRemarkDialog(result, "Enter Approval Remark");
                } catch (JSONException e) {
                    GeneralUtility.logInfo(e.toString());
                    e.printStackTrace();
                }
                break;
            case R.id.reject:
                try {
                    result.put("status", "2");
                    item.put("status", "2");
                    showRemarkDialog(result, "Enter Rejection Remark");
                } catch (JSONException e) {
                    GeneralUtility.logInfo(e.toString());
                    e.printStackTrace();
                }
                break;
        }
        try {
            if (!result.has("indent_detail_id")) {
                result.put("indent_detail_id", item.getString("indent_detail_id"));
            }
            if (!result.has("indent_id")) {
                result.put("indent_id", item.getString("indent_id"));
            }
            // The sanction quantity is taken from the field's text at the moment of the change,
            // normalized by toPlainDecimal.
            if (!result.has("sanction_qty")) {
                result.put("sanction_qty", GeneralUtility.toPlainDecimal(holder.sanctionQtyText.getText().toString()));
            }
            result.put("item_name", item.getString("item_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IndentDetails.indentDetailsArray.put(result);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never gives a
     * holder built for one position to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The constructor opts out of recycling, so a holder is not returned to the recycled pool for
     * reuse.
     */
    public class IndentViewHolder extends RecyclerView.ViewHolder {

        public TextView itemName, dateText,
                qtyText, unitText,
                pageNumber;
        public EditText sanctionQtyText;
        public ImageView sliderDots;
        /**
         * A CheckBox used as a status label; tapping it runs onStatusClick.
         */
        public CheckBox statusCheck;
        public ConcordEdittext remarkOut;
        public RadioGroup statusGroup;
        public RadioButton approveRadio, rejectRadio, pendingRadio;
        public TextInputLayout techDesLayout, warrantyLayout, otherLayout;
        public ConcordEdittext techDes, warrantyDes, otherDes;

        public IndentViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            itemName = itemView.findViewById(R.id.itemnametext);
            remarkOut = itemView.findViewById(R.id.remark_out);
            dateText = itemView.findViewById(R.id.datetext);
            statusCheck = itemView.findViewById(R.id.status);
            qtyText = itemView.findViewById(R.id.qtytext);
            unitText = itemView.findViewById(R.id.unittext);
            pageNumber = itemView.findViewById(R.id.pagenumber);
            sanctionQtyText = itemView.findViewById(R.id.sanctionqtytext);
            sliderDots = itemView.findViewById(R.id.sliderdots);
            statusGroup = itemView.findViewById(R.id.radioGroup);
            approveRadio = itemView.findViewById(R.id.approve);
            rejectRadio = itemView.findViewById(R.id.reject);
            pendingRadio = itemView.findViewById(R.id.pending);
            techDesLayout = itemView.findViewById(R.id.tech_des_out_in);
            techDes = itemView.findViewById(R.id.tech_des_out);
            warrantyLayout = itemView.findViewById(R.id.warranty_des_out);
            warrantyDes = itemView.findViewById(R.id.warranty_des_in);
            otherLayout = itemView.findViewById(R.id.other_des_out);
            otherDes = itemView.findViewById(R.id.other_des_in);
            statusCheck = itemView.findViewById(R.id.status);
            statusCheck.setOnClickListener(v -> onStatusClick(v));
        }

        /**
         * Reads the item at the holder's current adapter position. A status containing "pending"
         * or "hold", in any case, posts an ApprovalEvent with an empty first value and the pending
         * level, plus site_id when the item has one. Any other status does nothing.
         */
        private void onStatusClick(View v) {
            try {
                String status = items.get(getAdapterPosition()).getString("sanction_status");
                if (status.toLowerCase().contains("pending") | status.toLowerCase().contains("hold")) {
                    ApprovalEvent event = new ApprovalEvent("", items.get(getAdapterPosition()).getString("pend_lvl"));
                    if (items.get(getAdapterPosition()).has("site_id")) {
                        event.setSiteId(items.get(getAdapterPosition()).getString("site_id"));
                    }
                    EventBus.getDefault().post(event);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Touch handler for the dialog's cancel icon. On finger lift it closes the dialog and blanks
     * the remark in the given record. Returning true consumes every touch event, including the
     * press before the lift.
     */
    private boolean cancelRemark(AlertDialog dialog, JSONObject item, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dialog.cancel();
            try {
                item.put("remark", "");
            } catch (JSONException e) {
                GeneralUtility.logError("", e, context);
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * On finger lift, a non-empty remark is stored in the remark field and in the record, and then
     * the dialog closes. An empty remark shows a toast and leaves the dialog open. For example,
     * typing "ok" stores remark "ok"; an empty field stores nothing.
     */
    private boolean saveRemark(EditText remarkInput, JSONObject item, AlertDialog dialog, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (!TextUtils.isEmpty((remark = remarkInput.getText().toString()))) {
                try {
                    item.put("remark", remark);
                } catch (JSONException e) {
                    GeneralUtility.logError("", e, context);
                    e.printStackTrace();
                }
                dialog.cancel();
            } else {
                Toast.makeText(context, context.getString(R.string.remark_cant_empty),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * Builds and shows a remark popup with the given title and wires its touch handlers to the
     * record passed in. The method returns at once, so the returned value is whatever an earlier
     * dialog saved (or null), not what the user is about to type. Both callers here ignore it and
     * rely on the record instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    public String showRemarkDialog(JSONObject item, String title) {
        AlertDialog dialog1;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        ImageView cancel;
        TextView create;
        EditText remarkInput;
        alertDialogBuilder.setCancelable(true);
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_for_create_album_poppu, null);
        TextView titleView = layout.findViewById(com.yalantis.ucrop.R.id.title);
        titleView.setText(title);
        alertDialogBuilder.setView(layout);
        dialog1 = alertDialogBuilder.create();
        // requireNonNull fails at once if the created dialog has no window. The transparent
        // background lets the inflated layout's own shape show.
        Objects.requireNonNull(dialog1.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        if (!dialog1.isShowing()) {
            dialog1.show();
        }
        remarkInput = layout.findViewById(R.id.ablum_name);
        cancel = layout.findViewById(R.id.cancel);
        create = layout.findViewById(R.id.create);
        create.setOnTouchListener((v, event) -> saveRemark(remarkInput, item, dialog1, v, event));
        cancel.setOnTouchListener((v, event) -> cancelRemark(dialog1, item, v, event));


        return remark;
    }

}
