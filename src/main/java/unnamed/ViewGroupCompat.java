package unnamed;

import android.os.Build;
import android.view.ViewGroup;

/**
 * Helper for accessing features in {@link ViewGroup}.
 */
public final class ViewGroupCompat {


    /**
     * @return true if this {@link ViewGroup} is marked as a transition group.
     */

    public static boolean isTransitionGroup(ViewGroup group) {
        // Calls the API 21 method only where the platform provides it.
        if (Build.VERSION.SDK_INT >= 21) {
            return ViewGroupApi21Impl.isTransitionGroup(group);
        }
        return false;
    }



    /**
     * Direct pass-throughs to ViewGroup methods added in API 21.
     */
    public static class ViewGroupApi21Impl {

        public static boolean isTransitionGroup(ViewGroup group) {
            return group.isTransitionGroup();
        }

        public static void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
            group.setTransitionGroup(isTransitionGroup);
        }

        public static int getNestedScrollAxes(ViewGroup group) {
            return group.getNestedScrollAxes();
        }
    }

}
