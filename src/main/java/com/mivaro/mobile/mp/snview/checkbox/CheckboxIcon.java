/*
 * Custom-drawn checkbox glyph with three looks chosen by iconType: a grey outlined square, that
 * square with a check mark, and a disabled square with a grey inner fill. setChecked and
 * setEnabled(false) only change iconType and request a redraw. onDraw paints the current look and
 * updates mChecked, calling the listener when the drawn state flips between selected and
 * unselected. Both squares come from SVG path data that init parses once and onDraw scales to the
 * view size.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.PathParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckboxIcon extends View {

    public static final String s_SELECTED = "selected";
    public static final String s_NO_SELECTED = "no_selected";
    public static final String s_DISABLE = "disable";
    /**
     * Marks parameters that take one of the three string constants above; with source retention it
     * is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType{}

    /**
     * Null until setIconType runs. onDraw switches on it, so it must be set before the first draw.
     */
    private String iconType;
    /**
     * Holds the state last drawn by onDraw, not the state last requested.
     */
    private boolean mChecked;
    private Paint mOutRecfPaint;
    private Path mRecfPath;
    private RectF mRect;
    private Paint paint;
    private Path mSolidRectPath;
    private String mRecfSvg = "M837.288828 949.498712 185.250844 949.498712C124.29571 949.498712 74.704936 899.909985 74.704936 838.956897L74.704936 186.918913C74.704936 125.963779 124.29571 76.373005 185.250844 76.373005L837.288828 76.373005c60.954111 0 110.542838 49.590774 110.542838 110.545908L947.831666 838.956897C947.830643 899.909985 898.241916 949.498712 837.288828 949.498712zM185.250844 111.167085c-41.769269 0-75.751828 33.982559-75.751828 75.751828L109.499016 838.956897c0 41.767223 33.982559 75.748758 75.751828 75.748758L837.288828 914.705655c41.767223 0 75.748758-33.980512 75.748758-75.748758L913.037586 186.918913c0-41.769269-33.980512-75.751828-75.748758-75.751828L185.250844 111.167085z";
    private String mSolidSvg = "M810.666667 128H213.333333c-47.36 0-85.333333 37.973333-85.333333 85.333333v597.333334a85.333333 85.333333 0 0 0 85.333333 85.333333h597.333334a85.333333 85.333333 0 0 0 85.333333-85.333333V213.333333a85.333333 85.333333 0 0 0-85.333333-85.333333z";
    private static final int s_STROKE_WIDTH = 2;
    private OnCheckedChangeListener mListener;
    private float scale;
    private RectF mSolidRect;

    public CheckboxIcon(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setLayerType(LAYER_TYPE_NONE, null);

        // 初始化未选中边框-外层边框
        mOutRecfPaint = new Paint();
        mOutRecfPaint.setAntiAlias(true);
        mOutRecfPaint.setStrokeWidth(s_STROKE_WIDTH);
        mOutRecfPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOutRecfPaint.setColor(Color.parseColor("#D1D1D1"));
        mRecfPath = PathParser.createPathFromPathData(mRecfSvg);
        mRect = new RectF();
        // The parsed outline's bounds drive the scale computed in every draw method.
        mRecfPath.computeBounds(mRect, true);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);// 填充 (FILL_AND_STROKE此模式下只要空间足够就是全填充)
        paint.setColor(Color.parseColor("#08AF07"));

        mSolidRectPath = PathParser.createPathFromPathData(mSolidSvg);
        mSolidRect = new RectF();
        mSolidRectPath.computeBounds(mSolidRect, true);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setIconType(@IconType String iconType) {
        this.iconType = iconType;
        postInvalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-enabling does not change iconType, so the caller must restore the look.
        // CheckboxManager does this by calling setChecked before setDisableCheckBox.
        if (!enabled) {
            setIconType(s_DISABLE);
        }
    }

    public void setChecked(boolean checked) {
        if (checked) {
            setIconType(s_SELECTED);
        } else {
            setIconType(s_NO_SELECTED);
        }
    }

    public boolean isChecked() {
        // May lag a just-requested change until the next onDraw runs.
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        switch (iconType) {
            case s_SELECTED:
                onDrawSelected(canvas, w, h);
                // The listener fires only on a transition from unchecked, so repeated redraws in
                // the same state do not notify it again.
                if (!mChecked && mListener != null) {
                    mChecked = true;
                    mListener.onCheckedChanged(CheckboxIcon.this, true);
                } else {
                    mChecked = true;
                }
                break;
            case s_NO_SELECTED:
                onDrawNoSelected(canvas, w, h);
                if (mChecked && mListener != null) {
                    mChecked = false;
                    mListener.onCheckedChanged(CheckboxIcon.this, false);
                } else {
                    mChecked = false;
                }
                break;
            case s_DISABLE:
                onDrawDisable(canvas, w, h);
                // Disabled drawing clears mChecked without calling the listener.
                mChecked = false;
                break;
            default:
                break;
        }
    }

    private void onDrawSelected(Canvas canvas, int w, int h) {
        // 初始化未选中边框-外层边框-FILL_AND_STROKE
        mOutRecfPaint.setColor(Color.parseColor("#D1D1D1"));
        // Fits the outline into eight ninths of the tighter dimension. For example, a 90 by 90
        // view with 900 by 900 bounds gives a scale of 90*8/9/900 = 0.08.
        scale = Math.min(w * 8.0f / 9 / mRect.width(), h * 8.0f / 9 / mRect.height());
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawPath(mRecfPath, mOutRecfPaint);
        canvas.restore();

        // 勾勾
        Path path = new Path();
        // The check-mark polygon is in fractions of the view size and filled with the configurable
        // colour. For an 80 by 80 view its points are (23,40), (34,47), (60,26), (62,28), (34,55)
        // and (20,42).
        path.moveTo(w * 23 / 80f, h * 0.5f);
        path.lineTo(w * 0.425f, h * 0.5875f);
        path.lineTo(w * 0.75f, h * 0.325f);
        path.lineTo(w * 0.775f, h * 0.35f);
        path.lineTo(w * 0.425f, h * 0.6875f);
        path.lineTo(w * 0.25f, h * 0.525f);
        path.close();
        canvas.save();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void onDrawNoSelected(Canvas canvas, int w, int h) {
        // 初始化未选中边框-外层边框
        mOutRecfPaint.setColor(Color.parseColor("#D1D1D1"));
        scale = Math.min(w * 8.0f / 9 / mRect.width(), h * 8.0f / 9 / mRect.height());
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawPath(mRecfPath, mOutRecfPaint);
        canvas.restore();
    }

    private void onDrawDisable(Canvas c, int w, int h) {
        // 初始化未选中-选中变灰边框-外层边框
        mOutRecfPaint.setColor(Color.parseColor("#D1D1D1"));
        scale = Math.min(w * 8.0f / 9 / mRect.width(), h * 8.0f / 9 / mRect.height());
        c.save();
        c.scale(scale, scale);
        c.drawPath(mRecfPath, mOutRecfPaint);
        c.restore();

        // 选中变灰边框-内层边框
        mOutRecfPaint.setColor(Color.parseColor("#DDDDDD"));
        // The inner fill is scaled to twelve thirteenths of the size, then shifted back by 3dp in
        // the scaled coordinate space.
        scale = Math.min(w * 12.0f / 13 / mRect.width(), h * 12.0f / 13 / mRect.height());
        c.save();
        c.scale(scale, scale);
        c.translate(-getDp2pix(3), -getDp2pix(3));
        c.drawPath(mSolidRectPath, mOutRecfPaint);
        c.restore();
    }

    public int getDp2pix(int dp) {
        // Converts dp to px with the view's display metrics and truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 定义选中状态监听接口
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckboxIcon view, boolean isChecked);
    }
}
