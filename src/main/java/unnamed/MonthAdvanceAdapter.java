/*
 * Lists monthly advance entries from a JSON array, one TextView row each. Each row is built from
 * month_name, yearid and adv_amount. setItems replaces the array and redraws the list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;

public class MonthAdvanceAdapter extends RecyclerView.Adapter<MonthAdvanceAdapter.MonthAdvanceViewHolder> {
    public JSONArray items;

    @Override
    public void onBindViewHolder(@NonNull MonthAdvanceViewHolder holder, int position) {

        try {
            // The row reads as month, comma, year id, dash, "Rs." and the amount. For example,
            // {month_name:"Jan", yearid:"12", adv_amount:"500"} gives "Jan,12 - Rs.500".
            holder.textView.setText(items.getJSONObject(position).getString("month_name")+","+items.getJSONObject(position).getString("yearid")
                    +" - "+"Rs."+items.getJSONObject(position).getString("adv_amount"));
        }
        catch (JSONException e)
        {
            // If a key is missing, the row is cleared so it does not keep text from a previous entry.
            holder.textView.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Passing null empties the list, because getItemCount then returns 0.
     */
    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MonthAdvanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The simple_textview layout must contain a view with id text1, which the holder looks up.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_textview,parent,false);

        return new MonthAdvanceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items!=null?items.length():0;
    }

    public class MonthAdvanceViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public MonthAdvanceViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text1);
        }

    }


}
