package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.salepersonlist.RecordsSalePersonListModel;

import java.util.List;

/**
 * The sale persons of SalePersonNameListActivity (sales_person_list); a tap reports the row's
 * position.
 */
public class SalePersonAdapter extends RecyclerView.Adapter<SalePersonAdapter.PersonHolder> {

    public List<RecordsSalePersonListModel> items;
    public Context context;
    public PositionListener listener;

    public SalePersonAdapter(List<RecordsSalePersonListModel> items, Context context, PositionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_person_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PersonHolder holder, int position) {
        holder.name.setText(items.get(position).getEmployeeName());
        holder.itemView.setOnClickListener(v -> listener.onValue(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class PersonHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public PersonHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.row_name);
        }
    }
}
