package com.mivaro.mobile.im.clerk.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of values: the current item in the middle, visibleItems rows in all; dragging
 * moves it a row at a time, and a cyclic wheel wraps around its range.
 */
class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
    private final int itemHeight;

    private WheelRange range = new WheelRange(0, 0);
    private int visibleItems = 3;
    private boolean cyclic;
    private int currentItem;

    private float lastY;
    private float dragOffset;

    WheelView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setRange(WheelRange range) {
        this.range = range;
        if (currentItem >= range.getCount()) {
            setCurrentItem(range.getCount() - 1);
        }
        invalidate();
    }

    void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    void addChangeListener(WheelChangeListener listener) {
        listeners.add(listener);
    }

    /** Moves to the item; the listeners hear of it when it differs from the current one. */
    void setCurrentItem(int index) {
        int count = range.getCount();
        if (count <= 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(listeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = range.getCount();
        float centerY = getHeight() / 2f + dragOffset;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(range.getItemText(index), getWidth() / 2f,
                    centerY + i * itemHeight - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int rows = (int) (dragOffset / itemHeight);
                if (rows != 0) {
                    dragOffset -= rows * itemHeight;
                    setCurrentItem(currentItem - rows);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dragOffset) > itemHeight / 2f) {
                    setCurrentItem(currentItem - (int) Math.signum(dragOffset));
                }
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
