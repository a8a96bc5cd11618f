package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.ui.production_challan.ProductionSummaryViewModel;

/**
 * Binding of activity_production_summary_list: the filter panel, and the progress bar and empty
 * message that follow the view model's loading and emptyMessageVisibility.
 */
public class ActivityProductionSummaryListBinding extends BindingBaseSimple {
    public final ProductionSummaryFilterFragmentBinding productionSummaryFilterFragment;
    public final ProgressBar progressBar;
    public final View emptyMessage;
    public ProductionSummaryViewModel mViewModel;

    public ActivityProductionSummaryListBinding(DataBindingComponent component, View root) {
        super(component, root);
        productionSummaryFilterFragment = new ProductionSummaryFilterFragmentBinding(component, root.findViewById(R.id.production_summary_filter_fragment));
        progressBar = root.findViewById(R.id.progressBar);
        emptyMessage = root.findViewById(R.id.no_data);
    }

    public void setViewModel(ProductionSummaryViewModel viewModel) {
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
        mViewModel.getEmptyMessageVisibility().observe(owner, visibility -> emptyMessage.setVisibility(visibility));
    }
}
