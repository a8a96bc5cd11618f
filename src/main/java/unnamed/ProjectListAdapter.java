package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of ItemListProjectwise: each record shows its keyName field (and the two second fields
 * below it); tapping a row hands the record's four fields back to the caller under the extras
 * key_id, key_name, key_secd_id and key_secd_name and closes the list.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder> {
    public Activity activity;
    public String keyId, keyName, secondKeyId, secondKeyName;
    public ArrayList<JSONObject> items;

    public ProjectListAdapter(Activity activity, String keyId, String keyName, String secondKeyId, String secondKeyName, ArrayList<JSONObject> items) {
        this.activity = activity;
        this.keyId = keyId;
        this.keyName = keyName;
        this.secondKeyId = secondKeyId;
        this.secondKeyName = secondKeyName;
        this.items = items;
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.project_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.nameText.setText(item.optString(keyName));
        holder.detailText.setText(secondKeyId == null ? "" : label(secondKeyId) + ": " + item.optString(secondKeyId) + "   " + label(secondKeyName) + ": " + item.optString(secondKeyName));
        holder.itemView.setOnClickListener(v -> onItemClicked(item));
    }

    /** A field's JSON key as its label: "quantity" reads "Quantity", "unit_rate" "Unit rate". */
    private static String label(String key) {
        return key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1).replace('_', ' ');
    }

    private void onItemClicked(JSONObject item) {
        Intent result = new Intent();
        result.putExtra(AppConstants.keyId, item.optString(keyId));
        result.putExtra(AppConstants.keyName, item.optString(keyName));
        result.putExtra(AppConstants.keySecdId, item.optString(secondKeyId));
        result.putExtra(AppConstants.keySecdName, item.optString(secondKeyName));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void updateList(ArrayList<JSONObject> list) {
        items = list;
        notifyDataSetChanged();
    }

    public static class ProjectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, detailText;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_name);
            detailText = itemView.findViewById(R.id.item_detail);
        }
    }
}
