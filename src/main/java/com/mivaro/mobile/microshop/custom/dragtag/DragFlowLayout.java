package com.mivaro.mobile.microshop.custom.dragtag;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A FlowLayout whose children are the items of its item manager, each view made and bound by the
 * DragAdapter. While dragging is on (beginDrag, until finishDrag) and enabled, a long press on a
 * draggable item picks it up; moving the finger over another draggable item moves the picked
 * item to that place; lifting the finger puts it down. Items that are IDraggable and say false
 * neither move nor give their place.
 */
public class DragFlowLayout extends FlowLayout {

    private static final float PICKED_SCALE = 1.1f;
    private static final float PICKED_ELEVATION = 8f;

    private final DragItemManager itemManager = new DragItemManager();
    private DragAdapter<Object> adapter;
    private int maxCount = Integer.MAX_VALUE;
    private int mode;
    private boolean dragEnabled = true;
    private boolean dragging;

    private final int touchSlop;
    private float downX;
    private float downY;
    private View pressedView;
    private View pickedView;
    /** Where in the picked view the finger holds it. */
    private float holdOffsetX;
    private float holdOffsetY;
    private final Runnable pickUp = new Runnable() {
        @Override
        public void run() {
            if (pressedView != null && canDrag(pressedView)) {
                pickedView = pressedView;
                holdOffsetX = downX - pickedView.getLeft();
                holdOffsetY = downY - pickedView.getTop();
                pickedView.setScaleX(PICKED_SCALE);
                pickedView.setScaleY(PICKED_SCALE);
                // Raised above its neighbours without changing the child order, which follows
                // the items.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pickedView.setTranslationZ(PICKED_ELEVATION);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    };

    public DragFlowLayout(Context context) {
        this(context, null);
    }

    public DragFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- set up ----

    @SuppressWarnings("unchecked")
    public void setDragAdapter(DragAdapter<?> adapter) {
        this.adapter = (DragAdapter<Object>) adapter;
        rebuildViews();
    }

    /** The same as setDragAdapter. */
    public void setViewBinder(ViewBinder binder) {
        setDragAdapter(binder);
    }

    /** At most this many items are kept; later additions are ignored. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** A mode value kept for the caller; it does not change how the layout works. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** With false no item can be picked up, even while dragging is on. */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        if (!dragEnabled) {
            dropPicked();
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Turns dragging on: from now on a long press picks an item up. */
    public void beginDrag() {
        dragging = true;
    }

    /** Turns dragging off and puts down an item being dragged. */
    public void finishDrag() {
        dropPicked();
        dragging = false;
    }

    public boolean isDragging() {
        return dragging;
    }

    public DragItemManager getDragItemManager() {
        return itemManager;
    }

    /** The same as getDragItemManager. */
    public DragItemManager getItemManager() {
        return itemManager;
    }

    // ---- items and views ----

    private View createItemView(int position, Object item) {
        View view = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutId(), this, false);
        adapter.onBindData(view, position, item);
        return view;
    }

    private void rebuildViews() {
        dropPicked();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        List<Object> items = itemManager.items;
        for (int i = 0; i < items.size(); i++) {
            addView(createItemView(i, items.get(i)));
        }
    }

    /** Binds every view again, so views that show their position see the new one. */
    private void rebindAll() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount() && i < itemManager.items.size(); i++) {
            adapter.onBindData(getChildAt(i), i, itemManager.items.get(i));
        }
    }

    private Object itemOf(View view) {
        int index = indexOfChild(view);
        if (index >= 0 && index < itemManager.items.size()) {
            return itemManager.items.get(index);
        }
        return adapter != null ? adapter.getData(view) : null;
    }

    private boolean canDrag(View view) {
        Object item = itemOf(view);
        return !(item instanceof IDraggable) || ((IDraggable) item).isDraggable();
    }

    // ---- touch ----

    private View childAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != pickedView && child.getVisibility() == VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragging || !dragEnabled || adapter == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pressedView = childAt(downX, downY);
                removeCallbacks(pickUp);
                if (pressedView != null) {
                    postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (pickedView != null) {
                    return true;
                }
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(pickUp);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pickUp);
                boolean wasPicked = pickedView != null;
                dropPicked();
                return wasPicked;
            default:
                return pickedView != null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging || !dragEnabled || adapter == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the press: keep the events while an item is pressed.
                return pressedView != null || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (pickedView == null) {
                    if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                        removeCallbacks(pickUp);
                    }
                    return true;
                }
                float x = event.getX();
                float y = event.getY();
                View target = childAt(x, y);
                if (target != null && canDrag(target)) {
                    moveItem(indexOfChild(pickedView), indexOfChild(target));
                }
                follow(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dropPicked();
                return true;
            default:
                return true;
        }
    }

    /** Keeps the picked view under the finger, whatever its laid-out place. */
    private void follow(float x, float y) {
        if (pickedView == null) {
            return;
        }
        pickedView.setTranslationX(x - holdOffsetX - pickedView.getLeft());
        pickedView.setTranslationY(y - holdOffsetY - pickedView.getTop());
    }

    private void moveItem(int from, int to) {
        List<Object> items = itemManager.items;
        if (from < 0 || to < 0 || from == to || from >= items.size() || to >= items.size()) {
            return;
        }
        Object item = items.remove(from);
        items.add(to, item);
        View view = getChildAt(from);
        removeViewAt(from);
        addView(view, to);
        rebindAll();
    }

    private void dropPicked() {
        removeCallbacks(pickUp);
        if (pickedView != null) {
            pickedView.setTranslationX(0);
            pickedView.setTranslationY(0);
            pickedView.setScaleX(1f);
            pickedView.setScaleY(1f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pickedView.setTranslationZ(0f);
            }
            pickedView = null;
            requestLayout();
        }
        pressedView = null;
    }

    /**
     * The items of the layout, in the order shown. Every change updates the views at once.
     */
    public class DragItemManager {

        private final List<Object> items = new ArrayList<>();

        public int getItemCount() {
            return items.size();
        }

        /** The items in the order shown (a copy). */
        @SuppressWarnings("unchecked")
        public <T> List<T> getItems() {
            return (List<T>) new ArrayList<>(items);
        }

        public void addItems(List<?> list) {
            if (list == null) {
                return;
            }
            for (Object item : list) {
                addItem(item);
            }
        }

        public void addItem(Object item) {
            addItem(items.size(), item);
        }

        /** Inserts item at index (kept within 0..count); ignored once maxCount items are there. */
        public void addItem(int index, Object item) {
            if (items.size() >= maxCount) {
                return;
            }
            int at = Math.max(0, Math.min(index, items.size()));
            items.add(at, item);
            if (adapter != null) {
                addView(createItemView(at, item), at);
                rebindAll();
            }
        }

        public void removeItem(Object item) {
            int index = items.indexOf(item);
            if (index >= 0) {
                removeItem(index);
            }
        }

        public void removeItem(int index) {
            if (index < 0 || index >= items.size()) {
                return;
            }
            items.remove(index);
            if (adapter != null && index < getChildCount()) {
                View view = getChildAt(index);
                if (view == pickedView) {
                    dropPicked();
                }
                removeViewAt(index);
                rebindAll();
            }
        }

        public void clearItems() {
            items.clear();
            rebuildViews();
        }
    }
}
