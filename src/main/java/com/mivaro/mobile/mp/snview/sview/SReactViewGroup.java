package com.mivaro.mobile.mp.snview.sview;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * The view of the mini program's view and cover-view components; its hover and long-press state
 * is in its SViewTag.
 */
public class SReactViewGroup extends ReactViewGroup {
    public SReactViewGroup(Context context) {
        super(context);
    }
}
