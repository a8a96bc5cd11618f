/*
 * Data-binding base for a notification row: exposes its icon, title, message and time views, the
 * container, and the bound NotificationBean.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.beans.NotificationBean;

public abstract class NotificationItemBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final TextView messageView;

    public final TextView timeView;

    public final TextView titleView;

    public NotificationItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, ImageView iconView, TextView titleView, TextView messageView, LinearLayout container, TextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        // The constructor stores its divider argument in rootView, not the _root view passed to
        // the superclass, so rootView refers to the divider.
        this.rootView = divider;
        this.iconView = iconView;
        this.titleView = titleView;
        this.messageView = messageView;
        this.container = container;
        this.timeView = timeView;
    }

    public final View rootView;

    public final LinearLayout container;

    /**
     * A plain mutable field; nothing in this class assigns it.
     */
    public NotificationBean notification;

}
