package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/submit_expense_layout.xml (one expense of TourExpenseAdapter): its
 * category, amount and the row of its bill images. The layout binds no variables.
 */
public class SubmitExpenseLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView tourType;
    @NonNull
    public final TextView expenseAmount;
    @NonNull
    public final RecyclerView images;

    public SubmitExpenseLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        tourType = root.findViewById(R.id.tour_type);
        expenseAmount = root.findViewById(R.id.expense_amount);
        images = root.findViewById(R.id.images);
        setRootTag(root);
    }

    public static SubmitExpenseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new SubmitExpenseLayoutBinding(null, inflater.inflate(R.layout.submit_expense_layout, parent, attachToParent));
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
