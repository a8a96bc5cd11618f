/*
 * Data binding for one notification row: it holds a NotificationBean and writes its title, message
 * and send date into three text views. setBean and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears the flags under the lock and, if either
 * low bit was set, pushes the bean's text into the views; with no bean, all three texts are
 * cleared.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.NotificationBean;

public class NotificationItemBindingImpl extends NotificationItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expression sit at slots 4 to 6 of the seven-slot bindings
     * array; slot 0 is the root and slots 1 to 3 are the bound text views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.circle, 4);
        sViewsWithIds.put(R.id.linear, 5);
        sViewsWithIds.put(R.id.below_footer, 6);
    }

    public final RelativeLayout rootLayout;
    /**
     * Bit value 1 marks a changed bean and 2 a full invalidation; the initial -1 has every bit set
     * until invalidateAll sets it to 2.
     */
    public long mDirtyFlags = -1L;

    public NotificationItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of binding slots, 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public NotificationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[6], (ImageView) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (LinearLayout) bindings[5], (TextView) bindings[1]);
        // Clears tags left on the bound views and the root; setRootTag then tags the root with
        // this binding.
        titleView.setTag(null);
        messageView.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        timeView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long paramDirtyFlags;
        // Flags are read and cleared under the lock, so a setBean that comes afterwards sets a bit
        // that the next pass sees.
        synchronized (this) {
            paramDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String textTitle;
        String textMessage;
        String textTime;
        NotificationBean bean = this.notification;
        // Mask 3 covers both bits, so a new bean or a full invalidation rebinds; a null bean
        // leaves all three texts null.
        if ((paramDirtyFlags & 3L) != 0L && bean != null) {
            textTitle = bean.getTitle();
            // The local names are crossed: textMessage holds the send date and textTime the
            // message. The setText calls below swap them back, so messageView shows the message
            // and timeView the send date.
            textMessage = bean.getSendDate();
            textTime = bean.getMessage();
        } else {
            textTitle = null;
            textMessage = null;
            textTime = null;
        }

        if ((paramDirtyFlags & 3L) != 0L) {

            TextViewBindingAdapter.setText(this.titleView, textTitle);
            TextViewBindingAdapter.setText(this.messageView, textTime);
            TextViewBindingAdapter.setText(this.timeView, textMessage);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to 2 instead of OR-ing, which replaces pending bits; bit 2 alone is
            // enough for executeBindings to rebind.
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field change, so none of them causes a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variable, Object value) {
        boolean handled = false;
        // Variable id 3 is the bean; any other id returns false.
        if (3 == variable) {
            this.setBean((NotificationBean) value);
            handled = true;
        }
        return handled;
    }

    public void setBean(NotificationBean beanCurrent) {
        this.notification = beanCurrent;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Listeners are told about property 3 before the rebind is requested.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }
}
