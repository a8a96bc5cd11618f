/*
 * Abstract data-binding base that holds final references to the views of a form with attachments.
 * These are an app bar, a toolbar and a scroll view, a multiple-attachments layout, and four
 * SelectItemClickLayout pickers (category, vendor, payment, project). It also holds four
 * TextInputwithEditText inputs (description, amount, date, notes), two text views and two plain
 * divider views. A subclass passes all of them to the constructor, which forwards the first three
 * arguments to ViewDataBinding; because every field is final, the references stay fixed for the
 * life of the binding.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.custom_views.MultipleAttachmentsLayoutV2;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.custom_views.TextInputwithEditText;

public abstract class AttachmentFormBinding extends ViewDataBinding {
    /**
     * Arguments are matched by position and several share a type, so swapping two
     * SelectItemClickLayout or two TextInputwithEditText arguments still compiles but binds the
     * wrong views; no argument is null-checked.
     */
    public AttachmentFormBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, MultipleAttachmentsLayoutV2 attachmentsLayout, SelectItemClickLayout categoryLayout, SelectItemClickLayout vendorLayout, TextView titleView, TextInputwithEditText descriptionInput, TextInputwithEditText amountInput, TextInputwithEditText dateInput, TextView footerView, ScrollView scrollView, View dividerView, SelectItemClickLayout paymentLayout, Toolbar toolbar, TextInputwithEditText notesInput, SelectItemClickLayout projectLayout, View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.attachmentsLayout = attachmentsLayout;
        this.categoryLayout = categoryLayout;
        this.vendorLayout = vendorLayout;
        this.titleView = titleView;
        this.descriptionInput = descriptionInput;
        this.amountInput = amountInput;
        this.dateInput = dateInput;
        this.footerView = footerView;
        this.scrollView = scrollView;
        this.dividerView = dividerView;
        this.paymentLayout = paymentLayout;
        this.toolbar = toolbar;
        this.notesInput = notesInput;
        this.projectLayout = projectLayout;
        this.bottomDivider = bottomDivider;
    }

    public final AppBarLayout appBar;

    public final MultipleAttachmentsLayoutV2 attachmentsLayout;

    public final SelectItemClickLayout categoryLayout;

    public final SelectItemClickLayout vendorLayout;

    public final TextView titleView;

    public final TextInputwithEditText descriptionInput;

    public final TextInputwithEditText amountInput;

    public final TextInputwithEditText dateInput;

    public final TextView footerView;

    public final ScrollView scrollView;

    public final View dividerView;

    public final SelectItemClickLayout paymentLayout;

    public final Toolbar toolbar;

    public final TextInputwithEditText notesInput;

    public final SelectItemClickLayout projectLayout;

    public final View bottomDivider;
}
