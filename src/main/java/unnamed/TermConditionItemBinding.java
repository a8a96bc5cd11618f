/*
 * Data-binding class for a layout that holds views only and binds no variables. The constructor
 * maps the root LinearLayout and three child views by id, then invalidateAll marks it dirty and
 * requests a rebind. executeBindings only clears the dirty flag, so hasPendingBindings stays true
 * until the first rebind runs.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

public class TermConditionItemBinding extends BaseTermConditionItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int localFieldId, Object object) {
        // Accepts every variable id and stores nothing.
        return true;
    }

    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array: 1 is the title, 2 the edit image and 3 the
        // particular text, with slot 0 being the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTermTitleView, 1);
        sViewsWithIds.put(R.id.ivTermConditionEdit, 2);
        sViewsWithIds.put(R.id.particularTextView, 3);
    }

    public TermConditionItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 4 slots: the root plus the three ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public TermConditionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        // Starts as -1 (all bits set), and invalidateAll below then sets it to 1.
        mDirtyFlags = -1;
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
