package com.mivaro.mobile.yunxin.ui.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * presenter 基类：持有页面的弱引用，页面解绑后不再回调；网络结果经 MyHandler 回到 handleMessage
 */
public class YXBasePresenter<V> {

    private WeakReference<V> mViewReference;

    public void attachView(V view) {
        mViewReference = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewReference != null) {
            mViewReference.clear();
            mViewReference = null;
        }
    }

    public boolean isViewAttached() {
        return mViewReference != null && mViewReference.get() != null;
    }

    public void handleMessage(Message msg) {
    }

    public static class MyHandler extends Handler {
        private final WeakReference<YXBasePresenter> mPresenterReference;

        public MyHandler(YXBasePresenter presenter) {
            mPresenterReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            YXBasePresenter presenter = mPresenterReference.get();
            if (presenter != null) {
                presenter.handleMessage(msg);
            }
        }
    }
}
