package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.tourhistory.DatumTourHistoryModel;

import java.util.List;

/**
 * Rows of TourHistoryActvity: a past tour's name, employee, days, type, status and expense total.
 * The list is the screen's own, so its changes show after notifyDataSetChanged.
 */
public class TourHistoryAdapter extends RecyclerView.Adapter<TourHistoryAdapter.HistoryViewHolder> {

    public Context context;
    public List<DatumTourHistoryModel> tours;

    public TourHistoryAdapter(Context context, List<DatumTourHistoryModel> tours) {
        this.context = context;
        this.tours = tours;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        DatumTourHistoryModel tour = tours.get(position);
        holder.tourName.setText(tour.tourName);
        holder.employeeName.setText(tour.employeeName);
        holder.dates.setText(String.format("%s - %s", tour.tourDate, tour.tourToDate));
        holder.tourType.setText(tour.tourTypeName);
        holder.status.setText(tour.status);
        holder.total.setText(String.format("%s%s", context.getString(R.string.rs_), tour.totalExpense));
    }

    @Override
    public int getItemCount() {
        return tours == null ? 0 : tours.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView tourName, employeeName, dates, tourType, status, total;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            tourName = itemView.findViewById(R.id.tour_name);
            employeeName = itemView.findViewById(R.id.employee_name);
            dates = itemView.findViewById(R.id.dates);
            tourType = itemView.findViewById(R.id.tour_type);
            status = itemView.findViewById(R.id.status);
            total = itemView.findViewById(R.id.total);
        }
    }
}
