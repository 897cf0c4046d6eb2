/*
 * Draws a circular progress ring sized from the view's width. onDraw paints a background ring, the
 * percentage and caption text, then a progress arc starting at the top. Colors, text size, ring
 * width, max, text visibility and style are read once from styleable attributes in the
 * constructor; setProgress stores a value and schedules a redraw. One Paint is reused across all
 * steps, so each step sets the properties it relies on.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.microshop.RoundRectStyleable;

public class RoundProgressBar extends View {

    private Paint paint = new Paint();
    private int roundColor;
    private int progressColor;
    private int textColor;
    private float textSize;
    private float strokeWidth;//圆环宽度
    private int max;
    private int progress;
    private boolean textVisible;

    private int progressStyle;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        // Styleable indexes: 0 ring color, 1 progress color, 2 ring width, 3 text color, 4 text
        // size, 5 max, 6 text visibility, 7 style. The dimension defaults 15 and 5 are raw pixels.
        super(context, attrs, defStyle);
        // 配置所需的自定义属性值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, RoundRectStyleable.ROUND_PROGRESS_BAR);

        // 圆环底色
        roundColor = mTypedArray.getColor(0, Color.RED);
        // 圆环进度颜色
        progressColor = mTypedArray.getColor(1, Color.GREEN);
        // 字体颜色
        textColor = mTypedArray.getColor(3, Color.GREEN);
        // 字体大小
        textSize = mTypedArray.getDimension(4, 15);
        // 圆环线条宽度
        strokeWidth = mTypedArray.getDimension(2, 5);
        // 进度条最大值
        max = mTypedArray.getInteger(5, 100);
        // 是否显示进度百分比
        textVisible = mTypedArray.getBoolean(6, true);
        // 进度条样式
        progressStyle = mTypedArray.getInt(7, 0);

        mTypedArray.recycle();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called from a non-UI thread. The value is not clamped to 0..max.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取圆心位置以及半径
        int centre = getWidth() / 2;
        // 圆环的半径
        int radius = (int) (centre - strokeWidth / 2);

        // -------------------------绘制底层圆环------------------------
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        canvas.drawCircle(centre, centre, radius, paint);
        paint.setStrokeWidth(0);

        // ------------------------绘制字体------------------------
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // Float division, then truncation: progress 37 of max 120 gives 30.
        int percent = (int) (((float) progress / (float) max) * 100);
        float textWidth = paint.measureText(percent + "");
        Rect rect = new Rect();
        String str1 = "100";
        // Only the first character, "1", is measured; its height offsets the caption line below
        // the number.
        paint.getTextBounds(str1, 0, 1, rect);

        if (textVisible && percent != 0 && progressStyle == 0) {
            canvas.drawText(percent + "", centre - textWidth / 2, centre + textSize / 4, paint);
        }
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize / 3);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("%", centre + textWidth / 2, centre + textSize / 4 + 8, paint);

        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#9a9a9a"));
        paint.setTextSize(textSize / 6);
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText("咨询量打败了", centre - textWidth / 2 + 16, centre + 32 + rect.height() / 2, paint);

        // ---------------绘制圆弧，即progress部分---------------
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);

        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

        switch (progressStyle) {
            case 0: //空心
                paint.setStyle(Paint.Style.STROKE);
                // The sweep is in integer degrees, so 37 of 100 gives 133. A max of 0 makes this
                // division throw ArithmeticException, so max must be non-zero.
                canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
                break;
            case 1: //实心
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
                }
                break;
            default:
                break;
        }
    }
}
