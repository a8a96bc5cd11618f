package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.beans.EmployeeTrackingReportItem;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of res/layout/recyclerview_emp_track_row_layout.xml (one employee of the tracking
 * list): the views the row binds and its item variable. Its implementation is
 * EmployeeTrackingReportItemBinding.
 */
public abstract class EmployeeTrackingReportItemBindingBase extends ViewDataBinding {
    public final TextView batteryView;
    public final TextView bodyView;
    public final TextView nameView;
    public final CircleImageView profilePicture;
    public final MaterialRippleLayout rippleView;
    public final TextView subTitle;
    public final TextView timeView;

    public EmployeeTrackingReportItem item;

    protected EmployeeTrackingReportItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                                    TextView batteryView, TextView bodyView, TextView nameView, CircleImageView profilePicture,
                                                    MaterialRippleLayout rippleView, TextView subTitle, TextView timeView) {
        super(bindingComponent, root, localFieldCount);
        this.batteryView = batteryView;
        this.bodyView = bodyView;
        this.nameView = nameView;
        this.profilePicture = profilePicture;
        this.rippleView = rippleView;
        this.subTitle = subTitle;
        this.timeView = timeView;
    }

    public abstract void setItem(EmployeeTrackingReportItem item);
}
