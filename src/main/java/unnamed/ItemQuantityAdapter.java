/*
 * RecyclerView adapter that shows one row per JSON item. setItems swaps in the list and refreshes,
 * and onCreateViewHolder inflates item_with_quantity_row. onBindViewHolder copies the name, group,
 * quantity with unit, remark, an HTML description and a coloured status into the row's views.
 * Status codes become labels through getStatusLabel, and those labels pick the colour through
 * getStatusColor.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemQuantityAdapter extends RecyclerView.Adapter<ItemQuantityAdapter.ItemViewHolder> {

    /**
     * Null until setItems is called; getItemCount treats that as an empty list.
     */
    public ArrayList<JSONObject> items;
    public Context context;

    public ItemQuantityAdapter(Context context) {
        this.context = context;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemNameView, remarkView, sanctionQtyView, statusView, descriptionView, itemGroupView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemNameView = itemView.findViewById(R.id.item_name);
            remarkView = itemView.findViewById(R.id.remark);
            sanctionQtyView = itemView.findViewById(R.id.sanction_qty);
            statusView = itemView.findViewById(R.id.status);
            descriptionView = itemView.findViewById(R.id.description);
            itemGroupView = itemView.findViewById(R.id.item_group);

        }
    }

    /**
     * Only the exact strings "0", "1" and "2" have labels. Any other code yields an empty string,
     * which then matches no colour.
     */
    public final String getStatusLabel(String status) {
        switch (status) {
            case "0":
                return "Pending";
            case "1":
                return "Approve";
            case "2":
                return "Reject";
            default:
                return "";
        }
    }

    /**
     * Matching is by lowercase substring, checked in the order approve, pending, reject. No match
     * leaves 0, which as an Android colour int is fully transparent. For example, code "2" gives
     * "Reject", which gives colorPrimaryDark.
     */
    public final int getStatusColor(String statusFromJson) {

        int textColor = 0;
        if (statusFromJson.toLowerCase().contains("approve")) {
            textColor = context.getResources().getColor(R.color.green);
        } else if (statusFromJson.toLowerCase().contains("pending")) {
            textColor = context.getResources().getColor(R.color.yellowdark);
        } else if (statusFromJson.toLowerCase().contains("reject")) {
            textColor = context.getResources().getColor(R.color.colorPrimaryDark);
        }

        return textColor;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_with_quantity_row, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int pos) {
        final JSONObject itemObject = items.get(pos);


        try {

            // Name and group are set only when the key exists; otherwise the view's text is left
            // untouched.
            if (itemObject.has("item_name"))
                holder.itemNameView.setText(itemObject.getString("item_name"));

            if (itemObject.has("item_group_name"))
                holder.itemGroupView.setText(itemObject.getString("item_group_name"));

            // An edited sanction quantity takes precedence over indent_qty, and both paths need
            // munit_name. A missing key throws JSONException, which skips every later assignment
            // for this row.
            if (itemObject.has("sanction_qty_changed")) {
                holder.sanctionQtyView.setText(itemObject.getString("sanction_qty_changed") + " " + itemObject.getString("munit_name"));
            } else {
                holder.sanctionQtyView.setText(itemObject.getString("indent_qty") + " " + itemObject.getString("munit_name"));
            }

            // The remark is hidden and also cleared when it is missing or empty, since a reused
            // holder would otherwise keep an older remark.
            if (itemObject.has("remark") && !TextUtils.isEmpty(itemObject.getString("remark"))) {
                holder.remarkView.setVisibility(View.VISIBLE);
                holder.remarkView.setText(itemObject.getString("remark"));
            } else {
                holder.remarkView.setVisibility(View.GONE);
                holder.remarkView.setText("");
            }

            holder.descriptionView.setText(Html.fromHtml(buildDescription(itemObject)));
            holder.statusView.setText(
                    itemObject.has("status") ? getStatusLabel(itemObject.getString("status")) : ""
            );
            // The colour is derived from the label, not the raw code, because getStatusColor
            // matches words such as "approve".
            holder.statusView.setTextColor(
                    getStatusColor(
                            itemObject.has("status") ? getStatusLabel(itemObject.getString("status")) : ""
                    )
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the HTML that Html.fromHtml renders: each non-blank description gets a bold label,
     * and a <br> follows the technical and warranty parts. With only warranty_description "1
     * year", the result is <font><b>Warr. desc</b>: 1 year<br></font>. A JSONException stops the
     * build and returns whatever was appended so far.
     */
    public final String buildDescription(final JSONObject itemObject) {
        final StringBuilder builder = new StringBuilder();
        try {
            builder.append("<font>");

            if (itemObject.has("technical_description") && !TextUtils.isEmpty(itemObject.getString("technical_description").trim())) {
                builder.append("<b>").append("Tech. desc").append("</b>");
                builder.append(": ");
                builder.append(itemObject.getString("technical_description"));
                builder.append("<br>");
            }

            if (itemObject.has("warranty_description") && !TextUtils.isEmpty(itemObject.getString("warranty_description").trim())) {
                builder.append("<b>").append("Warr. desc").append("</b>");
                builder.append(": ");
                builder.append(itemObject.getString("warranty_description"));
                builder.append("<br>");
            }

            if (itemObject.has("other_description") && !TextUtils.isEmpty(itemObject.getString("other_description").trim())) {
                builder.append("<b>").append("Other desc").append("</b>");
                builder.append(": ");
                builder.append(itemObject.getString("other_description"));
            }

            builder.append("</font>");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(builder);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Keeps a reference to the given list rather than a copy, then redraws every row.
     */
    public void setItems(final ArrayList<JSONObject> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
