package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CompanySalaryDetails;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Salary rows: the salary month as the title, then the company, its employees and gross salary
 * (hrm_salary_list), one labelled line each. A tap opens the month's sites.
 */
public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.SalaryViewHolder> {
    public Context context;
    public ArrayList<JSONObject> items;

    public SalaryAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public SalaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SalaryViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_bill_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SalaryViewHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.titleText.setText(item.optString("monthName"));
        holder.fieldsLayout.removeAllViews();
        for (String[] field : new String[][]{{AppConstants.companyName, "Company"}, {AppConstants.totEmp, "Employees"},
                {AppConstants.grossSalary, "Gross salary"}}) {
            View line = LayoutInflater.from(context).inflate(R.layout.simple_textview, holder.fieldsLayout, false);
            ((TextView) line.findViewById(R.id.text1)).setText(Html.fromHtml("<font color=#888888>" + field[1]
                    + ":</font> <font color=#444444>" + item.optString(field[0]) + "</font>"));
            holder.fieldsLayout.addView(line);
        }
        // a company's month opens its sites (CompanySalaryDetails), and a site its employees for approval
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, CompanySalaryDetails.class)
                .putExtra(AppConstants.companyName, item.optString(AppConstants.companyName))
                .putExtra(AppConstants.companyId, item.optString(AppConstants.companyId))
                .putExtra(AppConstants.salMonthId, item.optString(AppConstants.salMonthId))
                .putExtra(AppConstants.salYearId, item.optString(AppConstants.salYearId))));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class SalaryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout fieldsLayout;

        public SalaryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            fieldsLayout = itemView.findViewById(R.id.fields);
        }
    }
}
