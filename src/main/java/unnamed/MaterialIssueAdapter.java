/*
 * Shows a JSONArray of material-issue records in a RecyclerView. setData replaces the array and
 * redraws, getItemCount sizes the list from that array, and onBindViewHolder copies string fields
 * of the object at each position into the row's text views. A row click reads the object at the
 * holder's current position from the same array and passes it to the listener given at
 * construction.
 */
package unnamed;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialIssueAdapter extends RecyclerView.Adapter<MaterialIssueAdapter.ItemViewHolder> {

    public JSONArray mData;
    public OnItemClickListener mListener;

    public MaterialIssueAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.materialissue_item_list_rv_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Holders are reused, so each text view is reset first; otherwise a row whose parse fails
        // would keep text from the record it showed before.
        holder.mMiNo.setText("");
        holder.mDateTime.setText("");
        holder.mAccountName.setText("");
        holder.mEmployeeName.setText("");
        holder.mLocationName.setText("");
        holder.mLoadedVia.setText("");
        holder.mQty.setText("");
        holder.mAmount.setText("");
        try {
            // A missing key or a non-object element throws JSONException, which is only logged.
            // Fields after the failing key stay empty.
            JSONObject object = mData.getJSONObject(position);
            // The entry number joins the two keys with a hyphen: mr_no 12 and mr_sno 3 give 12-3.
            holder.mMiNo.setText(String.format("%s-%s", object.getString("mr_no"), object.getString("mr_sno")));
            holder.mDateTime.setText(object.getString("mr_date"));
            holder.mAccountName.setText(object.getString("account_name"));
            holder.mEmployeeName.setText(object.getString("employee_name"));
            holder.mLocationName.setText(object.getString("location_name"));
            // The last three fields are parsed as HTML, so markup in them is rendered as styled
            // text rather than shown literally.
            holder.mLoadedVia.setText(Html.fromHtml(object.getString("loaded_via")));
            holder.mQty.setText(Html.fromHtml(object.getString("qty")));
            holder.mAmount.setText(Html.fromHtml(object.getString("amount")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setData, or after setData(null), the list has no rows, so no row is
        // bound against a null array.
        if (mData != null) {
            return mData.length();
        } else {
            return 0;
        }
    }

    public void setData(JSONArray data) {
        mData = data;
        // notifyDataSetChanged redraws every row because the whole array is replaced at once.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(JSONObject object);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mMiNo;
        public TextView mDateTime;
        public TextView mAccountName;
        public TextView mEmployeeName;
        public TextView mLocationName;
        public TextView mLoadedVia;
        public TextView mQty;
        public TextView mAmount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mMiNo = itemView.findViewById(R.id.mi_no);
            mDateTime = itemView.findViewById(R.id.dateTime);
            mAccountName = itemView.findViewById(R.id.account_name);
            mEmployeeName = itemView.findViewById(R.id.employee_name);
            mLocationName = itemView.findViewById(R.id.location_name);
            mLoadedVia = itemView.findViewById(R.id.loaded_via);
            mQty = itemView.findViewById(R.id.qty);
            mAmount = itemView.findViewById(R.id.amount);

            // The listener is set once per holder, so it looks up the position at click time
            // instead of keeping the one it was bound with.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View v) {
            try {
                // Because mData is read here, a click after setData yields the object at that
                // position in the newest array.
                mListener.onItemClick(mData.getJSONObject(getAdapterPosition()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
