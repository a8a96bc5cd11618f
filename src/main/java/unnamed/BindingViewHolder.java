/*
 * Wraps a data binding in a RecyclerView view holder that is also a lifecycle owner, so observers
 * tied to a row can follow the holder's own lifecycle rather than the screen's. The constructor
 * starts the registry at INITIALIZED, and whoever manages the holder moves it on with markCreated
 * and markDestroyed.
 */
package unnamed;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import androidx.lifecycle.LifecycleOwner;

/**
 * ViewHolder that holds a data binding and has its own lifecycle.
 *
 */
public final class BindingViewHolder<VH extends ViewDataBinding> extends RecyclerView.ViewHolder implements LifecycleOwner {
    @NotNull
    public final VH binding;
    @NotNull
    public final LifecycleRegistry lifecycleRegistry;

    public BindingViewHolder(@NotNull VH binding) {
        // The binding's root view becomes the holder's itemView.
        super(binding.getRoot());
        this.binding = binding;
        // The registry takes this holder as its owner, which is why it is created after the
        // binding is stored.
        this.lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.INITIALIZED);
    }

    @NotNull
    public final VH getBinding() {
        return this.binding;
    }

    @Override
    @NotNull
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    public final void markCreated() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    public final void markDestroyed() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }
}
