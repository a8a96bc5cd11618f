package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melrarix.concorderp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Two labelled values of each item (read by their JSON names, e.g. a tour's city_name and
 * city_date), one row per item.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    public List<?> items;
    public Context context;
    public String firstKey, secondKey, firstLabel, secondLabel;

    public CityAdapter(List<?> items, Context context, String firstKey, String secondKey, String firstLabel, String secondLabel) {
        this.items = items;
        this.context = context;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.city_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        JSONObject item;
        try {
            item = new JSONObject(new Gson().toJson(items.get(position)));
        } catch (JSONException e) {
            item = new JSONObject();
        }
        holder.first.setText(String.format("%s: %s", firstLabel, item.optString(firstKey)));
        holder.second.setText(String.format("%s: %s", secondLabel, item.optString(secondKey)));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public final TextView first, second;

        public CityViewHolder(View itemView) {
            super(itemView);
            first = itemView.findViewById(R.id.first_value);
            second = itemView.findViewById(R.id.second_value);
        }
    }
}
