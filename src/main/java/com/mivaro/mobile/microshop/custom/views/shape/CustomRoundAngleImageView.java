/*
 * Rounds an image's corners by clipping the canvas to a path before the normal image drawing. Each
 * corner gets its own radius from layout attributes, and a shared radius fills any corner left at
 * zero. onLayout stores the view size that onDraw uses to build the path.
 */
package com.mivaro.mobile.microshop.custom.views.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivaro.mobile.microshop.R;

public class CustomRoundAngleImageView extends AppCompatImageView {

    float viewWidth;
    float viewHeight;
    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    private int defaultValue = 0;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // draws in software there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 获取属性
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundImageView);

        radius = t.getDimensionPixelOffset(R.styleable.CustomRoundImageView_radius0, defaultValue);
        topLeftRadius = t.getDimensionPixelOffset(R.styleable.CustomRoundImageView_imgRadiusTopLeft, defaultValue);
        topRightRadius = t.getDimensionPixelOffset(R.styleable.CustomRoundImageView_imgRadiusTopRight, defaultValue);
        bottomRightRadius = t.getDimensionPixelOffset(R.styleable.CustomRoundImageView_imgRadiusBottomRight, defaultValue);
        bottomLeftRadius = t.getDimensionPixelOffset(R.styleable.CustomRoundImageView_imgRadiusBottomLeft, defaultValue);
        // A corner whose attribute is absent or zero falls back to the shared radius, so a single
        // corner cannot be set to zero while the shared radius is non-zero.
        if (defaultValue == topLeftRadius) {
            topLeftRadius = radius;
        }
        if (defaultValue == topRightRadius) {
            topRightRadius = radius;
        }
        if (defaultValue == bottomRightRadius) {
            bottomRightRadius = radius;
        }
        if (defaultValue == bottomLeftRadius) {
            bottomLeftRadius = radius;
        }

        // 注意回收
        t.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the minimum size at which the corners do not overlap: top-left 20, bottom-left
        // 10, top-right 30 and bottom-right 5 need width 20 + 30 = 50 and height 30 + 10 = 40.
        int width = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        int height = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);
        // If the view is smaller, the image is drawn unclipped. Width and height may be equal.
        if (viewWidth >= width && viewHeight >= height) {
            Path path = new Path();
            // The path runs clockwise from the end of the top-left corner. Each corner is a
            // quadratic curve whose control point is the view's corner, which gives a rounded
            // rather than exactly circular shape.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            canvas.clipPath(path);
        }
        // Drawing the image after clipping confines it to the path.
        super.onDraw(canvas);
    }
}
