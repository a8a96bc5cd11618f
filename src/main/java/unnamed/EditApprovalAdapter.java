/*
 * Binds a list of JSON approval entries to check-box rows in a RecyclerView. setItems supplies the
 * list and redraws everything. Each bind reads label, counts, outof and status from the row's
 * object, tints the icon from a per-position color array, and installs a click listener. That
 * listener flips the check box and writes the new status back into the same JSONObject. Because
 * the list is shared by reference, the caller can read the user's selections straight from the
 * objects it passed in.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for a {@link RecyclerView} listing dashboard approval items, each with a check box.
 */
public class EditApprovalAdapter extends RecyclerView.Adapter<EditApprovalAdapter.EditApprovalViewHolder> {
    public Context context;
    /**
     * Null until setItems is called, so getItemCount reports zero rows.
     */
    public ArrayList<JSONObject> items;

    public EditApprovalAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<JSONObject> items) {
        // Keeps the caller's list itself, so later edits to it or to its objects show up on the
        // next bind.
        this.items = items;
        notifyDataSetChanged();
    }

    public class EditApprovalViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;
        public AutofitTextView countText;
        public MaterialRippleLayout rippleLayout;
        public AppCompatImageView iconImage, newBadgeImage;
        public AppCompatCheckBox checkBox;

        public EditApprovalViewHolder(View view) {
            super(view);

            labelText = view.findViewById(R.id.text);
            countText = view.findViewById(R.id.circle_text);
            iconImage = view.findViewById(R.id.imageView);
            newBadgeImage = view.findViewById(R.id.neww);
            rippleLayout = view.findViewById(R.id.custom_touch);
            checkBox = view.findViewById(R.id.check);

        }
    }

    @NonNull
    @Override
    public EditApprovalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_dashboard_editapproval_layout, viewGroup, false);
        return new EditApprovalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final EditApprovalViewHolder memberViewHolder, int i) {
        try {
            final JSONObject _temp = items.get(i);
            String themeColor;
            String[] dash_color = context.getResources().getStringArray(R.array.dashboard_items);
            try {
                int pos = i;
                // Colors are assigned by position: with a three-entry array, positions 0 to 2 use
                // those entries and position 5 falls back to the default color.
                if (pos < dash_color.length) {
                    themeColor = dash_color[pos];
                } else {
                    themeColor = "#009587";
                }
                ImageViewCompat.setImageTintList(memberViewHolder.iconImage, ColorStateList
                        .valueOf(Color.parseColor(String.valueOf(themeColor))));
            } catch (NumberFormatException ignored) {
                ImageViewCompat.setImageTintList(memberViewHolder.iconImage, ColorStateList
                        .valueOf(Color.parseColor("#009587")));
            }
            memberViewHolder.labelText.setText(_temp.getString("label"));
            // When outof is not "0", the row shows counts/outof with each side capped: counts 150
            // and outof 200 give 99+/99+, and 5 and 12 give 5/12. Otherwise only counts shows,
            // capped the same way.
            if (!_temp.getString("outof").equalsIgnoreCase("0")) {
                memberViewHolder.countText.setText(new StringBuilder().
                        append(Integer.parseInt(_temp.getString("counts")) > 99 ? Html.fromHtml("99<sup><small>+</small></sup>") : _temp.getString("counts"))
                        .append("/").append(Integer.parseInt(_temp.getString("outof")) > 99 ? Html.fromHtml("99<sup><small>+</small></sup>") : _temp.getString("outof")).toString());
            } else {
                memberViewHolder.countText.setText(Integer.parseInt(_temp.getString("counts"))>99? "99+" : _temp.getString("counts"));
            }

            // A missing status key leaves the box unchecked rather than throwing.
            memberViewHolder.checkBox.setChecked(_temp.has("status") && _temp.getString("status").equalsIgnoreCase("1"));

            // Tapping the row toggles the check box and stores the new state in the item
            memberViewHolder.rippleLayout.setOnClickListener(view -> {
                memberViewHolder.checkBox.setChecked(!memberViewHolder.checkBox.isChecked());
                try {
                    // Writing to _temp, the object held in items, lets the selection survive
                    // rebinding and reach the caller's list.
                    _temp.put("status",(memberViewHolder.checkBox.isChecked() ? "1" : "0"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            // A missing label, outof or counts key lands here, leaving the row partly bound with
            // whatever was set before the failure.
            GeneralUtility.logError("",e,context);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the row at the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position;
    }

}
