/*
 * Shows each JSON object of a JSONArray as one RecyclerView row, filling text views from named
 * keys. onCreateViewHolder inflates the row layout and GreenTaxViewHolder looks up its views once.
 * onBindViewHolder then clears them, reads the object at the row's position and sets only the
 * fields whose guarding key is present. The adapter keeps the array it was given, and getItemCount
 * reads its length on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class GreenTaxAdapter extends RecyclerView.Adapter<GreenTaxAdapter.GreenTaxViewHolder> {
    public Context context;
    public JSONArray items;

    public GreenTaxAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GreenTaxViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row layout's layout params still apply.
        return new GreenTaxViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_machine_green_tax_layout, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(GreenTaxViewHolder holder, int position) {
        try {
            // Any exception below stops binding this row at that point. Fields set before it keep
            // their new text, and later fields stay empty.
            holder.vehicleType.setText("");
            holder.periodFrom.setText("");
            holder.periodTo.setText("");
            holder.fileNo.setText("");
            holder.greenTaxResult.setText("");
            holder.greenTaxAmt.setText("");
            holder.issuedBy.setText("");
            // Holders are reused, so the clearing above keeps a row with a missing key from
            // showing the previous row's text. getJSONObject throws if the element at this
            // position is not an object.
            JSONObject items1 = items.getJSONObject(position);
            System.out.println("Agaya--->" + items);
            if (items1.has("account_name"))
                holder.vehicleType.setText(items1.getString("account_name"));
            // Only po_date is checked, so a missing po_time throws here. split(" ")[0] keeps the
            // text before the first space: "a b" gives "a".
            if (items1.has("po_date"))
                holder.periodFrom.setText(DateUtils2.formatDate(items1.getString("po_date").split(" ")[0]) + " " + items1.getString("po_time"));
            if (items1.has("po_date"))
                holder.periodTo.setText(DateUtils2.formatDate(items1.getString("po_date").split(" ")[0]) + " " + items1.getString("po_time"));
            // The guard is po_no, but po_sno is read too; the text becomes "<po_sno> <po_no>".
            if (items1.has("po_no"))
                holder.fileNo.setText(items1.getString("po_sno") + " " + items1.getString("po_no") + "");
            if (items1.has("documents_green_tax_result")) {
                holder.greenTaxResult.setText(context.getResources().getString(R.string.rs_) + items1.getString("documents_green_tax_result"));
                // A missing color key or an unparseable color throws after the result text is
                // already set, leaving the fields below empty.
                holder.greenTaxResult.setTextColor(Color.parseColor(items1.getString("color")));
            }
            if (items1.has("item_green_tax_amt"))
                holder.greenTaxAmt.setText(context.getResources().getString(R.string.rs_) + items1.getString("item_green_tax_amt"));

            if (items1.has("po_issued_by"))
                holder.issuedBy.setText(items1.getString("po_issued_by"));
        }catch (Exception  exception){
            exception.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null array counts as zero rows instead of throwing.
        return items != null ? items.length() : 0;
    }

    public class GreenTaxViewHolder extends RecyclerView.ViewHolder {
        /**
         * These use com.koonat.easyfont.TextView, not the Android widget class.
         */
        public TextView vehicleType, fileNo,
                periodFrom, periodTo,
                greenTaxResult, issuedBy,
                greenTaxAmt;
        public ImageView documentsImage;

        public GreenTaxViewHolder(View itemView) {
            super(itemView);
            vehicleType = itemView.findViewById(R.id.vehicle_type);
            fileNo = itemView.findViewById(R.id.file_no);
            periodFrom = itemView.findViewById(R.id.period_from);
            periodTo = itemView.findViewById(R.id.period_to);
            greenTaxResult = itemView.findViewById(R.id.green_tax_result);
            issuedBy = itemView.findViewById(R.id.issued_by);
            greenTaxAmt = itemView.findViewById(R.id.green_tax_amt);
            documentsImage = itemView.findViewById(R.id.documents);
        }
    }
}
