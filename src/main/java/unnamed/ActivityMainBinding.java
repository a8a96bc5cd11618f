/*
 * Abstract data-binding holder that keeps final, public references to the twelve views of one
 * screen layout. Compared with ActivityCardBinding, it has a MaterialRippleLayout where that class
 * has a CardView, and it has no ScrollView. Its constructor passes the binding component, root
 * view and local field count to ViewDataBinding, then copies each view argument into its field
 * unchanged. The caller chooses which view goes into which field, and the final fields cannot be
 * replaced afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.koonat.easyfont.TextView;

public abstract class ActivityMainBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final MaterialRippleLayout rippleLayout;
    public final AppCompatImageView imageView;
    public final AppCompatImageView imageView2;
    public final LinearLayout linearLayout;
    public final RecyclerView recyclerView;
    public final TextView textView;
    public final Toolbar toolbar;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;

    /**
     * The parameter order after localFieldCount matches the field order, so a caller that swaps
     * two arguments of the same type gets them in the wrong fields without any compile error.
     */
    public ActivityMainBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBar,
                                  MaterialRippleLayout rippleLayout, AppCompatImageView imageView, AppCompatImageView imageView2, LinearLayout linearLayout,
                                  RecyclerView recyclerView, TextView textView, Toolbar toolbar, TextView textView2,
                                  TextView textView3, TextView textView4, TextView textView5) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.rippleLayout = rippleLayout;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.toolbar = toolbar;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }
}
