package unnamed;

import androidx.databinding.ViewDataBinding;

/**
 * An abstract class that can handle various binding notifications.
 *
 */
public abstract class BindingCallback<T extends ViewDataBinding> {
    /**
     * Called if a ViewDataBinding has been bound.
     *
     * @param binding The ViewDataBinding that has been bound.
     */
    public void onBindingBound(T binding) {}

    /**
     * Called if a ViewDataBinding has been unbound.
     *
     * @param binding The ViewDataBinding that has been unbound.
     */
    public void onBindingUnbound(T binding) {}

    /**
     * Called to check if the binding has valid states.
     *
     * @param binding The ViewDataBinding that might need invalidation.
     * @return Return true if the binding is valid and false if it needs to be invalidated.
     */
    public boolean onBindingCheck(T binding) {
        // By default every binding counts as valid, so a subclass that does not override this
        // never triggers invalidation.
        return true;
    }
}
