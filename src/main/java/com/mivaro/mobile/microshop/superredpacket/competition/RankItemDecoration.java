/*
 * Draws 1-pixel grey grid lines over a RecyclerView whose rows are ViewGroups of cells, which
 * gives the list a table look. For each visible row it draws a line along the bottom of every cell
 * except in the last visible row. It also draws a line on the right edge of every cell except the
 * last one in its row. It works only with a LinearLayoutManager and skips rows that are not
 * ViewGroups.
 */
package com.mivaro.mobile.microshop.superredpacket.competition;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;

public class RankItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One Paint and one Rect are reused for every line, so drawing allocates nothing per frame.
     */
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public RankItemDecoration() {
        paint.setColor(ResourceUtils.getColor(R.color.color_979797));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Drawing in onDrawOver happens after the rows are drawn, so the lines sit on top of cell
     * content.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View childContainer = linearLayoutManager.findViewByPosition(i);
            if (childContainer instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) childContainer;
                int itemCount = container.getChildCount();
                for (int j = 0; j < itemCount; j++) {
                    View itemItem = container.getChildAt(j);

                    // The check is against the last visible row, not the last item, so a row gets
                    // its bottom line once another row scrolls into view below it.
                    if (!(i == lastVisibleItemPosition)) {
                        //draw bottom line
                        bounds.left = itemItem.getLeft();
                        bounds.right = itemItem.getRight();
                        // Cell coordinates are relative to the row, so the row's top is added.
                        // Example: a row top of 200 and a cell bottom of 48 give a rect from 247
                        // to 248, which is the cell's last pixel line.
                        bounds.top = container.getTop() + itemItem.getBottom() - 1;
                        bounds.bottom = container.getTop() + itemItem.getBottom();
                        c.drawRect(bounds, paint);
                    }

                    if (!(j == itemCount - 1)) {
                        //draw right line
                        bounds.left = itemItem.getRight() - 1;
                        bounds.right = itemItem.getRight();
                        bounds.top = container.getTop() + itemItem.getTop();
                        bounds.bottom = container.getTop() + itemItem.getBottom();
                        c.drawRect(bounds, paint);
                    }
                }
            }

        }

    }
}
