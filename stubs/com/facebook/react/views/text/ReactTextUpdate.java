/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.text;

import android.text.Spannable;

/** A new text for a text view, with whether it holds inline images. */
public class ReactTextUpdate {
    private final Spannable mText;
    private final boolean mContainsImages;

    public ReactTextUpdate(Spannable text, boolean containsImages) {
        mText = text;
        mContainsImages = containsImages;
    }

    public Spannable getText() {
        return mText;
    }

    public boolean containsImages() {
        return mContainsImages;
    }
}
