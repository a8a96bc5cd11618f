package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the languages of language_list.json. Each item is {"name": shown text, "code": locale
 * code}; tapping a row hands its code (a String) to the listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    public Context context;
    public JSONArray items;
    public OnLanguageSelectedListener listener;

    public LanguageAdapter(Context context, OnLanguageSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_language_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        try {
            JSONObject language = items.getJSONObject(position);
            holder.languageName.setText(language.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    /**
     * Replaces the array by reference and redraws every row.
     */
    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(Object languageCode);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView languageName;

        public LanguageViewHolder(View view) {
            super(view);
            languageName = view.findViewById(R.id.language_name);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener == null || position == RecyclerView.NO_POSITION) return;
                try {
                    listener.onLanguageSelected(items.getJSONObject(position).getString("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
