/*
 * Callbacks for drawing an item view displaced by dX and dY during a touch action, plus hooks for
 * when the view is selected or cleared.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchUi {
   void onDraw(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive);

   void onDrawOver(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive);

   void onSelected(View itemView);

   void onClear(View itemView);
}
