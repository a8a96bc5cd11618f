package unnamed;

import android.view.View;

/**
 * Adds a nested-scroll callback that also receives a consumed array.
 */
public interface NestedScrollListener extends NestedScrollHost {
   void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);

}
