package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Item ledger rows of ItemLedgerActivity: the flat list holds an item name (String, shown as a
 * heading) followed by that item's "details" objects and its "total_details" object, each shown as
 * "key: value" lines.
 */
public class ItemLedgerAdapter extends RecyclerView.Adapter<ItemLedgerAdapter.LedgerViewHolder> {

    /**
     * Implemented by the ledger screen.
     */
    public interface Listener {
    }

    private static final int TYPE_ITEM = 0, TYPE_RECORD = 1;
    public final Context context;
    public ArrayList<Object> items;

    public ItemLedgerAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof String ? TYPE_ITEM : TYPE_RECORD;
    }

    @NonNull
    @Override
    public LedgerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LedgerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ledger_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LedgerViewHolder holder, int position) {
        Object row = items.get(position);
        holder.fields.removeAllViews();
        if (row instanceof String) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText((String) row);
            return;
        }
        holder.title.setVisibility(View.GONE);
        JSONObject record = (JSONObject) row;
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            TextView line = new TextView(context);
            line.setText(Html.fromHtml("<font color=#888888>" + key + ":</font> <font color=#222222>" + record.optString(key) + "</font>"));
            holder.fields.addView(line);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class LedgerViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final LinearLayout fields;

        public LedgerViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            title.setTypeface(null, Typeface.BOLD);
            fields = itemView.findViewById(R.id.fields);
        }
    }
}
