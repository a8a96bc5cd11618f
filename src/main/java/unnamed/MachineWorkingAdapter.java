/*
 * Shows machine work entries, each a JSONObject, in a RecyclerView list with edit and delete
 * buttons on each row. setItems swaps the list and redraws, onBindViewHolder fills the driver,
 * helper, trip, weight and work fields, and button presses go to an ItemActionListener set through
 * setItemListener. Each field is checked with has first, so a missing key shows as empty text
 * instead of stopping the row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MachineWorkingAdapter extends RecyclerView.Adapter<MachineWorkingAdapter.MachineViewHolder> {
    public ArrayList<JSONObject> items;
    public ItemActionListener listener;
    public Context context;

    public MachineWorkingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MachineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.machine_working_item_rv_layout, parent, false);
        return new MachineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MachineViewHolder holder, int position) {
        // Not reached before setItems, because getItemCount reports zero while items is null.
        JSONObject item = items.get(position);
        try {
            holder.driver.setText(item.has("driver_name") ? item.getString("driver_name") : "");
            holder.helper.setText(item.has("helper_name") ? item.getString("helper_name") : "");
            holder.tripCount.setText(item.has("trip") ? item.getString("trip") : "");
            holder.grossWeight.setText(item.has("gross_w") ? item.getString("gross_w") : "");
            holder.tareWeight.setText(item.has("tear_w") ? item.getString("tear_w") : "");
            // The quantity-per-trip view shows the "work_done" value.
            holder.quantityTrip.setText(item.has("work_done") ? item.getString("work_done") : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
    public void setItems(ArrayList<JSONObject> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * The listener is read when a button is pressed, so it can be set or changed after rows
     * already exist.
     */
    public void setItemListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row's JSONObject and its adapter position when that row's edit or delete button
     * is pressed.
     */
    public interface ItemActionListener {
        void onEdit(JSONObject jsonObject, int position);
        void onDelete(JSONObject jsonObject, int position);
    }

    public class MachineViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName, driver, helper, tripCount, grossWeight, tareWeight, quantityTrip;
        public ImageButton editButton;
        public ImageButton deleteButton;


        public MachineViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            driver = itemView.findViewById(R.id.driver);
            helper = itemView.findViewById(R.id.helper);
            tripCount = itemView.findViewById(R.id.trip_count);
            grossWeight = itemView.findViewById(R.id.gross_weight);
            tareWeight = itemView.findViewById(R.id.tare_weight);
            quantityTrip = itemView.findViewById(R.id.quantity_trip);
            editButton = itemView.findViewById(R.id.edit);
            deleteButton = itemView.findViewById(R.id.delete);

            // Handlers are attached once per holder and look up the row's current position when
            // pressed, so recycled holders report the item they now show.
            editButton.setOnClickListener(this::onEditClicked);
            deleteButton.setOnClickListener(this::onDeleteClicked);
        }
        private void onEditClicked(View v) {
            if (listener != null) {
                // The item is looked up from the current adapter position, not the position the
                // row was first bound at.
                listener.onEdit(items.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        private void onDeleteClicked(View v) {
            if (listener != null) {
                listener.onDelete(items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
