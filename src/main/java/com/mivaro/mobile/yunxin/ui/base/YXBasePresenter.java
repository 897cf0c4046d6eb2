package com.mivaro.mobile.yunxin.ui.base;

public class YXBasePresenter<V> {
}
