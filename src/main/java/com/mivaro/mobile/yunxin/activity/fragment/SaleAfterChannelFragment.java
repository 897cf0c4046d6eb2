package com.mivaro.mobile.yunxin.activity.fragment;

import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;

/**
 * 弹窗聊天里的售后通道页。弹窗聊天（PopChatActivity）从它转到下一页时给下一页带上标题参数；
 * 本工程中没有打开它的入口，页面内容不在工程中
 */
public class SaleAfterChannelFragment extends YunxinBaseFragment {

    public SaleAfterChannelFragment() {
    }

    public SaleAfterChannelFragment(SuningBaseActivity activity) {
        super(activity);
    }
}
