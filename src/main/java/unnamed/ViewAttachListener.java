package unnamed;

import android.view.View;

/**
 * Event listener for view attached or detached.
 */
public interface ViewAttachListener extends ViewEventListener {

    /**
     * Function to be invoked when view is attached.
     *
     * @param v view
     */
    void onViewAttached(View v);


    /**
     * Function to be invoked when view is detached.
     *
     * @param v view
     */
    void onViewDetached(View v);

}
