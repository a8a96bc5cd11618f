package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.koonat.easyfont.TextView;

/**
 * The abstract half of the binding of res/layout/activity_sale_quotation_report.xml
 * (SaleQuotationReportActivity); SaleQuotationReportBindingImpl is its implementation and passes the
 * views in this constructor's order.
 */
public abstract class SaleQuotationReportBinding extends ViewDataBinding {
    public final AppBarLayout appbarLayout;
    public final AppCompatImageView filterButton;
    public final AppCompatImageView backButton;
    public final AppCompatImageView searchButton;
    public final RecyclerView quotationList;
    public final TextView titleView;
    public final Toolbar toolbar;

    protected SaleQuotationReportBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appbarLayout,
                                         AppCompatImageView filterButton, AppCompatImageView backButton, AppCompatImageView searchButton,
                                         RecyclerView quotationList, TextView titleView, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appbarLayout = appbarLayout;
        this.filterButton = filterButton;
        this.backButton = backButton;
        this.searchButton = searchButton;
        this.quotationList = quotationList;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }
}
