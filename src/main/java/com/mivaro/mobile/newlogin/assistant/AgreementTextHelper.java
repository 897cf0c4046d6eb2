/*
 * Builds a line of clickable agreement titles in a TextView. Five titles are read from string
 * resources, and each is wrapped in its own SpannableString with a click span, a dark foreground
 * colour and an underline. They are appended after a confirmation prefix, separated by single
 * spaces. All of this happens once, from the constructor. A tap reaches
 * AgreementClickSpan.onClick, which matches the span's stored title against the same five
 * resources to choose the page to open.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.R;

public class AgreementTextHelper {

    private Context context;
    private TextView agreementView;
    private int spanStyle;

    public AgreementTextHelper(Context context, TextView view, int style) {
        this.context = context;
        this.agreementView = view;
        this.spanStyle = style;
        // Building happens only here, once; a second helper on the same view replaces its text,
        // because applyAgreementText starts with setText.
        applyAgreementText(view);
    }

    private void applyAgreementText(TextView textView) {
        String softwareUserRule = context.getResources().getString(R.string.login_register_user_rule2);
        String fundsRule = context.getResources().getString(R.string.login_register_yfb_rule);
        String adRule = context.getResources().getString(R.string.login_register_ad_rule);
        String privacyPolicy = context.getResources().getString(R.string.login_register_ys3);
        String fundsPrivacy = context.getResources().getString(R.string.login_register_ys_yfb);

        SpannableString softRuleSpan = new SpannableString(softwareUserRule);
        SpannableString fundsRuleSpan = new SpannableString(fundsRule);
        SpannableString adRuleSpan = new SpannableString(adRule);
        SpannableString privacyPolicySpan = new SpannableString(privacyPolicy);
        SpannableString fundsPrivacySpan = new SpannableString(fundsPrivacy);
        // Each click span keeps the full title it covers, and onClick later chooses the
        // destination from that text alone, not from the title's position in the line.
        final AgreementClickSpan softRule = new AgreementClickSpan(softwareUserRule);
        final AgreementClickSpan fundsRuleClick = new AgreementClickSpan(fundsRule);
        final AgreementClickSpan adRuleClick = new AgreementClickSpan(adRule);
        final AgreementClickSpan privacyPolicyClick = new AgreementClickSpan(privacyPolicy);
        final AgreementClickSpan fundsPrivacyClick = new AgreementClickSpan(fundsPrivacy);
        // Click and colour spans cover the whole title, from 0 to its length.
        softRuleSpan.setSpan(softRule, 0, softwareUserRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fundsRuleSpan.setSpan(fundsRuleClick, 0, fundsRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        adRuleSpan.setSpan(adRuleClick, 0, adRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicySpan.setSpan(privacyPolicyClick, 0, privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fundsPrivacySpan.setSpan(fundsPrivacyClick, 0, fundsPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan softColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan fundsColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan adColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan fundsPrivacyColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        softRuleSpan.setSpan(softColor, 0, softwareUserRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fundsRuleSpan.setSpan(fundsColor, 0, fundsRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        adRuleSpan.setSpan(adColor, 0, adRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicySpan.setSpan(privacyColor, 0, privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fundsPrivacySpan.setSpan(fundsPrivacyColor, 0, fundsPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The underline skips the first and last character, so for a six-character title it covers
        // indices 1 to 4. A title shorter than two characters would give an end before the start,
        // which setSpan rejects, so each of these resources needs at least two characters.
        softRuleSpan.setSpan(new UnderlineSpan(), 1, softwareUserRule.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fundsRuleSpan.setSpan(new UnderlineSpan(), 1, fundsRule.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        adRuleSpan.setSpan(new UnderlineSpan(), 1, adRule.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicySpan.setSpan(new UnderlineSpan(), 1, privacyPolicy.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fundsPrivacySpan.setSpan(new UnderlineSpan(), 1, fundsPrivacy.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String stringConfirmation = context.getString(R.string.myebuy_cp_lottery_lottery_confirm);
        // setText drops whatever the view held. The appends then add the prefix and the five
        // titles in a fixed order, one space apart.
        textView.setText(stringConfirmation);
        textView.append(softRuleSpan);
        textView.append(" ");
        textView.append(fundsRuleSpan);
        textView.append(" ");
        textView.append(adRuleSpan);
        textView.append(" ");
        textView.append(privacyPolicySpan);
        textView.append(" ");
        textView.append(fundsPrivacySpan);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps; the
        // transparent highlight colour keeps a pressed title from being tinted.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Inner, non-static class so it can read the helper's context for colours, strings and
     * routing; it holds only the title it was created with.
     */
    public class AgreementClickSpan extends ClickableSpan {
        private String agreementText;

        public AgreementClickSpan(String tag) {
            this.agreementText = tag;
        }

        /**
         * Only the text colour is set, and the base implementation is not called, so the visible
         * underline comes from the separate UnderlineSpan rather than from ClickableSpan's default
         * link style.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.login_text_normal));
        }

        /**
         * An empty or null URL is ignored; otherwise the URL goes to
         * ActivityRouter.openInBackground with the helper's context.
         */
        private void openAgreementUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                ActivityRouter router = new ActivityRouter(context);
                router.openInBackground(url);
            }
        }

        /**
         * The checks run in a fixed order and use contains, so the first resource found inside the
         * stored title wins: if a later title contained the whole text of an earlier one, tapping
         * it would open the earlier title's page. A title that matches none of them does nothing.
         */
        @Override
        public void onClick(View widget) {
            if (agreementText.contains(context.getResources().getString(R.string.login_register_user_rule2))) {
                openAgreementUrl("https://csfs.shop.example/privacy.html#/detail?channelId=100000000000000001&navName=%E4%BC%9A%E5%91%98%E7%AB%A0%E7%A8%8B");
            } else if (agreementText.contains(context.getResources().getString(R.string.login_register_yfb_rule))) {
                openAgreementUrl("https://sale.shop.example/all/regProtocol/payment-agreement.html");
            } else if (agreementText.contains(context.getResources().getString(R.string.login_register_ad_rule))) {
                openAgreementUrl("http://sale.shop.example/all/regProtocol/ad-agreement.html");
            } else if (agreementText.contains(context.getString(R.string.login_register_ys3))) {
                openAgreementUrl("https://csfs.shop.example/privacy.html#/detail?channelId=100000000000000002&name=APP%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96");
            } else if (agreementText.contains(context.getString(R.string.login_register_ys_yfb))) {
                openAgreementUrl("https://sale.shop.example/all/regProtocol/payment-privacy.html");
            }
        }
    }
}
