package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

/**
 * Binding of res/layout/add_item_sales.xml (AddItemSales): the item picker field. The layout binds
 * no variables.
 */
public class AddItemSalesBinding extends ViewDataBinding {
    @NonNull
    public final SelectItemClickLayout itemSelector;

    public AddItemSalesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        itemSelector = root.findViewById(R.id.item_selector);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
