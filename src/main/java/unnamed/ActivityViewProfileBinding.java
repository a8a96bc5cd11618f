package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;

public class ActivityViewProfileBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivEditProfileImage;
    @NonNull
    public final ImageView ivProfileImage;
    @NonNull
    public final TextView tvEmployeeName;
    @NonNull
    public final TextView tvEmployeeCode;
    @NonNull
    public final TextView tvDesignation;
    @NonNull
    public final TextView tvDepartment;

    public ActivityViewProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        ivBack = root.findViewById(R.id.iv_back);
        ivEditProfileImage = root.findViewById(R.id.iv_edit_profile_image);
        ivProfileImage = root.findViewById(R.id.iv_profile_image);
        tvEmployeeName = root.findViewById(R.id.tv_employee_name);
        tvEmployeeCode = root.findViewById(R.id.tv_employee_code);
        tvDesignation = root.findViewById(R.id.tv_designation);
        tvDepartment = root.findViewById(R.id.tv_department);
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
