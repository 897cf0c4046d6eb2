/*
 * Displays a bitmap clipped to a rounded rectangle whose corners can be chosen one by one. The
 * overridden image setters pass bitmaps to toRoundDrawable, which keeps a BitmapShader and the
 * bitmap size. Once the view has a non-zero size, setRoundDrawable asks getRoundRect for both the
 * shader matrix and the rectangle the image covers under the current scale type. It then clamps
 * the radii and installs an EbuyRoundShapeDrawable built on an EbuyRoundRectShape. onSizeChanged
 * rebuilds the drawable, so radius, border and corner settings apply on the next rebuild.
 * Drawables that are not BitmapDrawable bypass the rounding.
 */
package com.mivaro.mobile.components.view.round;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class EbuyRoundImageView extends AppCompatImageView {

    private static final String TAG = "EbuyRoundImageView";

    /**
     * Shader over the current bitmap. While it is null, setRoundDrawable returns without changing
     * the image.
     */
    private BitmapShader mBitmapShader;

    /**
     * Bitmap width and height in pixels, used for the scale-type math and as the wrap_content
     * size.
     */
    private Point mBitmapSize;

    /**
     * Border stroke width handed to the drawable; with 0 the drawable skips its border step.
     */
    private float mBorderSize = 0;

    /**
     * ARGB border colour; 0 is fully transparent.
     */
    private int mBorderColor = 0;

    /**
     * Corner radii in pixels. setRoundDrawable clamps them in place to between 0 and half the view
     * size, so a clamped value stays reduced for later rebuilds.
     */
    private float mRoundRadiusX = 0;
    private float mRoundRadiusY = 0;

    /**
     * One bit per corner, combinable with OR: 1 top-left, 2 top-right, 4 bottom-left, 8
     * bottom-right. The combined values are sums, e.g. CORNER_TOP_ALL 3 = 1 | 2, and CORNER_ALL 15
     * sets all four bits.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_TOP_ALL = 3;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_LEFT_ALL = 5;
    public static final int CORNER_BOTTOM_RIGHT = 8;
    public static final int CORNER_RIGHT_ALL = 10;
    public static final int CORNER_BOTTOM_ALL = 12;
    public static final int CORNER_ALL = 15;

    /**
     * Only corners whose bits are set here are rounded; EbuyRoundRectShape squares off the rest.
     */
    private int mCornerType = CORNER_ALL;

    public EbuyRoundImageView(Context context) {
        super(context);
    }

    public EbuyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EbuyRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置环线宽
     *
     * @param borderSize 环线宽度
     */
    public void setBorderWith(float borderSize) {
        // Only stored; the value reaches the drawable on the next setRoundDrawable, for example
        // after a new image or a size change.
        this.mBorderSize = borderSize;
    }

    /**
     * 设置边界色
     *
     * @param borderColor 环线色
     */
    public void setBorderColor(String borderColor) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        this.setBorderColor(Color.parseColor(borderColor));
    }

    /**
     * 设置边界色
     *
     * @param borderColor 环线色
     */
    public void setBorderColor(int borderColor) {
        this.mBorderColor = borderColor;
    }

    /**
     * 设置圆角半径
     *
     * @param roundRadius 圆角半径
     */
    public void setRoundRadius(float roundRadius) {
        // Equal radii give circular corners; like the other setters, this takes effect only on the
        // next rebuild.
        this.mRoundRadiusX = roundRadius;
        this.mRoundRadiusY = roundRadius;
    }

    /**
     * 设置圆角半径
     *
     * @param roundRadiusX 圆角x半径
     * @param roundRadiusY 圆角y半径
     */
    public void setRoundRadius(float roundRadiusX, float roundRadiusY) {
        this.mRoundRadiusX = roundRadiusX;
        this.mRoundRadiusY = roundRadiusY;
    }

    /**
     * 设置圆角类型
     *
     * @param cornerType {@link EbuyRoundImageView#CORNER_TOP_LEFT}
     *                   {@link EbuyRoundImageView#CORNER_TOP_RIGHT}
     *                   {@link EbuyRoundImageView#CORNER_BOTTOM_LEFT}
     *                   {@link EbuyRoundImageView#CORNER_BOTTOM_RIGHT}
     *                   {@link EbuyRoundImageView#CORNER_ALL}
     */
    public void setRoundType(int cornerType) {
        // Accepts any combination of the corner bits, such as CORNER_LEFT_ALL, not only the values
        // listed above.
        this.mCornerType = cornerType;
    }

    @Override
    public void setImageResource(int resId) {
        // If decoding gives no bitmap (e.g. a vector drawable) or rounding throws, this falls back
        // to the plain ImageView behaviour.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            // A null bitmap makes toRoundDrawable clear the shader, the size and the drawable
            // first, so the fallback starts from an empty state.
            toRoundDrawable(bitmap);
            if (bitmap == null) {
                super.setImageResource(resId);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, e.getMessage());
            super.setImageResource(resId);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only a BitmapDrawable is rounded. The EbuyRoundShapeDrawable installed by
        // setRoundDrawable is not a BitmapDrawable, so it goes to super here without looping back.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            toRoundDrawable(((BitmapDrawable) drawable).getBitmap());
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null or recycled bitmap clears the image.
        toRoundDrawable(bm);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (SuningLog.logEnabled) {
            SuningLog.d(this, "on size changed : " + w + " , " + h);
        }

        // The first non-zero size builds the drawable for a bitmap set before layout, and later
        // sizes rebuild it.
        setRoundDrawable(w, h);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // wrap_content params are changed to the bitmap size before the framework stores them.
        handleWrapContent(params);
        super.setLayoutParams(params);
    }

    private void handleWrapContent(ViewGroup.LayoutParams params) {
        // Acts only when both dimensions are wrap_content and a bitmap size is known; the params
        // object is changed in place.
        if (params == null || params.width != ViewGroup.LayoutParams.WRAP_CONTENT || params.height != ViewGroup.LayoutParams.WRAP_CONTENT || mBitmapSize == null) {
            return;
        }

        if (SuningLog.logEnabled) {
            SuningLog.d(this, "wrap content, set bitmap size.");
        }

        // 如果是使用wrap_content，则设置View的宽高为Bitmap的宽高.
        params.width = mBitmapSize.x;
        params.height = mBitmapSize.y;
    }

    private void toRoundDrawable(Bitmap bitmap) {
        // A null or recycled bitmap drops the shader and size and clears the shown drawable.
        if (bitmap == null || bitmap.isRecycled()) {
            this.mBitmapShader = null;
            this.mBitmapSize = null;
            setImageDrawable(null);
        } else {
            this.mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.mBitmapSize = new Point(bitmap.getWidth(), bitmap.getHeight());

            // Before layout there is no size to round against, so only wrap_content params are
            // adjusted; onSizeChanged builds the drawable once a size exists.
            if (getWidth() == 0 || getHeight() == 0) {
                handleWrapContent(getLayoutParams());
            } else {
                setRoundDrawable(getWidth(), getHeight());
            }
        }
    }

    /**
     * For callers that already know the target size: replaces the shader with one over this bitmap
     * and rounds at w x h without checking the view's own size. A null or recycled bitmap leaves
     * the current shader and image unchanged.
     */
    public void setRoundDrawable(Bitmap bitmap, int w, int h) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, "set round drawable, bitmap is null or recycled.");
            }
        } else {
            this.mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.mBitmapSize = new Point(bitmap.getWidth(), bitmap.getHeight());

            setRoundDrawable(w, h);
        }
    }

    private void setRoundDrawable(int w, int h) {
        if (this.mBitmapShader == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, "set round drawable, but bitmap shader is null.");
            }
            return;
        }

        if (SuningLog.logEnabled) {
            SuningLog.i(this, "set round drawable...");
        }

        // getRoundRect fills the matrix that maps bitmap pixels to view coordinates and returns
        // the area the image covers. Corners are therefore rounded at the image's edge, not the
        // view's.
        Matrix matrix = new Matrix();
        final RectF roundRect = getRoundRect(w, h, matrix);
        this.mBitmapShader.setLocalMatrix(matrix);
        // w >> 1 is the integer half of the width; w = 101 gives 50, so a radius of 80 on a
        // 100-pixel-wide view becomes 50. The limit comes from the view size, not from the
        // returned rectangle.
        if (this.mRoundRadiusX > w >> 1) {
            this.mRoundRadiusX = w >> 1;
        } else if (this.mRoundRadiusX < 0) {
            this.mRoundRadiusX = 0;
        }

        if (this.mRoundRadiusY > h >> 1) {
            this.mRoundRadiusY = h >> 1;
        } else if (this.mRoundRadiusY < 0) {
            this.mRoundRadiusY = 0;
        }

        // 设置圆角
        EbuyRoundRectShape roundRectShape = new EbuyRoundRectShape(this.mRoundRadiusX, this.mRoundRadiusY);
        roundRectShape.setRoundType(mCornerType);
        roundRectShape.setRoundRect(roundRect);
        final EbuyRoundShapeDrawable roundShapeDrawable = new EbuyRoundShapeDrawable(roundRectShape);

        roundShapeDrawable.getPaint().setShader(this.mBitmapShader);
        roundShapeDrawable.getPaint().setAntiAlias(true);
        roundShapeDrawable.getPaint().setFilterBitmap(true);
        roundShapeDrawable.getPaint().setDither(true);
        roundShapeDrawable.setBorderWith(this.mBorderSize);
        roundShapeDrawable.setBorderColor(this.mBorderColor);
        roundShapeDrawable.setRoundRectShape(roundRectShape);
        // The intrinsic size equals the view size, so the drawable fills the view and the image's
        // placement comes from the shader matrix.
        roundShapeDrawable.setIntrinsicWidth(w);
        roundShapeDrawable.setIntrinsicHeight(h);
        setImageDrawable(roundShapeDrawable);
    }

    private RectF getRoundRect(int w, int h, Matrix matrix) {
        // Starts from the full view rectangle; without a usable bitmap size it returns that
        // rectangle and leaves the matrix as identity.
        RectF bitmapRect = new RectF(0, 0, w, h);

        if (this.mBitmapSize == null || this.mBitmapSize.x <= 0 || this.mBitmapSize.y <= 0) {
            return bitmapRect;
        }

        RectF srcRect = new RectF(0, 0, this.mBitmapSize.x, this.mBitmapSize.y);
        ScaleType scaleType = getScaleType();
        // Example: view 200 x 100, bitmap 100 x 100: scale = min(2, 1) = 1, dx = 50, dy = 0,
        // giving the rectangle (50, 0, 150, 100).
        if (scaleType == ScaleType.FIT_CENTER) {
            // 适中 , 按原图的比例保持适应ImageView的大小，居中显示.
            float scale = Math.min(w / (float) this.mBitmapSize.x, h / (float) this.mBitmapSize.y);
            matrix.preScale(scale, scale);
            float dx = (w - this.mBitmapSize.x * scale) / 2f;
            float dy = (h - this.mBitmapSize.y * scale) / 2f;
            matrix.postTranslate(dx, dy);
            bitmapRect.set(dx, dy, dx + this.mBitmapSize.x * scale, dy + this.mBitmapSize.y * scale);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            // 居中, 按原图的比例显示大小，居中显示.
            float scale = 1.0f;
            // Only scales down; a bitmap smaller than the view keeps scale 1. Offsets are rounded
            // to whole pixels.
            if (this.mBitmapSize.x > w || this.mBitmapSize.y > h) {
                scale = Math.min(w / (float) this.mBitmapSize.x, h / (float) this.mBitmapSize.y);
            }
            float dx = Math.round((w - this.mBitmapSize.x * scale) * 0.5f);
            float dy = Math.round((h - this.mBitmapSize.y * scale) * 0.5f);
            bitmapRect.set(dx, dy, dx + this.mBitmapSize.x * scale, dy + this.mBitmapSize.y * scale);
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
        } else if (scaleType == ScaleType.CENTER) {
            // 居中, 图片按原图大小不缩放，居中显示.
            float dx = Math.round((w - this.mBitmapSize.x) * 0.5f);
            float dy = Math.round((h - this.mBitmapSize.y) * 0.5f);
            // Offsets go negative when the bitmap is larger than the view; a bitmap 300 wide in a
            // 200-wide view gives dx = -50, so the rectangle extends past the view.
            bitmapRect.set(dx, dy, dx + this.mBitmapSize.x, dy + this.mBitmapSize.y);
            matrix.setTranslate(dx, dy);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // 居中，按原图的比例充满整个ImageView，居中显示.
            float scale;
            float dx = 0.0f;
            float dy = 0.0f;
            // Compares aspect ratios without dividing: a bitmap wider than the view fits its
            // height and crops its sides. Example: bitmap 200 x 100 in view 100 x 100 gives 20000
            // > 10000, scale = 1 and dx = -50. bitmapRect stays the whole view, so the cropped
            // image fills it.
            if (this.mBitmapSize.x * h > w * this.mBitmapSize.y) {
                scale = (float) h / (float) this.mBitmapSize.y;
                dx = (w - this.mBitmapSize.x * scale) * 0.5f;
            } else {
                scale = (float) w / (float) this.mBitmapSize.x;
                dy = (h - this.mBitmapSize.y * scale) * 0.5f;
            }

            matrix.setScale(scale, scale);
            matrix.postTranslate(Math.round(dx), Math.round(dy));
        } else if (scaleType == ScaleType.MATRIX) {
            // 矩阵.
            bitmapRect.set(0, 0, this.mBitmapSize.x, this.mBitmapSize.y);
            // Identity mapping: the bitmap is drawn at its own size from the top-left corner, and
            // the ImageView's image matrix is not read.
            matrix.setScale(1, 1);
            matrix.postTranslate(0, 0);
        } else if (scaleType == ScaleType.FIT_START) {
            // 填充模式，图片拉伸或缩小到源图比例保持ImageView，居左上显示.
            float scale = Math.min(w / (float) this.mBitmapSize.x, h / (float) this.mBitmapSize.y);
            // The target rectangle keeps the bitmap's aspect ratio, so setRectToRect with START
            // maps onto it exactly, anchored at the top-left.
            bitmapRect.set(0, 0, this.mBitmapSize.x * scale, this.mBitmapSize.y * scale);
            matrix.setRectToRect(srcRect, bitmapRect, Matrix.ScaleToFit.START);
        } else if (scaleType == ScaleType.FIT_END) {
            // 填充模式，图片拉伸或缩小到源图比例保持ImageView，居右下显示.
            float scale = Math.min(w / (float) this.mBitmapSize.x, h / (float) this.mBitmapSize.y);
            // Same size as FIT_START, but anchored to the bottom-right corner of the view.
            bitmapRect.set(w - (this.mBitmapSize.x * scale), h - (this.mBitmapSize.y * scale), w, h);
            matrix.setRectToRect(srcRect, bitmapRect, Matrix.ScaleToFit.END);
        } else {
            // 填充模式，图片拉伸或缩小到ImageView.
            matrix.setRectToRect(srcRect, bitmapRect, Matrix.ScaleToFit.FILL);
        }
        // For FIT_XY and any other type, the final branch stretches the bitmap over the whole
        // view. Every branch returns the rectangle used for rounding.
        return bitmapRect;
    }
}
