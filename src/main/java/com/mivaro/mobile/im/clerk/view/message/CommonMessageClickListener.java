package com.mivaro.mobile.im.clerk.view.message;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.ui.messages.CommonItemBean;

/**
 * 通用消息的点击：有链接时在网页页打开，没有链接时不做什么
 */
public class CommonMessageClickListener implements View.OnClickListener {

    private final View view;
    private final CommonItemBean itemBean;

    public CommonMessageClickListener(View view, CommonItemBean itemBean) {
        this.view = view;
        this.itemBean = itemBean;
    }

    @Override
    public void onClick(View v) {
        if (itemBean == null || TextUtils.isEmpty(itemBean.getUrl())) {
            return;
        }
        view.getContext().startActivity(UnifyWebViewActivity.newUrlOnlyIntent(itemBean.getUrl()));
    }
}
