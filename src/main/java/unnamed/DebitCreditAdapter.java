package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Debit / credit entries: the account name, its head and its Dr / Cr balance, then one line per
 * row of its entry details (the same index in the details list): date, particular, Dr and Cr.
 */
public class DebitCreditAdapter extends RecyclerView.Adapter<DebitCreditAdapter.ViewHolder> {
    public Context context;
    public ArrayList<JSONObject> entries;
    public ArrayList<JSONArray> details;

    public DebitCreditAdapter(Context context, ArrayList<JSONObject> entries, ArrayList<JSONArray> details) {
        this.context = context;
        this.entries = entries;
        this.details = details;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_bill_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject entry = entries.get(position);
        holder.titleText.setText(entry.optString("account_name"));
        holder.fieldsLayout.removeAllViews();
        addLine(holder, "<font color=#888888>" + entry.optString("account_head") + "</font>");
        addLine(holder, "<font color=#444444>" + entry.optString("dr") + " Dr, " + entry.optString("cr") + " Cr</font>");
        JSONArray rows = details != null && position < details.size() ? details.get(position) : null;
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) {
                continue;
            }
            addLine(holder, "<font color=#1565C0>" + row.optString("date") + " " + row.optString("particular") + ": "
                    + row.optString("debit") + " Dr, " + row.optString("credit") + " Cr</font>");
        }
    }

    private void addLine(ViewHolder holder, String html) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_textview, holder.fieldsLayout, false);
        ((TextView) view.findViewById(R.id.text1)).setText(Html.fromHtml(html));
        holder.fieldsLayout.addView(view);
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout fieldsLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            fieldsLayout = itemView.findViewById(R.id.fields);
        }
    }
}
