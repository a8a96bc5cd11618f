package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Pending purchase orders, flat: each account name (a String row) followed by its POs (JSONObject
 * rows). A tapped PO goes to the callback; without one (VendorPo) it is posted on the EventBus,
 * where the list screen opens it.
 */
public class PendingPoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPoSelected {
        void onPoSelected(Object item);
    }

    private static final int HEADER = 0, PO = 1;
    public final Context context;
    public ArrayList items;
    public final OnPoSelected listener;

    public PendingPoAdapter(Context context, ArrayList items, OnPoSelected listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void updateItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateList(ArrayList items) {
        updateItems(items);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof String ? HEADER : PO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER)
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_pending_po_header, parent, false)) {};
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_pending_po, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        View view = holder.itemView;
        if (item instanceof String) {
            ((TextView) view.findViewById(R.id.account_name)).setText((String) item);
            return;
        }
        JSONObject po = (JSONObject) item;
        JSONArray detail = po.optJSONArray("detail");
        ((TextView) view.findViewById(R.id.po_num)).setText(po.optString("po_no") + " " + po.optString("po_sno"));
        ((TextView) view.findViewById(R.id.po_date)).setText(DateUtils2.formatDate(po.optString("po_date")));
        ((TextView) view.findViewById(R.id.site_name)).setText(po.optString("site_name"));
        ((TextView) view.findViewById(R.id.items_due)).setText((detail == null ? 0 : detail.length()) + " Items due");
        view.setOnClickListener(v -> {
            if (listener != null) listener.onPoSelected(po);
            else EventBus.getDefault().post(po);
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
