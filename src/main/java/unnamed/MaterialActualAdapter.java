/*
 * Shows a list of JSON objects as rows of material use. Each row shows the item name, quantity
 * used, rate and total, and the last two carry the currency string prefix. setItems replaces the
 * whole list and redraws every row. Until it is called the list is null and the adapter reports no
 * rows.
 */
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

public class MaterialActualAdapter extends RecyclerView.Adapter<MaterialActualAdapter.MaterialActualViewHolder> {
    public ArrayList<JSONObject> items;
    public Context context;

    public MaterialActualAdapter(Context context){
        this.context = context;
    }

    public class MaterialActualViewHolder extends RecyclerView.ViewHolder{
        public TextView itemNameView;
        public TextView qtyView;
        public TextView rateView;
        public TextView totalView;

        public MaterialActualViewHolder(View itemView){
            super(itemView);
            itemNameView = itemView.findViewById(R.id.item_name);
            qtyView = itemView.findViewById(R.id.rec_qty);
            rateView = itemView.findViewById(R.id.rate);
            totalView = itemView.findViewById(R.id.total);
        }
    }

    @Override
    public void onBindViewHolder(MaterialActualViewHolder holder, int position) {
        // items is non-null here, because getItemCount returns 0 while it is null, so no row is
        // bound.
        JSONObject objectAt = items.get(position);
        // A missing key is shown as empty text, so no view keeps the text of whatever
        // row this holder last showed.
        try {
            holder.itemNameView.setText(objectAt.optString("item_name"));
            holder.qtyView.setText(objectAt.optString("qty_used"));
            // The currency string is joined to the value with no separator. A value of 50 gives
            // the prefix followed directly by "50".
            holder.rateView.setText(context.getResources().getString(R.string.rs_)+objectAt.optString("mtrl_rate"));
            holder.totalView.setText(context.getResources().getString(R.string.rs_)+objectAt.optString("total"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        // The whole data set is reported as changed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public MaterialActualViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false applies the parent's layout params without adding
        // the view. RecyclerView adds it itself.
        return new MaterialActualViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_actual_item_rv_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // 0 before setItems has been called.
        return items!=null?items.size():0;
    }
}
