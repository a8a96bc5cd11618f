/*
 * Lists SelfAttendanceOfflineEntry records through BindingListAdapter, which is given a DiffUtil
 * item callback. Each holder inflates a data-binding row layout, and onBind sets the entry as the
 * binding's item. The parent LifecycleOwner is kept as a field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SelfAttendanceAdapter extends BindingListAdapter<SelfAttendanceOfflineEntry, AttendanceHistoryRowBinding> {
    @NotNull
    public final LifecycleOwner parentLifecycleOwner;

    public SelfAttendanceAdapter(@NotNull LifecycleOwner parentLifecycleOwner) {
        // Both callbacks run the same test on id, type and date; the contents test also takes the
        // photo's state, so a row rebinds when its photo is sent.
        super(new DiffUtil.ItemCallback<SelfAttendanceOfflineEntry>() {
            @Override
            public boolean areItemsTheSame(@NotNull SelfAttendanceOfflineEntry oldItem, @NotNull SelfAttendanceOfflineEntry newItem) {
                // checkNotNullParameter throws if the argument is null, enforcing the @NotNull
                // contract.
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Intrinsics.areEqual treats two null dates as equal and otherwise uses equals.
                return oldItem.getId() == newItem.getId() && oldItem.getTextStatus() == newItem.getTextStatus() && Intrinsics.areEqual(oldItem.getDate(), newItem.getDate());
            }

            @Override
            public boolean areContentsTheSame(@NotNull SelfAttendanceOfflineEntry oldItem, @NotNull SelfAttendanceOfflineEntry newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Suppose only the image status changes. areItemsTheSame stays true and this
                // returns false, so DiffUtil reports a change to the same row rather than a
                // removal and an insertion.
                return oldItem.getId() == newItem.getId() && oldItem.getTextStatus() == newItem.getTextStatus() && Intrinsics.areEqual(oldItem.getDate(), newItem.getDate())
                        && oldItem.getImageStatus() == newItem.getImageStatus();
            }
        });
        this.parentLifecycleOwner = parentLifecycleOwner;
    }

    @Override
    public void onBind(@NotNull BindingViewHolder<AttendanceHistoryRowBinding> holder, @NotNull AttendanceHistoryRowBinding binding, @NotNull SelfAttendanceOfflineEntry item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(item, "item");
        // Layout expressions read the entry through this item variable.
        binding.setItem(item);
    }

    @Override
    @NotNull
    public AttendanceHistoryRowBinding onCreateBinding(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // attachToRoot is false because the RecyclerView adds the row.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.recyclerview_attendancehistory_row_layout_new, parent, false);
        // Throws if inflate returned null; the string is only the text of that error.
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n            Lay…          false\n        )");
        // The cast holds only if the layout's generated binding class is
        // AttendanceHistoryRowBinding; otherwise it throws ClassCastException.
        return (AttendanceHistoryRowBinding)binding;
    }
}
