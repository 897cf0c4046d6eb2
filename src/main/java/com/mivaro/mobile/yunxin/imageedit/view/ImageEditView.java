package com.mivaro.mobile.yunxin.imageedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mivaro.mobile.yunxin.imageedit.core.ImageEditMode;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑画布：涂鸦（画笔颜色）、马赛克（画过处显示像素化的画面）、文字贴图与裁剪区域，可撤销涂鸦与马赛克；
 * saveBitmap 得到裁剪后的成图
 */
public class ImageEditView extends FrameLayout implements OnStickerListener {

    public interface OnImageEditListener {
        void onClipChange(boolean isChange);

        void onPathCountChange(int count);

        void onStartDragSticker(StickerView stickerView);

        void onDraggingSticker(MotionEvent event);

        void onEndDragSticker(StickerView stickerView);

        void onDoubleTap(StickerView stickerView);
    }

    private static final int MOSAIC_BLOCK = 16;

    /**
     * 一笔涂鸦或马赛克
     */
    private static class EditPath {
        final Path path = new Path();
        final int color;

        EditPath(int color) {
            this.color = color;
        }
    }

    private final List<EditPath> mDoodles = new ArrayList<>();
    private final List<EditPath> mMosaics = new ArrayList<>();
    private final Paint mDoodlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mClip = new RectF();
    private final RectF mAppliedClip = new RectF();
    private ImageEditMode mMode = ImageEditMode.NONE;
    private int mPenColor = Color.RED;
    private EditPath mCurrentPath;
    private StickerView mShowingSticker;
    private OnImageEditListener mListener;

    public ImageEditView(Context context) {
        this(context, null);
    }

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mDoodlePaint, mMosaicPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        mDoodlePaint.setStrokeWidth(8 * density);
        mMosaicPaint.setStrokeWidth(18 * density);
        mClipPaint.setStyle(Paint.Style.STROKE);
        mClipPaint.setColor(Color.WHITE);
        mClipPaint.setStrokeWidth(2 * density);
    }

    public void setOnImageEditListener(OnImageEditListener listener) {
        mListener = listener;
    }

    public ImageEditMode getMode() {
        return mMode;
    }

    public void setMode(ImageEditMode mode) {
        mMode = mode == null ? ImageEditMode.NONE : mode;
        if (mMode == ImageEditMode.MOSAIC) {
            prepareMosaic();
        } else if (mMode == ImageEditMode.CLIP && mClip.isEmpty()) {
            resetClip();
        }
        invalidate();
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void undoDoodle() {
        undo(mDoodles);
    }

    public void undoMosaic() {
        undo(mMosaics);
    }

    private void undo(List<EditPath> paths) {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
            notifyPathCount(paths);
        }
    }

    private void notifyPathCount(List<EditPath> paths) {
        if (mListener != null) {
            mListener.onPathCountChange(paths.size());
        }
    }

    /**
     * 在画布中间加一个文字贴图并激活
     */
    public void addStickerText(ImageEditText text) {
        StickerTextView sticker = new StickerTextView(getContext());
        sticker.setText(text);
        sticker.registerCallback(this);
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sticker.show();
    }

    /**
     * 采用当前裁剪区域
     */
    public void doClip() {
        mAppliedClip.set(mClip);
        setMode(ImageEditMode.NONE);
    }

    /**
     * 放弃这次调整的裁剪区域
     */
    public void cancelClip() {
        mClip.set(mAppliedClip);
        setMode(ImageEditMode.NONE);
    }

    /**
     * 裁剪区域恢复为整个画布
     */
    public void resetClip() {
        mClip.set(0, 0, getWidth(), getHeight());
        invalidate();
        if (mListener != null) {
            mListener.onClipChange(false);
        }
    }

    /**
     * 编辑后的成图（不含贴图的激活边框），按已采用的裁剪区域裁出
     */
    public Bitmap saveBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        if (mShowingSticker != null) {
            mShowingSticker.dismiss();
        }
        ImageEditMode mode = mMode;
        mMode = ImageEditMode.NONE;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        mMode = mode;
        RectF clip = mAppliedClip.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : mAppliedClip;
        int left = Math.max(0, (int) clip.left);
        int top = Math.max(0, (int) clip.top);
        int width = Math.min(bitmap.getWidth() - left, (int) clip.width());
        int height = Math.min(bitmap.getHeight() - top, (int) clip.height());
        if (width <= 0 || height <= 0 || (left == 0 && top == 0 && width == bitmap.getWidth() && height == bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * 马赛克画笔的底图：当前画面缩小再放大得到的像素块
     */
    private void prepareMosaic() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        ImageEditMode mode = mMode;
        mMode = ImageEditMode.NONE;
        Bitmap content = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(content));
        mMode = mode;
        Bitmap small = Bitmap.createScaledBitmap(content, Math.max(1, getWidth() / MOSAIC_BLOCK),
                Math.max(1, getHeight() / MOSAIC_BLOCK), false);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, getWidth(), getHeight(), false);
        mMosaicPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (EditPath mosaic : mMosaics) {
            canvas.drawPath(mosaic.path, mMosaicPaint);
        }
        for (EditPath doodle : mDoodles) {
            mDoodlePaint.setColor(doodle.color);
            canvas.drawPath(doodle.path, mDoodlePaint);
        }
        if (mMode == ImageEditMode.CLIP) {
            canvas.drawRect(mClip, mClipPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 涂鸦、马赛克与裁剪时由画布处理触摸，贴图不响应
        return mMode != ImageEditMode.NONE || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (mMode) {
            case DOODLE:
                return onPathTouch(event, mDoodles, mPenColor);
            case MOSAIC:
                return onPathTouch(event, mMosaics, Color.TRANSPARENT);
            case CLIP:
                return onClipTouch(event);
            default:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mShowingSticker != null) {
                    mShowingSticker.dismiss();
                }
                return super.onTouchEvent(event);
        }
    }

    private boolean onPathTouch(MotionEvent event, List<EditPath> paths, int color) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath = new EditPath(color);
                mCurrentPath.path.moveTo(event.getX(), event.getY());
                paths.add(mCurrentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) {
                    mCurrentPath.path.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentPath = null;
                notifyPathCount(paths);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 裁剪：拖动调整裁剪区域的右下角
     */
    private boolean onClipTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float minSize = 48 * getResources().getDisplayMetrics().density;
            mClip.right = Math.max(mClip.left + minSize, Math.min(getWidth(), event.getX()));
            mClip.bottom = Math.max(mClip.top + minSize, Math.min(getHeight(), event.getY()));
            invalidate();
            if (mListener != null) {
                mListener.onClipChange(mClip.width() != getWidth() || mClip.height() != getHeight());
            }
        }
        return true;
    }

    @Override
    public void onShowing(StickerView stickerView) {
        if (mShowingSticker != null && mShowingSticker != stickerView) {
            mShowingSticker.dismiss();
        }
        mShowingSticker = stickerView;
    }

    @Override
    public void onDismiss(StickerView stickerView) {
        if (mShowingSticker == stickerView) {
            mShowingSticker = null;
        }
    }

    @Override
    public boolean onRemove(StickerView stickerView) {
        if (mShowingSticker == stickerView) {
            mShowingSticker = null;
        }
        stickerView.unregisterCallback(this);
        removeView(stickerView);
        return true;
    }

    @Override
    public void onStartDrag(StickerView stickerView) {
        if (mListener != null) {
            mListener.onStartDragSticker(stickerView);
        }
    }

    @Override
    public void onDragging(MotionEvent event) {
        if (mListener != null) {
            mListener.onDraggingSticker(event);
        }
    }

    @Override
    public void onEndDrag(StickerView stickerView) {
        if (mListener != null) {
            mListener.onEndDragSticker(stickerView);
        }
    }

    @Override
    public void onDoubleTap(StickerView stickerView) {
        if (mListener != null) {
            mListener.onDoubleTap(stickerView);
        }
    }
}
