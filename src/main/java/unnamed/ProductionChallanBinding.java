/*
 * Abstract data-binding class for the production challan screen. The constructor takes the root
 * view, each child view and two nested bindings and stores them in final fields. setViewModel is
 * left to a subclass.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.koonat.easyfont.RadioButton;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.ui.production_challan.ProductionChallanViewModel;

public abstract class ProductionChallanBinding extends ViewDataBinding {
  public final CardView cardView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final RadioButton firstRadio;

  public final TextView detailText;

  public final RadioButton secondRadio;

  /**
   * Nested binding of an included layout; its views are reached through this binding rather than
   * as plain views here.
   */
  public final IncludedLayoutBinding includedLayout;

  public final ProgressBar progressBar;

  public final RadioGroup radioGroup;

  public final RecyclerView recyclerView;

  public final RelativeLayout emptyLayout;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * The toolbar is also a binding, so its views sit one level down.
   */
  public final ToolbarLayoutBinding toolbar;

  /**
   * The constructor does not set this field, so it stays null until something assigns it.
   */
  public ProductionChallanViewModel mViewModel;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding. Every other
   * argument is stored unchanged in the field of the same name.
   */
  public ProductionChallanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, TextView titleText, TextView subtitleText, RadioButton firstRadio,
      TextView detailText, RadioButton secondRadio, IncludedLayoutBinding includedLayout, ProgressBar progressBar,
      RadioGroup radioGroup, RecyclerView recyclerView, RelativeLayout emptyLayout,
      SwipeRefreshLayout refreshLayout, ToolbarLayoutBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.firstRadio = firstRadio;
    this.detailText = detailText;
    this.secondRadio = secondRadio;
    this.includedLayout = includedLayout;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * Each subclass decides how a new view model is stored and applied to the views.
   */
  public abstract void setViewModel(ProductionChallanViewModel viewModel);
}
