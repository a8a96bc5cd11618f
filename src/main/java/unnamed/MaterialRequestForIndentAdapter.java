/*
 * Shows a mixed list in which String entries become date header rows and JSONObject entries become
 * material request item rows with a quantity counter and a checkbox. getItemViewType picks the row
 * kind from the element's runtime type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Quantity edits are forwarded to the QuantityListener with the row
 * position. Checkbox changes are written back into the row's JSONObject under checked, which
 * binding later reads to restore the box.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialRequestForIndentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * These values match what getItemViewType returns, while onCreateViewHolder switches on the
    * literals 0 and 1.
    */
   public final int TYPE_HEADER = 0;
   public final int TYPE_ITEM = 1;
   /**
    * Holds both header Strings and item JSONObjects, and onCheckedChanged mutates the item objects
    * in place.
    */
   public ArrayList<Object> rows;
   public Context context;
   public QuantityListener listener;

   public MaterialRequestForIndentAdapter(Context context, QuantityListener listener) {
      this.context = context;
      this.listener = listener;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      switch(viewType) {
      case 0:
         View headerRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.alerts_item_date_recyclerview, parent, false);
         return new MaterialRequestForIndentAdapter.HeaderViewHolder(headerRow);
      case 1:
         View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.mat_req_item_for_indent, parent, false);
         return new MaterialRequestForIndentAdapter.ItemViewHolder(row);
      default:
         // Any other view type, such as the -1 given for a row that is neither String nor
         // JSONObject, yields null.
         return null;
      }
   }

   public void setRows(ArrayList<Object> rows) {
      this.rows = rows;
      this.notifyDataSetChanged();
   }

   // Strings are date headers, JSON objects are material request items.
   @Override
   public int getItemViewType(int position) {
      // Assumes rows is non-null here, which holds whenever getItemCount reported rows.
      if (this.rows.get(position) instanceof String) {
         return 0;
      } else {
         return this.rows.get(position) instanceof JSONObject ? 1 : -1;
      }
   }

   @Override
   @SuppressLint("SetTextI18n")
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch(this.getItemViewType(position)) {
      case 0:
         MaterialRequestForIndentAdapter.HeaderViewHolder headerHolder = (MaterialRequestForIndentAdapter.HeaderViewHolder)holder;
         String title = (String)this.rows.get(position);
         headerHolder.titleText.setText(title);
         break;
      case 1:
         MaterialRequestForIndentAdapter.ItemViewHolder itemHolder = (MaterialRequestForIndentAdapter.ItemViewHolder)holder;
         JSONObject item = (JSONObject)this.rows.get(position);

         try {
            itemHolder.itemNameText.setText(item.getString("item_name"));
            // Joins the requested quantity and its unit with a space, so 5 and kg show as 5 kg.
            itemHolder.sanctionQtyText.setText(item.getString("mat_req_qty") + " " + item.getString("unit1"));
            // The same sanction_qty_changed value sets both the counter's shown quantity and its
            // upper limit.
            itemHolder.qtyCounter.setQty(item.getDouble("sanction_qty_changed"));
            double maxQty = item.getDouble("sanction_qty_changed");
            itemHolder.qtyCounter.setMaxQuantity(maxQty);
            // A row without a checked key shows as unchecked.
            itemHolder.checkBox.setChecked(item.has("checked") && item.getBoolean("checked"));
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public int getItemCount() {
      return this.rows != null ? this.rows.size() : 0;
   }

   public interface QuantityListener {
      void onQuantityChanged(double quantity, int position);
   }

   public class ItemViewHolder extends RecyclerView.ViewHolder {
      public TextView itemNameText;
      public TextView sanctionQtyText;
      public TextView statusText;
      public AppCompatCheckBox checkBox;
      public CounterViewWithoutSpinner qtyCounter;

      public ItemViewHolder(View itemView) {
         super(itemView);
         this.itemNameText = itemView.findViewById(R.id.item_name);
         this.sanctionQtyText = itemView.findViewById(R.id.sanction_qty);
         this.statusText = itemView.findViewById(R.id.status);
         this.checkBox = itemView.findViewById(R.id.checkBox);
         this.qtyCounter = itemView.findViewById(R.id.indent_qty);
         // Listeners are attached once per holder, not per bind, so each event looks up the
         // holder's current position when it fires.
         this.qtyCounter.setEventListeners(this::onQuantityEdited);
         this.checkBox.setOnCheckedChangeListener(this::onCheckedChanged);
      }

      private void onQuantityEdited(double newQty) {
         if (MaterialRequestForIndentAdapter.this.listener != null) {
            // Reports the holder's current adapter position, not the position it was bound at.
            MaterialRequestForIndentAdapter.this.listener.onQuantityChanged(newQty, this.getAdapterPosition());
         }

      }

      private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         try {
            int position = this.getAdapterPosition();
            // NO_POSITION means the holder no longer maps to a row, and returning avoids indexing
            // rows with -1.
            if (position == RecyclerView.NO_POSITION) {
               return;
            }
            JSONObject row = (JSONObject)MaterialRequestForIndentAdapter.this.rows.get(position);
            // Stores the state in the shared row object, so it survives recycling and is restored
            // on the next bind.
            row.put("checked", isChecked);
         } catch (JSONException e) {
            e.printStackTrace();
         }

      }
   }

   public class HeaderViewHolder extends RecyclerView.ViewHolder {
      public TextView titleText;

      public HeaderViewHolder(View itemView) {
         super(itemView);
         // The title view id comes from the ucrop library's R class.
         this.titleText = itemView.findViewById(com.yalantis.ucrop.R.id.title);
      }
   }
}
