package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows are reordered by dragging: a long press lifts the row, a copy of it
 * follows the finger (the list scrolls near its top and bottom edges), and letting go hands the
 * move from the lifted row to the row under the finger to the DropListener. The adapter is
 * reordered by the listener, not by the list.
 */
public class DragSortListView extends ListView {

    /** Told where a dragged row was dropped; positions count the adapter's rows only. */
    public interface DropListener {
        void drop(int from, int to);
    }

    private ListAdapter inputAdapter;
    private DropListener dropListener;
    private final GestureDetector gestureDetector;
    private final Paint floatPaint = new Paint();

    private Bitmap floatBitmap;
    private View liftedView;
    private int dragFrom = INVALID_POSITION;
    private int touchY;
    private int touchOffsetY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(200);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inputAdapter = adapter;
        super.setAdapter(adapter);
    }

    /** The adapter last handed to setAdapter. */
    public ListAdapter getInputAdapter() {
        return inputAdapter;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        int first = getHeaderViewsCount();
        if (position == INVALID_POSITION || position < first || inputAdapter == null
                || position >= first + inputAdapter.getCount()) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return;
        }
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        liftedView = row;
        liftedView.setVisibility(View.INVISIBLE);
        dragFrom = position;
        touchY = y;
        touchOffsetY = y - row.getTop();
        getParent().requestDisallowInterceptTouchEvent(true);
        // The list's own gesture (tap, scroll) ends here; the drag takes the rest of the touch.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        invalidate();
    }

    private boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchY = (int) ev.getY();
                int edge = getHeight() / 6;
                if (touchY < edge) {
                    smoothScrollBy(-(edge - touchY) / 2, 0);
                } else if (touchY > getHeight() - edge) {
                    smoothScrollBy((touchY - getHeight() + edge) / 2, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchY = (int) ev.getY();
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag(boolean drop) {
        int first = getHeaderViewsCount();
        int from = dragFrom - first;
        int to = from;
        if (drop) {
            int position = pointToPosition(getWidth() / 2, Math.max(0, Math.min(touchY, getHeight() - 1)));
            if (position == INVALID_POSITION) {
                // Dropped past the rows: the nearest end of the list.
                position = touchY < getHeight() / 2 ? getFirstVisiblePosition() : getLastVisiblePosition();
            }
            to = Math.max(0, Math.min(position - first, inputAdapter.getCount() - 1));
        }
        if (liftedView != null) {
            liftedView.setVisibility(View.VISIBLE);
        }
        liftedView = null;
        floatBitmap = null;
        dragFrom = INVALID_POSITION;
        invalidate();
        if (drop && dropListener != null) {
            dropListener.drop(from, to);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, touchY - touchOffsetY, floatPaint);
        }
    }
}
