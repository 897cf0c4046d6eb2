/*
 * Builds the agreement line under a registration form: a fixed prefix, then two tappable rule
 * names joined by a connector, each shaded light grey, and each opening a web dialog with a
 * bundled HTML page when tapped. All of the work happens in the constructor, so the text is set
 * once when the helper is created. The optional scene value given at construction only decides
 * which click statistic is recorded before the dialog opens.
 */
package com.mivaro.mobile.login.register.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.view.FloatUpWebDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class RegisterRuleTextHelper {

	private Context context;
	private TextView textView;
	/**
	 * Stays 0 when the two-argument constructor is used, so clicks then record the scene-0 event
	 * ids.
	 */
	private int scene;

	public RegisterRuleTextHelper(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;

		setupRuleText(this.textView);
	}

	public RegisterRuleTextHelper(Context context, TextView textView, int scene) {
		this.context = context;
		this.textView = textView;
		this.scene = scene;

		setupRuleText(this.textView);
	}

	/**
	 * Each rule string gets a ClickableSpan over its whole length, and the first two also get a
	 * grey background span. The call order matters: setText replaces any earlier content with the
	 * prefix, and the appends that follow fix the visible order as prefix, user rule, connector,
	 * second rule.
	 */
	private void setupRuleText(TextView textView) {
		String str1 = context.getResources().getString(R.string.register_user_rule);
		String str2 = context.getResources().getString(R.string.register_yfb_rule);
		String str3 = context.getResources().getString(R.string.register_ad_rule);
		SpannableString spanString1 = new SpannableString(str1);
		SpannableString spanString2 = new SpannableString(str2);
		SpannableString spanString3 = new SpannableString(str3);
		RuleClickableSpan clickableSpan1 = new RuleClickableSpan(str1);
		RuleClickableSpan clickableSpan2 = new RuleClickableSpan(str2);
		RuleClickableSpan clickableSpan3 = new RuleClickableSpan(str3);
		spanString1.setSpan(clickableSpan1, 0, str1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString2.setSpan(clickableSpan2, 0, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString3.setSpan(clickableSpan3, 0, str3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		BackgroundColorSpan backgroundSpan1 = new BackgroundColorSpan(Color.parseColor("#fff2f2f2"));
		BackgroundColorSpan backgroundSpan2 = new BackgroundColorSpan(Color.parseColor("#fff2f2f2"));
		spanString1.setSpan(backgroundSpan1, 0, str1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString2.setSpan(backgroundSpan2, 0, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(context.getString(R.string.cp_lottery_lottery_confirm));
		textView.append(spanString1);
		textView.append(context.getString(R.string.and));
		textView.append(spanString2);
		// Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
		// taps on the rule names would do nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Holds the rule text it covers, and onClick matches that text against the string resources to
	 * pick the page to open.
	 */
	private class RuleClickableSpan extends ClickableSpan {
		String ruleText;

		public RuleClickableSpan(String ruleText) {
			this.ruleText = ruleText;
		}

		/**
		 * The superclass is not called, so the default link colour and underline are not applied;
		 * the span is drawn in the normal login text colour instead.
		 */
		@Override
		public void updateDrawState(TextPaint ds) { // 去掉链接默认添加的下划线
			ds.setColor(context.getResources().getColor(R.color.login_text_normal));
		}

		/**
		 * The branches are checked in order (user rule, second rule, ad rule) using contains, so
		 * if one resource string contained another, the earlier branch would win. Scenes 0, 1 and
		 * 3 each record their own click event, while any other scene records nothing but still
		 * opens the dialog. The ad-rule branch never records an event.
		 */
		@Override
		public void onClick(View widget) {
			if (ruleText.contains(context.getResources().getString(R.string.register_user_rule))) {
				if (scene == 0) {
					StatisticsTools.setClickEvent("1160226");
				} else if (scene == 1) {
					StatisticsTools.setClickEvent("1170226");
				} else if (scene == 3) {
					StatisticsTools.setClickEvent("1040226");
				}
				showRuleDialog(ruleText, "file:///android_asset/register_user_rule.html");
			} else if (ruleText.contains(context.getResources().getString(R.string.register_yfb_rule))) {
				if (scene == 0) {
					StatisticsTools.setClickEvent("1160227");
				} else if (scene == 1) {
					StatisticsTools.setClickEvent("1170227");
				} else if (scene == 3) {
					StatisticsTools.setClickEvent("1040227");
				}
				showRuleDialog(ruleText, "file:///android_asset/register_yifubao_rule.html");
			} else if (ruleText.contains(context.getResources().getString(R.string.register_ad_rule))) {
				showRuleDialog(ruleText, "file:///android_asset/register_advert_rule.html");
			}
		}
	}

	/**
	 * Creates a new dialog on every tap and loads the given local asset URL in it.
	 */
	private void showRuleDialog(String title, String url) {
		FloatUpWebDialog dialog = new FloatUpWebDialog(context, url);
		dialog.show();
	}
}
