/*
 * Shows a JSONArray of purchase orders as RecyclerView rows, one row per array element.
 * onCreateViewHolder inflates the row layout, and the holder looks up its seven text views once.
 * onBindViewHolder then fills a view only when the key it tests is present. Any exception while
 * reading stops the rest of that row's binding and is printed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyPoAdapter extends RecyclerView.Adapter<CompanyPoAdapter.PurchaseOrderViewHolder> {
   public JSONArray orders;
   public Context context;

   public CompanyPoAdapter(Context context, JSONArray orders) {
      this.context = context;
      this.orders = orders;
   }

   @Override
   public void onBindViewHolder(CompanyPoAdapter.PurchaseOrderViewHolder holder, int position) {
      try {
         // The position indexes the array directly, so getItemCount and this array must stay in
         // step.
         JSONObject object = this.orders.getJSONObject(position);
         System.out.println("Agaya--->" + this.orders);
         if (object.has("account_name")) {
            holder.partyNameText.setText(object.getString("account_name"));
         }

         if (object.has("po_date")) {
            // Keeps the part of po_date before the first space, formats it with DateUtils2 and
            // appends po_time. Only po_date is tested, so a missing po_time throws and the catch
            // skips every field below.
            holder.dateTimeText.setText(DateUtils2.formatDate(object.getString("po_date").split(" ")[0]) + " " + object.getString("po_time"));
         }

         if (object.has("po_no")) {
            // Tests po_no but also reads po_sno and puts it first, separated by a space.
            holder.purchaseNoText.setText(object.getString("po_sno") + " " + object.getString("po_no"));
         }

         if (object.has("unit_rate")) {
            // Prefixes the rupee string resource to the raw unit_rate text.
            holder.rateText.setText(this.context.getResources().getString(R.string.rs_) + object.getString("unit_rate"));
            // The color key is read without its own test, and Color.parseColor throws
            // IllegalArgumentException on text it cannot parse. Either failure lands in the catch
            // and leaves amount, qty and unit unbound.
            holder.rateText.setTextColor(Color.parseColor(object.getString("color")));
         }

         if (object.has("item_amount")) {
            holder.amountText.setText(this.context.getResources().getString(R.string.rs_) + object.getString("item_amount"));
         }

         if (object.has("po_qty")) {
            holder.qtyText.setText(object.getString("po_qty"));
         }

         if (object.has("munit_name")) {
            holder.unitText.setText(object.getString("munit_name"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public CompanyPoAdapter.PurchaseOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_company_po_item_layout, parent, false);
      return new CompanyPoAdapter.PurchaseOrderViewHolder(view);
   }

   @Override
   public int getItemCount() {
      // A null array yields zero rows instead of failing.
      return this.orders != null ? this.orders.length() : 0;
   }

   /**
    * Inner holder caching the row's text views so binding avoids repeated findViewById calls.
    */
   public class PurchaseOrderViewHolder extends RecyclerView.ViewHolder {
      public TextView partyNameText;
      public TextView purchaseNoText;
      public TextView dateTimeText;
      public TextView qtyText;
      public TextView rateText;
      public TextView amountText;
      public TextView unitText;

      public PurchaseOrderViewHolder(View view) {
         super(view);
         this.partyNameText = view.findViewById(R.id.party_name);
         this.purchaseNoText = view.findViewById(R.id.purchase_no);
         this.dateTimeText = view.findViewById(R.id.datetime);
         this.rateText = view.findViewById(R.id.rate);
         this.qtyText = view.findViewById(R.id.qty);
         this.amountText = view.findViewById(R.id.amount);
         this.unitText = view.findViewById(R.id.unit);
      }
   }
}
