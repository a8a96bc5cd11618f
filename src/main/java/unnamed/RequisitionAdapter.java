package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.PaymentRequisitionBean;

import java.util.ArrayList;

/**
 * Rows of the payment-requisition lists (pending approval and own requisitions): site, employee,
 * amount, date and the pending-level text. A tap hands the row's bean to the listener.
 */
public class RequisitionAdapter extends RecyclerView.Adapter<RequisitionAdapter.RequisitionViewHolder> {
    public Context context;
    public ArrayList<PaymentRequisitionBean> items;
    public ItemClickListener listener;

    public RequisitionAdapter(Context context, ArrayList<PaymentRequisitionBean> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public ArrayList<PaymentRequisitionBean> getItems() {
        return items;
    }

    public void updateList(ArrayList<PaymentRequisitionBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<PaymentRequisitionBean> list) {
        updateList(list);
    }

    @NonNull
    @Override
    public RequisitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RequisitionViewHolder(LayoutInflater.from(context).inflate(R.layout.requisition_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RequisitionViewHolder holder, int position) {
        PaymentRequisitionBean item = items.get(position);
        holder.reqNo.setText(item.getReqNo());
        holder.siteName.setText(item.getSiteName());
        holder.empName.setText(item.getEmployeeName());
        holder.amount.setText(context.getString(R.string.rs_) + " " + item.getRequestAmount());
        holder.date.setText(item.getPayReqDate());
        holder.status.setText(item.getStatusText() == null ? "" : Html.fromHtml(item.getStatusText()));
        if (item.getPrimaryColor() != null) {
            holder.status.setBackgroundColor(Integer.parseInt(item.getPrimaryColor()));
        }
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class RequisitionViewHolder extends RecyclerView.ViewHolder {
        public TextView reqNo, siteName, empName, amount, date, status;

        public RequisitionViewHolder(@NonNull View itemView) {
            super(itemView);
            reqNo = itemView.findViewById(R.id.req_no);
            siteName = itemView.findViewById(R.id.site_name);
            empName = itemView.findViewById(R.id.emp_name);
            amount = itemView.findViewById(R.id.req_amount);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
        }
    }
}
