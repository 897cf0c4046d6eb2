package com.mivaro.mobile.login.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.mivaro.mobile.login.R;

/**
 * 从底部弹出的网页对话框：展示注册协议、换绑提示等本地html（file:///android_asset/...），占屏幕下方约三分之二
 */
public class FloatUpWebDialog extends Dialog {

    private final String url;

    public FloatUpWebDialog(Context context, String url) {
        super(context, R.style.dialog_float_up);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        webView.loadUrl(url);
        setContentView(webView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getContext().getResources().getDisplayMetrics().heightPixels * 2 / 3;
            window.setAttributes(params);
        }
    }
}
