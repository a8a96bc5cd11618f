/*
 * Shows transfer rows held as JSON objects, each row with a checkbox. setItems hands in the list
 * and redraws. Binding formats fields with optString, so missing keys show as empty text. The
 * checkbox listener writes a "checked" flag back into the same JSON object and tells the
 * OnItemCheckListener when a row is checked. Because the list is stored rather than copied, the
 * caller's objects carry the flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GrnTransferAdapter extends RecyclerView.Adapter<GrnTransferAdapter.GrnViewHolder> {


    public ArrayList<JSONObject>items;
    public Context context;
    public OnItemCheckListener listener;

    public GrnTransferAdapter(Context context, OnItemCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Ids follow the row position, so an id names a position rather than a record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder is only ever bound to the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public GrnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.recyclerviewlayout_grn_from_transfer,parent,false);


        return new GrnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GrnViewHolder holder, int position) {
        JSONObject object= items.get(position);
        try {
            // Example: mr_no "12" and mr_sno "3" give "12-3". A missing key is read as an empty
            // string by optString.
            holder.reqNo.setText(String.format("%s-%s",object.optString("mr_no"),object.optString("mr_sno")));
            holder.dateTime.setText(object.optString("mr_date"));
            holder.itemName.setText(object.optString("item_name"));
            holder.location.setText(String.format("From:%s To:%s",object.optString("location_name"),object.optString("location_name2")));
            holder.sumQty.setText(String.format("Transfer Qty: %s",object.optString("qty")));
            holder.qtyUpdate.setText(String.format("Received Qty: %s",object.optString("grn_sum_qty")));
            // A row counts as checked only when the flag exists and is true, so rows never touched
            // show unchecked.
            holder.checkBox.setChecked(object.has("checked")&&object.getBoolean("checked"));
        } catch (JSONException e) {
            // Only a "checked" value that is not a boolean reaches here; the failure is logged.
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Until setItems is called the list is null, so the adapter reports no rows.
        return items!=null? items.size():0;
    }

   public void setItems(ArrayList<JSONObject> items){
        this.items=items;
        notifyDataSetChanged();
    }

    public interface OnItemCheckListener{
        void onItemChecked(JSONObject object, int position);
    }

    public class GrnViewHolder extends RecyclerView.ViewHolder {
         public TextView reqNo,dateTime,itemName,location,sumQty,qtyUpdate;
         public AppCompatCheckBox checkBox;
        public GrnViewHolder(@NonNull View itemView) {
            super(itemView);
            reqNo = itemView.findViewById(R.id.req_no);
            dateTime = itemView.findViewById(R.id.dateTime);
            itemName = itemView.findViewById(R.id.item_name);
            location = itemView.findViewById(R.id.location);
            sumQty = itemView.findViewById(R.id.sum_qty);
            checkBox = itemView.findViewById(R.id.check_item);
            qtyUpdate = itemView.findViewById(R.id.qty_update);

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView,isChecked));

        }

        /**
         * Stores the new state on the item at the holder's current adapter position so it survives
         * rebinding. The listener is told only when a row is checked, never when it is unchecked.
         */
        private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                GrnTransferAdapter.this.items.get(getAdapterPosition()).put("checked",isChecked);
                if(isChecked)
                    listener.onItemChecked(GrnTransferAdapter.this.items.get(getAdapterPosition()), getAdapterPosition());
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }
}
