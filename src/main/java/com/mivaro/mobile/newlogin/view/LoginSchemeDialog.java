/*
 * A modal agreement dialog that shows a fixed HTML notice, a row of five tappable rule titles, and
 * close and confirm controls. onCreate builds the content, and onClick and onBackPressed route the
 * user's choice to the listeners set by setConfirmListener and setOnCloseListener. Each title
 * carries a RuleSpan, and a tap on it is matched back to its resource string to pick the page that
 * openUrl hands to the activity router. Listeners are read at the moment of each click, so they
 * must be set before the user acts.
 */
package com.mivaro.mobile.newlogin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.R;

public class LoginSchemeDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for resources, inflation and routing; the inner spans reach it through the outer
     * instance.
     */
    private Context context;
    private View.OnClickListener confirmListener;
    private OnCloseListener closeListener;

    public LoginSchemeDialog(Context context) {
        super(context, R.style.dialog_scale_in);
        this.context = context;
    }

    public void setConfirmListener(View.OnClickListener onClickListener) {
        this.confirmListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = LayoutInflater.from(this.context).inflate(R.layout.login_login_scheme_dialog, null);
        setContentView(view);
        // Without a window the method stops here, leaving the notice text, the click handlers and
        // the links unset.
        if (getWindow() == null) {
            return;
        }
        // Centers the dialog on screen by changing the window's attributes object in place.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        ((TextView) view.findViewById(R.id.tv_content)).setText(Html.fromHtml(buildAgreementText()));
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.button_sure).setOnClickListener(this);
        // The dialog's own findViewById works here because setContentView has already run.
        applyLinkSpans((TextView) findViewById(R.id.tv_link));
        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
    }

    @Override 
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            // The close icon does not dismiss the dialog itself; hiding it is left to the close
            // listener.
            notifyClose();
        } else if (id == R.id.button_sure) {
            // Dismisses before calling the listener, so the listener runs with the dialog already
            // gone.
            dismiss();
            View.OnClickListener onClickListener = this.confirmListener;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }

    private void notifyClose() {
        OnCloseListener onCloseListener = this.closeListener;
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    private String buildAgreementText() {
        return "<b>【审慎阅读】</b>您在申请注册流程中点击同意前，应当认真阅读以下协议。<br>" + "<b>请您务必审慎阅读、充分理解协议中相关条款内容，其中包括：</b><br>" + "<b>1. 与您约定免除或限制责任的条款；</b><br>" + "<b>2. 与您约定法律适用和管辖的条款；</b><br>" + "<b>3. 其他以粗体下划线标识的重要条款。</b><br>" + "如您对协议有任何疑问，可向平台客服咨询。<br>" + "<b>【特别提示】</b>当您按照注册页面提示填写信息、阅读并同意协议且完成全部注册程序后，即表示您已充分阅读、理解并接受协议的全部内容。<br>" + "您同意，使用您的手机号码接收短信或语音形式的订单信息、促销信息、服务信息等。<br>" + "<b>阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止注册程序。</b>";
    }

    @Override
    public void onBackPressed() {
        // With a close listener set and the dialog showing, Back becomes the same close action as
        // the icon and leaves dismissal to the listener; otherwise the default Back handling
        // cancels the dialog.
        if (this.closeListener == null || !isShowing()) {
            super.onBackPressed();
        } else {
            this.closeListener.onClose();
        }
    }

    private void applyLinkSpans(TextView textView) {
        // The five titles are appended in this order, so their order on screen follows these
        // resources.
        String string = this.context.getResources().getString(R.string.login_register_user_rule2);
        String string2 = this.context.getResources().getString(R.string.login_register_yfb_rule);
        String string3 = this.context.getResources().getString(R.string.login_register_ad_rule);
        String string4 = this.context.getResources().getString(R.string.login_register_ys3);
        String string5 = this.context.getResources().getString(R.string.login_register_ys_yfb);
        // Each title must be at least two characters long: the underline runs from index 1 to
        // length - 1, and setSpan throws when the end falls before the start.
        SpannableString spannableString = new SpannableString(string);
        SpannableString spannableString2 = new SpannableString(string2);
        SpannableString spannableString3 = new SpannableString(string3);
        SpannableString spannableString4 = new SpannableString(string4);
        SpannableString spannableString5 = new SpannableString(string5);
        RuleSpan ruleSpan = new RuleSpan(string);
        RuleSpan ruleSpan2 = new RuleSpan(string2);
        RuleSpan ruleSpan3 = new RuleSpan(string3);
        RuleSpan ruleSpan4 = new RuleSpan(string4);
        RuleSpan ruleSpan5 = new RuleSpan(string5);
        // Each whole title is clickable.
        spannableString.setSpan(ruleSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(ruleSpan2, 0, string2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(ruleSpan3, 0, string3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(ruleSpan4, 0, string4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString5.setSpan(ruleSpan5, 0, string5.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Underline the rule titles without their enclosing brackets
        spannableString.setSpan(new UnderlineSpan(), 1, string.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new UnderlineSpan(), 1, string2.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new UnderlineSpan(), 1, string3.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new UnderlineSpan(), 1, string4.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString5.setSpan(new UnderlineSpan(), 1, string5.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // append adds each title after any text the layout already gave this view, and it keeps
        // the spans.
        textView.append(spannableString);
        textView.append(spannableString2);
        textView.append(spannableString3);
        textView.append(spannableString4);
        textView.append(spannableString5);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the color a tapped link would otherwise flash.
        textView.setHighlightColor(this.context.getResources().getColor(android.R.color.transparent));
    }

    private void openUrl(String str) {
        // Null or empty addresses are ignored.
        if (!TextUtils.isEmpty(str)) {
            new ActivityRouter(this.context).openInBackground(str);
        }
    }

    /**
     * Holds the full text of its title and works out the target page on each tap rather than
     * storing it.
     */
    public class RuleSpan extends ClickableSpan {
        private String ruleText;

        public RuleSpan(String str) {
            this.ruleText = str;
        }

        @Override
        public void onClick(View view) {
            // The tests run in order and the first match wins, so a title whose text contains an
            // earlier title's string opens that earlier page. A title that matches none of the
            // five strings does nothing.
            if (this.ruleText.contains(LoginSchemeDialog.this.context.getResources().getString(R.string.login_register_user_rule2))) {
                LoginSchemeDialog.this.openUrl("https://privacy.shop.example/member-rules.html");
            } else if (this.ruleText.contains(LoginSchemeDialog.this.context.getResources().getString(R.string.login_register_yfb_rule))) {
                LoginSchemeDialog.this.openUrl("https://sale.shop.example/regProtocol/pay-agreement.html");
            } else if (this.ruleText.contains(LoginSchemeDialog.this.context.getResources().getString(R.string.login_register_ad_rule))) {
                LoginSchemeDialog.this.openUrl("http://sale.shop.example/regProtocol/ad-agreement.html");
            } else if (this.ruleText.contains(LoginSchemeDialog.this.context.getString(R.string.login_register_ys3))) {
                LoginSchemeDialog.this.openUrl("https://privacy.shop.example/app-privacy.html");
            } else if (this.ruleText.contains(LoginSchemeDialog.this.context.getString(R.string.login_register_ys_yfb))) {
                LoginSchemeDialog.this.openUrl("https://sale.shop.example/regProtocol/pay-privacy.html");
            }
        }

        @Override 
        public void updateDrawState(TextPaint textPaint) {
        }
    }

    /**
     * Called by the close icon and, when this listener is set, by Back.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
