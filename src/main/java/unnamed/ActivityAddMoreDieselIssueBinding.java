package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_add_more_diesel_issue.xml (written by hand: nothing generates bindings here): one field per view
 * the callers use, found by id.
 */
public class ActivityAddMoreDieselIssueBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View saveButton;
    @NonNull
    public final android.view.View cancelButton;

    public ActivityAddMoreDieselIssueBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        saveButton = root.findViewById(R.id.save_button);
        cancelButton = root.findViewById(R.id.cancel_button);
        setRootTag(root);
    }

    @NonNull
    public static ActivityAddMoreDieselIssueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_add_more_diesel_issue, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActivityAddMoreDieselIssueBinding(null, root);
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
