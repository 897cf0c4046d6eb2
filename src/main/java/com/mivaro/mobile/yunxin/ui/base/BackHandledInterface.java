package com.mivaro.mobile.yunxin.ui.base;

/**
 * 宿主页面记下当前显示的 fragment，以便把返回键交给它
 */
public interface BackHandledInterface {

    void setSelectedFragment(YunxinBaseFragment selectedFragment);
}
