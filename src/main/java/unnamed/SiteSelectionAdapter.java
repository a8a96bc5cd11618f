package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists companies from a JSONArray. Each row is a company check box with a nested RecyclerView for
 * that company's sites.
 */
public class SiteSelectionAdapter extends RecyclerView.Adapter<SiteSelectionAdapter.CompanyViewHolder> {

    public JSONArray items;
    public OnSiteCheckedListener listener;

    public SiteSelectionAdapter(OnSiteCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new CompanyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerviewlayout_multi_company_site, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder companyViewHolder, int position) {
        try {
            JSONObject jsonObject = this.items.getJSONObject(position);
            companyViewHolder.companyCheckBox.setText(jsonObject.getString("name"));

            if (jsonObject.has("sites") && jsonObject.has("adapter")) {
                SiteAdapter siteAdapter = (SiteAdapter) jsonObject.get("adapter");
                companyViewHolder.siteList.setAdapter(siteAdapter);
            }

            // A missing "selected" key shows the box unchecked. The check listener is already
            // attached, so the binding flag keeps a state change here from reaching the listener.
            boolean selected = jsonObject.has("selected") && jsonObject.getBoolean("selected");
            companyViewHolder.binding = true;
            companyViewHolder.companyCheckBox.setChecked(selected);
            companyViewHolder.binding = false;

        } catch (JSONException e) {
            // On a JSON error the row stays partly bound, and the exception is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        JSONArray array = this.items;
        // Before setItems is called, items is null and no rows are shown.
        if (array != null) {
            return array.length();
        }
        return 0;
    }

    /**
     * Replaces the array by reference and redraws every row.
     */
    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnSiteCheckedListener {
        /**
         * Called when a company's check box has been checked or unchecked.
         *
         * @param companyObject    The JSONObject that represents the company.
         * @param position         The position of the company that has been checked/unchecked.
         * @param checked          Whether or not the company's check box is now checked.
         * @param siteRecyclerView The RecyclerView that lists the company's sites.
         */
        void onSiteChecked(JSONObject companyObject, int position, boolean checked, RecyclerView siteRecyclerView);
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox companyCheckBox;
        public RecyclerView siteList;
        boolean binding;

        public CompanyViewHolder(View view) {
            super(view);

            this.companyCheckBox = view.findViewById(R.id.company_name);
            this.siteList = view.findViewById(R.id.site_list);

            this.companyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Without a listener, check changes are not reported anywhere.
                    if (listener != null && !binding) {
                        try {
                            listener.onSiteChecked(items.getJSONObject(getAdapterPosition()), getAdapterPosition(), checked, siteList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
