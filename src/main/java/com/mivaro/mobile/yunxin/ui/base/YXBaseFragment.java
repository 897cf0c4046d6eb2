package com.mivaro.mobile.yunxin.ui.base;

import android.os.Bundle;

/**
 * MVP 页面基类：创建 presenter 并在页面存活期间与之绑定
 */
public abstract class YXBaseFragment<V, P extends YXBasePresenter<V>> extends YunxinBaseFragment {

    protected P mPresenter;

    public YXBaseFragment() {
    }

    public YXBaseFragment(SuningBaseActivity activity) {
        super(activity);
    }

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
