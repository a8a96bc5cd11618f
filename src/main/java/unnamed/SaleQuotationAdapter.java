package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.viewsalequotation.DatumViewSaleQuotationModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the sale quotation screens. Two uses: the items of the quotation being entered
 * (SaleQuotationListActivity: a JSONArray of item records, with delete and edit buttons that
 * report the row's position), and the saved quotations (SaleQuotationReportActivity: the
 * DatumViewSaleQuotationModel list, a tap on a row reports its position).
 */
public class SaleQuotationAdapter extends RecyclerView.Adapter<SaleQuotationAdapter.RowHolder> {

    public Context context;
    public JSONArray items;
    public List<DatumViewSaleQuotationModel> quotations;
    public PositionListener onDelete, onEdit, onOpen;

    public SaleQuotationAdapter(Context context, JSONArray items, PositionListener onDelete, PositionListener onEdit) {
        this.context = context;
        this.items = items;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
    }

    public SaleQuotationAdapter(Context context, List<DatumViewSaleQuotationModel> quotations, PositionListener onOpen) {
        this.context = context;
        this.quotations = quotations;
        this.onOpen = onOpen;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_quotation_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (quotations != null) {
            DatumViewSaleQuotationModel q = quotations.get(position);
            holder.title.setText(q.getQuotationNo() + "-" + q.getQuotationSno());
            holder.subtitle.setText(q.getVendorName());
            holder.detail.setText(q.getQuotationDate() + "  " + q.getEmployeeName());
            holder.status.setText(q.getSanctionStatus());
            holder.edit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> onOpen.onValue(holder.getAdapterPosition()));
        } else {
            JSONObject item = items.optJSONObject(position);
            holder.title.setText(item.optString("item_name"));
            holder.subtitle.setText(item.optString("item_group_name"));
            String rs = context.getString(R.string.rs_) + " ", discount = item.optString("discount_rate");
            holder.detail.setText("Qty: " + item.optString("mat_req_qty") + " x Rate: " + rs + item.optString("unit_rate")
                    + (discount.isEmpty() || discount.equals("0") ? "" : "   Discount: " + rs + discount));
            holder.status.setText(item.optString("tax_name"));
            holder.edit.setOnClickListener(v -> onEdit.onValue(holder.getAdapterPosition()));
            holder.delete.setOnClickListener(v -> onDelete.onValue(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        if (quotations != null) {
            return quotations.size();
        }
        return items == null ? 0 : items.length();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title, subtitle, detail, status, edit, delete;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            subtitle = itemView.findViewById(R.id.row_subtitle);
            detail = itemView.findViewById(R.id.row_detail);
            status = itemView.findViewById(R.id.row_status);
            edit = itemView.findViewById(R.id.row_edit);
            delete = itemView.findViewById(R.id.row_delete);
        }
    }
}
