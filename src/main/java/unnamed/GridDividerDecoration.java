/*
 * Spaces and draws divider lines between the cells of a RecyclerView grid with spanCount columns.
 * getItemOffsets reserves a gap before each cell that is not in the first column or first row,
 * sized by the divider drawables' intrinsic width and height, and onDraw paints the vertical
 * dividers and then the horizontal ones beneath the items. spanCount must be positive, since
 * positions and child counts are divided and reduced modulo by it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable verticalDivider;
    public Drawable horizontalDivider;
    public int spanCount;

    public GridDividerDecoration(Drawable verticalDivider, Drawable horizontalDivider, int spanCount) {
        this.verticalDivider = verticalDivider;
        this.horizontalDivider = horizontalDivider;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //only columns after the first get a left offset, only rows after the first a top offset
        boolean firstColumn = parent.getChildAdapterPosition(view) % spanCount == 0;
        boolean firstRow = parent.getChildAdapterPosition(view) < spanCount;

        // With spanCount 3, position 4 sits in column 1 of row 1 and so gets both a left and a top
        // offset, while position 0 gets neither.
        if (!firstColumn) {
            outRect.left = verticalDivider.getIntrinsicWidth();
        }

        if (!firstRow) {
            outRect.top = horizontalDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        drawVerticalDividers(c, parent);
        drawHorizontalDividers(c, parent);

    }

    public final void drawVerticalDividers(Canvas canvas, RecyclerView parent) {

        //one full-height divider to the right of each child in the first row
        int parentTop = parent.getPaddingTop();
        int parentBottom = parent.getHeight() - parent.getPaddingBottom();

        // Draws at most spanCount dividers, taken from the first attached children by child index
        // rather than adapter position; with three columns the third divider falls after the last
        // column.
        for (int i = 0; i < spanCount && i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + verticalDivider.getIntrinsicWidth();

            verticalDivider.setBounds(left, parentTop, right, parentBottom);
            verticalDivider.draw(canvas);
        }
    }

    public final void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {

        //one divider below each row of items except the last
        int parentLeft = parent.getPaddingLeft();
        int parentRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // completeRows holds the remainder of childCount by spanCount, and k counts the dividers:
        // 7 children in 3 columns give remainder 1 and k 2, so dividers go below children 0 and 3;
        // 6 children give remainder 0, so k drops from 2 to 1 and no divider follows the last full
        // row.
        int completeRows = childCount % spanCount;

        int k = childCount / spanCount;

        if (completeRows == 0) {
            k = k - 1;
        }

        for (int i = 0; i < k; i++) {
            View child = parent.getChildAt(i * spanCount);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + horizontalDivider.getIntrinsicHeight();

            horizontalDivider.setBounds(parentLeft, top, parentRight, bottom);
            horizontalDivider.draw(canvas);
        }
    }
}
