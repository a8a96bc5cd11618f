package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_add_tasks.xml (task launcher of AddTasksActivity): the views by id.
 */
public class ActivityAddTasksBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final RadioGroup departmentRadioGroup;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView tasksRecyclerView;

    public ActivityAddTasksBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        backButton = root.findViewById(R.id.back_button);
        searchEditText = root.findViewById(R.id.search_edit_text);
        departmentRadioGroup = root.findViewById(R.id.department_radio_group);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        tasksRecyclerView = root.findViewById(R.id.tasks_recycler_view);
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
