package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sites of one company (a grid inside the company's row of SiteSelectionAdapter): a check
 * box per site; the tick is kept as "selected" on the site's JSONObject, and a tap is reported to
 * the listener.
 */
public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.SiteViewHolder> {

    public JSONArray items;
    public SiteListener listener;

    public SiteAdapter(SiteListener listener) {
        this.listener = listener;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SiteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_site_row, parent, false));
    }

    @Override
    public void onBindViewHolder(SiteViewHolder holder, int position) {
        try {
            JSONObject site = items.getJSONObject(position);
            holder.siteCheckBox.setText(site.getString("name"));
            holder.siteCheckBox.setChecked(site.optBoolean("selected"));
            holder.siteCheckBox.setOnClickListener(v -> {
                try {
                    site.put("selected", holder.siteCheckBox.isChecked());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onSiteItemClicked(site);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public interface SiteListener {
        void onSiteItemClicked(JSONObject site);
    }

    public class SiteViewHolder extends RecyclerView.ViewHolder {
        public CheckBox siteCheckBox;

        public SiteViewHolder(View v) {
            super(v);
            siteCheckBox = v.findViewById(R.id.site_name);
        }
    }
}
