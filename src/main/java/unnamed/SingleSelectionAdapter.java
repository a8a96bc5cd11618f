/*
 * Shows JSON employee records as radio buttons labelled by employee_name, with at most one row
 * checked. Clicking a row stores its position in selectedPosition and posts that row's JSONObject,
 * wrapped in a JsonHolder, on the default EventBus. It then redraws every row, so onBindViewHolder
 * checks only the selected one. setItems replaces the whole list and redraws it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.RadioButton;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleSelectionAdapter extends RecyclerView.Adapter<SingleSelectionAdapter.SelectionViewHolder> {

    public ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * -1 means nothing is selected yet, so every row starts unchecked.
     */
    public int selectedPosition = -1;

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_selection_layout_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder holder, int position) {
        holder.employee = items.get(position);
        // Every bind sets the checked state explicitly, so a recycled row cannot keep an earlier
        // check.
        holder.radioButton.setChecked(selectedPosition == position);

        try {
            // If employee_name is missing, the text is cleared, so a recycled row does not keep its
            // earlier text.
            holder.radioButton.setText(holder.employee.getString("employee_name"));
        } catch (JSONException ex) {
            holder.radioButton.setText("");
            ex.printStackTrace();
        }

        // The position is captured at bind time, so the listener is set again on every bind to
        // match the row's current position.
        holder.radioButton.setOnClickListener((view) -> onItemClicked(position, view));
    }

    private void onItemClicked(int position, View view) {
        selectedPosition = position;
        EventBus.getDefault().post(new JsonHolder(items.get(position)));
        // A full refresh rebinds the previously selected row too, which unchecks it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setItems may store null; the adapter then reports no rows, so onBindViewHolder is not
        // asked to read the list.
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<JSONObject> aItems) {
        items = aItems;
        notifyDataSetChanged();
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public JSONObject employee;

        public SelectionViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(com.yalantis.ucrop.R.id.radio);
        }
    }
}
