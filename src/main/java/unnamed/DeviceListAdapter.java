/*
 * RecyclerView adapter that shows a list of comma-separated strings, one text row each, and passes
 * the whole clicked string to a listener. setItems replaces the list and refreshes every row, and
 * the holder maps its adapter position back into items when clicked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ItemViewHolder> {

    public ArrayList<String> items;
    public OnItemClickListener clickListener;

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(com.yalantis.ucrop.R.id.text);

            textView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            int position = getAdapterPosition();
            // A click that comes while a layout is pending or the row is being removed has no
            // valid position, so it is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            clickListener.onItemClick(items.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public DeviceListAdapter(OnItemClickListener listener) {

        clickListener = listener;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Shows the 24th comma field (index 23), and a line with fewer fields shows fixed text
        // instead; for example "a,b,c" splits into 3 parts and shows "Short length".
        String array[] = items.get(position).split(",");
        String name = array.length > 23 ? items.get(position).split(",")[23] : "Short length";
        holder.textView.setText(name);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.textview_activatedevice, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // items stays null until setItems is called, so the list starts empty.
        return items != null ? items.size() : 0;
    }
}
