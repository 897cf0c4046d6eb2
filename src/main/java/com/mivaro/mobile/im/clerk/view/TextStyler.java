package com.mivaro.mobile.im.clerk.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes the addresses in a chat text tappable: Linkify finds them (mask: Linkify's kinds, e.g.
 * web addresses and phone numbers), and each becomes a MegafonURLSpan in the given colour, which
 * opens it in the clerk's web page (a number in the dialler).
 */
public class TextStyler {

    public static void apply(TextView textView, int mask, boolean underline, int color) {
        SpannableString text = new SpannableString(textView.getText());
        if (!Linkify.addLinks(text, mask)) {
            return;
        }
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new MegafonURLSpan(span.getURL(), 0, underline, color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }
}
