/*
 * Image view that keeps the drawable's aspect ratio when exactly one dimension is fixed by the
 * parent. With an exact width it derives the height from the drawable's intrinsic size, and with
 * an exact height it derives the width. In every other case, or when there is no drawable, it
 * falls back to the standard ImageView measurement.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoFitImageView extends AppCompatImageView {


    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //计算宽度和高度
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        final Drawable drawable = getDrawable();

        boolean bDone = false;
        if (drawable != null) {
            final int intrinsicHeight = drawable.getIntrinsicHeight();
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                //宽度精确，高度不精确，自适应高度
                final int availableWidth = widthSize - widthPadding;
                // Example: intrinsic 200x100, exact width 330, padding 15 on each side: available
                // width 300, height 100*300/200 = 150. Multiplying before dividing keeps integer
                // precision, and a zero intrinsic width gives 0 instead of dividing by zero.
                final int scaledHeight = (intrinsicWidth == 0) ? 0 : (intrinsicHeight * availableWidth / intrinsicWidth);
                // Clamping to 0 covers padding wider than the spec and drawables that report -1 as
                // their intrinsic size.
                setMeasuredDimension(widthPadding + Math.max(0, availableWidth), heightPadding + Math.max(0, scaledHeight));
                bDone = true;
            } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                //宽度不精确，高度精确，自适应宽度
                final int availableHeight = heightSize - heightPadding;
                final int scaledWidth = (intrinsicHeight == 0) ? 0 : (intrinsicWidth * availableHeight / intrinsicHeight);
                setMeasuredDimension(widthPadding + Math.max(0, scaledWidth), heightPadding + Math.max(0, availableHeight));
                bDone = true;
            }
        }
        //无图片或无法按比例自适应时，交给父类计算
        if (!bDone) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
