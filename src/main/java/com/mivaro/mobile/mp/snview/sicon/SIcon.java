/*
 * Draws one of eleven fixed icons as a custom Android view, picked by a type string and tinted by
 * an optional colour. onDraw reads the view's current size and sends the type to one draw method
 * per icon. Each method scales every point and radius by the view's width and height, so the icon
 * follows the view's size. Most icons draw a disc or ring with the shared paint first, then a
 * white or same-coloured mark with a fresh paint made in that method. The setters only store
 * state, so a caller must invalidate the view for a change to show.
 */
package com.mivaro.mobile.mp.snview.sicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图标
 */
public class SIcon extends View {
    /**
     * Shared by the ring and disc draws. It keeps the stroke width the last draw method set.
     * initView sets FILL_AND_STROKE with width 8, and the disc draws set FILL_AND_STROKE again.
     */
    private Paint paint;
    private String iconType;                        // 图标类型，如：circle、cancel
    /**
     * Opaque white means no colour was chosen. Each draw method uses its icon's default colour
     * in its place for that draw only.
     */
    private int color = 0xFFFFFFFF;
    /**
     * These are the values setIconType expects. onDraw compares them exactly, so any difference in
     * case or spacing draws nothing.
     */
    public final static String s_WAITING = "waiting";
    public final static String s_CANCEL = "cancel";
    public final static String s_DOWNLOAD = "download";
    public final static String s_SEARCH = "search";
    public final static String s_CLEAR = "clear";
    public final static String s_SUCCESS = "success";
    public final static String s_SUCCESS_NO_CIRCLE = "success_no_circle";
    public final static String s_INFO = "info";
    public final static String s_WARN = "warn";
    public final static String s_CIRCLE = "circle";
    public final static String s_INFO_CIRCLE = "info_circle";
    /**
     * Starting width of the shared paint in pixels. The disc draws use it for their radius unless
     * an earlier circle, search or cancel draw has changed it.
     */
    private final static int s_STROKE_WIDTH = 8;

    public SIcon(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(s_STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Only stores the string and does not redraw; SIconManager calls invalidate after each prop
     * update. A null type makes onDraw draw nothing.
     */
    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    /**
     * Only stores the value and does not redraw. Passing opaque white gives each icon its default
     * colour instead of white.
     */
    public void setColor(int color) {
        this.color = color;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // 未设置图标类型时不绘制
        if (iconType == null) {
            return;
        }

        // A switch on a String calls hashCode, so a null type would throw NullPointerException;
        // the check above keeps null out. An unknown type reaches default and leaves the view
        // blank.
        switch (iconType) {
            case s_CIRCLE:
                onDrawCircle(canvas, width, height);
                break;
            case s_CLEAR:
                onDrawClear(canvas, width, height);
                break;
            case s_SEARCH:
                onDrawSearch(canvas, width, height);
                break;
            case s_DOWNLOAD:
                onDrawDownload(canvas, width, height);
                break;
            case s_WAITING:
                onDrawWaiting(canvas, width, height);
                break;
            case s_CANCEL:
                onDrawCancel(canvas, width, height);
                break;
            case s_SUCCESS:
                onDrawSuccess(canvas, width, height);
                break;
            case s_SUCCESS_NO_CIRCLE:
                onDrawSuccessNoCircle(canvas, width, height);
                break;
            case s_INFO:
                onDrawInfo(canvas, width, height);
                break;
            case s_INFO_CIRCLE:
                onDrawInfoCircle(canvas, width, height);
                break;
            case s_WARN:
                onDrawWarn(canvas, width, height);
                break;
            default:
                break;
        }
    }

    /**
     * Draws a ring, then a solid dot and a stem-and-base polygon inside it. The ring sets the
     * shared paint to STROKE but keeps its current width, which is 8 from initView unless an
     * earlier draw changed it. At width 80 with stroke 8 the radius is 40 - 4 = 36, so the outer
     * edge of the stroke meets the view edge.
     */
    private void onDrawInfoCircle(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#C9C9C9");
        }

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);

        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);
        fillPaint.setStrokeWidth(s_STROKE_WIDTH);
        fillPaint.setStyle(Paint.Style.FILL);
        // At 80 by 80 the dot sits at (40, 21) with radius 5, and the stem below it spans y 30 to
        // 61.
        canvas.drawCircle(width * 0.5f, height * 0.2625f, width * 0.0625f, fillPaint);
        Path path = new Path();
        path.moveTo(width * 0.4125f, height * 0.375f);
        path.lineTo(width * 0.5625f, height * 0.375f);
        path.lineTo(width * 0.5625f, height * 0.725f);
        path.lineTo(width * 0.6125f, height * 0.725f);
        path.lineTo(width * 0.6125f, height * 0.7625f);
        path.lineTo(width * 0.4125f, height * 0.7625f);
        path.lineTo(width * 0.4125f, height * 0.725f);
        path.lineTo(width * 0.4625f, height * 0.725f);
        path.lineTo(width * 0.4625f, height * 0.4125f);
        path.lineTo(width * 0.4125f, height * 0.4125f);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Draws a ring only. The stroke becomes 5% of the width and stays on the shared paint for
     * later draws. At width 80 the stroke is 4, the radius is 40 - 2 = 38, and the outer edge
     * lands on 40. width / 2 is integer division, so at an odd width the centre sits half a pixel
     * to the left.
     */
    private void onDrawCircle(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#C9C9C9");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width * 0.05f);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);
    }

    /**
     * Draws a solid disc with a white X. This method sets no stroke width, so the disc radius
     * depends on whatever width the shared paint holds.
     */
    private void onDrawClear(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#B2B2B2");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The disc is drawn with FILL_AND_STROKE, so it is solid.
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStrokeWidth(width * 0.05f);
        fillPaint.setStyle(Paint.Style.STROKE);
        // Each diagonal is its own two-point path, and close only adds a segment back along the
        // same line. At width 80 the lines run from (24, 24) to (56, 56) and from (24, 56) to (56,
        // 24), each 4 pixels thick.
        Path path = new Path();
        path.moveTo(width * 0.30f, height * 0.30f);
        path.lineTo(width * 0.70f, height * 0.70f);
        path.close();
        canvas.drawPath(path, fillPaint);
        Path secPath = new Path();
        secPath.moveTo(width * 0.30f, height * 0.70f);
        secPath.lineTo(width * 0.70f, height * 0.30f);
        secPath.close();
        canvas.drawPath(secPath, fillPaint);
    }

    /**
     * Draws a lens ring set toward the top left, plus a handle line. At 80 by 80 the stroke is 7
     * and the ring is centred at (32, 32) with radius 28.5, so its outer edge reaches exactly 0 on
     * the left and top. The shared paint keeps this 7-pixel width afterwards.
     */
    private void onDrawSearch(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#B2B2B2");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width * 0.0875f);
        canvas.drawCircle(width * 0.40f, height * 0.40f, width * 0.35625f, paint);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);
        fillPaint.setStrokeWidth(width * 0.0875f);
        fillPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(width * 0.6625f, height * 0.6875f);
        path.lineTo(width * 0.9375f, height * 0.9625f);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Draws a solid disc with a white downward arrow, made as one seven-point polygon. At 80 by 80
     * the shaft spans x 37 to 43 from y 19 to 43. The head then widens to x 26 to 54 and narrows
     * to its tip at (40, 61).
     */
    private void onDrawDownload(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#09B507");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);

        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStrokeWidth(s_STROKE_WIDTH);
        fillPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(width * 0.4625f, height * 0.2375f);
        path.lineTo(width * 0.5375f, height * 0.2375f);
        path.lineTo(width * 0.5375f, height * 0.5375f);
        path.lineTo(width * 0.675f, height * 0.5375f);
        path.lineTo(width * 0.5f, height * 0.7625f);
        path.lineTo(width * 0.325f, height * 0.5375f);
        path.lineTo(width * 0.4625f, height * 0.5375f);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Draws a solid disc with a white six-point clock-hand polygon. At 80 by 80 the shape rises to
     * y 16 beside the centre line, then bends at (42, 44) toward (57, 54), so one shape gives both
     * hands.
     */
    private void onDrawWaiting(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#0FA7F5");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStrokeWidth(s_STROKE_WIDTH);
        fillPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(width * 0.45f, height * 0.2f);
        path.lineTo(width * 0.5f, height * 0.2f);
        path.lineTo(width * 0.525f, height * 0.55f);
        path.lineTo(width * 0.7125f, height * 0.675f);
        path.lineTo(width * 0.7f, height * 0.7125f);
        path.lineTo(width * 0.4375f, height * 0.6f);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Draws a ring and an X in the same colour. The shared stroke is set before the ring so that
     * its radius uses it: at width 80 the stroke is 4 and the radius is 38. The X spans 27 to 53
     * on both axes.
     */
    private void onDrawCancel(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#F23530");
        }
        paint.setColor(color);
        paint.setStrokeWidth(width * 0.05f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);
        fillPaint.setStrokeWidth(width * 0.05f);
        fillPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(width * 0.3375f, height * 0.3375f);
        path.lineTo(width * 0.6625f, height * 0.6625f);
        path.close();
        canvas.drawPath(path, fillPaint);
        Path secPath = new Path();
        secPath.moveTo(width * 0.3375f, height * 0.6625f);
        secPath.lineTo(width * 0.6625f, height * 0.3375f);
        secPath.close();
        canvas.drawPath(secPath, fillPaint);
    }

    /**
     * Draws a solid disc with a white exclamation mark. At 80 by 80 the bar narrows from 6 pixels
     * to 4 between y 22 and y 48. The dot below it starts at y 49, one pixel under the bar.
     */
    private void onDrawWarn(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#F05F5D");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStrokeWidth(s_STROKE_WIDTH);
        fillPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(width * 0.4625f, height * 0.275f);
        path.lineTo(width * 0.5375f, height * 0.275f);
        path.lineTo(width * 0.525f, height * 0.6f);
        path.lineTo(width * 0.475f, height * 0.6f);
        path.close();
        canvas.drawPath(path, fillPaint);
        // FILL ignores stroke width, so the radius is a fraction of the width only. At width 80
        // the radius is 6.
        canvas.drawCircle(width * 0.5f, height * 0.6875f, width * 0.075f, fillPaint);
    }

    /**
     * Uses the same parts as the warn icon, stacked the other way up. At 80 by 80 the dot comes
     * first, centred at y 24, and the bar runs from y 31 to 59, narrowing from 6 pixels to 4 as it
     * goes down.
     */
    private void onDrawInfo(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#0FA7F5");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStrokeWidth(s_STROKE_WIDTH);
        fillPaint.setStyle(Paint.Style.FILL);
        // Same sizing rule as the warn dot, so the radius is 6 at width 80.
        canvas.drawCircle(width * 0.5f, height * 0.3f, width * 0.075f, fillPaint);
        Path path = new Path();
        path.moveTo(width * 0.4625f, height * 0.3875f);
        path.lineTo(width * 0.5375f, height * 0.3875f);

        path.lineTo(width * 0.525f, height * 0.7375f);
        path.lineTo(width * 0.475f, height * 0.7375f);

        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Draws only the check mark in the chosen colour. It uses its own paint, so the shared paint
     * is left as it was.
     */
    private void onDrawSuccessNoCircle(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#08AF07");
        }
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);
        fillPaint.setStrokeWidth(s_STROKE_WIDTH);
        fillPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // width * 23 is integer math done before dividing by 80f, which gives 0.2875 of the width.
        // At 80 by 80 the points are (23, 40), (34, 47), (60, 26), (62, 28), (34, 55) and (20,
        // 42).
        path.moveTo(width * 23 / 80f, height * 0.5f);
        path.lineTo(width * 0.425f, height * 0.5875f);
        path.lineTo(width * 0.75f, height * 0.325f);
        path.lineTo(width * 0.775f, height * 0.35f);
        path.lineTo(width * 0.425f, height * 0.6875f);
        path.lineTo(width * 0.25f, height * 0.525f);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Draws a solid disc with a white check mark. The mark's six points repeat
     * onDrawSuccessNoCircle exactly; only the colours and the disc differ.
     */
    private void onDrawSuccess(Canvas canvas, int width, int height) {
        int color = this.color;
        if (0xFFFFFFFF == color) {
            color = Color.parseColor("#08AF07");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - paint.getStrokeWidth() / 2, paint);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStrokeWidth(s_STROKE_WIDTH);
        fillPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(width * 23 / 80f, height * 0.5f);
        path.lineTo(width * 0.425f, height * 0.5875f);
        path.lineTo(width * 0.75f, height * 0.325f);
        path.lineTo(width * 0.775f, height * 0.35f);
        path.lineTo(width * 0.425f, height * 0.6875f);
        path.lineTo(width * 0.25f, height * 0.525f);
        path.close();
        canvas.drawPath(path, fillPaint);
    }
}
