/*
 * Builds a StateListDrawable from up to four drawable resource ids, where -1 leaves that state
 * with no drawable.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

public class SelectorUtils {

    /**
     * 新建多状态Drawable
     */
    public static StateListDrawable newSelector(Context that, int idNormal, int idPressed, int idFocused,
                                                int idUnable) {


        // StateListDrawable uses the first added state set that the view's current state
        // satisfies. The pressed and focused sets therefore come before the bare enabled set, and
        // the empty set comes last as the fallback. For example, an enabled pressed view shows the
        // pressed drawable. A disabled, unfocused view in a focused window skips the first four
        // sets and gets the unable drawable.
        StateListDrawable sd = new StateListDrawable();


        Drawable normal = idNormal == -1 ? null : ContextCompat.getDrawable(that, idNormal);

        Drawable pressed = idPressed == -1 ? null : ContextCompat.getDrawable(that, idPressed);

        Drawable focused = idFocused == -1 ? null : ContextCompat.getDrawable(that, idFocused);

        Drawable unable = idUnable == -1 ? null : ContextCompat.getDrawable(that, idUnable);

        // View.PRESSED_ENABLED_STATE_SET
        sd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);

        // View.ENABLED_FOCUSED_STATE_SET
        sd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);

        // View.ENABLED_STATE_SET
        sd.addState(new int[]{android.R.attr.state_enabled}, normal);

        // View.FOCUSED_STATE_SET
        sd.addState(new int[]{android.R.attr.state_focused}, focused);

        // View.WINDOW_FOCUSED_STATE_SET
        sd.addState(new int[]{android.R.attr.state_window_focused}, unable);

        // View.EMPTY_STATE_SET
        sd.addState(new int[]{}, normal);


        return sd;
    }

}
