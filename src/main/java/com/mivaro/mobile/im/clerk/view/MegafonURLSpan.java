/*
 * A URLSpan that draws with its own underline and color and routes clicks by URL. tel: links open
 * the dialer, links carrying the prmId, randomCode and fromCode query markers are only logged, and
 * all others open through UnifyWebViewActivity. The static clickBlocked flag suppresses clicks for
 * every instance at once.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.util.Logger;

public class MegafonURLSpan extends URLSpan implements ParcelableSpan {
    /**
     * Static, so setting it blocks clicks on all spans of this class until it is cleared.
     */
    public static boolean clickBlocked = false;
    private int spanType = -1;
    private boolean underlined;
    private int color;

    public MegafonURLSpan(String url) {
        super(url);
        this.url = url;
    }

    /**
     * With the one-argument constructor, underlined stays false and color stays 0, and
     * updateDrawState applies both values anyway.
     */
    public MegafonURLSpan(String url, int spanType, boolean underLine, int color) {
        this(url);
        this.spanType = spanType;
        this.underlined = underLine;
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSpanTypeId() {
        // Reads TextUtils.URL_SPAN by reflection and keeps 11 if the lookup, the instantiation or
        // the parse throws.
        int result = 11;
        try {
            Class<?> c = Class.forName("android.text.TextUtils");
            Object obj = c.newInstance();
            result = Integer.parseInt(c.getField("URL_SPAN").get(obj).toString());

        } catch (Exception e) {
            Logger.e("WD", "异常", e);
        }
        return result;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public void onClick(View widget) {
        if (!clickBlocked) {
            try {
                String url = getURL();
                Context context = widget.getContext();
                if (url.startsWith("tel:")) {//处理tel:
                    // Example: tel:*100# becomes tel:*100%23, so Uri.parse does not treat the text
                    // after # as a fragment.
                    url = url.replaceAll("#", "%23");
                    Intent aceList = new Intent(
                            "android.intent.action.DIAL", Uri.parse(url));
                    // NEW_TASK lets the dial intent start from a context that is not an Activity.
                    aceList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aceList);
                } else if (url.contains("?prmId=")
                        && url.contains("&randomCode=")
                        && url.contains("&fromCode=")) {
                    Log.i("WD", "donothing");
                } else {
                    Intent intent = UnifyWebViewActivity.newUrlOnlyIntent(url);
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Logger.e("WD", "Exception", e);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underlined);
        ds.setColor(color);
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Only the URL goes into the parcel; spanType, underline and color are not written.
        dest.writeString(url);
    }

    private final String url;

}
