package com.mivaro.mobile.microshop.report.widget.monthpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The selected item sits in the middle, two items show above and
 * below it. Dragging turns the wheel; on release it settles on the nearest item and reports it.
 * setSelectedItemPosition moves the wheel without reporting.
 */
public class WheelPicker extends View implements IWheelPicker {

    private static final int HALF_VISIBLE = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> data = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    private int selectedPosition;
    private int itemHeight = 60;
    private int itemTextColor = 0xFF666666;
    private int selectedItemTextColor = 0xFF333333;
    private float selectedItemTextSize = 40f;
    private boolean cyclic;
    private boolean curved;
    private float downY;
    private float scrollOffset;

    public WheelPicker(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        if (selectedPosition >= data.size()) {
            selectedPosition = 0;
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setItemHeight(int itemHeight) {
        if (itemHeight > 0) {
            this.itemHeight = itemHeight;
            requestLayout();
        }
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextSize(float size) {
        this.selectedItemTextSize = size;
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(selectedItemTextSize);
        float maxWidth = 0;
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, paint.measureText(String.valueOf(item)));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * (HALF_VISIBLE * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int k = -HALF_VISIBLE - 1; k <= HALF_VISIBLE + 1; k++) {
            int index = indexAt(selectedPosition + k);
            if (index < 0) {
                continue;
            }
            float y = centerY + k * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            if (distance > HALF_VISIBLE + 0.5f) {
                continue;
            }
            boolean selected = distance < 0.5f;
            float scale = curved ? Math.max(0.6f, 1f - distance * 0.15f) : 0.85f;
            paint.setTextSize(selected ? selectedItemTextSize : selectedItemTextSize * scale);
            paint.setColor(selected ? selectedItemTextColor : itemTextColor);
            paint.setAlpha(curved ? (int) (255 * Math.max(0.3f, 1f - distance * 0.3f)) : 255);
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(data.get(index)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = Math.round(-scrollOffset / itemHeight);
                scrollOffset = 0;
                int target = indexAt(selectedPosition + steps);
                if (target < 0) {
                    target = steps < 0 ? 0 : data.size() - 1;
                }
                boolean changed = target != selectedPosition;
                selectedPosition = target;
                invalidate();
                if (changed && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The data index shown at a wheel position: wrapped around when cyclic, -1 outside the data.
     */
    private int indexAt(int position) {
        int size = data.size();
        if (cyclic) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }
}
