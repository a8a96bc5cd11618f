/*
 * Shows creditor rows in a RecyclerView, one JSON object per row, and writes its credit, debit and
 * account head name into the row's three text views. A tap on a row hands that row's object to the
 * ItemActionHandler. updateList swaps in a new list and redraws every row. The view type equals
 * the position and holders are marked non-recyclable, so holders are not reused across positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditorsAdapter extends RecyclerView.Adapter<CreditorsAdapter.CreditorsViewHolder> {

    /**
     * Held by reference, so the caller's list is the one read, and changes to it show after a
     * notify call.
     */
    public ArrayList<JSONObject> items;
    public Context context;
    public ItemActionHandler listener;

    public CreditorsAdapter(Context context, ArrayList<JSONObject> items,
                            ItemActionHandler listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CreditorsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_for_creditors_details
                , parent, false);
        return new CreditorsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CreditorsViewHolder holder, int position) {
        JSONObject jsonObject = items.get(position);
        // The lambda captures this row's object, so the click reports the object bound at this
        // position.
        holder.rippleLayout.setOnClickListener(v -> onItemClick(jsonObject, v));


        // Keys are read in order; if "cr" or "dr" is missing, getString throws and the remaining
        // fields of the row are not set.
        try {
            holder.creditText.setText(jsonObject.getString("cr"));
            holder.debitText.setText(jsonObject.getString("dr"));
            holder.nameText.setText(jsonObject.getString("account_head_name"));


        } catch (JSONException e) {
            // The failure is logged through GeneralUtility, shown as a toast with the exception
            // text, and printed; the row stays on screen.
            GeneralUtility.sendErrorLog("", e, context);
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, and RecyclerView pools holders by type, so a holder
        // is reused only for a row at the same position.
        return position;
    }

    public class CreditorsViewHolder extends RecyclerView.ViewHolder {

        public TextView creditText;
        public TextView debitText;
        public TextView nameText;
        public MaterialRippleLayout rippleLayout;

        public CreditorsViewHolder(View view) {
            super(view);
            creditText = (TextView) view.findViewById(R.id.labour_close_cr);
            debitText = (TextView) view.findViewById(R.id.labour_close_dr);
            nameText = (TextView) view.findViewById(R.id.labour_name);
            rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.custom_detail);
            // A non-recyclable holder is not returned to the RecyclerView pool.
            setIsRecyclable(false);
        }
    }

    public void updateList(ArrayList<JSONObject> items) {
        // Replaces the list reference and redraws all rows; the old list is no longer read.
        this.items = items;
        notifyDataSetChanged();
    }

    private void onItemClick(JSONObject jsonObject, View view) {
        listener.onItemSelected(jsonObject);
    }
}
