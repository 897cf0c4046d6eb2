/*
 * Draws a half-transparent default QR image, inset from every edge, whenever no drawable is set,
 * then lets the rounded parent view draw as usual.
 */
package com.mivaro.mobile.microshop.campus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;

public class QRCodeImageView extends RoundRectImageView {

    /**
     * Each side is inset by 30%, so the placeholder fills the middle 40%; for a 200 px wide view
     * the horizontal bounds are 60 to 140.
     */
    private final float insetRatio = 0.3f;
    private final Drawable placeholderDrawable = ResourceUtils.getDrawable(R.mipmap.qr_code_default);

    public QRCodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            int width = getWidth();
            int height = getHeight();
            placeholderDrawable.setAlpha(200);
            // Bounds come from the current size on every draw, so the placeholder follows any
            // resize; alpha 200 of 255 makes it slightly see-through.
            placeholderDrawable.setBounds((int) (width * insetRatio), (int) (height * insetRatio),
                    (int) (width - width * insetRatio), (int) (height - height * insetRatio));
            placeholderDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
