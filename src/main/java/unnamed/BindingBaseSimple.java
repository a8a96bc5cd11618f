package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Common base of the hand-written bindings of the production / labour summary screens (nothing
 * generates data-binding classes in this build): views are found by id once, no binding
 * expressions run, so the data-binding bookkeeping methods have nothing to do.
 */
public abstract class BindingBaseSimple extends ViewDataBinding {

    protected BindingBaseSimple(@Nullable DataBindingComponent component, View root) {
        super(component, root, 0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
