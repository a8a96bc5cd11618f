/*
 * The list, context and listener all come from the constructor, and the list is read directly for
 * both the row count and binding. Each row's title shows the model's tour type name. A click on
 * the title goes through onItemClicked, which passes the bound position to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.tourtype.GettourtypeTourTypeModel;

import java.util.List;

/**
 * Lists tour type names and reports the tapped row's position to the PositionListener.
 */
public class TourTypeAdapter extends RecyclerView.Adapter<TourTypeAdapter.TourTypeViewHolder> {

    public List<GettourtypeTourTypeModel> items;
    public PositionListener listener;
    public Context context;

    public TourTypeAdapter(List<GettourtypeTourTypeModel> items, Context context,PositionListener listener) {
        this.items = items;
        this.context = context;
        this.listener=listener;
    }

    public class TourTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public TourTypeViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.tvTitleTourType);
        }
    }

    @Override
    public void onBindViewHolder(final TourTypeViewHolder holder, final int position) {

        holder.titleText.setText(items.get(position).getTourTypeName());
        // The listener gets the position captured when this row was bound.
        holder.titleText.setOnClickListener(view -> onItemClicked(position, view));
    }

    @Override
    public final TourTypeViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // Inflates from the parent's context; the stored context field is not used here.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tour_type_layout,
                viewGroup, false);
        return new TourTypeViewHolder(itemView);
    }

    private void onItemClicked(int position, View view) {
        listener.onValue(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
