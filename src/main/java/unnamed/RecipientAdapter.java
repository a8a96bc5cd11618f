/*
 * Lists SMS or email recipients from JSON objects, in one of four modes fixed at construction by
 * selectionType. Modes 0 and 1 show read-only text rows from items. Modes 2 and 3 show checkbox
 * rows from jsonItems, and ticking a box records is_checked on that JSON object and adds it to or
 * removes it from the static AddPayReq.attachmentItems list (SMS) or AddPayReq.reviewItems list
 * (email). getItemViewType returns the mode, so every row of one adapter uses the same layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddPayReq;
import com.melrarix.concorderp.custom_views.CustomCheckbox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<JSONObject> items;
    /**
     * Backs modes 2 and 3. It has no setter here, so it is assigned directly, and its objects are
     * changed in place when boxes are ticked.
     */
    public JSONArray jsonItems;
    /**
     * 0 is SMS text, 1 email text, 2 SMS checkboxes, 3 email checkboxes; any other value shows no
     * rows.
     */
    public int selectionType;

    public RecipientAdapter(int selectionType) {
        this.selectionType = selectionType;
    }

    @Override
    public int getItemCount() {
        // The mode picks which list is counted; e.g. mode 3 counts jsonItems even when items is
        // set, and mode 4 gives 0.
        return (this.selectionType == 2 | this.selectionType == 3) ?
                (this.jsonItems != null ? this.jsonItems.length() : 0) :
                (this.selectionType == 0 | this.selectionType == 1) ?
                        ((this.items != null) ? this.items.size() : 0) :
                        0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.send_smsto_textview, parent, false));
            case 1:
                return new TextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.send_email_textview, parent, false));
            case 2:
            case 3:
                return new CheckboxViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sendsmsemail_recyclerview_layout, parent, false));
        }
        // Reached only for a view type outside 0 to 3, and such modes report no rows, so no holder
        // is requested for them.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            JSONObject singleItem;
            switch (getItemViewType(position)) {
                case 0:
                    singleItem = this.items.get(position);
                    ((TextViewHolder) holder).textView.setText(singleItem.getString("smsmobno") + "-" + singleItem.getString("employee_name"));
                    break;
                case 1:
                    singleItem = this.items.get(position);
                    ((TextViewHolder) holder).textView.setText(singleItem.getString("email_id"));
                    break;
                case 2: {
                    // Checkbox rows use optString, so missing keys show as empty text instead of
                    // aborting the bind.
                    JSONObject smsItem = this.jsonItems.getJSONObject(position);
                    ((CheckboxViewHolder) holder).checkBox.setText(smsItem.optString("smsmobno") + "-" + smsItem.optString("employee_name"));
                    ((CheckboxViewHolder) holder).checkBox.setOnClickListener(view -> toggleSmsSelection(smsItem, holder, view));

                    // The saved is_checked flag restores the tick when a holder is bound again;
                    // rows without it show unticked, and a non-boolean value throws and is logged
                    // below.
                    if (smsItem.has("is_checked")) {
                        ((CheckboxViewHolder) holder).checkBox.setChecked(smsItem.getBoolean("is_checked"));
                    } else {
                        ((CheckboxViewHolder) holder).checkBox.setChecked(false);
                    }
                    break;
                }
                case 3: {
                    JSONObject emailItem = this.jsonItems.getJSONObject(position);
                    ((CheckboxViewHolder) holder).checkBox.setText(emailItem.optString("email_id"));

                    ((CheckboxViewHolder) holder).checkBox.setOnClickListener(view -> toggleEmailSelection(emailItem, holder, view));

                    if (emailItem.has("is_checked")) {
                        ((CheckboxViewHolder) holder).checkBox.setChecked(emailItem.getBoolean("is_checked"));
                    } else {
                        ((CheckboxViewHolder) holder).checkBox.setChecked(false);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            // A missing key in a text row stops the rest of this row's binding and is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Saves the new state into the JSON object first, so a later rebind shows it, then syncs the
     * shared SMS list; each step logs its own JSONException without stopping the other.
     */
    private void toggleSmsSelection(JSONObject singleItem, RecyclerView.ViewHolder holder, View view) {
        try {
            singleItem.put("is_checked", ((CheckboxViewHolder) holder).checkBox.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (((CheckboxViewHolder) holder).checkBox.isChecked()) {
            try {
                addSmsRecipient(singleItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                removeSmsRecipient(singleItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds only when the list exists and doesn't already contain the object, so repeated ticks
     * leave a single entry.
     */
    public final void addSmsRecipient(JSONObject singleItem) throws JSONException {
        if (AddPayReq.attachmentItems != null && !AddPayReq.attachmentItems.contains(singleItem)) {
            AddPayReq.attachmentItems.add(singleItem);
        }
    }

    /**
     * Does nothing when the list is null or lacks the object.
     */
    public final void removeSmsRecipient(JSONObject singleItem) throws JSONException {
        if (AddPayReq.attachmentItems != null && AddPayReq.attachmentItems.contains(singleItem)) {
            AddPayReq.attachmentItems.remove(singleItem);
        }
    }

    /**
     * Same flow as toggleSmsSelection, but syncs AddPayReq.reviewItems.
     */
    private void toggleEmailSelection(JSONObject singleItem, RecyclerView.ViewHolder holder, View view) {
        try {
            singleItem.put("is_checked", ((CheckboxViewHolder) holder).checkBox.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (((CheckboxViewHolder) holder).checkBox.isChecked()) {
            try {
                addEmailRecipient(singleItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                removeEmailRecipient(singleItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Guarded against duplicates like addSmsRecipient; a null list drops the selection without
     * notice.
     */
    public final void addEmailRecipient(JSONObject singleItem) throws JSONException {
        if (AddPayReq.reviewItems != null && !AddPayReq.reviewItems.contains(singleItem)) {
            AddPayReq.reviewItems.add(singleItem);
        }
    }

    public final void removeEmailRecipient(JSONObject singleItem) throws JSONException {
        if (AddPayReq.reviewItems != null && AddPayReq.reviewItems.contains(singleItem)) {
            AddPayReq.reviewItems.remove(singleItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.selectionType;
    }

    /**
     * Sets the list for modes 0 and 1 only; modes 2 and 3 read jsonItems instead.
     */
    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(com.yalantis.ucrop.R.id.text);
        }
    }

    public class CheckboxViewHolder extends RecyclerView.ViewHolder {
        public CustomCheckbox checkBox;

        public CheckboxViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(com.yalantis.ucrop.R.id.checkbox);
        }
    }
}
