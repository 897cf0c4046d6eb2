package com.mivaro.mobile.yunxin.view.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、缩放后拖动与单击回调（单击位置为图片上的相对坐标 0..1）
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mImageView.getScaleX() * detector.getScaleFactor()));
                mImageView.setScaleX(scale);
                mImageView.setScaleY(scale);
                if (scale == MIN_SCALE) {
                    mImageView.setTranslationX(0);
                    mImageView.setTranslationY(0);
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null && mImageView.getWidth() > 0 && mImageView.getHeight() > 0) {
                    mPhotoTapListener.onPhotoTap(mImageView, e.getX() / mImageView.getWidth(), e.getY() / mImageView.getHeight());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mImageView.getScaleX() > MIN_SCALE) {
                    mImageView.setTranslationX(mImageView.getTranslationX() - distanceX);
                    mImageView.setTranslationY(mImageView.getTranslationY() - distanceY);
                    return true;
                }
                return false;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大后不让外层 ViewPager 翻页
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(mImageView.getScaleX() > MIN_SCALE);
        }
        return true;
    }
}
