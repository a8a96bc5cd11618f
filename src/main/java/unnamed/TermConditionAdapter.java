/*
 * RecyclerView adapter that shows one row for each terms-and-conditions record, with its title and
 * its particulars text. onCreateViewHolder inflates a TermConditionItemBinding into a ViewHolder
 * that keeps the binding. Each bind sets a click listener on the row's click target that reports
 * the row position to the ItemClickListener given to the constructor. The adapter reads the list
 * it was given directly, so getItemCount and binding follow that list's current contents.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.beans.viewtremcondition.RecordViewTermConditionModel;

import java.util.List;

public class TermConditionAdapter extends RecyclerView.Adapter<TermConditionAdapter.ViewHolder> {
    public List<RecordViewTermConditionModel> items;
    public Context context;
    /**
     * Must be non-null by the time a row is clicked, since onItemClick calls it without a check.
     */
    public ItemClickListener clickListener;

    public TermConditionAdapter(List<RecordViewTermConditionModel> items, Context context,ItemClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener=clickListener;
    }

    @Override
    public TermConditionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        TermConditionItemBinding binding = TermConditionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TermConditionAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final TermConditionAdapter.ViewHolder viewHolder, int position) {

        viewHolder.binding.titleText.setText(items.get(position).getTitle());
        viewHolder.binding.descriptionText.setText(items.get(position).getParticular());
        // The lambda captures the position passed to this bind, so a click reports the index the
        // row had when it was last bound. Rebinding replaces the listener.
        viewHolder.binding.clickTarget.setOnClickListener(view -> onItemClick(position,view));
    }


    private void onItemClick(int position, View view) {
        // Only the position is forwarded; the clicked view is not passed on.
        clickListener.onItemClick(position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TermConditionItemBinding binding;

        public ViewHolder(TermConditionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
