/*
 * Shows material request lines as RecyclerView rows, each with the item name, a quantity followed
 * by the unit short name, and a status tinted by its wording. The list arrives through setItems,
 * which replaces it whole and redraws; until then the adapter reports zero rows. Binding reads
 * each row's JSON and prefers a changed sanction quantity over the requested one, and a numeric
 * status code over the sanction status text.
 */
package unnamed;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalStatusAdapter extends RecyclerView.Adapter<ApprovalStatusAdapter.ApprovalViewHolder> {
   /**
    * Null until setItems runs; getItemCount treats null as an empty list, so no bind happens
    * before then.
    */
   public ArrayList<JSONObject> items;
   public Context context;

   public class ApprovalViewHolder extends RecyclerView.ViewHolder {
      public TextView statusView;
      public TextView itemNameView;
      public TextView quantityView;


      public ApprovalViewHolder(View v) {
         super(v);
         this.itemNameView = v.findViewById(R.id.item_name);
         this.quantityView = v.findViewById(R.id.sanction_qty);
         this.statusView = v.findViewById(R.id.status);
      }
   }

   public ApprovalStatusAdapter(Context context) {
      this.context = context;
   }

   @Override
   public ApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ApprovalViewHolder(
              LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_mat_req_confirm_new, parent, false));
   }

   @Override
   public void onBindViewHolder(ApprovalStatusAdapter.ApprovalViewHolder final_holder, int final_position) {
      JSONObject currentItem = items.get(final_position);
      try {
         final_holder.itemNameView.setText(currentItem.getString("item_name"));

         // When sanction_qty_changed is present it replaces mat_req_qty; either way short_name
         // follows after a space, e.g. "12" and "kg" show as "12 kg".
         if (currentItem.has("sanction_qty_changed")) {
            final_holder.quantityView.setText(currentItem.getString("sanction_qty_changed")
                    + " " + currentItem.getString("short_name"));
         }
         else{
            final_holder.quantityView.setText(currentItem.getString("mat_req_qty")
                    + " " + currentItem.getString("short_name"));
         }

         // A numeric status code is turned into a word by getStatusText; without one,
         // sanction_status is shown exactly as received.
         if (currentItem.has("status")) {
            final_holder.statusView.setText(getStatusText(currentItem.getString("status")));
         } else {
            final_holder.statusView.setText(currentItem.getString("sanction_status"));
         }

         // The colour is chosen from the text now in the view, so both status sources pass through
         // the same word match; e.g. "Approved" contains "approve" and turns green.
         final_holder.statusView.setTextColor(getStatusColor(final_holder.statusView.getText().toString()));
         } catch (JSONException e) {
         e.printStackTrace();
       }
   }
   /**
    * Maps "0", "1" and "2" to Pending, Approve and Reject; any other code yields an empty string,
    * which getStatusColor then turns into 0.
    */
   public final String getStatusText(String status) {
      switch (status) {
         case "0":
            return "Pending";

         case "1":
            return "Approve";

         case "2":
            return "Reject";

         default:
            return "";
      }
   }
   /**
    * Matching is case-insensitive and by substring, tried in the order approve, pending, reject;
    * text matching none returns the colour int 0, which is fully transparent.
    */
   public final int getStatusColor(String status) {
      if (status.toLowerCase().contains("approve")) {
         return ContextCompat.getColor(this.context, R.color.green);

      } else if (status.toLowerCase().contains("pending")) {
         return ContextCompat.getColor(this.context, R.color.yellowdark);

      } else if (status.toLowerCase().contains("reject")) {
         return ContextCompat.getColor(this.context, R.color.colorPrimaryDark);
      }
      return 0;
   }

   @Override
   public int getItemCount() {
      return items != null ? items.size() : 0;
   }

   public void setItems(ArrayList<JSONObject> itemList) {
      items = itemList;
      notifyDataSetChanged();
   }

}
