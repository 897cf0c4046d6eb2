package com.mivaro.mobile.microshop.utils;

/**
 * 帧动画类
 */
public class FrameAnimation {

    /**
     * 动画监听回调接口
     */
    public interface AnimationListener {
    }
}
