package com.melrarix.concorderp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.ui.attendance.viewmodel.AttendanceHistoryViewModel;

import unnamed.ToolbarLayoutBinding;

/**
 * Binding of res/layout/activity_attendance_history_new.xml (root tagged
 * "layout/activity_attendance_history_new_0"), the offline attendance log: its header, the list of
 * stored punches, the sync progress and the submit button; variable "viewModel".
 */
public class ActivityAttendanceHistoryNewBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button submitButton;
    @Nullable
    protected AttendanceHistoryViewModel mViewModel;

    public ActivityAttendanceHistoryNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbarLayout = new ToolbarLayoutBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        recyclerView = root.findViewById(R.id.recyclerView);
        progressBar = root.findViewById(R.id.progressBar);
        submitButton = root.findViewById(R.id.submitButton);
        setRootTag(root);
    }

    public void setViewModel(@Nullable AttendanceHistoryViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public AttendanceHistoryViewModel getViewModel() {
        return mViewModel;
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
