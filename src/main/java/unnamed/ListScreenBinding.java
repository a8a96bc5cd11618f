/*
 * Data-binding holder for a list screen. It passes the binding component, root view and local
 * field count to ViewDataBinding. It keeps final references to the screen's views: an app bar, a
 * toolbar, a search view, two floating action buttons, text views, layouts, a divider, a progress
 * bar and a nested IncludedBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.koonat.easyfont.TextView;

public abstract class ListScreenBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final CardView cardView;

  public final TextView titleText;

  public final FloatingActionButton primaryFab;

  public final FloatingActionButton secondaryFab;

  public final View divider;

  public final LinearLayout contentLayout;

  public final LinearLayout filterLayout;

  public final SearchView searchView;

  public final IncludedBinding includedBinding;

  public final Toolbar toolbar;

  public final TextView subtitleText;

  public final TextView statusText;

  public final ProgressBar progressBar;

  /**
   * Each view argument is stored unchanged in the field of the same name; the fields are final, so
   * these references stay fixed for the life of the binding.
   */
  public ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CardView cardView, TextView titleText,
      FloatingActionButton primaryFab, FloatingActionButton secondaryFab, View divider,
      LinearLayout contentLayout, LinearLayout filterLayout, SearchView searchView,
      IncludedBinding includedBinding, Toolbar toolbar, TextView subtitleText,
      TextView statusText, ProgressBar progressBar) {
    // Java requires this call first; the three leading arguments go only to ViewDataBinding and
    // are not kept in this class.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.cardView = cardView;
    this.titleText = titleText;
    this.primaryFab = primaryFab;
    this.secondaryFab = secondaryFab;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.filterLayout = filterLayout;
    this.searchView = searchView;
    this.includedBinding = includedBinding;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.progressBar = progressBar;
  }
}
