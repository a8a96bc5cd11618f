/*
 * Shows label and value rows from a JSON array given at construction, and passes the tapped row's
 * JSON object to an ItemActionHandler. Each bind reads the required label and value keys and shows
 * value_2 only when it is present. getItemId and getItemViewType both return the position.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendancyAdapter extends RecyclerView.Adapter<PendancyAdapter.PendancyViewHolder> {
    public JSONArray items;
    public ItemActionHandler listener;
    public Context context;

    public PendancyAdapter(Context context,JSONArray items, ItemActionHandler listener) {
        this.listener = listener;
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PendancyViewHolder holder, int position) {
        try {
            // The object is kept on the holder, but click handling looks the row up again by
            // adapter position.
            holder.item=items.getJSONObject(position);

            // value_2 is optional; when it is missing or empty its view is hidden.
            if(TextUtils.isEmpty( holder.item.optString("value_2")))
                holder.value2View.setVisibility(View.GONE);
            else
                holder.value2View.setText( holder.item.optString("value_2"));

            // label and value are required. If label is missing, JSONException is caught below and
            // neither text is set.
            holder.labelView.setText(holder.item.getString("label"));
            holder.valueView.setText(holder.item.getString("value"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public PendancyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_for_pendancy_item,parent,false);

        return new PendancyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items!=null?items.length():0;
    }

    public class PendancyViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView,value2View,valueView;
        public JSONObject item;
        public PendancyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is set once per holder and finds its row at click time, so it follows
            // moves.
            itemView.setOnClickListener(this::onItemClick);
            labelView = itemView.findViewById(R.id.label);
            value2View = itemView.findViewById(R.id.value_2);
            valueView = itemView.findViewById(R.id.value);
        }

        private void onItemClick(View view) {
            try {
                // If the holder has no adapter position (-1), getJSONObject throws JSONException,
                // which is caught, and the tap is dropped.
                listener.onItemSelected(items.getJSONObject(getAdapterPosition()));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids are positions, so an id stays tied to a row only while the list order is unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
