/*
 * Recycler adapter that shows each month string as a radio button. The button is checked when its
 * text equals selectedMonth, ignoring case. setMonths replaces the list and setSelectedMonth moves
 * the check, and both redraw every row. A tap reports that row's month to the listener. The
 * adapter does not change selectedMonth itself, so the check only moves when the listener calls
 * setSelectedMonth.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.RadioButton;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

public class MonthPickerAdapter extends RecyclerView.Adapter<MonthPickerAdapter.MonthViewHolder> {
    public ArrayList<String> months;
    public OnMonthSelectedListener listener;
    public String selectedMonth;

    public interface OnMonthSelectedListener {
        void onMonthSelected(String month);
    }

    public MonthPickerAdapter(OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.month_recyclerview_grid_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        String date = months.get(position);
        holder.monthRadio.setText(date);
        // selectedMonth must be set before any row binds, because it is dereferenced here.
        holder.monthRadio.setChecked(selectedMonth.equalsIgnoreCase(date));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return months == null ? 0 : months.size();
    }

    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
        notifyDataSetChanged();
    }

    public void setMonths(ArrayList<String> months) {
        this.months = months;
        notifyDataSetChanged();
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {
        public RadioButton monthRadio;

        public MonthViewHolder(View itemView) {
            super(itemView);
            monthRadio = itemView.findViewById(R.id.month_name);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            if (listener != null) {
                // The position is read at click time, so it follows rows that moved since binding.
                listener.onMonthSelected(months.get(getAdapterPosition()));
            }
        }

    }
}
