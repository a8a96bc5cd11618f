/*
 * Abstract data-binding holder that keeps final, public references to the thirteen views of one
 * screen layout, so callers reach each view through a field instead of searching the view
 * hierarchy. Its constructor hands the binding component, root view and local field count to
 * ViewDataBinding first, then stores each view argument in its field unchanged. It looks nothing
 * up itself, so whichever subclass or factory calls it decides which view ends up in which field.
 * The text fields use the easyfont TextView type rather than the platform one.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.koonat.easyfont.TextView;

public abstract class ActivityCardBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final CardView cardView;
    public final AppCompatImageView imageView;
    public final AppCompatImageView imageView2;
    public final ScrollView scrollView;
    public final LinearLayout linearLayout;
    public final RecyclerView recyclerView;
    public final TextView textView;
    public final Toolbar toolbar;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;

    /**
     * Arguments are stored exactly as given, so a null view stays null in its field. Because the
     * fields are final, they cannot be pointed at other views after this constructor returns.
     */
    public ActivityCardBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBar, CardView cardView, AppCompatImageView imageView, AppCompatImageView imageView2, ScrollView scrollView, LinearLayout linearLayout, RecyclerView recyclerView, TextView textView, Toolbar toolbar, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.cardView = cardView;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.scrollView = scrollView;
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
