package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每隔 setTimeSecond 秒换下一张，点击回调当前图片的序号
 */
public class CustomBannerView extends FrameLayout {

    public interface OnClickLisner {
        void onItemClick(int index);
    }

    private final ImageView mImageView;
    private final List<String> mImageUrls = new ArrayList<>();
    private int mTimeSecond = 3;
    private int mCurrentIndex;
    private OnClickLisner mClickListener;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mImageUrls.size() > 1) {
                showImage((mCurrentIndex + 1) % mImageUrls.size());
                postDelayed(this, mTimeSecond * 1000L);
            }
        }
    };

    public CustomBannerView(Context context) {
        this(context, null);
    }

    public CustomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null && mCurrentIndex < mImageUrls.size()) {
                    mClickListener.onItemClick(mCurrentIndex);
                }
            }
        });
    }

    public void setTimeSecond(int timeSecond) {
        mTimeSecond = Math.max(1, timeSecond);
    }

    public void setClickListner(OnClickLisner listener) {
        mClickListener = listener;
    }

    public void setImageUrls(List<String> urls) {
        removeCallbacks(mNextRunnable);
        mImageUrls.clear();
        if (urls != null) {
            mImageUrls.addAll(urls);
        }
        if (mImageUrls.isEmpty()) {
            return;
        }
        showImage(0);
        postDelayed(mNextRunnable, mTimeSecond * 1000L);
    }

    private void showImage(int index) {
        mCurrentIndex = index;
        YXImageUtils.loadImage(getContext(), mImageView, mImageUrls.get(index), R.drawable.default_background_small);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextRunnable);
        super.onDetachedFromWindow();
    }
}
