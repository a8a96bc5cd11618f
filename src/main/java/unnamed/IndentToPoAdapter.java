/*
 * RecyclerView adapter that lists indent lines, held as JSONObjects, for selection toward a
 * purchase order. The list is given at construction and rows are built from its JSON fields.
 * Ticking a row's quantity checkbox writes a "selected" flag into that row's JSON object, then
 * tells the optional listener and posts the same object on the default EventBus, so state and both
 * notifications stay in step.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomCheckbox;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentToPoAdapter extends RecyclerView.Adapter<IndentToPoAdapter.IndentViewHolder> {

    public Context context = null;
    public ArrayList<JSONObject> items;
    public OnItemCheckListener listener;

    public IndentToPoAdapter( ArrayList<JSONObject> data,Context context) {
        this.context = context;
        items = data;
    }

    /**
     * The listener is optional; when it is null, check changes are still recorded in the JSON and
     * posted on the EventBus.
     */
    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener){
        this.listener = onItemCheckListener;
    }

    @Override
    public IndentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.multi_item_indent_to_po_layout_recyclerview,null);

        IndentViewHolder holder = new IndentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(IndentViewHolder holder, int position) {
        JSONObject jsonObject = items.get(position);
        try {
            // indent_date is read as a date part and a time part split on a space.
            String date[] = jsonObject.getString("indent_date").split(" ");
            String dateTime = "";
            // A time of exactly 00:00:00 shows only the formatted date; any other time shows the
            // full stored string unchanged.
            if(date[1].equals("00:00:00"))
            {
                dateTime = DateFormatUtil.formatDate(date[0]);
            }else{
                dateTime = jsonObject.getString("indent_date");
            }

            holder.dateTimeView.setText(dateTime);
            // The label string from resources is joined with the quantity in plain decimal form
            // and a closing font tag, then rendered through Html.fromHtml.
            String quantity = context.getString(R.string.indentqty) +" " +GeneralUtility.toPlainDecimal(jsonObject.getString("rec_qty"))+ "</font>";
            holder.qtyCheckbox.setText(Html.fromHtml(quantity)+" "+jsonObject.getString("unit_name"));
            String itemname = context.getString(R.string.item_name) + "-  " + jsonObject.getString("item_name") + "</font>";
            holder.itemNameView.setText(Html.fromHtml(itemname));
            // Indent number and serial number are joined with one space.
            holder.indentNoView.setText(String.format("%s %s", jsonObject.getString("indent_no"), jsonObject.getString("indent_sno")));
            // The lambda captures this bind's JSON object and position, so the click reports the
            // row as it was when bound.
            holder.qtyCheckbox.setOnClickListener(view -> onCheckClicked(holder,jsonObject,position,view));

        } catch (JSONException e) {
            // A malformed row is reported through the shared error log and info log, then printed;
            // the row is left partly filled.
            GeneralUtility.sendErrorLog("",e,context);
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }

    }

    private void onCheckClicked(IndentViewHolder holder,JSONObject jsonObject, int pos, View view) {

        try {
            // The checkbox state at click time decides the flag, so the JSON always mirrors the
            // last click.
            if(holder.qtyCheckbox.isChecked()){
                jsonObject.put("selected",true);
            }else{
                jsonObject.put("selected",false);
            }
            if (listener != null) {
                listener.onItemChecked(jsonObject,pos);
            }
            // The same JSON object is posted, so EventBus subscribers see the updated "selected"
            // value.
            EventBus.getDefault().post(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items != null? items.size() :0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView creates a separate holder per
        // position instead of reusing one across rows.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    public interface OnItemCheckListener{
        void onItemChecked(JSONObject jsonObject, int pos);
    }

    public class IndentViewHolder extends RecyclerView.ViewHolder{

        public TextView itemNameView, indentNoView, dateTimeView;
        public CustomCheckbox qtyCheckbox;
        public IndentViewHolder(View itemView) {
            super(itemView);

            itemNameView = itemView.findViewById(R.id.item_name);
            indentNoView = itemView.findViewById(R.id.indent_no);
            dateTimeView = itemView.findViewById(R.id.dateTime);
            qtyCheckbox = itemView.findViewById(R.id.indentqty);
        }

    }
}
