/*
 * Shows a bitmap inside a rounded-corner drawable with an optional border. Bitmaps, bitmap
 * drawables and decodable resources all go to updateBitmap, which keeps a BitmapShader and the
 * bitmap size; any other input goes to the plain ImageView. Once the view has a size,
 * updateRoundDrawable scales the shader to the view, limits the corner radii and installs a new
 * RoundCornerDrawable, and each size change rebuilds it. Before layout, the bitmap size replaces
 * wrap_content layout parameters.
 */
package com.mivaro.mobile.microshop.custom.views.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class RoundImageView extends AppCompatImageView {
    private BitmapShader shader;
    private float borderWidth = 0;
    private int borderColor = 0;

    private float cornerRadiusX = 0;
    private float cornerRadiusY = 0;

    private int shapeType = 1;
    private Point imageSize;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The border and radius setters only store values; they take effect when a bitmap or size
     * change next rebuilds the drawable.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadiusX = cornerRadius;
        this.cornerRadiusY = cornerRadius;
    }

    @Override
    public void setImageResource(int resId) {
        try {
            // A resource that decodes to null (e.g. a vector drawable) or throws is shown the
            // plain ImageView way.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            updateBitmap(bitmap);
            if (bitmap == null) {
                super.setImageResource(resId);
            }
        } catch (Exception e) {
            SuningLog.e(this, e);
            super.setImageResource(resId);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only a BitmapDrawable becomes a rounded image; null and other drawables reach ImageView
        // unchanged.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            updateBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        updateBitmap(bm);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        SuningLog.d(this, "on size changed : " + w + " , " + h);
        updateRoundDrawable(w, h);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // This runs before the parameters are applied, so a wrap_content width and height are
        // replaced in place by the last bitmap's size.
        applyWrapContentSize(params);
        super.setLayoutParams(params);
    }

    /**
     * @param params 传入的布局参数
     *               本类实现了 param 设置为 wrap_content, wrap_content 时,使用最后一次设置的bitmap尺寸
     */
    private void applyWrapContentSize(ViewGroup.LayoutParams params) {
        if (params != null
                && params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                && params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                && imageSize != null) {
            SuningLog.d(this, "wrap content, set bitmap size.");
            params.width = imageSize.x;
            params.height = imageSize.y;
        }
    }

    /**
     * @param bm bitmap
     */
    private void updateBitmap(Bitmap bm) {
        if (null != bm && !bm.isRecycled()) {
            shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imageSize = new Point(bm.getWidth(), bm.getHeight());
            // With no size yet there is nothing to scale to, so only the layout parameters are
            // adjusted, and onSizeChanged builds the drawable later.
            if (getWidth() == 0 || getHeight() == 0) {
                applyWrapContentSize(getLayoutParams());
            } else {
                updateRoundDrawable(getWidth(), getHeight());
            }
        } else {
            shader = null;
            imageSize = null;
            // Null or recycled input clears the image; setImageDrawable passes null straight to
            // ImageView.
            setImageDrawable(null);
        }
    }

    /**
     * Get bitmap ,user border etc., build a imageView drawable
     *
     * @param w image-view width
     * @param h image-view height
     */
    private void updateRoundDrawable(int w, int h) {
        if (null == shader) {
            SuningLog.e(this, "set round drawable, but bitmap shader is null.");
            return;
        }

        SuningLog.i(this, "set round drawable...");

        Matrix matrix = new Matrix();
        // The bitmap is stretched on each axis independently: a 200x100 bitmap in a 100x100 view
        // is scaled by 0.5 and 1.0.
        matrix.preScale((float) w / imageSize.x, (float) h / imageSize.y);
        shader.setLocalMatrix(matrix);

        // Radii are limited to half of each side and stored back into the fields. With width 101,
        // w >> 1 is 50, so a radius of 80 becomes 50 and stays 50 for later sizes.
        float halfWidth = w >> 1;
        if (this.cornerRadiusX > halfWidth) {
            this.cornerRadiusX = halfWidth;
        } else if (this.cornerRadiusX < 0) {
            this.cornerRadiusX = 0;
        }

        float halfHeight = h >> 1;
        if (this.cornerRadiusY > halfHeight) {
            this.cornerRadiusY = halfHeight;
        } else if (this.cornerRadiusY < 0) {
            this.cornerRadiusY = 0;
        }

        RoundCornerShape corners = new RoundCornerShape(this.cornerRadiusX, this.cornerRadiusY);
        corners.setShapeType(this.shapeType);

        RoundCornerDrawable drawable = new RoundCornerDrawable(corners);
        drawable.getPaint().setShader(this.shader);
        drawable.setBorderWidth(this.borderWidth);
        drawable.setBorderColor(this.borderColor);
        drawable.setRoundShape(corners);
        drawable.setIntrinsicWidth(w);
        drawable.setIntrinsicHeight(h);
        // A new drawable is built on each call, and its intrinsic size equals the view size.
        setImageDrawable(drawable);
    }
}
