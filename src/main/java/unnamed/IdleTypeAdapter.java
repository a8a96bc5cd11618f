/*
 * RecyclerView adapter that shows machine idle or breakdown records held as JSONObjects, one row
 * per object. The list stays null until setItems, and the item count is zero until then. Each
 * bound row reads fields from its JSON object, and a click on a row hands that object, tagged with
 * its position, to the optional listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IdleTypeAdapter extends RecyclerView.Adapter<IdleTypeAdapter.IdleTypeViewHolder> {

    public Context context;
    public ArrayList<JSONObject> items;
    public OnItemClickListener listener;


    public IdleTypeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    public IdleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated against the parent without attaching, as RecyclerView itself
        // adds the view.
        return new IdleTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerviewlayout_machine_idle_type, parent, false));
    }

    @Override
    public void onBindViewHolder(IdleTypeViewHolder holder, int position) {
        // items must already be set by setItems; binding is only requested for positions below
        // getItemCount.
        JSONObject item = items.get(position);
        try {
            // getString throws JSONException when a key is missing, so a missing s_time, reason or
            // driver_name ends binding for this row at that field, and the catch below only prints
            // the trace.
            holder.fromTimeView.setText(item.getString("s_time"));
            // An empty reason string shows the placeholder text instead.
            holder.remarkView.setText(TextUtils.isEmpty(item.getString("reason"))? "No remarks": item.getString("reason"));
            holder.driverNameView.setText(item.getString("driver_name"));

            // e_time and action_taken are optional, so they are written only when the key is
            // present.
            if (item.has("e_time")) {
                holder.toTimeView.setText(item.getString("e_time"));
            }
            if (item.has("action_taken")) {
                holder.actionTakenView.setText("Action Taken:- " + item.getString("action_taken"));
            }
            if (item.has("idle") ) {
                // The comparison ignores case, so "1" is IDLE, and any other value, such as "0",
                // is shown as Breakdown.
                if(item.getString("idle").equalsIgnoreCase("1")){
                    holder.typeView.setText("Type :- "+ "IDLE");
                }else {
                    holder.typeView.setText("Type :- "+ "Breakdown");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void removeItem(int position) {
        // The count passed for the range change is the whole list size, counted from position
        // onward.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;

        // A full refresh is posted, because the new list may differ in every row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(JSONObject item);
    }

    public class IdleTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView fromTimeView, toTimeView, driverNameView, remarkView, actionTakenView, typeView;

        public IdleTypeViewHolder(View itemView) {
            super(itemView);
            fromTimeView = itemView.findViewById(R.id.from_time);
            toTimeView = itemView.findViewById(R.id.to_time);
            driverNameView = itemView.findViewById(R.id.driver_name);
            remarkView = itemView.findViewById(R.id.remark);
            actionTakenView = itemView.findViewById(R.id.action_taken);
            typeView = itemView.findViewById(R.id.type);
            // A single click handler is set per holder; it looks up the holder's current adapter
            // position at click time.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {

            if (listener != null) {

                try {
                    // put writes "position" into the stored JSONObject itself and returns that
                    // same object, so the listener gets the row's own data with its position
                    // attached.
                    listener.onItemClick(items.get(getAdapterPosition()).put("position", getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
