package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_sale_quotation_successfully.xml (SaleQuotationSuccessfullyActivity):
 * the implementation of ListItemBinding that the data-binding mapper creates. The layout binds no
 * variables.
 */
public class ActivitySaleQuotationSuccessfullyBinding extends ListItemBinding {

    public ActivitySaleQuotationSuccessfullyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.root_layout), root.findViewById(R.id.icon_view),
                root.findViewById(R.id.close_button), root.findViewById(R.id.ripple_button), root.findViewById(R.id.title_view),
                root.findViewById(R.id.content_scroll), root.findViewById(R.id.action_ripple), root.findViewById(R.id.footer_layout),
                root.findViewById(R.id.separator), root.findViewById(R.id.subtitle_view));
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
