/*
 * RecyclerView adapter for picking a location: each row shows the city, state, district and tehsil
 * names from a JSONObject, and tapping the row returns that object to the calling Activity.
 * Binding wires the tap to returnResult, which puts the object's JSON text in the result Intent
 * and closes the Activity, so context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.CityViewHolder> {


    /**
     * Rows in display order; each holds the keys read in onBindViewHolder.
     */
    public ArrayList<JSONObject> items;
    public Context context;

    public SelectCityAdapter(Context context, ArrayList<JSONObject> items) {

        this.context = context;
        this.items = items;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView cityName, stateName, districtName, tehsilName;
        public MaterialRippleLayout rippleLayout;

        public CityViewHolder(View itemView) {
            super(itemView);

            // rippleLayout wraps the row and is the tap target.
            cityName = itemView.findViewById(R.id.cityname);
            stateName = itemView.findViewById(R.id.statename);
            districtName = itemView.findViewById(R.id.district);
            tehsilName = itemView.findViewById(R.id.tehsil);
            rippleLayout = itemView.findViewById(R.id.implemented_images);
        }
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {

        try {

            // getString throws if a key is absent, so binding stops at that field, later fields
            // are not set and the click listener is cleared.
            JSONObject json = items.get(position);
            holder.cityName.setText(json.getString("city_name"));
            holder.stateName.setText(json.getString("state_name"));
            holder.districtName.setText(json.getString("district_name"));
            holder.tehsilName.setText(json.getString("tahsil_name"));

            // The lambda captures this row's JSONObject, so rebinding a recycled holder replaces
            // the listener with one for the new item.
            holder.rippleLayout.setOnClickListener(v -> {

                returnResult(json, v);
            });

        } catch (JSONException e) {
            holder.rippleLayout.setOnClickListener(null);
            e.printStackTrace();
        }
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.select_city_recyclerview_layout, viewGroup, false);
        return new CityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sends the chosen object as JSON text under the key "jsonObject" with RESULT_OK, then
     * finishes; the cast fails if context is not an Activity.
     */
    private void returnResult(JSONObject json, View itemView) {

        Intent intent = new Intent();
        intent.putExtra("jsonObject", json.toString());
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }
}
