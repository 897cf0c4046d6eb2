/*
 * Image view that can size itself from a width-to-height ratio read from its XML attributes. A
 * negative ratio, the default when none is set, keeps normal ImageView measurement. Otherwise,
 * when exactly one dimension is fixed, the other is derived from it.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivaro.mobile.microshop.R;

/**
 * 用于IMG的宽高比
 *
 */
public class RatioImageView extends AppCompatImageView {

    /**
     * Width divided by height; -1 means unset.
     */
    private float ratio = -1f;


    public RatioImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }


    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RatioImageView);
        // Index 0 is the first attribute declared in the RatioImageView styleable.
        ratio = typedArray.getFloat(0, -1f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio < 0) {
            //宽高比小于0，表示没有设置宽高比，保持原来的宽高度计算模式。
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //设置了宽高比，按宽高比计算尺寸。
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            // When both dimensions are fixed, or neither is, the ratio is not used.
            if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY) {
                //宽高度都确定了
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (modeWidth == MeasureSpec.EXACTLY) {
                //宽度确定了
                int imageHeight = (int) (measureWidth / ratio);//根据宽度 , 计算高度
                // Example: ratio 1.5, exact width 330 with 15 padding on each side: content width
                // 300, height 300/1.5 = 200, measured 330 wide and 200 tall plus vertical padding.
                setMeasuredDimension(measureWidth + getPaddingLeft() + getPaddingRight(), imageHeight + getPaddingTop() + getPaddingBottom());
            } else if (modeHeight == MeasureSpec.EXACTLY) {
                //高度确定了
                int imageWidth = (int) (measuredHeight * ratio);//根据高度 , 计算宽度
                // The int cast truncates: ratio 0.75 with content height 201 gives width 150
                // rather than 150.75.
                setMeasuredDimension(imageWidth + getPaddingLeft() + getPaddingRight(), measuredHeight + getPaddingTop() + getPaddingBottom());

            } else {
                //宽高都不确定，交给父类计算
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
