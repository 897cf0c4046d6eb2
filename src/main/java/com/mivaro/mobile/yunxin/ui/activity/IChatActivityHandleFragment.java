package com.mivaro.mobile.yunxin.ui.activity;

import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;

/**
 * 承载客服会话的页面：在会话与选择通道之间切换 fragment
 */
public interface IChatActivityHandleFragment {

    void showChatFragment();

    void showSelectChannelFragment();

    YunxinBaseFragment getCurrentFragment();
}
