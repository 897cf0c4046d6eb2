/*
 * Custom view that draws a single line of text over a filled, rounded rectangle directly on the
 * canvas. The constructor reads the background color, corner radius, text and text size from
 * styled attributes and measures the text bounds with one shared Paint. onMeasure sizes the view
 * to those bounds plus padding unless given an exact size. onDraw paints the background and then
 * the vertically centered text.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mivaro.mobile.microshop.R;

/**
 * @util 纯颜色设置的 textView
 */
public class ColorTextView extends View {
    private int backgroundColor;
    private int textColor;

    private Paint paint;
    private Rect textBounds;

    private String text;
    private int textSize ;
    private int cornerRadius ;


    public ColorTextView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ColorTextView, defStyleAttr, 0);
        int attr = ta.getIndexCount();
        // The 16sp default is converted to pixels and kept when the XML sets no text size.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                .getDisplayMetrics());

        for (int i = 0; i < attr; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                // Indices are fixed positions in the ColorTextView styleable: 0 background, 1
                // corner radius, 2 text, 3 text color, 4 text size. Reordering the styleable's
                // attributes breaks this mapping. Only attributes set in XML are visited, so an
                // absent one leaves its field at 0 instead of the defaults given here; text size
                // is set to its default before the loop.
                case 4:
                    textSize = ta.getDimensionPixelSize(index,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                                    .getDisplayMetrics()));
                    break;
                case 2:
                    text = ta.getString(index);
                    break;
                case 1:
                    cornerRadius = ta.getInteger(index, 0);
                    break;
                case 0:
                    backgroundColor = ta.getColor(index, Color.WHITE);
                    break;
                case 3:
                    textColor = ta.getColor(index, Color.BLACK);
                    break;
            }
        }
        // Null or empty text is normalized to an empty string, so the length and bounds calls
        // below always get a non-null string.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // Recycled only after every attribute has been read; the TypedArray must not be touched
        // afterwards.
        ta.recycle();
        paint = new Paint();
        paint.setTextSize(textSize);
        textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSpecSize;
        int height = heightSpecSize;
        // Without an exact size, the view takes the text bounds plus padding, capped by the spec
        // size when the spec is an upper bound.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            int desiredWidth = getPaddingLeft() + textBounds.width() + getPaddingRight();
            // E.g. 8 px padding on each side and text 100 px wide wants 116; under AT_MOST 80 it
            // gets 80, and under UNSPECIFIED it gets 116.
            width = widthSpecMode == MeasureSpec.AT_MOST ? Math.min(desiredWidth, width) : desiredWidth;
        }
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            int desiredHeight = getPaddingTop() + textBounds.height() + getPaddingBottom();
            height = heightSpecMode == MeasureSpec.AT_MOST ? Math.min(desiredHeight, height) : desiredHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(backgroundColor);

        // The rounded rect covers the whole measured area, padding included, with cornerRadius
        // used as both the x and y radius in pixels.
        RectF bgRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
        
        paint.setColor(textColor);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The baseline centers the font box: top is negative (above the baseline), so (height -
        // (bottom - top)) / 2 is the gap above the box, and subtracting top moves down to the
        // baseline. E.g. height 60, top -20, bottom 5 gives (60 - 25) / 2 = 17, then 17 + 20 = 37.
        int top = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        // Text is left-aligned at the left padding.
        canvas.drawText(text, getPaddingLeft(), top, paint);

    }

}
