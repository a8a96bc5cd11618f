/*
 * Shows visitor records from a JSONArray, one row per element. Each bind reads the server base URL
 * from shared preferences, fills the text fields from the element, colours the approval status,
 * loads the visitor photo with Picasso while a progress bar shows, and reformats the arrival and
 * departure timestamps. updateList swaps in a new array and redraws all rows; a null array counts
 * as empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.VisitorViewHolder> {

    public Context context;
    public JSONArray visitors;
    public String mainUrl;

    public ApprovalCallback callback;
    public String userId;

    public VisitorListAdapter(Context context, JSONArray visitors, ApprovalCallback callback) {
        this.context = context;
        this.visitors = visitors;
        this.callback = callback;
    }

    @Override
    public VisitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Replaces the constructor's context with the parent's, which the bind step then uses for
        // preferences, strings and Picasso.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_recyclerview_layout, parent, false);
        VisitorViewHolder vh = new VisitorViewHolder(view);
        return vh;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(final VisitorViewHolder holder, int position) {

        try {
            // Preferences are read on every bind, so a changed base URL applies to rows bound
            // afterwards.
            SharedPreferences p = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
            mainUrl = p.getString("main_url", "");
            userId = p.getString("user_id", "");

            // A missing key throws JSONException, which abandons the rest of the row, so the later
            // fields keep the recycled holder's earlier content.
            final JSONObject j = visitors.getJSONObject(position);

            holder.meetingPersonText.setText(j.getString("employee_name"));
            holder.visitorName.setText(j.getString("fname") + " " + j.getString("lname"));
            holder.reasonText.setText(j.getString("reason_for_coming"));
            holder.mobileText.setText(j.getString("tel_mob"));
            holder.visitorTypeText.setText(j.getString("contact_name"));
            holder.industryTypeText.setText(j.getString("name"));

            // ACCEPTED, in any case, shows the status value in green; every other value is shown
            // in red, with the label in grey in both.
            if (j.getString("appr_status").equalsIgnoreCase("ACCEPTED")) {
                String status = "<font color=#444444>" + context.getString(R.string.status) + ":</font> <font color=#4cae50>" + j.getString("appr_status") + "</font>";
                holder.apprStatusText.setText(Html.fromHtml(status));
            } else {
                String status = "<font color=#444444>" + context.getString(R.string.status) + ":</font> <font color=#EC0047>" + j.getString("appr_status") + "</font>";
                holder.apprStatusText.setText(Html.fromHtml(status));
            }
            System.out.println("Path  "+mainUrl+"/upload_vchrdoc/"+j.getString("visitor_img"));

            holder.progressBar.setVisibility(View.VISIBLE);
            // The progress bar is shown before each load and hidden from both the success and
            // error callbacks, so it goes away whichever way the load ends.
            Picasso.with(context).load(mainUrl + "/upload_vchrdoc/" + j.getString("visitor_img")).into(holder.visitorImage, new com.squareup.picasso.Callback() {
                @Override
                public void onError() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });

            // A parse failure skips the remaining time fields and hides the out-time row.
            holder.inTimeText.setText("");
            // Clearing the in-time first means a row whose arrival fails to parse shows no time
            // instead of a recycled row's.
            try {
                // Arrival text must match yyyy-MM-dd HH:mm:ss; it is shown as the date followed by
                // a 12-hour time, so 14:05 becomes "02:05 PM".
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String intime = j.getString("arrival_date");
                Date date1 = fmt.parse(intime);
                SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                String time1 = fmtOut.format(date1);
                fmtOut = new SimpleDateFormat("dd MMM yyyy");
                String date11 = fmtOut.format(date1);

                String in_time = "<font color=#000000>" + context.getString(R.string.in_time) + "</font> <font color=#888888>" + date11 + " " + time1 + "</font>";

                holder.inTimeText.setText(Html.fromHtml(in_time));

                String outtime = j.getString("departure_date");
                // A departure given as the text "null" in any case, or as empty text, hides the
                // out-time row; otherwise it is parsed with the same pattern as the arrival.
                if (!outtime.equalsIgnoreCase("null") && !TextUtils.isEmpty(outtime)) {
                    holder.outTimeText.setVisibility(View.VISIBLE);


                    Date date2 = fmt.parse(outtime);
                    SimpleDateFormat fmtOut2 = new SimpleDateFormat("hh:mm a");
                    String time2 = fmtOut2.format(date2);
                    fmtOut2 = new SimpleDateFormat("dd MMM yyyy");
                    String date12 = fmtOut2.format(date2);


                    String out_time = "<font color=#EC0047>" + context.getString(R.string.out_time) + "</font> <font color=#888888>" + date12 + " " + time2 + "</font>";
                    holder.outTimeText.setText(Html.fromHtml(out_time));

                } else {
                    holder.outTimeText.setVisibility(View.GONE);

                }

            } catch (ParseException e) {
                holder.outTimeText.setVisibility(View.GONE);
                e.printStackTrace();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // A null array counts as empty.
        return (null != visitors) ? visitors.length() : 0;
    }

    /**
     * Shows the given (filtered) records in place of the current ones.
     */
    public void updateList(JSONArray visitors) {
        // Keeps the array itself rather than a copy.
        this.visitors = visitors;
        notifyDataSetChanged();
    }

    /**
     * Finds each row view once, when the holder is created.
     */
    public class VisitorViewHolder extends RecyclerView.ViewHolder {

        public TextView meetingPersonText, inTimeText, visitorName, mobileText, reasonText, outTimeText, apprStatusText, visitorTypeText, industryTypeText;
        public ImageView visitorImage;
        public ProgressBar progressBar;

        public VisitorViewHolder(View v) {
            super(v);
            meetingPersonText = v.findViewById(R.id.meeting_person);
            inTimeText = v.findViewById(R.id.intime);
            visitorImage = v.findViewById(R.id.visitorimage);
            visitorName = v.findViewById(R.id.visitorname);
            mobileText = v.findViewById(R.id.mobile);
            reasonText = v.findViewById(R.id.reason);
            outTimeText = v.findViewById(R.id.outtime);
            progressBar = v.findViewById(R.id.progressBar);
            apprStatusText = v.findViewById(R.id.appr_status);
            visitorTypeText = v.findViewById(R.id.visitor_type);
            industryTypeText = v.findViewById(R.id.industry_type);
        }
    }
}
