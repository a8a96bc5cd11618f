/*
 * ActionMode that shows its title, subtitle and custom view in an ActionBarContextView and
 * forwards menu events to an ActionMode.Callback. The constructor builds a MenuBuilder on the
 * context view's context and registers itself as the menu's callback, so item selections reach
 * onMenuItemSelected and mode changes reach onMenuModeChange. invalidate asks the callback to
 * prepare the menu again, and finish calls onDestroyActionMode at most once.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * A simple extension of ActionMode suitable for use around a support actionbar lifecycle.
 */
public class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {
    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.Callback callback;
    public MenuBuilder menu;
    public boolean finished;
    public WeakReference<View> customViewRef;
    public boolean titleOptional;

    public StandaloneActionMode(Context context, ActionBarContextView contextView,
                                ActionMode.Callback callback, boolean isFloating) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        menu = new MenuBuilder(contextView.getContext())
                .W(1);
        menu.setCallback(this);
        // isFloating is only stored here and not pushed to contextView; setTitleOptionalHint is
        // what updates the context view.
        titleOptional = isFloating;
    }

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        // Held weakly, so getCustomView returns null once the view has been collected; a null
        // argument clears the reference.
        customViewRef = view != null ? new WeakReference<View>(view) : null;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        // Resource-id overloads resolve the string through the stored context, then reuse the
        // CharSequence setters.
        setTitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on every call, bound to contextView's context.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public void invalidate() {
        // The boolean returned by onPrepareActionMode is ignored.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.j();
    }

    @Override
    public void finish() {
        // The finished flag turns repeated calls into no-ops, and nothing resets it, so one
        // instance ends only once.
        if (finished) {
            return;
        }
        finished = true;
        callback.onDestroyActionMode(this);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // invalidate runs before contextView.l(), so the callback has prepared the menu by the
        // time of that call.
        invalidate();
        contextView.l();
    }
}
