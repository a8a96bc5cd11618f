package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.ProductionChallanDetailItem;
import com.melrarix.concorderp.beans.ProductionChallanListItem;
import com.melrarix.concorderp.ui.production_challan.ProductionChallanViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding of activity_production_challan_list: the filter panel with its in/out choice, the list
 * of challans (a row per challan; a tap on a row with several items shows its item rows), the
 * totals, the progress bar and the empty view, all following the view model.
 */
public class ActivityProductionChallanListBinding extends BindingBaseSimple {
    public final ProductionChallanFilterFragmentBinding filterLayout;
    public final RadioGroup radioGroup;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final View noData;
    public final TextView totalAmount;
    public final TextView totalNetWeight;
    public ProductionChallanViewModel mViewModel;
    private final RowAdapter adapter = new RowAdapter();

    public ActivityProductionChallanListBinding(DataBindingComponent component, View root) {
        super(component, root);
        filterLayout = new ProductionChallanFilterFragmentBinding(component, root.findViewById(R.id.production_challan_filter_fragment));
        radioGroup = root.findViewById(R.id.radioGroup);
        recyclerView = root.findViewById(R.id.recyclerView);
        progressBar = root.findViewById(R.id.progressBar);
        noData = root.findViewById(R.id.no_data);
        totalAmount = root.findViewById(R.id.total_amount);
        totalNetWeight = root.findViewById(R.id.total_net_weight);
        recyclerView.setAdapter(adapter);
    }

    public void setViewModel(ProductionChallanViewModel viewModel) {
        mViewModel = viewModel;
        observe();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        observe();
    }

    private void observe() {
        LifecycleOwner owner = getLifecycleOwner();
        if (owner == null || mViewModel == null) {
            return;
        }
        mViewModel.getLoading().observe(owner, loading -> progressBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        mViewModel.getNoDataVisibility().observe(owner, visibility -> noData.setVisibility(visibility));
        mViewModel.getRecyclerVisibility().observe(owner, visibility -> recyclerView.setVisibility(visibility));
        mViewModel.getTotalAmount().observe(owner, total -> totalAmount.setText("Total amount: " + total));
        mViewModel.getTotalNetWeight().observe(owner, total -> totalNetWeight.setText("Total net wt: " + total));
        mViewModel.getItemsLiveData().observe(owner, items -> {
            List<BindingItem> rows = new ArrayList<>();
            for (BindingItem item : items) {
                rows.add(item);
                ProductionChallanListItem challan = (ProductionChallanListItem) item.model;
                if (challan.visibility == View.VISIBLE) {
                    rows.addAll(challan.childItems);
                }
            }
            adapter.rows = rows;
            adapter.notifyDataSetChanged();
        });
    }

    /** Rows are BindingItems: a challan (parent layout) or one of its items (detail layout). */
    class RowAdapter extends BindingRowAdapter {
        @Override
        protected void bind(View view, BindingItem row) {
            if (row.model instanceof ProductionChallanListItem) {
                ProductionChallanListItem challan = (ProductionChallanListItem) row.model;
                ((TextView) view.findViewById(R.id.entry_no)).setText(challan.getChallanNo());
                ((TextView) view.findViewById(R.id.entry_date)).setText(challan.getChallanDate());
                ((TextView) view.findViewById(R.id.account_name)).setText(challan.getAccountName());
                ((TextView) view.findViewById(R.id.item_name)).setText(challan.getTotalItems() > 1 ? challan.getTotalItems() + " items" : challan.getItemName());
                ((TextView) view.findViewById(R.id.net_qty)).setText("Net wt: " + challan.getNetWt());
                ((TextView) view.findViewById(R.id.amount)).setText("Amount: " + challan.getAmount());
                view.setOnClickListener(v -> ((ProductionChallanViewModel) row.handler).onItemClicked(challan));
            } else {
                ProductionChallanDetailItem detail = (ProductionChallanDetailItem) row.model;
                ((TextView) view.findViewById(R.id.item_name)).setText(detail.getItemName());
                ((TextView) view.findViewById(R.id.net_qty)).setText(detail.getItemQty() + " " + detail.getShortName());
            }
        }
    }
}
