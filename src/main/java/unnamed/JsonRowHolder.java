package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONObject;

/**
 * Row of the purchase lists (indents, material requests, quotations, item history): a title, a
 * line of details and a status, each read from the record's JSON keys.
 */
public class JsonRowHolder extends RecyclerView.ViewHolder {
    public final TextView titleText, detailText, statusText;

    public JsonRowHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.row_title);
        detailText = itemView.findViewById(R.id.row_detail);
        statusText = itemView.findViewById(R.id.row_status);
    }

    public static JsonRowHolder create(ViewGroup parent) {
        return new JsonRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_purchase_item, parent, false));
    }

    /** Joins the values of the given keys that the record has, e.g. "Site A | 2024-01-02". */
    public static String join(JSONObject record, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = record.optString(key, "");
            if (value.isEmpty() || value.equalsIgnoreCase("null")) continue;
            if (sb.length() > 0) sb.append(" | ");
            sb.append(value);
        }
        return sb.toString();
    }

    public void bind(JSONObject record, String[] titleKeys, String[] detailKeys, String[] statusKeys) {
        titleText.setText(join(record, titleKeys));
        detailText.setText(join(record, detailKeys));
        statusText.setText(join(record, statusKeys));
    }
}
