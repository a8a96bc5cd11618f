/*
 * Shows a JSONArray as a RecyclerView list in one of two row styles: radio rows or checkbox rows.
 * showCheckboxes picks the style for the whole list. Radio rows forward taps on the button or on
 * the details text to the OnItemActionListener. Checkbox rows write the tick state into the row's
 * own JSONObject under "selected" and post that object on the default EventBus. The rows are the
 * array's objects themselves, so selection state ends up in whatever array was passed to the
 * constructor or to setData.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows to show. A null array gives an empty list rather than failing.
     */
    public JSONArray items;
    public boolean showCheckboxes = false;
    /**
     * textKey names the field whose string labels each row. A radio row without that field gets no
     * text, icon or listeners.
     */
    public String labelKey, textKey;
    /**
     * May stay null, in which case a radio tap only clears the button.
     */
    public OnItemActionListener listener;

    public BaseJsonListAdapter(JSONArray items, String textLabelKey, String textKey, boolean showCheckboxes) {
        this.labelKey = textLabelKey;
        this.textKey = textKey;
        this.items = items;
        this.showCheckboxes = showCheckboxes;
    }

    /**
     * Replaces the whole array and redraws every row, because notifyDataSetChanged carries no
     * per-item change information.
     */
    public void setData(JSONArray myData) {
        this.items = myData;
        notifyDataSetChanged();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        switch (itemType) {
            case 0: {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.task_list_nultilevel_list_layout, viewGroup, false);
                return new RadioViewHolder(v);
            }
            case 1: {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.multi_selection_layout_recyclerview, viewGroup, false);
                return new CheckViewHolder(v);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            final JSONObject item = items.getJSONObject(position);
            switch (getItemViewType(position)) {
                case 0: {
                    final RadioViewHolder radioHolder = (RadioViewHolder) viewHolder;
                    radioHolder.radioButton.setText(item.getString(textKey));
                    // "istask" must be present. "N" and "S" choose the right-hand icon, and other
                    // values clear the drawable.
                    if (item.getString("istask").equalsIgnoreCase("N")){
                        radioHolder.radioButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.listing,0);
                    }else if (item.getString("istask").equalsIgnoreCase("S")){
                        radioHolder.radioButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.drawable_right_addpr_listviewmulti,0);
                    }else {
                        radioHolder.radioButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }
                    // item_sno is optional. A missing one shows an empty string, so a recycled row
                    // does not show a stale number.
                    radioHolder.snoText.setText(item.has("item_sno") ? item.getString("item_sno") : "");
                    radioHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing the check right after the tap makes the radio act like a
                            // button, so no row stays selected.
                            radioHolder.radioButton.setChecked(false);

                            if(listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });
                    radioHolder.detailsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            radioHolder.radioButton.setChecked(false);

                            if(listener != null) {
                                listener.onDetailsClick(item);
                            }
                        }
                    });
                    break;
                }
                case 1: {
                    final CheckViewHolder checkHolder = (CheckViewHolder) viewHolder;
                    // A missing "selected" key shows unchecked. A value that org.json cannot read
                    // as a boolean is only logged, and the recycled checkbox keeps its old state.
                    if (item.has("selected")){
                        try {
                            checkHolder.checkBox.setChecked(item.getBoolean("selected"));
                        }catch (JSONException ex){
                            ex.printStackTrace();
                        }
                    }else {
                        checkHolder.checkBox.setChecked(false);
                    }
                    // A separate try means a missing label does not skip the click listener below.
                    try {
                        checkHolder.checkBox.setText(item.getString(textKey));
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }
                    // Rebound on every bind, so a click updates the item now shown in this holder
                    // and not one from an earlier position.
                    checkHolder.checkBox.setOnClickListener(v -> onCheckboxClicked(checkHolder, item, v));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.length() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the row, and changes when setData
        // reorders rows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCheckboxes) return 1;
        else return 0;
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView snoText, detailsText;

        public RadioViewHolder(View v) {
            super(v);
            radioButton = v.findViewById(com.yalantis.ucrop.R.id.radio);
            snoText = v.findViewById(R.id.sno);
            detailsText = v.findViewById(R.id.details);
        }
    }

    public class CheckViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public CheckViewHolder(View v) {
            super(v);
            checkBox = v.findViewById(com.yalantis.ucrop.R.id.checkbox);
        }
    }

    /**
     * Reads the box's state after the click has toggled it and stores it as a boolean; ticking
     * gives "selected": true. The same mutated object is posted, so EventBus subscribers and the
     * adapter's array share one instance.
     */
    public static void onCheckboxClicked(CheckViewHolder checkViewHolder, JSONObject object, View v){
        boolean checked = checkViewHolder.checkBox.isChecked();
        try {
            if (checked)
                object.put("selected", true);
            else
                object.put("selected", false);
            EventBus.getDefault().post(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * onItemClick fires for taps on the radio button and onDetailsClick for taps on the details
     * text. Both receive the row's JSONObject.
     */
    public interface OnItemActionListener{
        void onDetailsClick(JSONObject object);
        void onItemClick(JSONObject object);
    }
}
