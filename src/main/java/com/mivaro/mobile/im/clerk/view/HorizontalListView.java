/*
 * An adapter-backed horizontal list that keeps as children only the item views overlapping its
 * width and recycles the rest through a queue. Touch goes to a GestureDetector, whose scroll and
 * fling callbacks change scrollX, directly or through a Scroller, and request layout. onLayout
 * does the rest: it handles adapter changes and pending selections and clamps scrollX to
 * minX..maxX. It turns the change since lastScrollX into a pixel distance, drops views pushed off
 * screen, fills gaps on both sides and positions the children. While a fling runs, it reposts
 * requestLayout to animate.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView {

    protected ListAdapter adapter;
    int stateFlags = 0;
    /**
     * These are the adapter positions to be added next on the left and right; the children cover
     * leftViewIndex + 1 through rightViewIndex - 1.
     */
    int leftViewIndex = -1;
    private int rightViewIndex = 0;
    protected int scrollX;
    protected int lastScrollX;
    /**
     * Bounds for scrollX. They stay unbounded until fillLeft and fillRight reach item 0 or the
     * last item.
     */
    private int maxX = Integer.MAX_VALUE;
    private int minX = Integer.MIN_VALUE;
    /**
     * The x of the first child's left edge, kept in step as children are added, removed or
     * shifted.
     */
    private int displayOffset = 0;
    protected Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views removed from either side. adapter.getView gets one as convertView, or null when the
     * queue is empty.
     */
    private Queue<View> recycler = new LinkedList<View>();
    AdapterView.OnItemSelectedListener itemSelectedListener;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    boolean dataChanged = false;
    private int firstPosition = 0;
    /**
     * Applied when state flag 4 is consumed in onLayout; selectPosition rejects the default -1.
     */
    private int pendingPosition = -1;
    private int selectedIndex;
    private int selectedOffset;
    /**
     * onChanged only marks dataChanged so the next onLayout rebuilds; onInvalidated drops all
     * children and scroll state at once.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {

            synchronized (HorizontalListView.this) {

                dataChanged = true;
            }

            invalidate();
            requestLayout();

        }

        @Override
        public void onInvalidated() {

            resetLayout();
            invalidate();
            requestLayout();

        }
    };
    private int scrollState;
    private HorizontalScrollListener scrollListener;
    private boolean touchFinished;
    private boolean layoutRequested;
    private View anchorView;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    public HorizontalListView(Context context) {
        super(context);
        resetState();
    }

    /**
     * Returns the nearest enabled position at or after the given one (forwards) or at or before
     * it. Returns INVALID_POSITION with no adapter, in touch mode, or when nothing enabled exists.
     * Example: five items with 0 and 1 disabled, forwards from 0, gives 2.
     */
    private int findEnabledPosition(int position, boolean forwards) {
        ListAdapter adapter = this.adapter;
        if (adapter == null || this.isInTouchMode()) {
            return AdapterView.INVALID_POSITION;
        }

        int count = adapter.getCount();
        if (!adapter.areAllItemsEnabled()) {
            if (forwards) {
                position = Math.max(0, position);
                while (position < count && !adapter.isEnabled(position)) {
                    position++;
                }
            } else {
                position = Math.min(position, count - 1);
                while (position >= 0 && !adapter.isEnabled(position)) {
                    position--;
                }
            }

            if (position < 0 || position >= count) {
                return AdapterView.INVALID_POSITION;
            }

        } else if (position < 0 || position >= count) {
            return AdapterView.INVALID_POSITION;
        }

        return position;
    }

    /**
     * The child's height spec comes from the list's exact measured height less vertical padding.
     * Width is exact for MATCH_PARENT or a fixed size and unconstrained for WRAP_CONTENT.
     * addViewInLayout adds the child without requesting another layout.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);

        int itemHeight = getPaddingTop() + getPaddingBottom();
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                MeasureSpec.EXACTLY);

        int childHeightSpec = getChildMeasureSpec(heightSpec, itemHeight,
                params.height);

        int w;
        if (params.width == LayoutParams.MATCH_PARENT) {
            w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                    MeasureSpec.EXACTLY);
        } else {
            if (params.width == LayoutParams.WRAP_CONTENT) {
                w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                w = MeasureSpec.makeMeasureSpec(params.width,
                        MeasureSpec.EXACTLY);
            }
        }

        child.measure(w, childHeightSpec);
    }

    /**
     * Records a selection for the next onLayout by setting state flag 4, with the offset measured
     * from the left padding. Returns the stored position or INVALID_POSITION.
     */
    private int selectPosition(int position, int offset) {
        int index = AdapterView.INVALID_POSITION;
        if (this.adapter != null && position >= 0
                && position < this.adapter.getCount()) {
            if (!this.isInTouchMode()) {
                position = findEnabledPosition(position, true);

            }
            if (position >= 0) {
                this.stateFlags |= 4;
                this.selectedIndex = index = position;
                this.selectedOffset = getPaddingLeft() + offset;
            }
        }

        return index;
    }

    /**
     * Fills from the last child's right edge and the first child's left edge, both tested with the
     * pending distance; with no children both start at 0.
     */
    private void fillBothSides(int dstOffset) {

        View rightChild = this.getChildAt(this.getChildCount() - 1);

        this.fillRight(rightChild != null ? rightChild.getRight() : 0, dstOffset);

        View leftChild = this.getChildAt(0);

        this.fillLeft(leftChild != null ? leftChild.getLeft() : 0, dstOffset);
    }

    private synchronized void resetState() {

        this.rightViewIndex = 0;
        this.leftViewIndex = -1;
        this.displayOffset = 0;
        this.scrollX = 0;
        this.lastScrollX = 0;
        this.firstPosition = 0;
        this.selectedIndex = 0;
        this.selectedOffset = 0;

        this.minX = Integer.MIN_VALUE;
        this.maxX = Integer.MAX_VALUE;

        this.scroller = new Scroller(getContext());

        if (!isInEditMode()) {
            this.gestureDetector = new GestureDetector(getContext(),
                    this.gestureListener);
        }
    }

    /**
     * offset is the shift about to be applied, so views are tested where they will land. Example:
     * a left child ending at x=100 with offset -120 would end at -20 and is recycled.
     * displayOffset grows by its width so the remaining children keep their places.
     */
    private void removeOffscreenViews(int offset) {

        View left = this.getChildAt(0);

        while (left != null && left.getRight() + offset <= 0) {

            this.displayOffset += left.getMeasuredWidth();

            recycler.offer(left);
            this.removeViewInLayout(left);

            this.leftViewIndex++;

            left = this.getChildAt(0);

        }

        View right = getChildAt(this.getChildCount() - 1);
        while (right != null && right.getLeft() + offset >= getWidth()) {

            recycler.offer(right);
            this.removeViewInLayout(right);

            this.rightViewIndex--;

            right = getChildAt(this.getChildCount() - 1);
        }

    }

    /**
     * Places the selected item at selectedOffset, or at 0 if it would stick out past either edge.
     * Items to its right are filled first. Any gap left at the right end then shifts it right:
     * list 600 wide, 200 px of items, offset 100 gives a gap of 300 and offset 400. Items are then
     * filled to its left.
     */
    private void insertItemView(int index, int offset) {
        View child = adapter.getView(index, recycler.poll(), this);
        if (child != null) {
            addAndMeasureChild(child, -1);

            if (child != null) {
                int beginPoint = offset + child.getMeasuredWidth();
                if (offset + child.getMeasuredWidth() < 0 || beginPoint > this.getMeasuredWidth()) {
                    offset = 0;
                    beginPoint = child.getMeasuredWidth();
                    this.selectedOffset = 0;
                }
                this.fillRight(beginPoint, 0);

                int paddingLeft = getMeasuredWidth()
                        - getChildrenWidth(0, this.getChildCount()) - offset;

                int beforeCount = this.getChildCount();

                if (paddingLeft > 0) {
                    offset += paddingLeft;

                    this.selectedOffset += paddingLeft;
                }

                this.fillLeft(offset, 0);

                int afterCount = this.getChildCount();

                // If the left-side items are narrower than offset, selectedOffset drops by the
                // shortfall so the first child starts at x=0. With offset 300 and one 100-wide
                // item on the left, the selected item ends at 100.
                int deltCount = offset
                        - getChildrenWidth(0, afterCount - beforeCount);

                // shift back when the left side could not be filled completely
                if (deltCount > 0) {
                    this.selectedOffset -= deltCount;
                }
            }
        }
    }

    /**
     * Does not remove children; onLayout removes them before calling this.
     */
    private synchronized void resetToSelection() {

        this.leftViewIndex = this.selectedIndex - 1;
        this.rightViewIndex = this.selectedIndex + 1;
        this.firstPosition = this.selectedIndex;
        this.displayOffset = 0;
        this.scrollX = 0;
        this.lastScrollX = 0;

        this.minX = Integer.MIN_VALUE;
        this.maxX = Integer.MAX_VALUE;

        if (!isInEditMode()) {
            this.gestureDetector = new GestureDetector(getContext(),
                    this.gestureListener);
        }

    }

    /**
     * Adds delta to displayOffset, then places the children edge to edge from there at top 0 with
     * their measured sizes.
     */
    private void layoutChildren(int delta) {

        if (this.getChildCount() > 0) {
            this.displayOffset += delta;

            int childLeft = this.displayOffset;
            for (int index = 0; index < this.getChildCount(); index++) {
                View child = this.getChildAt(index);
                int childWidth = child.getMeasuredWidth();

                child.layout(childLeft, 0, childLeft + childWidth,
                        child.getMeasuredHeight());

                childLeft += childWidth;
            }
        }
    }

    /**
     * Appends items while the next one would start inside the view. maxX is the scrollX at which
     * the last item's right edge meets the view's right edge. With lastScrollX 0 and the last item
     * ending at 900 in a 600-wide view, maxX is 300. It is never below 0.
     */
    private void fillRight(int childLeft, int offset) {
        if (rightViewIndex >= adapter.getCount()) {

            this.maxX = this.lastScrollX + childLeft - getWidth();

        }

        while (childLeft + offset < getWidth() && this.rightViewIndex < adapter.getCount()) {

            View child = adapter.getView(this.rightViewIndex, recycler.poll(),
                    this);

            this.addAndMeasureChild(child, -1);

            childLeft += child.getMeasuredWidth();

            if (this.rightViewIndex == adapter.getCount() - 1) {
                this.maxX = this.lastScrollX + childLeft - this.getWidth();
            }

            this.rightViewIndex++;

        }

        if (this.maxX < 0) {
            this.maxX = 0;
        }

    }

    synchronized final void resetLayout() {
        this.resetState();
        this.removeAllViewsInLayout();
        this.requestLayout();
    }

    /**
     * Prepends items while the first child's left edge is inside the view, moving displayOffset
     * left by each width. minX is the scrollX at which item 0's left edge meets x=0, capped at 0.
     * firstPosition becomes the first child's adapter position.
     */
    private void fillLeft(int childRight, int offset) {

        if (leftViewIndex < 0) {

            minX = this.lastScrollX + childRight;

        }
        while (childRight + offset > 0 && leftViewIndex >= 0) {

            View child = adapter.getView(leftViewIndex, recycler.poll(), this);

            this.addAndMeasureChild(child, 0);

            childRight -= child.getMeasuredWidth();

            if (leftViewIndex == 0) {
                this.minX = this.lastScrollX + childRight;
            }

            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }

        if (minX > 0) {
            this.minX = 0;
        }

        this.firstPosition = leftViewIndex + 1;
    }

    public ListAdapter getListAdapter() {
        return this.adapter;
    }

    /**
     * Reports only when state differs from the stored scrollState and the CheckUtils.isNull check
     * on the listener fails. It does not store the state, so onLayout calls it before
     * setScrollState(0) to report once when scrolling stops.
     */
    void notifyOnScroll(int state) {
        if (!CheckUtils.isNull(this.scrollListener)
                && state != this.scrollState) {
            int firstVisibleItemIndex = getFirstVisiblePosition();
            int visibleItemCount = getLastVisiblePosition()
                    - firstVisibleItemIndex + 1;
            int totalItemCount = this.adapter.getCount();
            this.scrollListener.onScroll(this, firstVisibleItemIndex,
                    visibleItemCount, totalItemCount);
        }
    }

    public void setSelectionFromOffset(int position, int offset) {
        int index = this.selectPosition(position, offset);
        if (index >= 0) {
            requestLayout();
        }
    }

    /**
     * Moves the data observer from the old adapter to the new one and forces a rebuild on the next
     * layout; with a null adapter, onLayout does nothing.
     */
    public void setListAdapter(ListAdapter adapter) {
        if (null != this.adapter) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        this.adapter = adapter;
        if (null != this.adapter) {
            this.adapter.registerDataSetObserver(this.dataSetObserver);
        }
        this.dataChanged = true;
        requestLayout();
    }

    protected boolean handleDown(MotionEvent e) {

        this.scroller.forceFinished(true);
        setScrollState(0);
        return true;
    }

    /**
     * Velocity is negated because scrollX grows as content moves left. One computeScrollOffset
     * call starts the fling before onLayout reads it.
     */
    protected boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        synchronized (this) {

            setScrollState(2);
            scroller.fling(scrollX, 0, (int) -velocityX, 0, minX, maxX, 0, 0);

            scroller.computeScrollOffset();
        }

        requestLayout();
        return true;
    }

    int getChildrenWidth(int startIndex, int endIndex) {
        int width = 0;
        for (; startIndex < endIndex; startIndex++) {
            View child = this.getChildAt(startIndex);
            width += child.getMeasuredWidth();
        }

        return width;
    }

    /**
     * The code uses state 0 on touch down and at rest, 1 while dragging and 2 while flinging.
     * scrollState changes only when the listener check passes.
     */
    void setScrollState(int newState) {
        if (!CheckUtils.isNull(this.scrollListener)
                && newState != this.scrollState) {
            this.scrollState = newState;
            this.scrollListener.onScrollStateChanged(this, newState);
        }
    }

    public boolean hasPendingSelection() {
        return CheckUtils.hasFlag(this.stateFlags, 4);
    }

    /**
     * A drag step over 30 px in magnitude moves scrollX by just 1 px in that direction; smaller
     * steps move the full amount. So distanceX 12 adds 12, and distanceX 45 adds 1.
     */
    protected boolean handleScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {

        synchronized (this) {

            setScrollState(1);

            if (Math.abs((int) distanceX) > 30) {
                if (distanceX > 0) {
                    scrollX++;
                } else {
                    scrollX--;
                }
            } else {
                scrollX += (int) distanceX;
            }

        }

        requestLayout();

        return true;
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Compares the event's raw screen coordinates with the child's on-screen bounds.
        private boolean isPointInChild(MotionEvent event, View child) {

            Rect rect = new Rect();

            int[] location = new int[2];

            child.getLocationOnScreen(location);

            rect.set(location[0], location[1], location[0] + child.getWidth(), location[1]
                    + child.getHeight());

            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }

            return false;

        }

        @Override
        public boolean onDown(MotionEvent e) {
            return handleDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return handleFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {

            for (int index = 0; index < getChildCount(); index++) {

                View child = getChildAt(index);

                if (isPointInChild(e, child)) {

                    if (itemLongClickListener != null) {

                        // A child's adapter position is leftViewIndex + 1 plus its child index.
                        itemLongClickListener.onItemLongClick(
                                HorizontalListView.this, child, leftViewIndex + 1 + index,
                                adapter.getItemId(leftViewIndex + 1 + index));

                    }

                    break;

                }

            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {

            return handleScroll(e1, e2, distanceX, distanceY);

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Only the first child under the tap is reported, to the click listener and then the
            // selected listener. The tap is consumed even when no child is hit.
            for (int index = 0; index < getChildCount(); index++) {

                View child = getChildAt(index);

                if (isPointInChild(e, child)) {

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(
                                HorizontalListView.this, child, leftViewIndex + 1 + index,
                                adapter.getItemId(leftViewIndex + 1 + index));

                    }

                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(
                                HorizontalListView.this, child, leftViewIndex + 1 + index,
                                adapter.getItemId(leftViewIndex + 1 + index));

                    }
                    break;

                }
            }

            return true;
        }
    };

    public boolean hasPendingRestore() {
        return CheckUtils.hasFlag(this.stateFlags, 8);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event before the gesture detector, and the event counts as handled if
        // either handles it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);

        this.touchFinished = ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP;

        return handled;

    }

    @Override
    public Adapter getAdapter() {

        return this.getListAdapter();
    }

    @Override
    public int getFirstVisiblePosition() {

        return this.firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {

        return this.firstPosition + this.getChildCount() - 1;
    }

    @Override
    public View getSelectedView() {

        // Returns null when the selected position has no child on screen, since getChildAt returns
        // null out of range.
        return this.getChildAt(this.selectedIndex - this.getFirstVisiblePosition());

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        int offset = 0;

        if (null != this.adapter) {

            if (this.hasPendingRestore()) {

                this.stateFlags &= ~8;

                // A pending restore takes effect only when a layout was requested, selecting
                // pendingPosition with the anchor view's left as offset.
                if (this.layoutRequested) {
                    this.firstPosition = this.pendingPosition;
                    this.selectPosition(this.pendingPosition,
                            this.anchorView == null ? 0
                                    : this.anchorView.getLeft());
                }

            }

            if (this.layoutRequested) {
                this.layoutRequested = false;
            }

            if (this.dataChanged) {

                if (this.hasPendingSelection()) {
                    resetToSelection();
                } else {// recycler all the childs
                    offset = this.lastScrollX;
                    this.resetState();
                    this.removeAllViewsInLayout();
                    this.scrollX = offset;
                }

                this.dataChanged = !this.dataChanged;
            }

            if (this.scroller.computeScrollOffset()) {
                this.scrollX = this.scroller.getCurrX();
            }

            // Reaching either bound stops any fling.
            if (this.scrollX <= this.minX) {
                this.scrollX = this.minX;
                this.scroller.forceFinished(true);

            }
            if (this.scrollX >= this.maxX) {
                this.scrollX = this.maxX;
                this.scroller.forceFinished(true);
            }

            // A positive distance moves content right.
            int distance = this.lastScrollX - this.scrollX;

            // A pending selection discards the children and rebuilds around selectedIndex, then
            // clamps a running fling's end point to the new bounds.
            if (CheckUtils.hasFlag(this.stateFlags, 4)) {
                this.removeAllViewsInLayout();
                this.resetToSelection();
                this.insertItemView(this.selectedIndex, this.selectedOffset);

                this.layoutChildren(this.selectedOffset);

                if (this.scroller.computeScrollOffset()) {
                    int finalX = this.scroller.getFinalX();
                    finalX = Math
                            .max(Math.min(finalX, this.maxX), this.minX);
                    this.scroller.setFinalX(finalX);
                }

                this.stateFlags &= ~4;
            } else {
                this.removeOffscreenViews(distance);

                this.fillBothSides(distance);

                this.layoutChildren(distance);

                // When either bound is exactly 0, scrollX is set back to lastScrollX and any fling
                // is stopped.
                if (this.minX == 0 || this.maxX == 0) {
                    this.scrollX = this.lastScrollX;
                    if (!this.scroller.isFinished()) {
                        this.scroller.forceFinished(true);
                    }
                }
            }

            this.lastScrollX = this.scrollX;
            // While the Scroller runs, another layout is posted to continue the animation;
            // otherwise listeners hear the idle state.
            if (!this.scroller.isFinished()) {

                this.post(new Runnable() {
                    public void run() {
                        requestLayout();
                    }
                });

            } else {
                this.notifyOnScroll(0);
                this.setScrollState(0);
            }

        }

    }

    @Override
    public void requestLayout() {
        // onLayout checks this flag before applying a pending restore and then clears it.
        this.layoutRequested = true;
        super.requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The cast throws ClassCastException for an Adapter that is not a ListAdapter.
        this.setListAdapter((ListAdapter) adapter);
    }

    @Override
    public void setOnItemClickListener(
            AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    @Override
    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;

    }

    @Override
    public void setOnItemSelectedListener(
            OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;

    }

    @Override
    public void setSelection(int position) {

        this.setSelectionFromOffset(position, 0);
    }

}
