package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.EmployeeTrackingReportItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Employee list under the tracking map: name, activity, battery and how long ago the position
 * came. A tap hands the employee to the listener; the filter keeps names containing the text.
 */
public class EmployeeTrackingAdapter extends RecyclerView.Adapter<EmployeeTrackingAdapter.ViewHolder> implements Filterable {

    public interface OnEmployeeClickListener {
        void onEmployeeClick(EmployeeTrackingReportItem employee);
    }

    private final OnEmployeeClickListener listener;
    private final List<EmployeeTrackingReportItem> all = new ArrayList<>();
    private final List<EmployeeTrackingReportItem> shown = new ArrayList<>();

    public EmployeeTrackingAdapter(OnEmployeeClickListener listener) {
        this.listener = listener;
    }

    public void submitList(List<EmployeeTrackingReportItem> items) {
        synchronized (all) {
            all.clear();
            if (items != null) {
                all.addAll(items);
            }
        }
        shown.clear();
        shown.addAll(all);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<EmployeeTrackingReportItem> matches = new ArrayList<>();
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                synchronized (all) {
                    for (EmployeeTrackingReportItem item : all) {
                        if (item.getEmployeeName().toLowerCase().contains(text)) {
                            matches.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown.clear();
                shown.addAll((List<EmployeeTrackingReportItem>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_emp_track_row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EmployeeTrackingReportItem item = shown.get(position);
        holder.name.setText(item.getEmployeeName());
        holder.status.setText(item.getActivity() + " . " + item.getBattery() + "% . " + item.getTimeAgo());
        holder.itemView.setOnClickListener(v -> listener.onEmployeeClick(item));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.emp_name);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
