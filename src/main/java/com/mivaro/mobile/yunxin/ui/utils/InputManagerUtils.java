package com.mivaro.mobile.yunxin.ui.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：内容区可见高度小于根布局高度的 3/4 时视为键盘弹出
 */
public class InputManagerUtils {

    private static boolean sInputMethodShow = false;

    private IInputMethodListener mInputMethodListener;
    private IInputToogleListener mInputToogleListener;

    /**
     * 键盘收起时回调一次
     */
    public interface IInputMethodListener {
        void hide();
    }

    /**
     * 键盘开关变化时回调
     */
    public interface IInputToogleListener {
        void toogle(boolean open);
    }

    public static boolean isInputMethodShow() {
        return sInputMethodShow;
    }

    public void initViewLayoutListener(final View rootView) {
        if (rootView == null) {
            return;
        }
        sInputMethodShow = false;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = rootView.getRootView().getHeight();
                boolean show = rootHeight > 0 && rect.bottom - rect.top < rootHeight * 3 / 4;
                if (show == sInputMethodShow) {
                    return;
                }
                sInputMethodShow = show;
                if (mInputToogleListener != null) {
                    mInputToogleListener.toogle(show);
                }
                if (!show && mInputMethodListener != null) {
                    IInputMethodListener listener = mInputMethodListener;
                    mInputMethodListener = null;
                    listener.hide();
                }
            }
        });
    }

    public void registerInputMethodListener(IInputMethodListener listener) {
        mInputMethodListener = listener;
    }

    public void unRegisterInputMethodListener() {
        mInputMethodListener = null;
    }

    public void registerInputToogleListener(IInputToogleListener listener) {
        mInputToogleListener = listener;
    }

    public void unRegisterInputToogleListener() {
        mInputToogleListener = null;
    }
}
