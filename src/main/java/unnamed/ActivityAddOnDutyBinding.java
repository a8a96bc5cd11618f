package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_add_on_duty.xml (root tagged "layout/activity_add_on_duty_0"),
 * the on-duty entry screen, through the view names of ActivityMainBinding: imageView adds a day,
 * imageView2 goes back, rippleLayout submits, textView2 the mobile number, textView3 the empty-list
 * text, textView4 the count of days, textView5 today's date.
 */
public class ActivityAddOnDutyBinding extends ActivityMainBinding {

    public ActivityAddOnDutyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.appBarAddOnDuty), root.findViewById(R.id.rippleSubmitOnDuty),
                root.findViewById(R.id.ivAddOnDuty), root.findViewById(R.id.ivBackAddOnDuty), root.findViewById(R.id.llAddOnDuty),
                root.findViewById(R.id.rvAddOnDuty), root.findViewById(R.id.tvTitleAddOnDuty), root.findViewById(R.id.toolbarAddOnDuty),
                root.findViewById(R.id.tvMobileAddOnDuty), root.findViewById(R.id.tvNoRecordAddOnDuty), root.findViewById(R.id.tvCountAddOnDuty),
                root.findViewById(R.id.tvDateAddOnDuty));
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
