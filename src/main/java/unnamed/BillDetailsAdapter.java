package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Running-bill detail rows: first the bill's summary lines (data_main: field1 = heading, field2 =
 * value), then its work items (data: item_name, qty with unit, rate, amount).
 */
public class BillDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MAIN = 0;
    private static final int TYPE_DETAIL = 1;

    public Context context;
    public ArrayList<JSONObject> mainBills;
    public ArrayList<JSONObject> detailBills;

    public BillDetailsAdapter(Context context, ArrayList<JSONObject> mainBills, ArrayList<JSONObject> detailBills) {
        this.context = context;
        this.mainBills = mainBills;
        this.detailBills = detailBills;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mainBills.size() ? TYPE_MAIN : TYPE_DETAIL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MAIN) {
            return new MainViewHolder(inflater.inflate(R.layout.recyclerview_bill_summary_row, parent, false));
        }
        return new DetailViewHolder(inflater.inflate(R.layout.recyclerview_bill_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainViewHolder) {
            JSONObject row = mainBills.get(position);
            ((MainViewHolder) holder).field1.setText(row.optString("field1"));
            ((MainViewHolder) holder).field2.setText(row.optString("field2"));
        } else {
            JSONObject row = detailBills.get(position - mainBills.size());
            DetailViewHolder h = (DetailViewHolder) holder;
            h.itemName.setText(row.optString("item_name"));
            h.qty.setText(row.optString("qty") + " " + row.optString("unit"));
            h.rate.setText(context.getString(R.string.rs_) + row.optString("rate"));
            h.amount.setText(context.getString(R.string.rs_) + row.optString("amount"));
        }
    }

    @Override
    public int getItemCount() {
        return mainBills.size() + detailBills.size();
    }

    public static class MainViewHolder extends RecyclerView.ViewHolder {
        public TextView field1, field2;

        public MainViewHolder(View itemView) {
            super(itemView);
            field1 = itemView.findViewById(R.id.field1);
            field2 = itemView.findViewById(R.id.field2);
        }
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName, qty, rate, amount;

        public DetailViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            qty = itemView.findViewById(R.id.qty);
            rate = itemView.findViewById(R.id.rate);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
