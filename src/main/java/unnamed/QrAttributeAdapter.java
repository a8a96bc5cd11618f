/*
 * RecyclerView adapter that shows one row for each scanned QR attribute model in the list.
 * onCreateViewHolder inflates a QrAttributeItemBinding and wraps it in a ViewHolder that keeps the
 * binding. onBindViewHolder then writes the model's property name and value into that row's two
 * text views. The field refers to the list that was passed in, so later changes to it show only
 * once the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.beans.qrcodescan.AttributeQrCodeScanModel;

import java.util.List;

public class QrAttributeAdapter extends RecyclerView.Adapter<QrAttributeAdapter.ViewHolder> {
    public List<AttributeQrCodeScanModel> items;
    public Context context;

    public QrAttributeAdapter(List<AttributeQrCodeScanModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public QrAttributeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        QrAttributeItemBinding binding = QrAttributeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new QrAttributeAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final QrAttributeAdapter.ViewHolder viewHolder, int position) {
        // position indexes items directly, so items must be non-null and hold an element for every
        // index from 0 to getItemCount() - 1.
        viewHolder.binding.titleText.setText(items.get(position).getPropMstName());
        viewHolder.binding.valueText.setText(items.get(position).getTxtIdValue());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public QrAttributeItemBinding binding;

        public ViewHolder(QrAttributeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
