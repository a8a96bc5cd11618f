package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_view_on_duty.xml (root tagged "layout/activity_view_on_duty_0"):
 * one field per view the on-duty approval list uses. The layout has no variables.
 */
public class ActivityViewOnDutyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView filterIcon;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final RecyclerView recyclerView;

    public ActivityViewOnDutyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        backButton = root.findViewById(R.id.ivBackViewOnDuty);
        filterIcon = root.findViewById(R.id.ivFilterOnDutyList);
        searchView = root.findViewById(R.id.searchbox);
        recyclerView = root.findViewById(R.id.recyclerView);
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
