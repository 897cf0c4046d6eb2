package com.mivaro.mobile.im.clerk.control.initial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.mivaro.mobile.im.clerk.ui.emotion.EmojiSet;

/**
 * Turns chat text into text with emoji pictures. An emoji of the clerk's emoji set stands in the
 * text as its characters; where the set's picture (drawable "ums_" + key) is in the resources, the
 * characters are shown as that picture. The set's pictures are not in the tree, so the characters
 * show as they are (the system font draws them).
 */
public class SpannableEmojiParser {

    private static final SpannableEmojiParser INSTANCE = new SpannableEmojiParser();

    public static SpannableEmojiParser getInstance() {
        return INSTANCE;
    }

    /**
     * The text with its emoji as pictures.
     *
     * @param small true for the small size of the input box, false for the chat bubble
     */
    public SpannableStringBuilder parse(String text, Context context, boolean small) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(text)) {
            int size = (int) (context.getResources().getDisplayMetrics().density * (small ? 18 : 22));
            addEmojiSpans(ssb, text, context.getResources(), size);
        }
        return ssb;
    }

    /** The text of a notification with its emoji as pictures. */
    public SpannableStringBuilder toSpannable(String text, Context context) {
        return parse(text, context, true);
    }

    /** Puts the picture of each emoji of source over its characters in ssb; true if one was found. */
    public boolean addEmojiSpans(SpannableStringBuilder ssb, String source, Resources res) {
        return addEmojiSpans(ssb, source, res, 0);
    }

    private boolean addEmojiSpans(SpannableStringBuilder ssb, String source, Resources res, int size) {
        boolean matched = false;
        int index = 0;
        while (index < source.length()) {
            String key = EmojiSet.keyAt(source, index);
            if (key == null) {
                index++;
                continue;
            }
            int length = EmojiSet.decode(key).length();
            matched = true;
            int resId = res.getIdentifier("ums_" + key.toLowerCase(), "drawable", EmojiSet.RES_PACKAGE);
            if (resId != 0) {
                Drawable drawable = res.getDrawable(resId);
                int side = size > 0 ? size : drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, side, side);
                ssb.setSpan(new ImageSpan(drawable), index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index += length;
        }
        return matched;
    }

    /** Shows the picture stored at localPath over the whole of source; false when there is none. */
    public boolean addEmojiSpans(SpannableStringBuilder ssb, String source, String localPath, Resources res) {
        Bitmap bitmap = TextUtils.isEmpty(localPath) ? null : BitmapFactory.decodeFile(localPath);
        if (bitmap == null || ssb.length() == 0) {
            return false;
        }
        BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        ssb.setSpan(new ImageSpan(drawable), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    /** Shows the given picture (the failed-load image) over the whole of source. */
    public void addFailedEmojiSpan(SpannableStringBuilder ssb, String source, Resources res, int drawableId) {
        if (ssb.length() == 0) {
            return;
        }
        Drawable drawable = res.getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ssb.setSpan(new ImageSpan(drawable), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
