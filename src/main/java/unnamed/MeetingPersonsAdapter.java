package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of MeetingPersonsList: employees (visitor_list, list=employee: employee_id, employee_name,
 * designation) or industries of a visitor type (get_industry: id, name). A tap hands the row's
 * id and name back to the screen that opened the list, and closes it.
 */
public class MeetingPersonsAdapter extends RecyclerView.Adapter<MeetingPersonsAdapter.PersonViewHolder> {

    public Context context;
    public JSONArray records;

    public MeetingPersonsAdapter(Context context, JSONArray records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Shows the (filtered) records in place of the current ones.
     */
    public void updateData(JSONArray records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(MeetingPersonRecyclerviewLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        JSONObject record = records.optJSONObject(position);
        String id = record.has("employee_id") ? record.optString("employee_id") : record.optString("id");
        String name = record.has("employee_name") ? record.optString("employee_name") : record.optString("name");
        holder.binding.personName.setText(name);
        holder.binding.personDetail.setText(record.optString("designation"));
        holder.binding.personRow.setOnClickListener(v -> onPersonClicked(id, name, v));
    }

    private void onPersonClicked(String id, String name, View v) {
        Intent result = new Intent();
        result.putExtra("id", id);
        result.putExtra("name", name);
        ((Activity) context).setResult(Activity.RESULT_OK, result);
        ((Activity) context).finish();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.length();
    }

    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        public final MeetingPersonRecyclerviewLayoutBinding binding;

        public PersonViewHolder(MeetingPersonRecyclerviewLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
