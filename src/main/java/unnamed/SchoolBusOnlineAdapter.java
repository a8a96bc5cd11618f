/*
 * Binds a list of JSONObjects to rows showing three text fields read with keys from JsonKeys.
 * setItems swaps the list and rebinds everything, and getItemCount treats a null list as empty. A
 * missing key stops that row's binding, and the exception is reported through
 * GeneralUtility.sendErrorLog before being printed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolBusOnlineAdapter extends RecyclerView.Adapter<SchoolBusOnlineAdapter.BusViewHolder> {
   public Context context;
   public ArrayList<JSONObject> items;

   public SchoolBusOnlineAdapter(Context context) {
      this.context = context;
   }

   @Override
   public void onBindViewHolder(SchoolBusOnlineAdapter.BusViewHolder holder, int position) {
      try {
         // Each element must hold all three keys, because getString throws JSONException on the
         // first one missing.
         JSONObject object = this.items.get(position);
         holder.txt.setText(object.getString(JsonKeys.TEXT));
         holder.busNumber.setText(object.getString(JsonKeys.BUS_NUMBER));
         holder.sqName.setText(object.getString(JsonKeys.SQ_NAME));
      } catch (JSONException e) {
         // Views set before the failing key keep their new text, and the rest keep whatever the
         // holder showed before.
         GeneralUtility.sendErrorLog("", e, this.context);
         e.printStackTrace();
      }

   }

   @Override
   public SchoolBusOnlineAdapter.BusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflates with the adapter's own context rather than the parent's.
      View view = LayoutInflater.from(this.context).inflate(R.layout.recyclerview_layout_schoolbusonline, parent, false);
      return new SchoolBusOnlineAdapter.BusViewHolder(view);
   }

   public void setItems(ArrayList<JSONObject> items) {
      this.items = items;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.items == null ? 0 : this.items.size();
   }

   @Override
   public long getItemId(int position) {
      // The id is just the position, so it changes whenever items move.
      return (long)position;
   }

   @Override
   public int getItemViewType(int position) {
      // Every position gets its own view type, so a holder is reused only for the same position.
      // onCreateViewHolder ignores the type and always inflates the same layout.
      return position;
   }

   public class BusViewHolder extends RecyclerView.ViewHolder {
      public TextView sqName;
      public TextView txt;
      public TextView busNumber;

      public BusViewHolder(View view) {
         super(view);
         this.txt = view.findViewById(R.id.txt);
         this.busNumber = view.findViewById(R.id.busnumber);
         this.sqName = view.findViewById(R.id.sqname);
      }
   }
}
