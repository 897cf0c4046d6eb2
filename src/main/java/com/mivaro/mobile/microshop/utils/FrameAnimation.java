package com.mivaro.mobile.microshop.utils;

import android.widget.ImageView;

/**
 * 帧动画类
 * Shows the given drawable frames one after another on an ImageView, each for the given time,
 * starting as soon as it is built; with loop set it starts again after the last frame.
 */
public class FrameAnimation {

    private final ImageView imageView;

    private final int[] frameRes;

    private final int duration;

    private final boolean isRepeat;

    private AnimationListener animationListener;

    private boolean isStopped;

    /**
     * 动画监听回调接口
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        if (imageView != null && frameRes != null && frameRes.length > 0) {
            imageView.setImageResource(frameRes[0]);
            play(0);
        }
    }

    private void play(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStopped) {
                    return;
                }
                if (index == 0 && animationListener != null) {
                    animationListener.onAnimationStart();
                }
                imageView.setImageResource(frameRes[index]);
                if (index < frameRes.length - 1) {
                    play(index + 1);
                } else if (isRepeat) {
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat();
                    }
                    play(0);
                } else if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        }, duration);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Stops after the frame now shown; a stopped animation does not start again.
     */
    public void stop() {
        isStopped = true;
    }
}
