/*
 * Lists SMS and email recipients in one of four modes fixed at construction. Two modes are
 * read-only text rows drawn from items, and two are checkbox rows drawn from jsonItems. Every row
 * uses the adapter's type as its view type, and getItemCount picks the data source by the same
 * type. Ticking or unticking a checkbox row stores an is_checked flag on that row's JSON object.
 * It also adds or removes the object in a static list on AddMaterialRequestActivity: SMS rows go
 * to reviewList and email rows to attachmentList.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMaterialRequestActivity;
import com.melrarix.concorderp.custom_views.CustomCheckbox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialRequestRecipientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row mode, one of the four constants below; it decides the layout, the data source and the
     * count.
     */
    public int type=0;
    public ArrayList<JSONObject>items;
    public JSONArray jsonItems;

    public MaterialRequestRecipientAdapter(int type) {
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

         // Both checkbox modes share one layout, and only the text modes differ. A type outside 0
         // to 3 gives a null holder, but getItemCount reports zero rows for such a type, so no
         // holder is requested.
         switch (viewType) {
            case TEXT_HOLDER_SMS:
                return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.send_smsto_textview, parent, false));
           case TEXT_HOLDER_EMAIL:
                return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.send_email_textview, parent, false));
            case CHECK_HOLDER_SMS:
                return new CheckHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sendsmsemail_recyclerview_layout, parent, false));
            case CHECK_HOLDER_EMAIL:
                return new CheckHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sendsmsemail_recyclerview_layout, parent, false));

             default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Every row shares the single adapter-wide type, so all rows in a list have the same
        // layout.
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // In a text row a missing key throws, which ends binding for this row only; any views
        // already set keep their values.
        try {
            JSONObject object ;
             switch (getItemViewType(position)) {
                case TEXT_HOLDER_SMS:
                    // Text rows show the mobile number and employee name joined by a hyphen; for
                    // example "555" and "Store" give "555-Store".
                    object = items.get(position);
                    ((TextHolder) holder).textView.setText(object.getString("smsmobno")+"-"+object.getString("employee_name"));
                    break;
                case TEXT_HOLDER_EMAIL:
                    object = items.get(position);
                    ((TextHolder) holder).textView.setText(object.getString("email_id"));
                    break;
                case CHECK_HOLDER_SMS:
                    // Checkbox rows read with optString, so a missing number or name shows as
                    // empty text rather than failing.
                    JSONObject object1 = jsonItems.getJSONObject(position);
                    ((CheckHolder) holder).checkBox.setText(object1.optString("smsmobno")+"-"+object1.optString("employee_name"));
                    ((CheckHolder) holder).checkBox.setOnClickListener(v -> onSmsCheckClick(object1, holder, v));
                    // The row uses a click listener, not a checked-change listener, so the
                    // setChecked calls here during binding never touch the recipient lists. Each
                    // bind replaces the listener so it captures this row's object. Without a
                    // stored flag the box is cleared, which resets a recycled view.
                    if (object1.has("is_checked")) {
                        ((CheckHolder) holder).checkBox.setChecked(object1.getBoolean("is_checked"));
                    } else
                        ((CheckHolder) holder).checkBox.setChecked(false);
                    break;
                case CHECK_HOLDER_EMAIL:
                    JSONObject   object2 = jsonItems.getJSONObject(position);
                    ((CheckHolder) holder).checkBox.setText(object2.optString("email_id"));
                    ((CheckHolder) holder).checkBox.setOnClickListener(v -> onEmailCheckClick(object2, holder, v));
                    if (object2.has("is_checked")) {
                        ((CheckHolder) holder).checkBox.setChecked(object2.getBoolean("is_checked"));
                    } else
                        ((CheckHolder) holder).checkBox.setChecked(false);
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a click has toggled the box. It copies the new state into the row's JSON object
     * so rebinding restores it, then adds the object to reviewList or removes it to match.
     */
    private void onSmsCheckClick(JSONObject object1, RecyclerView.ViewHolder holder, View view) {
         try {
             object1.put("is_checked", ((CheckHolder) holder).checkBox.isChecked());
         } catch (JSONException e) {
             e.printStackTrace();
         }

         if (((CheckHolder) holder).checkBox.isChecked()) {
            try {
                addSmsRecipient(object1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                removeSmsRecipient(object1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same as the SMS handler, but keeps attachmentList in step with the box.
     */
    private void onEmailCheckClick(JSONObject object1, RecyclerView.ViewHolder holder, View view) {
        try {
            object1.put("is_checked", ((CheckHolder) holder).checkBox.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (((CheckHolder) holder).checkBox.isChecked())
            try {
                addEmailRecipient(object1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        else
        {
            try {
                removeEmailRecipient(object1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds only when the list exists and does not already hold this object. JSONObject does not
     * override equals, so membership is by instance and repeated clicks cannot add the same object
     * twice.
     */
    public final void addEmailRecipient(JSONObject object) throws JSONException {
        if( AddMaterialRequestActivity.attachmentList !=null&& !AddMaterialRequestActivity.attachmentList.contains(object)) {
             AddMaterialRequestActivity.attachmentList.add(object);

        }
    }

    /**
     * SMS counterpart of addEmailRecipient, working on reviewList. If the list is null, a click
     * changes only the row's flag.
     */
    public final void addSmsRecipient(JSONObject object) throws JSONException {
        if( AddMaterialRequestActivity.reviewList !=null&& !AddMaterialRequestActivity.reviewList.contains(object)) {
             AddMaterialRequestActivity.reviewList.add(object);
        }
     }
    /**
     * Removes this exact instance; nothing happens when the list is null or lacks it.
     */
    public final void removeEmailRecipient(JSONObject object) throws JSONException {
        if( AddMaterialRequestActivity.attachmentList !=null&&  AddMaterialRequestActivity.attachmentList.contains(object)) {
            AddMaterialRequestActivity.attachmentList.remove(object);

        }
    }

    public final void removeSmsRecipient(JSONObject object) throws JSONException {
        if( AddMaterialRequestActivity.reviewList !=null&&  AddMaterialRequestActivity.reviewList.contains(object)) {
            AddMaterialRequestActivity.reviewList.remove(object);
        }
  }


    @Override
    public int getItemCount() {
         // Types 0 and 1 count the items list, and types 2 and 3 count the jsonItems array. A null
         // source or an unknown type counts as empty.
         switch (type) {
            case TEXT_HOLDER_SMS:
            case TEXT_HOLDER_EMAIL:
                return items != null ? items.size() : 0;

            case CHECK_HOLDER_SMS:
            case CHECK_HOLDER_EMAIL:
                return jsonItems != null ? jsonItems.length() : 0;
        }
        return 0;
    }

    /**
     * These constants serve as both view types and adapter modes. They must stay distinct because
     * onCreateViewHolder, onBindViewHolder and getItemCount all switch on them.
     */
    protected static final int TEXT_HOLDER_SMS  = 0;
    protected static final int TEXT_HOLDER_EMAIL  = 1;
    protected static final int CHECK_HOLDER_SMS  = 2;
    protected static final int CHECK_HOLDER_EMAIL  = 3;
    public class TextHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }

    public class CheckHolder extends RecyclerView.ViewHolder {
        public CustomCheckbox checkBox;

        public CheckHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

}
