package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.mobile.ucwv.ui.BusyWebView;

/**
 * 聊天页上弹出的网页层（如机器人差评后的反馈页）
 */
public class WebViewDialogHelper extends BaseDialogHelper {

    private BusyWebView mWebView;

    public WebViewDialogHelper(Activity context) {
        super(context);
    }

    @Override
    public View setContentView() {
        FrameLayout layout = new FrameLayout(mThat);
        mWebView = new BusyWebView(mThat);
        layout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void showWebView(String url, BusyWebView.YunXinCallBack callBack) {
        mWebView.loadUrl(url);
        showDialog();
    }

    public void destroy() {
        closeDialog();
        mWebView.stopLoading();
    }
}
