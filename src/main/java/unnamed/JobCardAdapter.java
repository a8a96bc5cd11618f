/*
 * Shows job cards from a JSONArray as a list, one row per object, and reports a tapped card to an
 * optional ItemClickListener. setJobCards swaps in the whole array and refreshes every row; until
 * it is called, the list is empty.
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

public class JobCardAdapter extends RecyclerView.Adapter<JobCardAdapter.JobCardViewHolder> {
    public JSONArray jobCards;
    public ItemClickListener listener;

    @Override
    public JobCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jobcard_item_list_rv_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(JobCardAdapter.JobCardViewHolder holder, int position) {
        try {
            // getString throws on the first missing key, which ends the bind there. Fields set
            // earlier get this card's values, and later ones keep whatever the recycled view
            // showed before.
            JSONObject jobCard = jobCards.getJSONObject(position);
            holder.jobCardNo.setText(jobCard.getString("serviceno"));
            holder.dateTime.setText(jobCard.getString("servicedate"));
            holder.machineNo.setText(jobCard.getString("machine_no"));
            // Service type, status and amount are parsed as HTML, so markup in those strings is
            // rendered rather than shown as literal text.
            holder.serviceType.setText(Html.fromHtml(jobCard.getString("servicetype")));
            holder.jobCardStatus.setText(Html.fromHtml(jobCard.getString("is_closed")));
            holder.amount.setText(Html.fromHtml(jobCard.getString("totalamount")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return jobCards != null ? jobCards.length() : 0;
    }

    public void setJobCards(JSONArray jobCards) {
        this.jobCards = jobCards;
        // Every row is redrawn, since the whole array may have changed.
        notifyDataSetChanged();
    }

    public class JobCardViewHolder extends RecyclerView.ViewHolder {

        public TextView jobCardNo;
        public TextView dateTime;
        public TextView machineNo;
        public TextView serviceType;
        public TextView jobCardStatus;
        public TextView amount;

        public JobCardViewHolder(View itemView) {
            super(itemView);
            jobCardNo = itemView.findViewById(R.id.jobcardno);
            dateTime = itemView.findViewById(R.id.dateTime);
            machineNo = itemView.findViewById(R.id.machine_no);
            serviceType = itemView.findViewById(R.id.service_type);
            jobCardStatus = itemView.findViewById(R.id.job_card_status);
            amount = itemView.findViewById(R.id.amount);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        /**
         * Without a listener a tap does nothing. A position of -1, for a holder no longer bound,
         * makes getJSONObject throw JSONException, which is caught and logged.
         */
        private void onItemClick(View v) {
            if (listener != null) {
                try {
                    listener.onJobCardSelected(jobCards.getJSONObject(getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
