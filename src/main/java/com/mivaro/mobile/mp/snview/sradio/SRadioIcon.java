/*
 * Draws the radio's circular icon on a canvas in one of three looks, chosen by a string type.
 * Selected draws a filled colored circle with a white check mark, unselected a thin gray ring, and
 * disabled a ring around a lighter disc. setIconType stores the type and requests a redraw, onDraw
 * dispatches on it, and every shape scales with the view's size.
 */
package com.mivaro.mobile.mp.snview.sradio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SRadioIcon extends View {

    public SRadioIcon(Context context) {
        super(context);
        initView();
    }

    private Paint paint;

    private static final int s_STROKE_WIDTH = 8;

    /**
     * -1 marks the color as unset; the first selected draw replaces it with a default, which then
     * stays.
     */
    private int color = -1;

    public final static String s_SELECTED = "selected";
    public final static String s_NO_SELECTED = "no_selected";
    public final static String s_DISABLE = "disable";
    private String iconType;

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(s_STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setColor(int color) {
        // No redraw is requested here, so a new color shows on the next draw.
        this.color = color;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
        // postInvalidate may be called from any thread and schedules onDraw.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        switch (iconType) {
            case s_DISABLE:
                onDrawDisable(canvas, width, height);
                break;
            case s_NO_SELECTED:
                onDrawNoSelected(canvas, width, height);
                break;
            case s_SELECTED:
                onDrawSelected(canvas, width, height);
                break;
            // Any other type draws nothing.
            default:
        }

    }

    private void onDrawSelected(Canvas canvas, int width, int height) {
        // 绘制选中的圆框
        if (-1 == color) {
            color = Color.parseColor("#08AF07");
        }
        // Stroke and style are reset because the other draw methods change the shared paint.
        paint.setStrokeWidth(s_STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        // The radius subtracts half the stroke so the stroke stays inside the view, e.g. width 60
        // and stroke 8 give radius 26.
        canvas.drawCircle(width / 2, height / 2, width / 2 - paint.getStrokeWidth() / 2, paint);

        // 绘制选中的√
        Paint drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setColor(Color.WHITE);
        drawPaint.setStrokeWidth(s_STROKE_WIDTH);
        drawPaint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        // The six points, as fractions of the size, outline a closed check mark; 23/80 is 0.2875
        // of the width.
        path.moveTo(width * 23 / 80f, 0.5f * height);
        path.lineTo(0.425f * width, 0.5875f * height);
        path.lineTo(0.75f * width, 0.325f * height);
        path.lineTo(0.775f * width, 0.35f * height);
        path.lineTo(0.425f * width, 0.6875f * height);
        path.lineTo(0.25f * width, 0.525f * height);
        path.close();
        canvas.drawPath(path, drawPaint);
    }

    private void onDrawNoSelected(Canvas canvas, int width, int height) {
        paint.setColor(Color.parseColor("#D1D1D1"));
        paint.setStyle(Paint.Style.STROKE);
        // The ring width scales with the view, e.g. width 80 gives a 3 px stroke and radius 38.5.
        paint.setStrokeWidth(width * 0.0375f);
        canvas.drawCircle(width / 2, height / 2, width / 2 - paint.getStrokeWidth() / 2, paint);
    }

    private void onDrawDisable(Canvas canvas, int width, int height) {
        paint.setColor(Color.parseColor("#D1D1D1"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width * 0.0375f);
        canvas.drawCircle(width / 2, height / 2, width / 2 - paint.getStrokeWidth() / 2, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#E1E1E1"));
        // Subtracting the full stroke keeps the disc inside the ring, e.g. width 80 gives radius
        // 37.
        canvas.drawCircle(width / 2, height / 2, width / 2 - paint.getStrokeWidth(), paint);

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType {
    }
}
