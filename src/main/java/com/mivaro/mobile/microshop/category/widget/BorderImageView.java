/*
 * An image view that draws a rectangular border over its image, with padding equal to the border
 * width so the image sits inside the stroke.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivaro.mobile.microshop.R;

public class BorderImageView extends AppCompatImageView {

    private Paint borderPaint;
    private int borderColor;
    private int borderWidth;

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        //初始化画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A borderColor of 0 selects the white color resource, and a borderWidth of 0 selects the
        // 10dp dimension two lines below.
        borderPaint.setColor(0 == borderColor ? getResources().getColor(R.color.color_ffffff) : borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderWidth = 0 == borderWidth ? getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp) : borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        // Equal padding on all sides shrinks the image area by the border width on each edge, e.g.
        // a 10dp border leaves the image 20dp smaller in each direction.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rectangle's edge, so the rectangle is inset by half of
        // borderWidth to keep the stroke within the padding.
        float inset = borderWidth / 2f;
        canvas.drawRect(inset, inset, getMeasuredWidth() - inset, getMeasuredHeight() - inset, borderPaint);
    }
}
