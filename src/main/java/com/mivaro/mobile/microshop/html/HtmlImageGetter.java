package com.mivaro.mobile.microshop.html;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Resolves the img tags of the share texts: their src is the numeric id of a drawable resource,
 * drawn at its own size.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;

    public HtmlImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source.trim()));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception e) {
            // Not a resource id: no picture for this tag.
            SuningLog.e("HtmlImageGetter", e);
            return null;
        }
    }
}
