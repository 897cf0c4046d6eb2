/*
 * Draws the letters A to Z in equal rows down a narrow strip and reports the letter under the
 * finger. dispatchTouchEvent maps y to a row, calls the listener on down or move when the row
 * changes, and stores selectedIndex. onDraw highlights that row and paints a light background
 * while pressed, and lifting the finger clears both.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/***
 * 字母列表控件
 */
public class MyLetterListView  extends View{

    private LetterSelectListener listener;
    /**
     * Index i is drawn in row i and reported for touches in that row, so reordering or resizing
     * this array changes both together.
     */
    private String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    /**
     * -1 means no highlighted letter.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private boolean pressed = false;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Falls back to system resources when there is no context; 14 dp at density 2 gives 28 px.
     */
    private float dipToPixels(float dip) {
        Context c = getContext();
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
    }


    /**
     * 注册字母列表点击事件监听
     */
    public void setOnLetterChangedListener(LetterSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Handles touches here, before onTouchEvent, and returns true for every event so the strip
     * owns the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectIndex = selectedIndex;
        final LetterSelectListener listener = this.listener;
        // The row is y over height times 26, truncated. Height 520 and y 130 give 6.5, so index 6,
        // "G". Slightly negative y also truncates to 0, while y at or past the height falls
        // outside and is ignored.
        final int selectIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
                pressed = false;
                selectedIndex = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the row changes. selectedIndex is updated only
                // inside this check, so without a listener no letter is highlighted.
                if ((oldSelectIndex != selectIndex) && listener != null) {
                    if (selectIndex >= 0 && selectIndex < letters.length) {
                        listener.onLetterSelected(letters[selectIndex]);
                        selectedIndex = selectIndex;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                pressed = true;
                if ((oldSelectIndex != selectIndex) && listener != null) {
                    if (selectIndex >= 0 && selectIndex < letters.length) {
                        listener.onLetterSelected(letters[selectIndex]);
                        selectedIndex = selectIndex;
                        invalidate();
                    }
                }
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(pressed){
            canvas.drawColor(Color.parseColor("#FEFCF5"));
        }

        final float heightDelta = (float) getHeight();
        final float textX = (float) getWidth();
        final float itemHeight = heightDelta / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#999999"));
            paint.setAntiAlias(true);
            paint.setTextSize(dipToPixels(14));
            if(i == selectedIndex){
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float x = textX / 2 - paint.measureText(letters[i]) / 2;
            // Each letter's baseline sits at the bottom of its row: with rows 20 px tall, letter 0
            // is drawn at y 20.
            float y = itemHeight * i + itemHeight;
            canvas.drawText(letters[i], x, y, paint);
            // Resetting clears the bold flag and color, which is why the loop sets color,
            // anti-aliasing and size again for each letter.
            paint.reset();
        }
    }

}
