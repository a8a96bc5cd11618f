package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.kofigyan.stateprogressbar.StateProgressBar;

/**
 * The abstract half of the binding of res/layout/activity_sale_quotation.xml
 * (SaleQuotationActivity); ActivitySaleQuotationBinding is its implementation.
 */
public abstract class SaleQuotationBinding extends ViewDataBinding {
    public final AppCompatImageView backButton;
    public final AppCompatImageView menuButton;
    public final StateProgressBar stateProgressBar;
    public final ViewPager viewPager;
    public final TextView previousButton;
    public final TextView nextButton;

    protected SaleQuotationBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView backButton,
                                   AppCompatImageView menuButton, StateProgressBar stateProgressBar, ViewPager viewPager,
                                   TextView previousButton, TextView nextButton) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.stateProgressBar = stateProgressBar;
        this.viewPager = viewPager;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
    }
}
