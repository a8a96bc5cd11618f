package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.taxlist.RecordsTaxListModel;

import java.util.List;

/**
 * The taxes of SalePersonNameListActivity (tax_payment_list: TCS, RTO / service tax, VAT on
 * freight); a tap reports the row's position.
 */
public class TaxListAdapter extends RecyclerView.Adapter<TaxListAdapter.TaxHolder> {

    public List<RecordsTaxListModel> items;
    public Context context;
    public PositionListener listener;

    public TaxListAdapter(List<RecordsTaxListModel> items, Context context, PositionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TaxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_person_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TaxHolder holder, int position) {
        holder.name.setText(items.get(position).getTaxName());
        holder.itemView.setOnClickListener(v -> listener.onValue(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class TaxHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public TaxHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.row_name);
        }
    }
}
