package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CompanyEmployeeSalaryDetails;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The sites of a company's salary month (CompanySalaryDetails): site, month, employees and gross
 * salary; a tap opens the site's employees (CompanyEmployeeSalaryDetails) for approval.
 */
public class CompanySalaryAdapter extends RecyclerView.Adapter<CompanySalaryAdapter.SiteViewHolder> {
    public Context context;
    public ArrayList<JSONObject> items;

    public CompanySalaryAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    /** Shows another set of sites (the search of the screen). */
    public void updateList(ArrayList<JSONObject> list) {
        items = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SiteViewHolder(LayoutInflater.from(context).inflate(R.layout.company_salary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SiteViewHolder holder, int position) {
        JSONObject site = items.get(position);
        holder.siteName.setText(site.optString(AppConstants.siteNameField));
        holder.month.setText(site.optString(AppConstants.monthName));
        holder.employees.setText(context.getString(R.string.total_salary) + " (" + site.optString(AppConstants.totEmp) + ")");
        holder.gross.setText(context.getString(R.string.rs_) + " " + site.optString(AppConstants.grossSalary));
        holder.itemView.setOnClickListener(v -> openSite(site));
    }

    private void openSite(JSONObject site) {
        Intent intent = new Intent(context, CompanyEmployeeSalaryDetails.class);
        intent.putExtra(AppConstants.departmentName, site.optString(AppConstants.siteNameField));
        intent.putExtra(AppConstants.employeeDepartmentId, site.optString(AppConstants.siteId));
        intent.putExtra(AppConstants.companyId, site.optString(AppConstants.companyId));
        intent.putExtra(AppConstants.salMonthId, site.optString(AppConstants.salMonthId));
        intent.putExtra(AppConstants.salYearId, site.optString(AppConstants.salYearId));
        intent.putExtra(AppConstants.totEmp, site.optString(AppConstants.totEmp));
        intent.putExtra(AppConstants.grossSalary, site.optString(AppConstants.grossSalary));
        intent.putExtra(AppConstants.date, site.optString(AppConstants.salDate));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class SiteViewHolder extends RecyclerView.ViewHolder {
        public TextView siteName, month, employees, gross;

        public SiteViewHolder(@NonNull View itemView) {
            super(itemView);
            siteName = itemView.findViewById(R.id.site_name);
            month = itemView.findViewById(R.id.month_name);
            employees = itemView.findViewById(R.id.tot_emp);
            gross = itemView.findViewById(R.id.gross_salary);
        }
    }
}
