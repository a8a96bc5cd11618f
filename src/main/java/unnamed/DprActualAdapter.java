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
 * Rows of the labour and machinery steps of the DPR wizard: a title, a quantity and a rate read
 * from each entry under the keys the step names.
 */
public class DprActualAdapter extends RecyclerView.Adapter<DprActualAdapter.ActualViewHolder> {

    public Context context;
    public ArrayList<JSONObject> items;
    public String titleKey, qtyKey, rateKey;

    public DprActualAdapter(Context context, ArrayList<JSONObject> items, String titleKey, String qtyKey, String rateKey) {
        this.context = context;
        this.items = items;
        this.titleKey = titleKey;
        this.qtyKey = qtyKey;
        this.rateKey = rateKey;
    }

    @Override
    public ActualViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActualViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dpr_actual_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ActualViewHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.titleText.setText(item.optString(titleKey));
        holder.qtyText.setText(item.optString(qtyKey));
        holder.rateText.setText(context.getString(R.string.rs_) + item.optString(rateKey));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ActualViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, qtyText, rateText;

        public ActualViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            qtyText = itemView.findViewById(R.id.qty_text);
            rateText = itemView.findViewById(R.id.rate_text);
        }
    }
}
