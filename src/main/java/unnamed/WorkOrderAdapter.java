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
import com.melrarix.concorderp.activities.WorkOrderApprovalDetails;
import com.melrarix.concorderp.beans.PurchaseOrderBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Work-order rows: order number, contractor, employee, amount, quantity, date, details and
 * sanction status. Approval is by swiping the row (handled by the screen); a tap opens the order's
 * lines, where it can be approved or rejected too.
 */
public class WorkOrderAdapter extends RecyclerView.Adapter<WorkOrderAdapter.WorkOrderViewHolder> {
    public Context context;
    public ArrayList<PurchaseOrderBean> items;

    public WorkOrderAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<PurchaseOrderBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WorkOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_work_order_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WorkOrderViewHolder holder, int position) {
        PurchaseOrderBean bean = items.get(position);
        holder.orderNoText.setText(bean.getOrderNo());
        holder.accountText.setText(bean.getAccountName());
        holder.employeeText.setText(bean.getEmployeeName());
        holder.amountText.setText("\u20b9 " + bean.getAmount());
        holder.qtyText.setText(bean.getQty());
        holder.dateText.setText(bean.getOrderDate());
        holder.detailsText.setText(workNames(bean.getDetails()));
        holder.statusText.setText(bean.getSanctionStatus());
        holder.itemView.setOnClickListener(v -> openOrder(bean));
    }

    /** The details are the order's lines; the row names their works, e.g. "Shuttering, Brickwork". */
    private String workNames(String details) {
        StringBuilder names = new StringBuilder();
        try {
            JSONArray lines = new JSONArray(details);
            for (int i = 0; i < lines.length(); i++) {
                names.append(i > 0 ? ", " : "").append(lines.getJSONObject(i).getString("c_work_group_name"));
            }
        } catch (JSONException e) {
            return details;
        }
        return names.toString();
    }

    private void openOrder(PurchaseOrderBean bean) {
        Intent intent = new Intent(context, WorkOrderApprovalDetails.class);
        intent.putExtra("reqno", bean.getOrderNo());
        intent.putExtra(AppConstants.siteId, bean.getSiteId());
        intent.putExtra(AppConstants.siteNameField, bean.getSiteName());
        intent.putExtra("accountname", bean.getAccountName());
        intent.putExtra("empname", bean.getEmployeeName());
        intent.putExtra("orderid", bean.getOrderId());
        intent.putExtra(AppConstants.amount, bean.getAmount());
        intent.putExtra(AppConstants.status, bean.getStatus());
        intent.putExtra(AppConstants.details, bean.getDetails());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class WorkOrderViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNoText, accountText, employeeText, amountText, qtyText, dateText, detailsText, statusText;

        public WorkOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNoText = itemView.findViewById(R.id.order_no);
            accountText = itemView.findViewById(R.id.account_name);
            employeeText = itemView.findViewById(R.id.employee_name);
            amountText = itemView.findViewById(R.id.amount);
            qtyText = itemView.findViewById(R.id.qty);
            dateText = itemView.findViewById(R.id.order_date);
            detailsText = itemView.findViewById(R.id.details);
            statusText = itemView.findViewById(R.id.status);
        }
    }
}
