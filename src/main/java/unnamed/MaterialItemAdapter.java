/*
 * Lists material items from JSON objects. Each row shows name, group, quantity with units, an
 * optional remark, an HTML description and a coloured status. setItems stores the caller's list
 * and redraws. Binding builds the description with buildDescriptionHtml. It maps the numeric
 * status through getStatusLabel and passes that label to getStatusColor, so the colour depends on
 * the label text.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialItemAdapter extends RecyclerView.Adapter<MaterialItemAdapter.ItemViewHolder> {
    public Context context;
    public ArrayList<JSONObject> items;

    public MaterialItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_quantity_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        JSONObject object= items.get(position);
        try {
            if( object.has("item_name"))
                holder.itemName.setText(object.getString("item_name"));
            if( object.has("item_group_name"))
                holder.itemGroup.setText(object.getString("item_group_name"));
            // The quantity comes from sanction_qty_changed, else mat_req_qty, else sanction_qty;
            // only the first key present is used.
            if(object.has("sanction_qty_changed"))
                holder.sanctionQty.setText(object.getString("sanction_qty_changed"));
            else if(object.has("mat_req_qty"))
                holder.sanctionQty.setText(object.getString("mat_req_qty"));
            else if(object.has("sanction_qty"))
                holder.sanctionQty.setText(object.getString("sanction_qty"));

            // Units are appended to whatever the quantity view now shows. For example, "5" with
            // munit_name "kg" becomes "5 kg", and a further unit1 "box" makes it "5 kg box".
            if(object.has("munit_name"))
                holder.sanctionQty.setText(String.format("%s %s", holder.sanctionQty.getText(), object.getString("munit_name")));

            if(object.has("unit1"))
                holder.sanctionQty.setText(String.format("%s %s", holder.sanctionQty.getText(), object.getString("unit1")));

            // The remark view is collapsed when the key is absent or its value is empty, so an
            // empty remark takes no space.
            if(object.has("remark")&&!TextUtils.isEmpty(object.getString("remark"))){
                holder.remark.setVisibility(View.VISIBLE);
                holder.remark.setText(object.getString("remark"));
            } else {
                holder.remark.setVisibility(View.GONE);
            }

            holder.description.setText(Html.fromHtml(buildDescriptionHtml(object)));

            // Example: status "1" shows "Approve" in green. An unknown code or a missing key shows
            // empty text with colour 0, which is fully transparent.
            holder.status.setText(object.has("status")?getStatusLabel(object.getString("status")):"");
            holder.status.setTextColor(getStatusColor(object.has("status")?getStatusLabel(object.getString("status")):""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the description markup. Each of the technical, warranty and other sections is added
     * only when its value is not blank after trimming, but the untrimmed value is what gets
     * inserted. The first two sections end with a line break and the last does not. Example: only
     * technical_description "Steel" gives "<font><b>Tech. desc</b>: Steel<br></font>"; with no
     * section present the result is an empty font element.
     */
    public final String buildDescriptionHtml(JSONObject object) {
        StringBuilder builder=new StringBuilder();
        try {
            builder.append("<font>");
            if(object.has("technical_description")&&!TextUtils.isEmpty(object.getString("technical_description").trim())){
                builder.append("<b>").append("Tech. desc").append("</b>");
                builder.append(": ").append(object.getString("technical_description")).append("<br>");
            }
            if(object.has("warranty_description")&&!TextUtils.isEmpty(object.getString("warranty_description").trim())){
                builder.append("<b>").append("Warr. desc").append("</b>");
                builder.append(": ").append(object.getString("warranty_description")).append("<br>");
            }
            if(object.has("other_description")&&!TextUtils.isEmpty(object.getString("other_description").trim())){
                builder.append("<b>").append("Other desc").append("</b>");
                builder.append(": ").append(object.getString("other_description"));
            }
            builder.append("</font>");
        } catch (JSONException e) {
            // A failed read stops the build, and the markup gathered so far is still returned.
            e.printStackTrace();
        }
        return String.valueOf(builder);
    }

    @Override
    public int getItemCount() {
        return items!=null? items.size():0;
    }

    public void setItems(ArrayList<JSONObject> items){
        this.items=items;
        notifyDataSetChanged();
    }

    /**
     * Maps the stored status codes "0", "1" and "2" to labels; any other string gives an empty
     * label.
     */
    public final String getStatusLabel(String status) {
        switch (status)
        {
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
     * Picks the colour from the label by a case-insensitive substring match, so it expects
     * getStatusLabel's output rather than the raw code. An empty or unmatched label returns 0.
     */
    public final int getStatusColor(String status) {
            if(status.toLowerCase().contains("approve"))
                 return  ContextCompat.getColor(context, R.color.green);
            else if(status.toLowerCase().contains("pending"))
                return ContextCompat.getColor(context, R.color.yellowdark);
            else if(status.toLowerCase().contains("reject"))
                return  ContextCompat.getColor(context, R.color.colorPrimaryDark);

         return 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName,remark,sanctionQty,status,description,itemGroup;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            remark = itemView.findViewById(R.id.remark);
            sanctionQty = itemView.findViewById(R.id.sanction_qty);
            status = itemView.findViewById(R.id.status);
            description = itemView.findViewById(R.id.description);
            itemGroup = itemView.findViewById(R.id.item_group);
         }
    }
}
