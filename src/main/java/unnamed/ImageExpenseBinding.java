/*
 * Typed data-binding class for image_expense_layout that exposes the layout's single
 * AppCompatImageView as image. Both static inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id. The result is cast to this type, so the
 * binding created for the layout must extend it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;

public abstract class ImageExpenseBinding extends ViewDataBinding {

    public final AppCompatImageView image;

    public ImageExpenseBinding(final Object _bindingComponent, final View _root,
                               final int _localFieldCount, final AppCompatImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    /**
     * Uses the default binding component and otherwise defers to the four-argument overload.
     */
    public static ImageExpenseBinding inflate(final LayoutInflater inflater,
                                              final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ImageExpenseBinding inflate(final LayoutInflater inflater,
                                              final ViewGroup root, final boolean attachToRoot,
                                              final Object component) {
        // root may be null when attachToRoot is false; when attachToRoot is true, the inflated
        // view is added to root.
        return (ImageExpenseBinding) inflateInternal(inflater, R.layout.image_expense_layout,
                root, attachToRoot, component);
    }
}
