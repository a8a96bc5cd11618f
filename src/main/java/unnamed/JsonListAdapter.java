package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseJsonListAdapter's rows with a single click listener (a tap on the row or on its details both
 * report the record).
 */
public class JsonListAdapter extends BaseJsonListAdapter {

    public interface OnItemClickListener {
        void onItemClick(JSONObject item);
    }

    /** A screen that takes a picked record (the monthly attendance reports). */
    public interface ItemListener {
        void onItemSelected(JSONObject item);
    }

    public interface RecordSelectListener {
        void onRecordSelected(JSONObject record);
    }

    public JsonListAdapter(JSONArray items, String textLabelKey, String textKey, boolean showCheckboxes) {
        super(items, textLabelKey, textKey, showCheckboxes);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(new OnItemActionListener() {
            @Override
            public void onDetailsClick(JSONObject object) {
                listener.onItemClick(object);
            }

            @Override
            public void onItemClick(JSONObject object) {
                listener.onItemClick(object);
            }
        });
    }
}
