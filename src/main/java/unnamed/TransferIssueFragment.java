package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMoreDieselIssue;
import com.melrarix.concorderp.activities.MaterialIssueActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Items page of a material issue with several lines (MaterialIssueActivity, and
 * DieselIssueActivity in "multiple" mode): the host's lines with the quantity to issue editable
 * and a remove action; Add Item opens AddMoreDieselIssue (diesel or any item, per the is_diesel
 * argument) and appends the line it returns.
 */
public class TransferIssueFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TextView countView, noItemsView;
    public boolean diesel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_issue;
    }

    public ArrayList<JSONObject> lines() {
        return ((MaterialIssueActivity) requireActivity()).getIssueItems();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        diesel = getArguments() != null && getArguments().getBoolean(AppConstants.isDiesel, false);
        countView = view.findViewById(R.id.items_count);
        noItemsView = view.findViewById(R.id.no_records_available);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new LinesAdapter());
        view.findViewById(R.id.add_item).setOnClickListener(v ->
                startActivityForResult(new Intent(context, AddMoreDieselIssue.class).putExtra(AppConstants.isDiesel, diesel), 100));
        refresh();
    }

    public void refresh() {
        recyclerView.getAdapter().notifyDataSetChanged();
        countView.setText(String.format("%d item(s)", lines().size()));
        noItemsView.setVisibility(lines().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AppConstants.resultData) != null) {
            try {
                lines().add(new JSONObject(data.getStringExtra(AppConstants.resultData)));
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
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_issue_item_row, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
            ((EditText) row.findViewById(R.id.issue_qty)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    try {
                        lines().get(position).put(AppConstants.reqQty, s.toString()).put(AppConstants.mrQty, s.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            row.findViewById(R.id.remove).setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                lines().remove(position);
                refresh();
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            JSONObject line = lines().get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.item_name)).setText(line.optString(AppConstants.itemName));
            String details = line.optString(AppConstants.unitName);
            if (!line.optString("mat_req_sno").isEmpty()) details += "  MR line " + line.optString("mat_req_sno");
            if (!line.optString("machine_name").isEmpty()) details += "  For " + line.optString("machine_name");
            ((TextView) row.findViewById(R.id.details)).setText(details);
            ((EditText) row.findViewById(R.id.issue_qty)).setText(line.optString(AppConstants.reqQty));
        }

        @Override
        public int getItemCount() {
            return lines().size();
        }
    }
}
