package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of ExpenseListlActivity (daily_expense_list records): expense name, employee, site, date
 * and total. A tap on the row opens the expense; the date button lets the screen move its date.
 */
public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.ExpenseViewHolder> {

    public JSONArray records;
    public final Listener listener;

    public ExpenseListAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the records in place of the current ones; null empties the list.
     */
    public void setItems(JSONArray records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_list_row, parent, false);
        return new ExpenseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, int position) {
        JSONObject record = records.optJSONObject(position);
        holder.expenseName.setText(record.optString(AppConstants.siteExpenseName));
        holder.employeeName.setText(record.optString(AppConstants.employeeName));
        holder.siteName.setText(record.optString(AppConstants.siteNameField));
        holder.date.setText(record.optString(AppConstants.creationDate));
        holder.total.setText(String.format("%s%s", holder.itemView.getContext().getString(R.string.rs_), record.optString(AppConstants.totalExp)));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(record));
        holder.changeDate.setOnClickListener(v -> listener.onCalendarSetup(record));
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.length();
    }

    public static class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public final TextView expenseName, employeeName, siteName, date, total, changeDate;

        public ExpenseViewHolder(View itemView) {
            super(itemView);
            expenseName = itemView.findViewById(R.id.expense_name);
            employeeName = itemView.findViewById(R.id.employee_name);
            siteName = itemView.findViewById(R.id.site_name);
            date = itemView.findViewById(R.id.date);
            total = itemView.findViewById(R.id.total);
            changeDate = itemView.findViewById(R.id.change_date);
        }
    }

    public interface Listener {
        void onItemClick(JSONObject jsonObject);

        /**
         * The row whose date is to be moved (its seid and creationDate are read).
         */
        void onCalendarSetup(JSONObject itemSelected);
    }
}
