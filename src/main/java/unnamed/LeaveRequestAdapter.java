/*
 * Shows leave requests held as JSON objects in RecyclerView cards: employee, code, site, entry
 * date, days pending, leave length, balance and the leave date range. Each card is built in three
 * separate try blocks. A failure in the first shows a toast and leaves the rest unbound; later
 * failures affect only their own fields. Super-admins also see cards tinted by a "mark" flag. Taps
 * are passed to the listener with the tapped leave's JSON.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.LeaveViewHolder> {
    public Context context;
    public ArrayList<JSONObject> leaves;
    public OnLeaveClickListener listener;
    public SharedPreferences prefs;
    /**
     * Parses server timestamps with date and time; the output format below keeps only day, short
     * month and year.
     */
    public final DateFormat inputDateFormat;
    public final DateFormat outputDateFormat;

    public LeaveRequestAdapter(OnLeaveClickListener lectureReportListener, Context context, ArrayList<JSONObject> leaves) {
        this.context = context;
        this.leaves = leaves;
        this.listener = lectureReportListener;
        prefs = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        this.inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        this.outputDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    /**
     * Parses with the input format and formats with the output one. On a parse error it returns an
     * empty string rather than throwing.
     */
    public final String formatDate(String raw) {
        try {
            return outputDateFormat.format(Objects.requireNonNull(inputDateFormat.parse(raw)));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares the already formatted dates, so two times on the same day give a single "Leave
     * Date" line. If both dates fail to parse, both become "" and the single-date form is shown
     * with an empty date.
     */
    public final String buildLeaveDateHtml(JSONObject leave) {
        try {
            String fromDate = formatDate(leave.getString("leave_from"));
            String toDate = formatDate(leave.getString("leave_to"));
            if (!fromDate.equalsIgnoreCase(toDate)) {
                return "<font color=#888888> From.  </font> <font color=#000000>" + fromDate + "</font>   <font color=#DDDDDD> To.  </font> <font color=#000000>" + toDate + "</font>";
            }
            return "<font color=#888888> Leave Date.  </font> <font color=#000000>" + fromDate + "</font>";
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LeaveViewHolder holder, int position) {
        // Paired with position-based view types, this keeps each holder tied to one row. The
        // SUPERADMIN tint therefore never carries over to another card.
        holder.setIsRecyclable(false);
        JSONObject jsonObject = leaves.get(position);
        try {
            holder.tvRequestNo.setText(jsonObject.getString("employee_name"));
            String htmlString = "<font color=#888888>Emp. Code: </font> <font color=#444444>" + jsonObject.getString("employee_code") + "</font>";
            holder.tvEmpName.setText(Html.fromHtml(htmlString));
            // Only the part before the first space (the date) goes to daysSince; the full
            // timestamp goes to formatDate for display.
            String entryDate = jsonObject.getString("entry_date").split(" ")[0];
            holder.tvDateTime.setText(formatDate(jsonObject.getString("entry_date")));
            long days = GeneralUtility.daysSince(entryDate);
            holder.tvPendingDays.setText(context.getString(R.string.pending) + " " + days + " days");
            holder.tvSiteName.setText(jsonObject.getString("site_name"));
            // The normalized day count decides the wording: "1" gives "1 Day Leave"; any other
            // text, such as "2", gives "2 Day's Leave".
            if (GeneralUtility.toPlainDecimal(jsonObject.getString("total_day")).equalsIgnoreCase("1")) {
                holder.tvDaysLeave.setText(GeneralUtility.toPlainDecimal(jsonObject.getString("total_day")) + " Day Leave");
            } else {
                holder.tvDaysLeave.setText(GeneralUtility.toPlainDecimal(jsonObject.getString("total_day")) + " Day's Leave");
            }
        } catch (JSONException e) {
            GeneralUtility.sendErrorLog("", e, context);
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            // Returning here skips the balance, leave date and tint for this card.
            return;
        }
        // Catches every exception, so a bad balance is only logged, with no toast, and the leave
        // date is still bound.
        try {
            holder.tvBalance.setText(context.getString(R.string.balance_leave) + " " + GeneralUtility.toIntegerString(jsonObject.getString("leave_balance")) + " days");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            holder.tvLeaveDate.setText(Html.fromHtml(buildLeaveDateHtml(jsonObject)));
            GeneralUtility.logInfo(jsonObject.optString("leave_contact_no") + " Mobile");
            // The tint is applied only for SUPERADMIN users. For everyone else the card keeps its
            // layout background, and "mark" is never read.
            if (prefs.getString("user_type", "").equalsIgnoreCase("SUPERADMIN")) {
                holder.cardBg.setBackgroundColor(jsonObject.getBoolean("mark") ? context.getResources().getColor(R.color.colorPrimaryDark) : context.getResources().getColor(R.color.white));
            }
        } catch (JSONException e4) {
            GeneralUtility.sendErrorLog("", e4, context);
            Toast.makeText(context, e4.toString(), Toast.LENGTH_SHORT).show();
            e4.printStackTrace();
        }
    }

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.leave_details_recycleview, parent, false);
        return new LeaveViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setLeaves(ArrayList<JSONObject> leaves) {
        this.leaves = leaves;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return leaves != null ? leaves.size() : 0;
    }

    public class LeaveViewHolder extends RecyclerView.ViewHolder {

        public TextView tvRequestNo, tvDateTime, tvPendingDays, tvSiteName, tvEmpName, tvLeaveDate, tvIndentQty, tvDaysLeave, tvBalance, tvTest;
        public ImageView clockImage;
        public RelativeLayout bottomLayout;
        public CardView cardBg;

        public LeaveViewHolder(View itemView) {
            super(itemView);
            tvRequestNo = itemView.findViewById(R.id.req_no);
            tvTest = itemView.findViewById(R.id.test);
            tvDateTime = itemView.findViewById(R.id.dateTime);
            tvLeaveDate = itemView.findViewById(R.id.leave_date);
            tvPendingDays = itemView.findViewById(R.id.pendingDays);
            tvSiteName = itemView.findViewById(R.id.siteName);
            tvEmpName = itemView.findViewById(R.id.empName);
            tvIndentQty = itemView.findViewById(R.id.indentqty);
            tvDaysLeave = itemView.findViewById(R.id.days_leave);
            tvBalance = itemView.findViewById(R.id.balence);
            bottomLayout = itemView.findViewById(R.id.bottom_relative);
            clockImage = itemView.findViewById(R.id.clockImage);
            cardBg = itemView.findViewById(R.id.card_bg);
            // Clicks report the leave at the holder's current adapter position rather than the
            // position it was bound with.
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            listener.onLeaveClick(leaves.get(getAdapterPosition()));
        }
    }

    /**
     * Implemented by the screen that hosts the list; it receives the full JSON of the tapped
     * leave.
     */
    public interface OnLeaveClickListener {
        void onLeaveClick(JSONObject jsonObject);
    }
}
