/*
 * Shows dashboard tiles in a RecyclerView, built from a list of JSON objects, and opens a screen
 * when a tile is tapped. setItems supplies the list and onCreateViewHolder inflates one tile
 * layout. onBindViewHolder tints the icon by position, fills the label and count, toggles the new
 * badge and attaches a click listener. That listener passes the tile's JSON object to onItemClick,
 * which picks the target activity from an api key or from substrings of the label.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ActivateDeviceActivity;
import com.melrarix.concorderp.activities.ExpenseListlActivity;
import com.melrarix.concorderp.activities.IndentActivity;
import com.melrarix.concorderp.activities.LeaveDetailsActivity;
import com.melrarix.concorderp.activities.MaterialRequestList;
import com.melrarix.concorderp.activities.PaymentRequisitionListActivity;
import com.melrarix.concorderp.activities.PurchaseAndContractBill;
import com.melrarix.concorderp.activities.PurchaseOrder;
import com.melrarix.concorderp.activities.RuningBills;
import com.melrarix.concorderp.activities.SalaryDetails;
import com.melrarix.concorderp.activities.ViewOnDutyActivity;
import com.melrarix.concorderp.activities.WorkOrderApproval;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {

    /**
     * Used for resources, inflation, toasts, error logging and starting activities. onItemClick
     * casts it to Activity to set the transition, so any other Context type fails there with
     * ClassCastException.
     */
    public Context context;
    /**
     * Holds the list passed to setItems by reference, with no copy made. It stays null until
     * setItems is called.
     */
    public ArrayList<JSONObject> items;

    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public AutofitTextView countView;
        public ImageView iconView, newBadge;
        public MaterialRippleLayout rippleLayout;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.yalantis.ucrop.R.id.text);
            countView = itemView.findViewById(R.id.circle_text);
            iconView = itemView.findViewById(R.id.imageView);
            newBadge = itemView.findViewById(R.id.neww);
            rippleLayout = itemView.findViewById(R.id.custom_touch);
        }
    }

    public DashboardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row, since notifyDataSetChanged does not say which
     * items changed.
     */
    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A tile with an api key always goes to ActivateDeviceActivity, carrying its api and title.
     * Otherwise the lowercased label is tested against substrings in the order written, and the
     * first match wins. For example, "Indent to PO" opens PurchaseOrder because "po" is tested
     * before "indent". A label that matches none of them does nothing.
     */
    private void onItemClick(JSONObject jsonObject, View view) {
        try {
            if (jsonObject.has(AppConstants.api)) {
                Intent i = new Intent(context, ActivateDeviceActivity.class);
                // If title is missing, getString throws before startActivity runs, so the tile
                // opens nothing.
                i.putExtra(AppConstants.api, jsonObject.getString(AppConstants.api));
                i.putExtra(AppConstants.title, jsonObject.getString(AppConstants.title));
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("requisition")) {
                Intent intent = new Intent(context, PaymentRequisitionListActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("site. expenses")) {
                Intent i = new Intent(context, ExpenseListlActivity.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("salary")) {
                Intent i = new Intent(context, SalaryDetails.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("po")) {
                Intent i = new Intent(context, PurchaseOrder.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("indent")) {
                Intent i = new Intent(context, IndentActivity.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("material request")) {
                Intent i = new Intent(context, MaterialRequestList.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("ra bill")) {
                Intent i = new Intent(context, RuningBills.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("purchase/work bill")) {
                Intent i = new Intent(context, PurchaseAndContractBill.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("work order")) {
                Intent i = new Intent(context, WorkOrderApproval.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("leave")) {
                Intent i = new Intent(context, LeaveDetailsActivity.class);
                i.putExtra(AppConstants.showAlert, "0");
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("sales quotation")) {
                Toast.makeText(context, "In Progress", Toast.LENGTH_SHORT).show();
            } else if (jsonObject.getString(AppConstants.label).toLowerCase().contains("on duty")) {
                Intent i = new Intent(context, ViewOnDutyActivity.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        } catch (JSONException e) {
            // A missing or mistyped key in the tile ends up here: the error is logged and the tap
            // is ignored.
            GeneralUtility.sendErrorLog("", e, context);
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings({"NullableProblems", "ConstantConditions"})
    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        try {
            JSONObject object = items.get(position);

            // Colours are indexed by position, so only the first colors.length tiles get their own
            // colour string.
            String[] colors = context.getResources().getStringArray(R.array.dashboard_items);
            String color;
            if (position < colors.length) {
                color = colors[position];
            } else {
                // String.valueOf of a colour int gives a decimal string, and Color.parseColor
                // rejects it because it needs a leading '#' or a colour name. Tiles past the end
                // of the array therefore reach the catch below, which applies the approve colour.
                color = String.valueOf(ContextCompat.getColor(context, R.color.dashboard_approve_color));
            }
            try {
                ImageViewCompat.setImageTintList(holder.iconView, ColorStateList.valueOf(Color.parseColor(String.valueOf(color))));
            } catch (IllegalArgumentException e) {
                ImageViewCompat.setImageTintList(holder.iconView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dashboard_approve_color)));
            }
            holder.titleView.setText(object.getString(AppConstants.label));

            // A non-zero outOf shows a fraction, and each side is capped at 99 on its own. For
            // example, counts 150 and outOf 200 give "99+/99+", while 5 and 12 give "5/12".
            // String.valueOf on the Html result keeps only the text "99+" and drops the styling.
            if (!object.getString(AppConstants.outOf).equalsIgnoreCase("0")) {
                // counts and outOf must be integer strings. Otherwise parseInt throws
                // NumberFormatException, which the JSONException catch below does not handle.
                String count = Integer.parseInt(object.getString(AppConstants.counts)) > 99 ? String.valueOf(Html.fromHtml("99<sup><small>+</small></sup>")) : object.getString(AppConstants.counts);
                String outof_count = Integer.parseInt(object.getString(AppConstants.outOf)) > 99 ? String.valueOf(Html.fromHtml("99<sup><small>+</small></sup>")) : object.getString(AppConstants.outOf);
                holder.countView.setText(count + "/" + outof_count);
            } else {
                String count = Integer.parseInt(object.getString(AppConstants.counts)) > 99 ? "0" : object.getString(AppConstants.counts);
                holder.countView.setText(count);
            }

            // The New key is optional. Holders are recycled, so the badge is hidden explicitly
            // when the key is absent or false, and a reused tile does not keep an old badge.
            if (object.has("New") && object.getBoolean("New")) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else holder.newBadge.setVisibility(View.GONE);

            // The lambda captures this position's object, and each bind replaces the listener, so
            // a tap always uses the item bound last.
            holder.rippleLayout.setOnClickListener(view -> onItemClick(object, view));
        } catch (JSONException e) {
            // A JSONException stops binding part-way, and the views not yet set keep whatever they
            // held before.
            GeneralUtility.sendErrorLog("", e, context);
            e.printStackTrace();
        }
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_dashboard_approval_layout, parent, false);
        return new DashboardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setItems is called, so the adapter can be attached before any data
        // arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id; RecyclerView reads it only when stable ids are enabled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type and so its own recycled pool. A holder is therefore
        // only ever rebound to the same position, while onCreateViewHolder ignores the type and
        // inflates the same layout.
        return position;
    }
}
