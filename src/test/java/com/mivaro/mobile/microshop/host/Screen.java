package com.mivaro.mobile.microshop.host;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** For the tests: what a user reads on a screen, and where a finger reaches it. */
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

    /**
     * Touches view at its centre as a finger does, through its window's root: it fails unless the view is shown,
     * has a size, lies on the screen and is the one (or inside the one) that takes the touch there.
     */
    public static void touch(View view) {
        View root = view.getRootView();
        Rect box = onScreen(view);
        if (box == null) {
            throw new AssertionError("no finger reaches " + view + " (" + view.getWidth() + "x" + view.getHeight()
                    + (view.isShown() ? ")" : ", hidden)"));
        }
        View taker = taker(root, box.centerX(), box.centerY());
        if (taker != view && !within(taker, view) && !within(view, taker)) {
            throw new AssertionError(view + " is covered by " + taker);
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
    }

    /**
     * Adds to out each shown control under view (a view with a click listener) that is 0 px or off the screen.
     * Controls in a list, a scrolling view or a pager's other pages are scrolled to, so only their size counts.
     */
    public static void unreachable(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() && (view.getWidth() == 0 || view.getHeight() == 0
                || !scrolled(view) && onScreen(view) == null)) {
            out.add(view + " " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unreachable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static boolean scrolled(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof AbsListView || p instanceof RecyclerView || p instanceof ScrollView || p instanceof ViewPager
                    || ((View) p).canScrollVertically(1) || ((View) p).canScrollHorizontally(1)) {
                return true;
            }
        }
        return false;
    }

    // the part of view that lies on its window, or null where none does
    private static Rect onScreen(View view) {
        Rect box = new Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(box) ? box : null;
    }

    private static boolean within(View view, View outer) {
        for (Object p = view.getParent(); p != null; p = p instanceof View ? ((View) p).getParent() : null) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    // the topmost shown view at x, y of the window that takes a touch
    private static View taker(View view, int x, int y) {
        Rect box = onScreen(view);
        if (box == null || !box.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View taker = taker(((ViewGroup) view).getChildAt(i), x, y);
                if (taker != null) {
                    return taker;
                }
            }
        }
        return view.isClickable() ? view : null;
    }
}
