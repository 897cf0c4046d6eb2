package com.mivaro.mobile.yunxin.ui.base;

public abstract class YXBaseFragment<V, P extends YXBasePresenter<V>> extends YunxinBaseFragment {

    protected P mPresenter;

    public abstract P createPresenter();
}
