package unnamed;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * ListAdapter whose rows are data bindings: a subclass makes the binding of a row and binds one
 * item to it; the holder's own lifecycle is created when the row is shown and destroyed when it
 * is recycled.
 */
public abstract class BindingListAdapter<T, B extends ViewDataBinding> extends ListAdapter<T, BindingViewHolder<B>> {

    protected BindingListAdapter(@NotNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @NotNull
    public abstract B onCreateBinding(@NotNull ViewGroup parent);

    public abstract void onBind(@NotNull BindingViewHolder<B> holder, @NotNull B binding, @NotNull T item);

    @NotNull
    @Override
    public BindingViewHolder<B> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        BindingViewHolder<B> holder = new BindingViewHolder<>(onCreateBinding(parent));
        holder.binding.setLifecycleOwner(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull BindingViewHolder<B> holder, int position) {
        onBind(holder, holder.binding, getItem(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public void onViewAttachedToWindow(@NotNull BindingViewHolder<B> holder) {
        super.onViewAttachedToWindow(holder);
        holder.markCreated();
    }

    @Override
    public void onViewRecycled(@NotNull BindingViewHolder<B> holder) {
        super.onViewRecycled(holder);
        holder.markDestroyed();
    }
}
