package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

/** Binding of res/layout/activity_material_to_indent.xml (MaterialToIndent): pager, step bar, previous / next / back. */
public class ActivityMaterialToIndentBinding extends ViewDataBinding {
    @NonNull
    public final ConcordViewpager viewPager;
    @NonNull
    public final StateProgressBar stateProgressBar;
    @NonNull
    public final View previousButton;
    @NonNull
    public final View nextButton;
    @NonNull
    public final View backButton;

    public ActivityMaterialToIndentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        viewPager = root.findViewById(R.id.pager);
        stateProgressBar = root.findViewById(R.id.state_progress);
        previousButton = root.findViewById(R.id.previous);
        nextButton = root.findViewById(R.id.continue_btn);
        backButton = root.findViewById(R.id.backicon);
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
