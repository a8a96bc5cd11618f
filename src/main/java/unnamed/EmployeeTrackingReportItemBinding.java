package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.EmployeeTrackingReportItem;

/**
 * Binding for one employee tracking row. Dirty bit 0x1 marks a new item and bit 0x2 marks the
 * rebind-all request set by invalidateAll(); executeBindings() redraws when either bit is set.
 */
public class EmployeeTrackingReportItemBinding extends EmployeeTrackingReportItemBindingBase {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.linear fills view slot 7. It gets an id but no expression, so its tag is never
        // cleared below.
        sViewsWithIds.put(R.id.linear, 7);
    }
    // views
    public final android.widget.LinearLayout mboundView0;

    public EmployeeTrackingReportItemBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the number of view slots, indices 0 to 7, matching the casts in the constructor
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public EmployeeTrackingReportItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.koonat.easyfont.TextView) bindings[5]
            , (com.koonat.easyfont.TextView) bindings[4]
            , (com.koonat.easyfont.TextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (com.balysv.materialripple.MaterialRippleLayout) bindings[7]
            , (com.koonat.easyfont.TextView) bindings[3]
            , (com.koonat.easyfont.TextView) bindings[6]
            );
        this.batteryView.setTag(null);
        this.bodyView.setTag(null);
        this.nameView.setTag(null);
        this.profilePicture.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subTitle.setTag(null);
        this.timeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set dirty bit counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 (item) is handled. Any other id returns false and nothing changes.
        if (2 == variableId) {
            setItem((EmployeeTrackingReportItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(EmployeeTrackingReportItem Item) {
        this.item = Item;
        synchronized(this) {
            // Only the item bit is added, and 2 is the same id that setVariable() accepts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. Pending bits are replaced, but executeBindings() tests the mask 0x3,
            // so every view is still rebound.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock. A setItem during this pass sets a
            // fresh bit that stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        EmployeeTrackingReportItem Item = item;
        // item.timeAgo
        java.lang.String itemTimeAgo = null;
        // item.activityLabel
        java.lang.String itemActivityLabel = null;
        // "v" + item.appVersion
        java.lang.String javaLangStringVItemAppVersion = null;
        // item.employeeName
        java.lang.String itemEmployeeName = null;
        // item.activity
        java.lang.String itemActivity = null;
        // item.battery + "%"
        java.lang.String itemBatteryJavaLangStringPercent = null;
        // item.battery
        java.lang.String itemBattery = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every field stays null, so the concatenations below give
                // "vnull" and "null%" instead of throwing.
                if (Item != null) {
                    // read item.timeAgo
                    itemTimeAgo = Item.getTimeAgo();
                    // read item.activityLabel
                    itemActivityLabel = Item.getActivityLabel();
                    // read item.appVersion
                    javaLangStringVItemAppVersion = Item.getAppVersion();
                    // read item.employeeName
                    itemEmployeeName = Item.getEmployeeName();
                    // read item.activity
                    itemActivity = Item.getActivity();
                    // read item.battery
                    itemBattery = Item.getBattery();
                }


                // read "v" + item.appVersion
                javaLangStringVItemAppVersion = "v" + javaLangStringVItemAppVersion;
                // read item.battery + "%"
                itemBatteryJavaLangStringPercent = itemBattery + "%";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindings.setText(this.batteryView, itemActivity);
            // bodyView shows item.battery with a percent sign, e.g. "45" becomes "45%". The picture
            // loads from item.activityLabel.
            TextViewBindings.setText(this.bodyView, itemBatteryJavaLangStringPercent);
            TextViewBindings.setText(this.nameView, itemEmployeeName);
            ImageBindings.loadImage(this.profilePicture, itemActivityLabel);
            TextViewBindings.setText(this.subTitle, itemTimeAgo);
            // timeView shows item.appVersion with a "v" prefix, e.g. "12" becomes "v12".
            TextViewBindings.setText(this.timeView, javaLangStringVItemAppVersion);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
