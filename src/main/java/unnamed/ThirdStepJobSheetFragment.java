package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMoreItemJobSheetEntry;
import com.melrarix.concorderp.activities.JobSheetEntryActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third step of job sheet entry: the service / part lines. Add Item opens AddMoreItemJobSheetEntry,
 * whose line (AppConstants.jsonObject) is appended to the host's service items; each row shows the
 * item, quantity with unit, rate and value.
 */
public class ThirdStepJobSheetFragment extends BaseFragment {

    public static final int REQ_ADD_ITEM = 100;
    public RecyclerView recyclerView;
    public TextView noRecordsView;

    @Override
    public int getLayoutId() {
        return R.layout.third_step_job_sheet_entry;
    }

    public ArrayList<JSONObject> lines() {
        return ((JobSheetEntryActivity) requireActivity()).getServiceItems();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        noRecordsView = view.findViewById(R.id.no_records_available);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new LinesAdapter());
        view.findViewById(R.id.add_item).setOnClickListener(v ->
                startActivityForResult(new Intent(context, AddMoreItemJobSheetEntry.class), REQ_ADD_ITEM));
        refresh();
    }

    public void refresh() {
        recyclerView.getAdapter().notifyDataSetChanged();
        noRecordsView.setVisibility(lines().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADD_ITEM && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AppConstants.jsonObject) != null) {
            try {
                lines().add(new JSONObject(data.getStringExtra(AppConstants.jsonObject)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refresh();
        }
    }

    private class LinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.job_detail_item_row, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            JSONObject line = lines().get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.item_name)).setText(line.optString(AppConstants.itemName));
            ((TextView) row.findViewById(R.id.qty)).setText(line.optString(AppConstants.txtQty) + " " + line.optString(AppConstants.txtUnitName));
            ((TextView) row.findViewById(R.id.rate)).setText(line.optString(AppConstants.txtRate));
            ((TextView) row.findViewById(R.id.amount)).setText(line.optString(AppConstants.txtValue));
        }

        @Override
        public int getItemCount() {
            return lines().size();
        }
    }
}
