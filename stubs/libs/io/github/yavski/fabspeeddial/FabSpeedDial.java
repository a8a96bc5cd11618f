// Stand-in for io.github.yavski:fab-speed-dial (not served): only what TourListAdapter calls.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Stand-in for the library's speed-dial button: a round button that opens the menu named by the
 * layout attribute fabMenu (no namespace, e.g. fabMenu="@menu/x") and hands the picked item to
 * the listener.
 */
public class FabSpeedDial extends FrameLayout {

    private final int menuRes;
    private SimpleMenuListenerAdapter listener;
    public final FloatingActionButton button;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "fabMenu", 0);
        button = new FloatingActionButton(context);
        button.setImageResource(android.R.drawable.ic_input_add);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        button.setOnClickListener(v -> openMenu());
    }

    public void setMenuListener(SimpleMenuListenerAdapter listener) {
        this.listener = listener;
    }

    /** Shows the menu's items; a picked item goes to the listener's onMenuItemSelected. */
    public void openMenu() {
        PopupMenu popup = new PopupMenu(getContext(), button);
        if (menuRes != 0) {
            popup.inflate(menuRes);
        }
        popup.setOnMenuItemClickListener(item -> listener != null && listener.onMenuItemSelected(item));
        popup.show();
    }
}
