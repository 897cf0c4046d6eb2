package com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager;

/**
 * Fragment的回退事件处理接口
 */
public interface FragmentBackHandler {

    /**
     * @return true if the fragment has handled the back key itself
     */
    boolean isBackIntercepted();
}
