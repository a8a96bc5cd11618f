/*
 * Abstract data-binding base holding final references to a list item's views: a root LinearLayout,
 * an icon, a close ImageButton, two MaterialRippleLayout wrappers, title and subtitle text views,
 * a NestedScrollView for content, a footer LinearLayout and a separator view. The constructor
 * forwards the first three arguments to ViewDataBinding and stores the rest in the same-named
 * fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;

public abstract class ListItemBinding extends ViewDataBinding {
    /**
     * The two MaterialRippleLayout and two TextView arguments share types, so their order must
     * match the fields: rippleButton before actionRipple, and titleView before subtitleView.
     */
    public ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, AppCompatImageView iconView, ImageButton closeButton, MaterialRippleLayout rippleButton, TextView titleView, NestedScrollView contentScroll, MaterialRippleLayout actionRipple, LinearLayout footerLayout, View separator, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.closeButton = closeButton;
        this.rippleButton = rippleButton;
        this.titleView = titleView;
        this.contentScroll = contentScroll;
        this.actionRipple = actionRipple;
        this.footerLayout = footerLayout;
        this.separator = separator;
        this.subtitleView = subtitleView;
    }

    public final LinearLayout rootLayout;

    public final AppCompatImageView iconView;

    public final ImageButton closeButton;

    public final MaterialRippleLayout rippleButton;

    public final TextView titleView;

    public final NestedScrollView contentScroll;

    public final MaterialRippleLayout actionRipple;

    public final LinearLayout footerLayout;

    public final View separator;

    public final TextView subtitleView;
}
