/*
 * Binds a production challan list item and its view model to a card layout. Each setter stores its
 * value, sets a dirty bit and requests a rebind. executeBindings then takes and clears the bits
 * under the instance lock and writes the item's fields into the views. Bit 1 marks an item change,
 * bit 2 a view-model change and bit 4 a full invalidation, which the constructor triggers once. A
 * click on the card goes to the view model's onItemClicked with the current item.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.ProductionChallanListItem;
import com.melrarix.concorderp.ui.production_challan.ProductionChallanViewModel;

import java.util.List;

public class ProductionChallanItemBinding extends DataBindingBase implements ClickListenerImpl.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills, and the constructor reads views
     * back by those slot numbers; for example, the line2 view comes from slot 16.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.site_name_label, 10);
        sViewsWithIds.put(R.id.date_label, 11);
        sViewsWithIds.put(com.yalantis.ucrop.R.id.line1, 12);
        sViewsWithIds.put(R.id.linearLayout4, 13);
        sViewsWithIds.put(R.id.linearLayout3, 14);
        sViewsWithIds.put(R.id.linearLayout5, 15);
        sViewsWithIds.put(R.id.line2, 16);
        sViewsWithIds.put(R.id.linearLayout6, 17);
        sViewsWithIds.put(R.id.textView8, 18);
        sViewsWithIds.put(R.id.textView2, 19);
    }

    public final CardView mCardView;
    public final View.OnClickListener mClickListener;
    public long mDirtyFlags;

    public ProductionChallanItemBinding(DataBindingComponent c, View view) {
        this(c, view, mapBindings(c, view, 20, sIncludes, sViewsWithIds));
    }

    public ProductionChallanItemBinding(DataBindingComponent c, View view, Object[] objs) {
        // Each objs slot passed here must hold a view of the cast type, or the cast throws
        // ClassCastException.
        super(c, view, 0, (TextView) objs[3], (TextView) objs[2], (TextView) objs[11], (Group) objs[7], (TextView) objs[4], (View) objs[12], (View) objs[16], (LinearLayout) objs[14], (LinearLayout) objs[13], (LinearLayout) objs[15], (LinearLayout) objs[17], (TextView) objs[5], (TextView) objs[8], (RecyclerView) objs[9], (TextView) objs[1], (TextView) objs[10], (TextView) objs[19], (TextView) objs[18], (TextView) objs[6]);
        this.mDirtyFlags = -1;
        this.entryNoText.setTag(null);
        this.entryDateText.setTag(null);
        this.detailsGroup.setTag(null);
        this.itemNameText.setTag(null);
        CardView cardView = (CardView) objs[0];
        this.mCardView = cardView;
        cardView.setTag(null);
        this.netQtyText.setTag(null);
        this.multiItemText.setTag(null);
        this.itemDetailsList.setTag(null);
        this.accountNameText.setTag(null);
        this.amountText.setTag(null);
        setRootTag(view);
        this.mClickListener = new ClickListenerImpl(this, 1);
        // invalidateAll overwrites the -1 set above with 4, so the first pass binds the item views
        // and attaches the click listener.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 6 is the item and 10 is the view model, matching the ids sent to
        // notifyPropertyChanged; any other id returns false.
        if (6 == variableId) {
            setItem((ProductionChallanListItem) variable);
        } else {
            if (10 != variableId) {
                return false;
            }
            setViewModel((ProductionChallanViewModel) variable);
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int id, Object binding, int field) {
        return false;
    }

    public void setItem(ProductionChallanListItem challanListItem) {
        this.mItem = challanListItem;
        synchronized (this) {
            // The bit is set under the same lock executeBindings uses to read and clear the flags,
            // so a change made during a pass is not lost.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setViewModel(ProductionChallanViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // executeBindings never tests bit 2, so a new view model alone updates no view;
            // onClick reads it when the click happens.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void onClick(int id, View view) {
        ProductionChallanListItem challanListItem = this.mItem;
        ProductionChallanViewModel viewModel = this.mViewModel;
        boolean isViewModelNotNull = viewModel != null ? true : false;
        // Without a view model the click is ignored; when one exists, a null item is still passed
        // on.
        if (isViewModelNotNull) {
            viewModel.onItemClicked(challanListItem);
        }
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Because the flags are cleared inside the same lock, a setter that runs during this
            // pass sets fresh bits and schedules another pass.
            this.mDirtyFlags = 0;
        }

        ProductionChallanListItem challanListItem = this.mItem;
        // Mask 5 covers item changes and full invalidation, so the item views are bound on the
        // first pass even if setItem was never called.
        long dirtyFlag = dirtyFlags & 5;
        Integer tareWt = null;
        String entryNo = null;
        List<ChallanItemDetail> itemDetails;
        String itemName;
        int detailsVisibility;
        String formattedAmount;
        String netQty;
        String accountName;
        String entryDate;
        int MispMiWiseVisibility;
        if (dirtyFlag != 0) {
            Integer grossQty;
            int qty;
            String customItemName;
            String totalAmount;
            if (challanListItem != null) {
                itemName = challanListItem.getItemName();
                entryNo = challanListItem.getEntryNo();
                itemDetails = challanListItem.getItemDetails();
                tareWt = challanListItem.getTareWt();
                accountName = challanListItem.getAccountName();
                qty = challanListItem.getQty();
                totalAmount = challanListItem.getTotalAmount();
                entryDate = challanListItem.getEntryDate();
                customItemName = challanListItem.getCustomItemName();
                grossQty = challanListItem.getGrossQty();
                detailsVisibility = challanListItem.getDetailsVisibility();
            } else {
                totalAmount = null;
                customItemName = null;
                itemName = null;
                entryNo = null;
                itemDetails = null;
                accountName = null;
                entryDate = null;
                grossQty = null;
                detailsVisibility = 0;
                qty = 0;
            }
            int tareWtInNum = ViewDataBinding.safeUnbox(tareWt);
            // Only a quantity above 1 counts as several items; 1, 0 and the no-item case hide
            // multiItemText.
            boolean isMultiItem = qty > 1 ? true : false;
            // A total of 1500 displays as the rupee sign, a space and 1500.
            formattedAmount = "\u20b9 " + totalAmount;


            // safeUnbox turns a null weight into 0. With gross 120, tare 20 and suffix " kg", the
            // net text is "100 kg", because the subtraction is done in int before the
            // concatenation.
            int grossQtyInNum = ViewDataBinding.safeUnbox(grossQty);

            if (dirtyFlag != 0) {
                dirtyFlags |= isMultiItem ? 16L : 8L;
            }

            MispMiWiseVisibility = isMultiItem ? View.VISIBLE : View.GONE;
            // net quantity followed by its text suffix
            netQty = grossQtyInNum - tareWtInNum + customItemName;
        } else {
            entryDate = null;
            netQty = null;
            accountName = null;
            formattedAmount = null;
            itemName = null;
            itemDetails = null;
            MispMiWiseVisibility = 0;
            detailsVisibility = 0;
        }

        // Without an item change or a full invalidation, the views keep their text and the nulls
        // from the else branch are never applied.
        if ((dirtyFlags & 5) != 0) {
            TextBindingAdapters.setText(this.entryNoText, entryNo);
            TextBindingAdapters.setText(this.entryDateText, entryDate);
            this.detailsGroup.setVisibility(detailsVisibility);
            TextBindingAdapters.setText(this.itemNameText, itemName);
            TextBindingAdapters.setText(this.netQtyText, netQty);
            this.multiItemText.setVisibility(MispMiWiseVisibility);
            RecyclerBindingAdapters.setItems(this.itemDetailsList, itemDetails);
            TextBindingAdapters.setText(this.accountNameText, accountName);
            TextBindingAdapters.setText(this.amountText, formattedAmount);
        }
        // Only a full invalidation attaches the click listener, which happens after construction
        // and after each invalidateAll call.
        if ((dirtyFlags & 4) != 0) this.mCardView.setOnClickListener(this.mClickListener);


    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including bits added since the last pass.
            if (mDirtyFlags != 0)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting exactly 4 replaces any pending bits; the item views still rebind because
            // mask 5 includes bit 4.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
}
