/*
 * A header backdrop layout that paints a band as tall as the status bar, the title height and the
 * background height combined. The band is a blurred copy of an image loaded from a URL once that
 * image is ready, or an orange vertical gradient otherwise. A black overlay can be toggled on top,
 * and a fade to light grey is always drawn last over the lower part. resetBackground starts the
 * load, and the load callback triggers a redraw.
 */
package com.mivaro.mobile.yunxin.ui.view.fullbackground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.BlurUtils;

public class FullScreenBackgroundView extends RelativeLayout {

    private int mStatusHeight;
    private int mTitleHeight;
    private int mBackroundHeight;
    private Bitmap mBitmap;
    private boolean mIsSpecical;
    private String mBgUrl;
    private boolean mHasBlackAlphaBg;
    private boolean mLastAlphaBgState;
    private BackgroundLoadListener mListener;

    public FullScreenBackgroundView(Context context) {
        this(context, null);
    }

    public FullScreenBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes the title and background heights stay 0, so the band shrinks to the
        // status bar height alone; the fallbacks convert 44dp and 236dp to pixels.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FullScreenBackgroundView);
            mTitleHeight = a.getInt(R.styleable.FullScreenBackgroundView_titleHeight, DimenUtils.dip2px(getContext(), 44));
            mBackroundHeight = a.getInt(R.styleable.FullScreenBackgroundView_containerBgHeight, DimenUtils.dip2px(getContext(), 236));
            a.recycle();
        }
        init();
    }

    private void init() {
        // Layouts skip onDraw by default, so this call is what lets the custom painting run at
        // all.
        setWillNotDraw(false);
        mStatusHeight = YXSystemUIUtils.getStatusBarHeight(getContext());
    }

    public void resetBackground(String url, BackgroundLoadListener listener) {
        mListener = listener;
        mBgUrl = url;
        // Any non-empty URL marks the image mode, but onDraw still paints the gradient until a
        // usable bitmap exists.
        mIsSpecical = !TextUtils.isEmpty(url);
        LoadOptions options = new LoadOptions();
        options.callback(new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (null != imageInfo) {
                    // The image is cropped to the screen width and the full band height, then
                    // blurred with radius 85; postInvalidate queues the redraw and may be called
                    // from any thread.
                    mBitmap = BitmapUtils.cropBitmap(imageInfo.getBitmap(), DimenUtils.getScreenWidth(getContext()),
                            mStatusHeight + mTitleHeight + mBackroundHeight);
                    mBitmap = BlurUtils.doBlur(mBitmap, 85, true);
                    postInvalidate();
                }
            }
        });
        Meteor.with(getContext()).loadImage(url, options);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order sets the stacking: base layer first, optional overlay next, grey fade on top.
        if (mIsSpecical && null != mBitmap && !mBitmap.isRecycled()) {
            drawSpecicalBackground(canvas);
        } else {
            drawCommonBackground(canvas);
        }
        if (mHasBlackAlphaBg) {
            drawBlackAlphaBackground(canvas);
        }
        drawShader(canvas);
    }

    public void setHasBlackAlphaBg(boolean hasBlackAlphaBg) {
        mHasBlackAlphaBg = hasBlackAlphaBg;
        // The view redraws only when the flag actually changes, compared against the value stored
        // from the previous call.
        if (mHasBlackAlphaBg && !mLastAlphaBgState) {
            postInvalidate();
        } else if (!mHasBlackAlphaBg && mLastAlphaBgState) {
            postInvalidate();
        }
        mLastAlphaBgState = mHasBlackAlphaBg;
    }

    private void drawCommonBackground(Canvas canvas) {
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bgRect = new Rect(0, 0, getWidth(), mStatusHeight + mTitleHeight + mBackroundHeight);
        Shader bgShader = new LinearGradient(0, bgRect.top,
                0, bgRect.bottom,
                0xffff8000, 0xffffb300, Shader.TileMode.CLAMP);
        bgPaint.setShader(bgShader);
        canvas.drawRect(bgRect, bgPaint);
        // This runs on every gradient draw and passes whether a URL was given, not whether an
        // image loaded, so the listener can be called many times.
        if (null != mListener) {
            mListener.onLoadSuccess(mIsSpecical);
        }
    }

    private void drawSpecicalBackground(Canvas canvas) {
        if (null != mBitmap && !mBitmap.isRecycled()) {
            Rect bgRect = new Rect(0, 0, getWidth(), mStatusHeight + mTitleHeight + mBackroundHeight);
            // A null source rect scales the whole bitmap into the band rectangle.
            canvas.drawBitmap(mBitmap, null, bgRect, null);
            if (null != mListener) {
                mListener.onLoadSuccess(mIsSpecical);
            }
        }

    }


    /**
     * 绘制渐变色
     *
     * @param canvas
     */
    private void drawShader(Canvas canvas) {
        canvas.save();
        // The fade starts 174dp down and runs from fully transparent to opaque #f2f2f2 at the
        // band's bottom edge.
        int startY = DimenUtils.dip2px(getContext(), 64 + 110);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bgRect = new Rect(0, startY, getWidth(), mStatusHeight + mTitleHeight + mBackroundHeight);
        Shader bgShader = new LinearGradient(0, bgRect.top,
                0, bgRect.bottom,
                0x00f2f2f2, 0xfff2f2f2, Shader.TileMode.CLAMP);
        bgPaint.setShader(bgShader);
        canvas.drawRect(bgRect, bgPaint);
    }

    private int drawBlackAlphaBackground(Canvas canvas) {
        Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setColor(Color.parseColor("#88000000"));
        RectF bounds = new RectF(0, 0, getWidth(), mStatusHeight + mTitleHeight + mBackroundHeight);
        // The layer is merged back using this paint's alpha, so the rectangle's alpha of 136 is
        // scaled again by 136/255, leaving about 72 of 255; the returned save count is ignored by
        // onDraw.
        int count = canvas.saveLayer(bounds, alphaPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(bounds, alphaPaint);
        canvas.restore();
        return count;
    }
}
