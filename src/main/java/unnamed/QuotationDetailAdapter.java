package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Quotation lines shown in the PO detail's quotation sheet: item, quantity, rate and amount. */
public class QuotationDetailAdapter extends RecyclerView.Adapter<JsonRowHolder> {
    public final Context context;
    public JSONArray quotationItems = new JSONArray();

    public QuotationDetailAdapter(Context context) {
        this.context = context;
    }

    public void setQuotationItems(JSONArray items) {
        quotationItems = items != null ? items : new JSONArray();
        notifyDataSetChanged();
    }

    @Override
    public JsonRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return JsonRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(JsonRowHolder holder, int position) {
        JSONObject item = quotationItems.optJSONObject(position);
        holder.bind(item, new String[]{"item_name"}, new String[]{"qty", "rate"}, new String[]{"amount"});
    }

    @Override
    public int getItemCount() {
        return quotationItems.length();
    }
}
