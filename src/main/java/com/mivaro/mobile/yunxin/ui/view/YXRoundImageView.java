/*
 * An image view that clips its drawable to a rectangle in which any mix of the four corners can be
 * rounded. After each layout change it makes an offscreen bitmap the size of the view, with a
 * shader that samples from it. Each draw rebuilds the rounded path from the corner bitmask and
 * radii, then paints the drawable into that bitmap using padding and the image matrix. It then
 * fills the path with the shader, so only pixels inside the path appear. With no drawable, it
 * fills the path with a light background and centers a default icon. URL loading is passed on to
 * YXImageUtils.
 */
package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.YXDimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

public class YXRoundImageView extends AppCompatImageView {

    /**
     * The corner constants are separate bits, and OR-ing them gives a corner mask, as in the
     * combined constants that follow.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_TOP_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_BOTTOM_ALL = CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
    public static final int CORNER_RIGHT_ALL = CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT;
    public static final int CORNER_LEFT_ALL = CORNER_TOP_LEFT | CORNER_BOTTOM_LEFT;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    /**
     * Only the bits in CORNER_ALL change the path, and the view starts with all four set.
     */
    private int mCornerType = CORNER_ALL;

    /**
     * Both radii start at zero, so corners stay square until setRoundRadius is called.
     */
    private float mRoundRadiusX = 0;
    private float mRoundRadiusY = 0;

    private final Path mAreaPath = new Path();
    private final Paint mContentPaint = new Paint();
    /**
     * The canvas, bitmap and rect are rebuilt in the layout listener and are used by onDraw.
     */
    private Canvas mContentCanvas;
    private Bitmap mContentBitmap;
    private RectF mContentRect;

    private final Paint mDefaultBgPaint;
    private final Bitmap mDefIcon;
    private RectF mDefIconRect;


    public YXRoundImageView(Context context) {
        super(context);
        mContentPaint.setAntiAlias(true);

        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(0xFFF6F7FA);

        mDefIcon = BitmapFactory.decodeResource(getResources(), R.drawable.yx_ic_image_default);
        initView();
    }

    public YXRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentPaint.setAntiAlias(true);

        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(0xFFF6F7FA);

        mDefIcon = BitmapFactory.decodeResource(getResources(), R.drawable.yx_ic_image_default);
        initView();
    }

    public YXRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContentPaint.setAntiAlias(true);

        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(0xFFF6F7FA);

        mDefIcon = BitmapFactory.decodeResource(getResources(), R.drawable.yx_ic_image_default);
        initView();
    }

    private void initView() {
        // The drawable is rendered into an offscreen bitmap, which then fills the rounded path through a shader.
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The content rect leaves out the padding: a 200x100 view with 10px padding on every
            // side gives (10, 10, 190, 90).
            mContentRect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // The icon is 27dp square, so half its size is taken with integer division and
            // centered on the content rect.
            int defIconSizeHalf = YXDimenUtils.dp2px(getContext(), 27) / 2;
            mDefIconRect = new RectF(
                mContentRect.centerX() - defIconSizeHalf,
                mContentRect.centerY() - defIconSizeHalf,
                mContentRect.centerX() + defIconSizeHalf,
                mContentRect.centerY() + defIconSizeHalf
            );
            // Android's createBitmap throws when a dimension is zero, so each side is at least 1
            // even before the view has a size.
            mContentBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            mContentCanvas = new Canvas(mContentBitmap);
            // The bitmap matches the view in size, so the shader maps its pixels one to one onto
            // view coordinates.
            mContentPaint.setShader(new BitmapShader(mContentBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        });
    }

    /**
     * Only the values are stored here and a redraw is posted for the next frame; the path itself
     * is rebuilt in onDraw.
     */
    public void setRoundRadius(float radius) {
        mRoundRadiusX = radius;
        mRoundRadiusY = radius;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setRoundRadius(float radiusX, float radiusY) {
        mRoundRadiusX = radiusX;
        mRoundRadiusY = radiusY;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setRoundType(int roundType) {
        if (roundType == mCornerType) {
            return;
        }
        // A mask with no corner bits, such as 16, is ignored, while 17 is stored and acts as
        // top-left only.
        if ((roundType & CORNER_ALL) == 0) {
            return;
        }
        mCornerType = roundType;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void updateAreaPath() {
        mAreaPath.reset();
        // addRoundRect reads x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, and a corner left unset stays square; CORNER_TOP_ALL with radius 8 gives
        // [8,8,8,8,0,0,0,0].
        float[] radii = new float[8];
        if ((mCornerType & CORNER_TOP_LEFT) != 0) {
            radii[0] = mRoundRadiusX;
            radii[1] = mRoundRadiusY;
        }
        if ((mCornerType & CORNER_TOP_RIGHT) != 0) {
            radii[2] = mRoundRadiusX;
            radii[3] = mRoundRadiusY;
        }
        if ((mCornerType & CORNER_BOTTOM_RIGHT) != 0) {
            radii[4] = mRoundRadiusX;
            radii[5] = mRoundRadiusY;
        }
        if ((mCornerType & CORNER_BOTTOM_LEFT) != 0) {
            radii[6] = mRoundRadiusX;
            radii[7] = mRoundRadiusY;
        }
        mAreaPath.addRoundRect(mContentRect, radii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilding the path on each draw lets changes to the radius or corner type take effect
        // without any extra step.
        updateAreaPath();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            canvas.drawPath(mAreaPath, mDefaultBgPaint);
            canvas.drawBitmap(mDefIcon, null, mDefIconRect, null);
            return;
        }
        Matrix matrix = getImageMatrix();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        // The offscreen bitmap is reused, so it is cleared first; otherwise the last frame would
        // show through transparent parts of the drawable.
        mContentCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The padding offset is applied before the image matrix, so the matrix works in content
        // coordinates.
        if (matrix != null || paddingTop != 0 || paddingLeft != 0) {
            // Restoring to the saved count keeps transforms from building up on the shared canvas
            // from one draw to the next.
            int saveCount = mContentCanvas.getSaveCount();
            mContentCanvas.save();
            mContentCanvas.translate(paddingLeft, paddingTop);
            if (matrix != null) {
                mContentCanvas.concat(matrix);
            }
            drawable.draw(mContentCanvas);
            mContentCanvas.restoreToCount(saveCount);
        } else {
            drawable.draw(mContentCanvas);
        }
        canvas.drawPath(mAreaPath, mContentPaint);
    }

    public void loadImageUrl(String url, int widthPx, int heightPx) {
        loadImageUrl(url, -1, widthPx, heightPx);
    }

    /**
     * Passes -1 as the default resource id.
     */
    public void loadImageUrl(String url) {
        loadImageUrl(url, -1);
    }

    /**
     * Calls YXImageUtils with just the context, this view and the URL.
     */
    public void loadImageUrl(String url, int defResId) {
        YXImageUtils.loadImage(getContext(), this, url);
    }

    /**
     * Passes the default resource id and the target size in pixels on to YXImageUtils.
     */
    public void loadImageUrl(String url, int defResId, int widthPx, int heightPx) {
        YXImageUtils.loadImage(getContext(), this, url, defResId, widthPx, heightPx);
    }
}
