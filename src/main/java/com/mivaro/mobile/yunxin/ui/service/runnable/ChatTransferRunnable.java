package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.os.Handler;

import com.mivaro.mobile.yunxin.ui.view.common.LoadingView;

/**
 * 转接中的提示：在文字后循环显示 1 到 dotCount 个点，每 500 毫秒一次，加载框隐藏后停止
 */
public class ChatTransferRunnable implements Runnable {

    private static final long INTERVAL_MS = 500;

    private final Handler mHandler;
    private final LoadingView mLoadingView;
    private final String mText;
    private final int mDotCount;
    private int mStep = 0;

    public ChatTransferRunnable(Handler handler, LoadingView loadingView, String text, int dotCount) {
        mHandler = handler;
        mLoadingView = loadingView;
        mText = text;
        mDotCount = Math.max(1, dotCount);
    }

    @Override
    public void run() {
        if (mLoadingView == null || !mLoadingView.isShown()) {
            return;
        }
        StringBuilder builder = new StringBuilder(mText);
        for (int i = 0; i <= mStep % mDotCount; i++) {
            builder.append('.');
        }
        mLoadingView.show(builder.toString());
        mStep++;
        mHandler.postDelayed(this, INTERVAL_MS);
    }
}
