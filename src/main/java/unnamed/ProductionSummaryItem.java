package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.ProductionSummary;
import com.xwray.groupie.GroupieViewHolder;
import com.xwray.groupie.Item;

/** Parent row of the production summary: the plant and the total of the other accounts. */
public class ProductionSummaryItem extends Item<GroupieViewHolder> {
    public final ProductionSummary summary;

    public ProductionSummaryItem(ProductionSummary summary) {
        this.summary = summary;
    }

    @Override
    public int getLayout() {
        return R.layout.production_summary_recyclerview_layout_parent;
    }

    @Override
    public void bind(@NonNull GroupieViewHolder viewHolder, int position) {
        ((TextView) viewHolder.itemView.findViewById(R.id.machine_no)).setText(summary.getMachineNo());
        ((TextView) viewHolder.itemView.findViewById(R.id.account_name)).setText(summary.getAccountName());
        ((TextView) viewHolder.itemView.findViewById(R.id.amount)).setText("Other accounts total: " + summary.getAmount());
    }
}
