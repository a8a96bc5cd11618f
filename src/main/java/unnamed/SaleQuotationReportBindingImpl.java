/*
 * Binding with no variables or expressions: it only locates eight views and passes them to
 * SaleQuotationReportBinding. A single dirty flag is set by construction and invalidateAll,
 * cleared by executeBindings and read by hasPendingBindings, each under this object's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

public class SaleQuotationReportBindingImpl extends SaleQuotationReportBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public final LinearLayout rootLayout;
    /**
     * -1 sets every bit, so hasPendingBindings stays true from construction until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each id maps to the bindings[] slot that the constructor casts; for example,
        // rvSaleQuotationReportList is slot 7 and is read as the RecyclerView. Slot 0 is left for
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ivSaleQuotationReportBack, 3);
        sViewsWithIds.put(com.yalantis.ucrop.R.id.title, 4);
        sViewsWithIds.put(R.id.ivSearchSale, 5);
        sViewsWithIds.put(R.id.ivFilterSale, 6);
        sViewsWithIds.put(R.id.rvSaleQuotationReportList, 7);
    }

    public SaleQuotationReportBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 8 sizes the array: slot 0 holds the root layout and slots 1 to 7 hold the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public SaleQuotationReportBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[3],
                (AppCompatImageView) bindings[5], (RecyclerView) bindings[7], (TextView) bindings[4], (Toolbar) bindings[2]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
