package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_sale_quotation.xml: the implementation of SaleQuotationBinding
 * that the data-binding mapper creates. The layout binds no variables.
 */
public class ActivitySaleQuotationBinding extends SaleQuotationBinding {

    public ActivitySaleQuotationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.backButton), root.findViewById(R.id.menuButton),
                root.findViewById(R.id.stateProgressBar), root.findViewById(R.id.viewPager),
                root.findViewById(R.id.previousButton), root.findViewById(R.id.nextButton));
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
