/*
 * A custom ImageView that draws its image clipped to a circle, a rounded rectangle with one
 * radius, or a rectangle with a separate radius per corner, as chosen by a type read from XML
 * attributes or set later. onMeasure (for the circle) and onSizeChanged build the geometry that
 * drawRoundBg fills. onDraw turns the current drawable into a bitmap, wraps it in a scaled
 * BitmapShader, and fills the shape with that paint. When a URL load fails and no fallback
 * resource is given, a plain fill and a centered default icon are painted over the shape.
 * setProgress can overlay a percentage label while the value is below 100.
 */
package com.mivaro.mobile.yunxin.ui.view.common.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.YXDimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

/**
 * 自定义圆形、圆角ImageView
 */
public class YXRoundImageView extends AppCompatImageView {
    private static final String TAG = "YXRoundImageView";
    /**
     * Shape values for type, matching the yxRoundImgType attribute. drawRoundBg treats any value
     * other than TYPE_ROUND and TYPE_CUST_ROUND as a circle.
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    public static final int TYPE_CUST_ROUND = 2;
    /**
     * Uniform radius in dp, converted to px in the constructor when yxRoundRadius is absent.
     */
    private static final int BODER_RADIUS_DEFAULT = 12;
    private Path mRoundPath;
    PorterDuffXfermode mPorterDuffXfermode;
    /**
     * Last value given to setProgress. It is drawn as "N%" only while isDrawText is set.
     */
    private int progress = 100;
    private boolean isDrawText = false;
    private Rect textRect;
    /**
     * Set only in onMeasure for TYPE_CIRCLE: mWidth is the square side and mRadius is half of it,
     * so a 101 by 80 px measure gives 80 and 40.
     */
    private int mRadius;
    private int mWidth;
    private int type;
    private int mBorderRadius;
    /**
     * Per-corner radii in px. They are used only when type is TYPE_CUST_ROUND, through mRoundPath.
     */
    private int mLeftTopRadius;
    private int mLeftBottomRadius;
    private int mRightTopRadius;
    private int mRightBottomRadius;
    private Paint mBitmapPaint;
    private Matrix mMatrix;
    private BitmapShader mBitmapShader;
    private RectF mRoundRect;
    private Paint mDefResPaint;
    private Bitmap mDefResbitmap;
    private int mDefResHeight;
    /**
     * Set by setDefaultImg when it has no resource to show. It makes onDraw paint the placeholder
     * fill and icon over the shape.
     */
    private boolean isEnableDefRes = false;

    /**
     * custom type & round default radius;
     */
    public YXRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isDrawText = false;
        textRect = new Rect();
        mMatrix = new Matrix();
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mDefResPaint = new Paint();
        mDefResPaint.setColor(Color.parseColor("#FFF6F7FA"));
        mDefResPaint.setAntiAlias(true);
        // The placeholder icon is drawn as a square with this side, 27 dp in px.
        mDefResHeight = YXDimenUtils.dp2px(getContext(), 27.0f);
        mDefResbitmap = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.yx_ic_image_default);
        // SRC_OVER is the normal blend, so the shape is composited over what lies beneath.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.YXRoundImageView);
        //默认 大圆角
        int defaultRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BODER_RADIUS_DEFAULT, getResources().getDisplayMetrics());
        //默认圆角度数
        mBorderRadius = attributes.getDimensionPixelSize(R.styleable.YXRoundImageView_yxRoundRadius, defaultRadius);
        // Per-corner radii default to 0, so under TYPE_CUST_ROUND a corner without its attribute
        // stays square.
        mLeftTopRadius = attributes.getDimensionPixelSize(R.styleable.YXRoundImageView_yxRoundLeftTopRadius, 0);
        mLeftBottomRadius = attributes.getDimensionPixelSize(R.styleable.YXRoundImageView_yxRoundLeftBottomRadius, 0);
        mRightTopRadius = attributes.getDimensionPixelSize(R.styleable.YXRoundImageView_yxRoundRightTopRadius, 0);
        mRightBottomRadius = attributes.getDimensionPixelSize(R.styleable.YXRoundImageView_yxRoundRightBottomRadius, 0);

        //默认圆形
        type = attributes.getInt(R.styleable.YXRoundImageView_yxRoundImgType, TYPE_CIRCLE);
        // The TypedArray is recycled only after the last attribute read above.
        attributes.recycle();
        setScaleType(ScaleType.CENTER_CROP);
    }

    public YXRoundImageView(Context context) {
        this(context, null);
    }

    public YXRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 如果是圆形视图，则设置控件宽高保持一致
         */
        if (TYPE_CIRCLE == type) {
            // 圆形 取 宽高一样
            mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
            mRadius = mWidth / 2;
            setMeasuredDimension(mWidth, mWidth);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The geometry is rebuilt on every size change. Under TYPE_CIRCLE mRoundRect and
        // mRoundPath are left as they were, so they may be null.
        if (type == TYPE_ROUND || type == TYPE_CUST_ROUND) {
            mRoundRect = new RectF(0, 0, w, h);
        }
        if (type == TYPE_CUST_ROUND) {
            mRoundPath = new Path();
            // The radii are x/y pairs going clockwise from top-left, each corner circular. The
            // path bakes them in, so changing a radius needs this rebuild (see setAllRadius).
            mRoundPath.addRoundRect(mRoundRect, new float[]{mLeftTopRadius, mLeftTopRadius, mRightTopRadius, mRightTopRadius, mRightBottomRadius, mRightBottomRadius, mLeftBottomRadius, mLeftBottomRadius}, Path.Direction.CCW);
        }
    }

    private void setUpShader() {
        Drawable drawable = getDrawable();
        // With no drawable the shader is cleared, and the shape is filled with the paint's plain
        // color, which onDraw sets to white.
        if (drawable == null) {
            mBitmapPaint.setShader(null);
            return;
        }
        Bitmap bmp = drawableToBitmap(drawable);
        // 将bmp作为着色器，就是在指定区域内绘制bmp
        if (bmp != null) {
            // CLAMP repeats edge pixels for any part of the shape that the scaled bitmap does not
            // reach.
            mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = 1.0f;
            if (type == TYPE_CIRCLE) {
                // 拿到bitmap宽或高的小值
                int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
                // Scales the bitmap's shorter side to the circle's diameter. For example, mWidth
                // 100 and a 200x300 bitmap give scale 0.5. No translation is applied, so the image
                // is anchored at the top-left and the extra height falls below the circle.
                scale = mWidth * 1.0f / bSize;

            } else if (type == TYPE_ROUND || type == TYPE_CUST_ROUND) {
                if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
                    // Cover scaling picks the larger ratio, so both sides fill the view. For
                    // example, a 300x200 view with a 100x100 bitmap gives max(3, 2) = 3. The image
                    // is anchored at the top-left; when the sizes already match, scale stays 1.
                    scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight() * 1.0f / bmp.getHeight());
                }
            }
            // setScale replaces the whole matrix, so scales from earlier draws do not accumulate.
            mMatrix.setScale(scale, scale);
            mBitmapShader.setLocalMatrix(mMatrix);
            mBitmapPaint.setShader(mBitmapShader);
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's bitmap is used as is. Any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size; a side with no intrinsic size (such as a
        // ColorDrawable's -1) takes the view's size, at least 1 px.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        // setUpShader runs in every onDraw, so for non-bitmap drawables this renders a new bitmap
        // on each draw.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing happens entirely here without super.onDraw: the shape with the image, then the
        // optional placeholder, then the optional label, in that order, so each layer covers the
        // one before.
        setUpShader();
        // draw Bitmap
        mBitmapPaint.setXfermode(mPorterDuffXfermode);
        // Opaque white shows only when no shader is set; its full alpha keeps the shader's pixels
        // unfaded.
        mBitmapPaint.setColor(Color.WHITE);
        drawRoundBg(canvas, mBitmapPaint);
        if (isEnableDefRes) {
            drawRoundBg(canvas, mDefResPaint);
            // Centers the square icon. For example, a 200 px wide view with an 81 px icon gives
            // left = 100 - 40 = 60.
            int left = (getMeasuredWidth() / 2) - (mDefResHeight / 2);
            int top = (getMeasuredHeight() / 2) - (mDefResHeight / 2);
            drawBitmap(canvas, mDefResbitmap, left, top, mDefResHeight, mDefResHeight);
        }
        mBitmapPaint.setXfermode(null);

        if (isDrawText) {
            // 字体画笔
            mBitmapPaint.setShader(null);
            // The size and stroke are raw pixels, not scaled by density.
            mBitmapPaint.setTextSize(28);// 字体的大小
            mBitmapPaint.setColor(Color.parseColor("#FFFFFF")); // 字体的颜色
            mBitmapPaint.setStrokeWidth(2);// 字体的宽度
            // 计算文字长 控制文字中央显示
            mBitmapPaint.getTextBounds(100 + "%", 0, 4, textRect);
            canvas.drawText(progress + "%", getWidth() * 1.0f / 2.0f - (textRect.width()) * 1.0f / 2.0f,
                    getHeight() * 1.0f / 2.0f, mBitmapPaint);

        }
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, int left, int top, int width, int height) {
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = left + width;
        rect.bottom = top + height;
        // A null source rectangle scales the whole bitmap into rect; a null paint uses default
        // drawing.
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    /**
     * Fills the current shape with the given paint, using geometry from onSizeChanged (rectangles)
     * or onMeasure (circle, centered at mRadius, mRadius).
     */
    private void drawRoundBg(Canvas canvas, Paint paint) {
        if (type == TYPE_ROUND) {
            canvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius, paint);
        } else if (type == TYPE_CUST_ROUND) {
            canvas.drawPath(mRoundPath, paint);
        } else {
            canvas.drawCircle(mRadius, mRadius, mRadius, paint);
        }
    }

    /**
     * 设置当前进度，小于100时显示百分比文字
     */
    public void setProgress(int progress) {
        SuningLog.i(TAG, "setProgress Progress = " + progress);
        this.progress = progress;
        // Any value below 100, including negatives, shows the label; 100 or more hides it.
        if (progress < 100) {
            isDrawText = true;
        } else {
            isDrawText = false;
        }
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * @param type TYPE_CIRCLE、TYPE_ROUND 或 TYPE_CUST_ROUND
     */
    public void setType(int type) {
        this.type = type;
        // Rebuilds geometry at the current size so the new type has its rect or path before
        // drawing. requestLayout lets onMeasure square the view for a circle. Before the first
        // layout the size is 0, and the later real onSizeChanged rebuilds it.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
    }

    /**
     * @param borderRadius 圆角，单位 dp
     */
    public void setBorderRadius(int borderRadius) {
        // Takes dp, unlike setAllRadius. No rebuild is needed, since drawRoundRect reads
        // mBorderRadius at draw time.
        mBorderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderRadius, getResources().getDisplayMetrics());
        postInvalidate();
    }

    /**
     * Values are px in clockwise order from top-left. They take effect only under TYPE_CUST_ROUND,
     * the only type for which onSizeChanged builds the path.
     */
    public void setAllRadius(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        mLeftTopRadius = leftTop;
        mRightTopRadius = rightTop;
        mRightBottomRadius = rightBottom;
        mLeftBottomRadius = leftBottom;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        postInvalidate();
    }

    public void loadImageUrl(String url) {
        // -1 means no fallback resource, so a failed load shows the drawn placeholder.
        loadImageUrl(url, -1);
    }

    public void loadImageUrl(String url, int width, int height) {
        loadImageUrl(url, -1, width, height);
    }

    public void loadImageUrl(String url, int defaultResId) {
        // An empty or null URL skips the request and goes straight to the fallback.
        if (TextUtils.isEmpty(url)) {
            setDefaultImg(defaultResId);
            return;
        }
        YXImageUtils.loadImage(getContext(), this, url, (view, info) -> {
            if (info == null || !info.isLoadSuccess()) {
                setDefaultImg(defaultResId);
            } else {
                // Success clears the placeholder flag, so an overlay from an earlier failure stops
                // covering the loaded image.
                isEnableDefRes = false;
            }
        });
    }

    public void loadImageUrl(String url, int defaultResId, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            setDefaultImg(defaultResId);
            return;
        }
        // Unlike the two-argument form, this passes defaultResId and the target size to the loader
        // itself.
        YXImageUtils.loadImage(getContext(), this, url, defaultResId, width, height, (view, info) -> {
            if (info == null || !info.isLoadSuccess()) {
                setDefaultImg(defaultResId);
            } else {
                isEnableDefRes = false;
            }
        });
    }

    private void setDefaultImg(int defaultResId) {
        // A positive id is shown as the image with no overlay. 0 or -1 keeps the current drawable
        // and turns on the drawn placeholder instead.
        if (defaultResId > 0) {
            isEnableDefRes = false;
            setImageResource(defaultResId);
        } else {
            isEnableDefRes = true;
            postInvalidate();
        }
    }
}
