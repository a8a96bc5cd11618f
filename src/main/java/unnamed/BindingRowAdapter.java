package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter of the hand-written bindings: each row is a BindingItem shown in its own row
 * layout; what a row shows is the binding's.
 */
public abstract class BindingRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<BindingItem> rows = new ArrayList<>();

    /** Shows the row's model on its inflated layout. */
    protected abstract void bind(View view, BindingItem row);

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).layoutId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
