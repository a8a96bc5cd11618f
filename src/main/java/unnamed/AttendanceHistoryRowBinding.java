package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;

/**
 * Binding of one row of the offline attendance log (res/layout/recyclerview_attendancehistory_row_layout_new.xml):
 * the variable "item" is one stored punch; its time, place and the state of its text and photo upload are shown.
 */
public abstract class AttendanceHistoryRowBinding extends ViewDataBinding {
    public final TextView dateText;
    public final TextView addressText;
    public final TextView textStatusText;
    public final TextView imageStatusText;
    @Nullable
    protected SelfAttendanceOfflineEntry mItem;

    protected AttendanceHistoryRowBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        dateText = root.findViewById(R.id.tvPunchDate);
        addressText = root.findViewById(R.id.tvPunchAddress);
        textStatusText = root.findViewById(R.id.tvTextStatus);
        imageStatusText = root.findViewById(R.id.tvImageStatus);
    }

    public abstract void setItem(@Nullable SelfAttendanceOfflineEntry item);

    @Nullable
    public SelfAttendanceOfflineEntry getItem() {
        return mItem;
    }
}
