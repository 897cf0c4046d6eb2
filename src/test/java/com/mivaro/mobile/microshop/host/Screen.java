package com.mivaro.mobile.microshop.host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** For the tests: what a user reads on a screen. */
public final class Screen {

    private Screen() {
    }

    /** Adds the texts of the shown TextViews under view, in layout order. */
    public static void shownTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps view as a finger does: it fails unless the view is shown and has a size. */
    public static void tap(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no finger reaches " + view + " (" + view.getWidth() + "x" + view.getHeight()
                    + (view.isShown() ? ")" : ", hidden)"));
        }
        view.performClick();
    }
}
