/*
 * Styles a span of text with a resource color, a fixed 16dp size and no underline, and passes taps
 * on it to an optional click listener.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Description: 不带下划线，带点击事件的文本
 */
public class ClickableTextSpan extends ClickableSpan {
    View.OnClickListener clickListener;
    private Context context;
    private int colorRes;
    public ClickableTextSpan(Context context, View.OnClickListener listener, int colorRes) {
        this.clickListener = listener;
        this.context = context;
        this.colorRes = colorRes;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setTextSize(dpToPx(16));
        ds.setUnderlineText(false);
    }
    @Override
    public void onClick(View widget) {
        if (clickListener != null){
            clickListener.onClick(widget);
        }
    }
    /**
     * Converts dp to pixels with the system display density and rounds to the nearest pixel by
     * adding 0.5 before truncating: 16dp at density 2.75 is 44.0, plus 0.5 is 44.5, and the cast
     * gives 44.
     */
    public static int dpToPx( float dp ) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f );
    }
}
