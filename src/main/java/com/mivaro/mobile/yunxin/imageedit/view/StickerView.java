/*
 * Base frame for an image-edit sticker: a subclass supplies the content view, and every
 * activation, drag, removal and listener call is forwarded to a StickerOperateHelper built around
 * this view. While active, the view draws a white border and its child. While inactive it draws
 * neither, and onSticker is the path that paints the content onto a canvas the caller passes in.
 * Touch handling turns the first press on an inactive sticker into activation, later presses into
 * drag start, move and end calls, and a short press after activation into a double-tap.
 */
package com.mivaro.mobile.yunxin.imageedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mivaro.mobile.yunxin.imageedit.core.sticker.StickerGestureHelper;
import com.mivaro.mobile.yunxin.imageedit.core.sticker.StickerOperate;
import com.mivaro.mobile.yunxin.imageedit.core.sticker.StickerOperateHelper;
import com.mivaro.mobile.yunxin.ui.utils.YXDimenUtils;

/**
 * 贴纸视图基类，提供贴图面板操作能力，继承时需重写{@link #createContentView(Context)}方法创建贴图内容视图
 */
public abstract class StickerView extends FrameLayout implements StickerOperate {

    /**
     * 控制激活态边框线宽
     */
    private final float BOUND_WIDTH = YXDimenUtils.dp2px(getContext(), 1);

    private StickerGestureHelper mStickerGestureHelper;
    private StickerOperateHelper mStickerHelper;

    private Paint mBoundPaint;

    private View mContentView;

    /**
     * Counts presses since the last activation. The activating press leaves it at 1, so a value
     * above 1 on release means the sticker was already active when that press began. It is reset
     * only on activation.
     */
    private int mDownShowing = 0;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBoundPaint.setStyle(Paint.Style.STROKE);
        mBoundPaint.setColor(Color.WHITE);
        mBoundPaint.setStrokeWidth(BOUND_WIDTH);
        // initView calls the abstract createContentView from this constructor, so a subclass's own
        // field initializers and constructor body have not run yet when it builds its content
        // view.
        initView(context);
    }

    public void initView(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        mContentView = createContentView(context);
        addView(mContentView, new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT));
        mStickerGestureHelper = new StickerGestureHelper();
        mStickerHelper = new StickerOperateHelper(this);
    }

    /**
     * 创建贴图内容视图
     *
     * @param context 上下文
     * @return 贴图内容视图
     */
    public abstract View createContentView(Context context);

    @Override
    public void draw(Canvas canvas) {
        // The border is drawn before super.draw, so the transparent background and the child paint
        // over it; the rectangle spans the full view bounds.
        if (isShowing()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mBoundPaint);
        }
        super.draw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Short-circuits, so super.drawChild is not even called while the sticker is inactive and
        // the content stays undrawn here.
        return isShowing() && super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On an inactive sticker the down press is taken from the child and turned into
        // activation; returning true routes this same down event to onTouchEvent, which raises the
        // counter to 1.
        if (!isShowing() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownShowing = 0;
            show();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mStickerGestureHelper.onTouch(this, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag();
                mDownShowing++;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging(event);
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                // Worked case: one press activates (counter 1), then a second press while active
                // makes it 2; if that press is released within the tap timeout, it counts as a
                // content tap and super.onTouchEvent is skipped.
                if (mDownShowing > 1 && (event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout())) {
                    onContentTap();
                    return true;
                }
                break;
            default:
        }
        return super.onTouchEvent(event) || handled;
    }

    public void onContentTap() {
        doubleTap();
    }

    /**
     * 激活
     *
     * @return true：激活成功
     */
    public boolean show() {
        return mStickerHelper.show();
    }

    /**
     * 开始拖动
     */
    public void startDrag() {
        mStickerHelper.startDrag();
    }

    /**
     * 正在拖动
     *
     * @param event 事件
     */
    public void dragging(MotionEvent event) {
        mStickerHelper.dragging(event);
    }

    /**
     * 结束拖动
     */
    public void endDrag() {
        mStickerHelper.endDrag();
    }

    /**
     * 删除
     *
     * @return true：删除成功
     */
    public boolean remove() {
        return mStickerHelper.remove();
    }

    /**
     * 消激活
     *
     * @return true：消激活成功
     */
    public boolean dismiss() {
        return mStickerHelper.dismiss();
    }

    /**
     * 双击
     */
    public void doubleTap() {
        mStickerHelper.doubleTap();
    }

    /**
     * 当前贴图是否为激活状态
     *
     * @return true：激活状态
     */
    public boolean isShowing() {
        return mStickerHelper.isShowing();
    }

    @Override
    public RectF getFrame() {
        return mStickerHelper.getFrame();
    }

    @Override
    public void onSticker(Canvas canvas) {
        //对齐在屏幕上的贴图位置
        canvas.translate(mContentView.getX(), mContentView.getY());
        // The canvas is translated and not restored here, so a caller that keeps drawing
        // afterwards must save and restore around this call.
        mContentView.draw(canvas);
    }

    @Override
    public void registerCallback(OnStickerListener callback) {
        mStickerHelper.registerCallback(callback);
    }

    @Override
    public void unregisterCallback(OnStickerListener callback) {
        mStickerHelper.unregisterCallback(callback);
    }
}
