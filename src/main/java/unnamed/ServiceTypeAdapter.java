package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.servicetype.GetserviceServiceTypeModel;

import java.util.List;

/**
 * Lists service names (the "Services" mode of TourTypesActivity) and reports the tapped row's
 * position, in the rows of the tour type list.
 */
public class ServiceTypeAdapter extends RecyclerView.Adapter<ServiceTypeAdapter.ServiceViewHolder> {

    public List<GetserviceServiceTypeModel> items;
    public Context context;
    public PositionListener listener;

    public ServiceTypeAdapter(List<GetserviceServiceTypeModel> items, Context context, PositionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_type_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        holder.titleText.setText(items.get(position).getServiceName());
        holder.titleText.setOnClickListener(v -> listener.onValue(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitleTourType);
        }
    }
}
