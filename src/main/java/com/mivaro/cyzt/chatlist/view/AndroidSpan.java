package com.mivaro.cyzt.chatlist.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Builds a chat row's text piece by piece: coloured pieces and click ranges.
 */
public class AndroidSpan {

    private final SpannableStringBuilder spanText = new SpannableStringBuilder();

    /** Appends text in the given colour. */
    public AndroidSpan drawForegroundColor(String text, int color) {
        if (text == null) {
            return this;
        }
        int start = spanText.length();
        spanText.append(text);
        spanText.setSpan(new ForegroundColorSpan(color), start, spanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Makes the range start..end of the text so far react to clicks. */
    public AndroidSpan addClickEvent(AndroidClickableSpan clickableSpan, int start, int end) {
        end = Math.min(end, spanText.length());
        if (clickableSpan != null && start >= 0 && start < end) {
            spanText.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getSpanText() {
        return spanText;
    }

    /**
     * A click range that keeps the colour of its text and draws no underline.
     */
    public static class AndroidClickableSpan extends ClickableSpan {

        protected final Context context;

        public AndroidClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
