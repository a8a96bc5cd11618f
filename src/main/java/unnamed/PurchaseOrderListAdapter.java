package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.PurchaseOrderBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Purchase-order rows: number, vendor, site, amount, date, days pending and status. A tap on the
 * row or on the PDF icon goes to the screen's listener; a tap on a pending status posts an
 * ApprovalEvent (the order's site and pending level) so the screen shows who must approve it.
 */
public class PurchaseOrderListAdapter extends RecyclerView.Adapter<PurchaseOrderListAdapter.OrderViewHolder> {

    /**
     * Listener of the approval list (PurchaseOrder): a row opens the order, the icon its PDF.
     */
    public interface Listener {
        void onItemClicked(PurchaseOrderBean bean);

        void onPdfClicked(PurchaseOrderBean bean);
    }

    /**
     * Listener of the plain list (PurchaseOrderListView): a row is selected, the icon opens the PDF.
     */
    public interface OnOrderClickListener {
        void onOrderClicked(PurchaseOrderBean purchaseOrder);

        void onOrderSelected(PurchaseOrderBean purchaseOrder);
    }

    public Context context;
    public Listener listener;
    public OnOrderClickListener orderClickListener;
    public ArrayList<PurchaseOrderBean> items;

    public PurchaseOrderListAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PurchaseOrderListAdapter(Context context, OnOrderClickListener orderClickListener) {
        this.context = context;
        this.orderClickListener = orderClickListener;
    }

    public void setItems(ArrayList<PurchaseOrderBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOrders(ArrayList<PurchaseOrderBean> items) {
        setItems(items);
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_purchase_order_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        PurchaseOrderBean bean = items.get(position);
        holder.poNoText.setText(bean.getPoSno() + "/" + bean.getPoNo());
        holder.accountText.setText(bean.getAccountName());
        holder.siteText.setText(bean.getSiteName());
        holder.amountText.setText("\u20b9 " + bean.getOrderAmount());
        holder.dateText.setText(bean.getPoDate());
        holder.daysText.setText(TextUtils.isEmpty(bean.getPendingDays()) ? "" : bean.getPendingDays() + " days");
        String status = bean.getStatus();
        holder.statusText.setText(TextUtils.isEmpty(status) ? "" : status);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClicked(bean);
            if (orderClickListener != null) orderClickListener.onOrderSelected(bean);
        });
        holder.pdfIcon.setOnClickListener(v -> {
            if (listener != null) listener.onPdfClicked(bean);
            if (orderClickListener != null) orderClickListener.onOrderClicked(bean);
        });
        holder.statusText.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(bean.getPendLevel())) {
                EventBus.getDefault().post(new ApprovalEvent(bean.getSiteId(), bean.getPendLevel()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView poNoText, accountText, siteText, amountText, dateText, daysText, statusText;
        public ImageView pdfIcon;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            poNoText = itemView.findViewById(R.id.po_no);
            accountText = itemView.findViewById(R.id.account_name);
            siteText = itemView.findViewById(R.id.site_name);
            amountText = itemView.findViewById(R.id.order_amount);
            dateText = itemView.findViewById(R.id.po_date);
            daysText = itemView.findViewById(R.id.pending_days);
            statusText = itemView.findViewById(R.id.status);
            pdfIcon = itemView.findViewById(R.id.pdf);
        }
    }
}
