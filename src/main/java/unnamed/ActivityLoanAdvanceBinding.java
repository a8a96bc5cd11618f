package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_loan_advance.xml (LoanAdvanceActivity): back button, the category
 * and amount-type choices and the continue button.
 */
public class ActivityLoanAdvanceBinding extends ViewDataBinding {
    @NonNull
    public final TextView backicon;
    @NonNull
    public final RadioGroup categoryGroup;
    @NonNull
    public final RadioGroup subTypeGroup;
    @NonNull
    public final Button continueBtn;

    public ActivityLoanAdvanceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        backicon = root.findViewById(R.id.backicon);
        categoryGroup = root.findViewById(R.id.category_group);
        subTypeGroup = root.findViewById(R.id.sub_type_group);
        continueBtn = root.findViewById(R.id.continue_btn);
        setRootTag(root);
    }

    @NonNull
    public static ActivityLoanAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityLoanAdvanceBinding(null, inflater.inflate(R.layout.activity_loan_advance, null, false));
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
