package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OtherAccountProductionSummary;
import com.xwray.groupie.GroupieViewHolder;
import com.xwray.groupie.Item;

/** Child row of the production summary: one other account and its amount. */
public class OtherAccountProductionSummaryItem extends Item<GroupieViewHolder> {
    public final OtherAccountProductionSummary summary;

    public OtherAccountProductionSummaryItem(OtherAccountProductionSummary summary) {
        this.summary = summary;
    }

    @Override
    public int getLayout() {
        return R.layout.production_summary_other_account_recyclerview_layout;
    }

    @Override
    public void bind(@NonNull GroupieViewHolder viewHolder, int position) {
        ((TextView) viewHolder.itemView.findViewById(R.id.account_name)).setText(summary.getAccountName());
        ((TextView) viewHolder.itemView.findViewById(R.id.amount)).setText(summary.getAmount());
    }
}
