package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/first_step_addpaymentrequisition2.xml, the details step of a payment
 * requisition (PaymentModeFragment, PaymentDetailsFragment): date, payment mode, division, urgent.
 */
public class FirstStepAddpaymentrequisition2Binding extends ViewDataBinding {
    @NonNull
    public final View date;
    @NonNull
    public final TextView selectedDate;
    @NonNull
    public final RadioGroup radiogroupPaymentMode;
    @NonNull
    public final EditText division;
    @NonNull
    public final CheckBox isUrgent;

    public FirstStepAddpaymentrequisition2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        date = root.findViewById(R.id.date);
        selectedDate = root.findViewById(R.id.selected_date);
        radiogroupPaymentMode = root.findViewById(R.id.radiogroup_payment_mode);
        division = root.findViewById(R.id.division);
        isUrgent = root.findViewById(R.id.is_urgent);
        setRootTag(root);
    }

    @NonNull
    public static FirstStepAddpaymentrequisition2Binding bind(@NonNull View view) {
        return new FirstStepAddpaymentrequisition2Binding(null, view);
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
