/*
 * Abstract binding mapper whose subclasses implement b, c and d.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /**
     * Defaults to an empty immutable list. Subclasses may override it to return other mappers.
     */
    public List<DataBinderMapper> a() {
        return Collections.emptyList();
    }

    public abstract ViewDataBinding b(
            DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding c(
            DataBindingComponent component,
            View[] views, int layoutId);

    public abstract int d(String tag);

}
