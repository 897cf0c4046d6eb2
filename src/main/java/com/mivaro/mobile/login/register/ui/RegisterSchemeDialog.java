/*
 * Bottom-anchored registration-agreement dialog that shows an HTML notice and links to the
 * individual agreement pages. onCreate inflates the layout, renders buildAgreementHtml through
 * Html.fromHtml, and routes every clickable view to onClick. onClick opens a page through
 * ActivityRouter, reports a close request, or dismisses on confirmation. Closing through the close
 * icon or Back is handed to an OnCloseListener when one is set, so the owner decides whether to
 * dismiss.
 */
package com.mivaro.mobile.login.register.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.R;

/**
 * 注册协议Dialog
 */
public class RegisterSchemeDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener closeListener;
    private View.OnClickListener buttonSureListener;
    /**
     * Kept for inflating the layout and for building the router in openUrl.
     */
    private Context context;

    public RegisterSchemeDialog(Context context){
        super(context, R.style.dialog_float_up);
        this.context = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View conentView = LayoutInflater.from(context).inflate(R.layout.login_register_dialog, null);
        setContentView(conentView);
        // Without a window, onCreate returns early, leaving the text and every click listener
        // unset.
        if (getWindow() == null) {
            return;
        }
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the window attributes to bottom gravity before the content and listeners are bound.
        params.gravity = Gravity.BOTTOM;
        TextView contentText = (TextView) findViewById(R.id.register_tv_content);
        contentText.setText(Html.fromHtml(buildAgreementHtml()));

        conentView.findViewById(R.id.iv_close).setOnClickListener(this);
        conentView.findViewById(R.id.button_sure).setOnClickListener(this);
        conentView.findViewById(R.id.tv_rule).setOnClickListener(this);
        conentView.findViewById(R.id.tv_private).setOnClickListener(this);
        conentView.findViewById(R.id.tv_yfb).setOnClickListener(this);
        conentView.findViewById(R.id.tv_union_rule).setOnClickListener(this);
        conentView.findViewById(R.id.tv_yfb_private).setOnClickListener(this);

        // Touches outside do not cancel the dialog; only its buttons and Back can close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each link id maps to one fixed page, opened in the background through openUrl.
        if (i == R.id.tv_rule) {
            openUrl("https://csfs.shop.example/privacy.html#/detail?channelId=163488611809858538&navName=%E4%BC%9A%E5%91%98%E7%AB%A0%E7%A8%8B");

        } else if (i == R.id.tv_yfb) {
            openUrl("https://sale.shop.example/all/regProtocol/yfbxy.html");

        } else if (i == R.id.tv_private) {
            openUrl("https://sale.shop.example/all/regProtocol/yssm.html");

        } else if (i == R.id.tv_union_rule) {
            openUrl("http://sale.shop.example/all/regProtocol/sngglmzxxy.html");

        } else if (i == R.id.tv_yfb_private) {
            openUrl("http://sale.shop.example/all/regProtocol/yfbyszc.html");

        } else if (i == R.id.iv_close) {
            // The close icon does not dismiss by itself; it only notifies closeListener, and
            // nothing happens if none is set.
            notifyClose();

        } else if (i == R.id.button_sure) {
            // Dismisses first, then forwards the click to buttonSureListener when one exists.
            dismiss();
            if (buttonSureListener != null) {
                buttonSureListener.onClick(v);
            }

        }
    }

    public interface OnCloseListener {
        public void onClose();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    private void notifyClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * The bold headings and line breaks are plain <b> and <br> tags, which Html.fromHtml
     * interprets in onCreate.
     */
    private String buildAgreementHtml() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<b>【审慎阅读】</b>");
        buffer.append("您在申请注册流程中点击同意前，应当认真阅读以下协议。<br>");
        buffer.append("<b>请您务必审慎阅读、充分理解协议中相关条款内容，其中包括：</b><br>");
        buffer.append("<b>1. 与您约定免除或限制责任的条款；</b><br>");
        buffer.append("<b>2. 与您约定法律适用和管辖的条款；</b><br>");
        buffer.append("<b>3. 其他以粗体下划线标识的重要条款。</b><br>");
        buffer.append("如您对协议有任何疑问，可向平台客服咨询。<br>");
        buffer.append("<b>【特别提示】</b>");
        buffer.append("当您按照注册页面提示填写信息、阅读并同意协议且完成全部注册程序后，即表示您已充分阅读、理解并接受协议的全部内容。<br>");
        buffer.append("您同意，使用您的手机号码接收短信或语音形式的订单信息、促销信息、服务信息等。<br>");
        buffer.append("<b>阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止注册程序。</b>");
        return buffer.toString();
    }

    @Override
    public void onBackPressed() {
        // With a listener set and the dialog showing, Back goes to onClose instead of the default
        // cancel; otherwise normal Back handling applies.
        if (closeListener != null && isShowing()) {
            closeListener.onClose();
        } else {
            super.onBackPressed();
        }
    }
    // method of route
    private void openUrl(String url){
        // Empty or null URLs are ignored.
        if(!TextUtils.isEmpty(url)){
            new ActivityRouter(context).openInBackground(url);
        }
    }
}
