/*
 * Shows a bitmap clipped to a circle by turning it into a clamped BitmapShader. Once the view has
 * a size, an oval CircleBorderDrawable scaled to the view paints that shader. A bitmap set before
 * layout instead copies its pixel size into wrap-content layout params, and onSizeChanged builds
 * the drawable later. Drawables that are not BitmapDrawables go straight to ImageView. Border
 * width and color are read only when the drawable is built, so changes apply from the next image
 * or size change.
 */
package com.mivaro.mobile.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap clipped to a circle.
 *
 * The optional border is drawn as a stroke only.
 */
public class CircleImageView extends ImageView {

    private Point imageSize;
    private BitmapShader shader;

    private float borderWidth = 0;
    private int borderColor = Color.TRANSPARENT;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    @Override
    public void setImageResource(int resId) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            applyBitmap(bitmap);
            // decodeResource yields null for resources it cannot decode as a bitmap, such as shape
            // or vector drawables; applyBitmap has then cleared the view, and the platform loads
            // the resource as an ordinary drawable.
            if (bitmap == null)
                super.setImageResource(resId);
        } catch (Exception e) {
            super.setImageResource(resId);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The drawable from buildCircleDrawable is a ShapeDrawable, so it takes the super branch
        // rather than looping back into applyBitmap.
        if (drawable != null && drawable instanceof BitmapDrawable)
            applyBitmap(((BitmapDrawable) drawable).getBitmap());
        else
            super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        applyBitmap(bitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildCircleDrawable(w, h);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        applyImageSizeToParams(params);
        super.setLayoutParams(params);
    }

    private void applyImageSizeToParams(ViewGroup.LayoutParams params) {
        // Both dimensions must be wrap-content; a 120x80 bitmap then makes the params 120 by 80
        // pixels.
        if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT && imageSize != null) {
            params.width = imageSize.x;
            params.height = imageSize.y;
        }
    }

    /**
     * Apply bitmap as round
     */
    private void applyBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imageSize = new Point(bitmap.getWidth(), bitmap.getHeight());
            // Zero width or height means the view has not been laid out yet; the drawable is then
            // built by onSizeChanged.
            if (getWidth() != 0 && getHeight() != 0)
                buildCircleDrawable(getWidth(), getHeight());
            else
                applyImageSizeToParams(getLayoutParams());
        } else {
            shader = null;
            imageSize = null;
            setImageDrawable(null);
        }
    }

    private void buildCircleDrawable(int w, int h) {
        if (shader == null)
            return;
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 bitmap in a
        // 100x100 view scales by 0.5 and 1.
        matrix.preScale((float)w/imageSize.x, (float)h/imageSize.y);
        shader.setLocalMatrix(matrix);
        CircleBorderDrawable drawable = new CircleBorderDrawable(new OvalShape());
        drawable.getPaint().setShader(shader);
        drawable.setBorderWidth(borderWidth);
        drawable.setBorderColor(borderColor);
        drawable.setIntrinsicWidth(w);
        drawable.setIntrinsicHeight(h);
        setImageDrawable(drawable);
    }
}
