/*
 * Implements the platform SubMenu interface by forwarding each call to a SupportMenuDelegate,
 * which is also passed to the base class. The setters return this wrapper instead of the
 * delegate's result, so chained calls stay on the wrapper. getItem passes the delegate's item
 * through the base class's wrapMenuItem, so callers get a platform MenuItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuItemWrapperBase implements SubMenu {

    public final SupportMenuDelegate delegate;

    public SubMenuWrapper(Context context, SupportMenuDelegate delegate) {
        super(context, delegate);
        this.delegate = delegate;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        delegate.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        delegate.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        delegate.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        delegate.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        delegate.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable iconDrawable) {
        delegate.setIcon(iconDrawable);
        return this;
    }

    @Override
    public void clearHeader() {
        delegate.clearHeader();
    }

    @Override
    public MenuItem getItem() {
        return wrapMenuItem(delegate.getItem());
    }

    @Override
    public SubMenu setHeaderView(View view) {
        delegate.setHeaderView(view);
        return this;
    }
}
