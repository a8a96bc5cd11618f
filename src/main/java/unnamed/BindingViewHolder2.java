/*
 * Groupie view holder that keeps a data-binding object and uses its root view as the item view.
 */
package unnamed;

import androidx.databinding.ViewDataBinding;

import com.xwray.groupie.GroupieViewHolder;

public class BindingViewHolder2<T extends ViewDataBinding>
   extends GroupieViewHolder {
  public final T binding;

  public BindingViewHolder2(T binding) {
    super(binding.getRoot());
    this.binding = binding;
  }
}
