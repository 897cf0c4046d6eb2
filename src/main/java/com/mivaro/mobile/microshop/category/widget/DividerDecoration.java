/*
 * Draws a drawable divider under each child of a RecyclerView and reserves room for it below every
 * item. getItemOffsets adds the divider's intrinsic height to each item's bottom offset, and
 * onDraw paints the divider into that gap. onDraw picks the vertical or horizontal path by
 * orientation, which the constructor sets to vertical. Both draw paths share one scratch Rect for
 * child bounds. The divider drawable must be set before layout, because both the offsets and the
 * drawing read it.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.message.adapter.MessageListAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private boolean skipLast;
    private boolean skipFirst;
    /**
     * Inset in pixels added to the left edge of each vertical divider; it does not change the item
     * offsets.
     */
    private int dividerSize;
    private Drawable divider;
    private int orientation;
    /**
     * Reused for every child's decorated bounds, so no Rect is allocated per child on each draw.
     */
    private final Rect tmpBounds = new Rect();

    public DividerDecoration() {
        orientation = LinearLayoutManager.VERTICAL;
    }

    public void setSkipLast(boolean skipLast) {
        this.skipLast = skipLast;
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setSkipFirst(boolean skipFirst) {
        this.skipFirst = skipFirst;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        // Without a layout manager there are no laid-out children to place dividers under.
        if (parent.getLayoutManager() == null) {
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;

        // When the list clips to its padding, dividers are clipped to the padded area so they
        // never paint over the padding; older platforms skip this check and span the full width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft() + dividerSize;
                right = parent.getWidth() - parent.getPaddingRight();
                c.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = dividerSize;
                right = parent.getWidth();
            }
        } else {
            left = dividerSize;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();

        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean needLoadMore = false;
        // A message list whose item count is nonzero and not a multiple of 20 sets this flag. For
        // example, 45 items gives 45 % 20 = 5, so the flag is set and skipLast then omits two
        // trailing children instead of one.
        if (adapter != null && adapter instanceof MessageListAdapter && adapter.getItemCount() != 0 && adapter.getItemCount() % 20 != 0) {
            needLoadMore = true;
        }

        // With skipFirst and skipLast both on, the flag set and 10 children, the loop runs while i
        // < 10 - 2 and draws for children 1 through 7.
        for (int i = skipFirst ? 1 : 0; i < childCount - (skipLast ? (needLoadMore ? 2 : 1) : 0); i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, tmpBounds);
            // Adding the rounded translation keeps the divider attached to children that are
            // animating.
            final int bottom = tmpBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // The divider fills the bottom gap reserved by getItemOffsets and ends at the child's
            // decorated bottom.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // Undoes the clip applied above, so later drawing on this canvas is unaffected.
        c.restore();
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;

        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager()
                    .getDecoratedBoundsWithMargins(child, tmpBounds);
            // Mirrors the vertical case: the divider fills the right-side gap and follows
            // horizontal translation.
            final int right = tmpBounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
