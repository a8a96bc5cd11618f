package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;

/**
 * Binding of res/layout/recyclerview_attendancehistory_row_layout_new.xml (root tagged
 * "layout/recyclerview_attendancehistory_row_layout_new_0"): shows the bound punch.
 */
public class RecyclerviewAttendancehistoryRowLayoutNewBinding extends AttendanceHistoryRowBinding {
    private boolean pending;

    public RecyclerviewAttendancehistoryRowLayoutNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable SelfAttendanceOfflineEntry item) {
        mItem = item;
        pending = true;
        requestRebind();
    }

    /** 1 sent, 3 sending, anything else waiting. */
    private static String state(int status) {
        return status == 1 ? "Sent" : status == 3 ? "Sending" : "Pending";
    }

    @Override
    protected void executeBindings() {
        pending = false;
        SelfAttendanceOfflineEntry item = mItem;
        if (item == null) return;
        dateText.setText(item.getDate());
        addressText.setText(item.getAddress());
        textStatusText.setText("Details: " + state(item.getTextStatus()));
        imageStatusText.setText("Photo: " + state(item.getImageStatus()));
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
    public void invalidateAll() {
        pending = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return pending;
    }
}
