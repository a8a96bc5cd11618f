// Stand-in for io.github.yavski:fab-speed-dial (not served): only what TourListAdapter calls.
package io.github.yavski.fabspeeddial;

import android.view.MenuItem;

import com.google.android.material.internal.NavigationMenu;

/**
 * Stand-in for the library's menu callback with do-nothing defaults: the caller overrides the
 * callbacks it needs.
 */
public class SimpleMenuListenerAdapter {

    public boolean onPrepareMenu(NavigationMenu navigationMenu) {
        return true;
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }
}
