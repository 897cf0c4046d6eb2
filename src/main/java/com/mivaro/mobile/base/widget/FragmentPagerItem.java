/*
 * Describes one pager page: a title, a width, a Fragment class name and an argument Bundle.
 * createFragment writes the page position into that Bundle and builds the named Fragment from it.
 */
package com.mivaro.mobile.base.widget;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class FragmentPagerItem {

    /**
     * The position is stored under this fixed key, so any code reading it must use the same
     * string.
     */
    static void putPosition(Bundle args, int position) {
        args.putInt("FragmentPagerItem:Position", position);
    }

    private Context context;

    private float width;

    private String className;

    private CharSequence title;

    private Bundle arguments;

    public FragmentPagerItem(Context context, CharSequence title, float width, String className, Bundle arguments) {
        this.context = context;
        this.title = title;
        this.width = width;
        this.className = className;
        this.arguments = arguments;
    }

    /**
     * Writes into the stored Bundle itself, not a copy. The Bundle must therefore be non-null, and
     * each call overwrites the position left by the previous call.
     */
    public Fragment createFragment(int position) {
        Bundle arguments = this.arguments;
        putPosition(arguments, position);
        return Fragment.instantiate(context, className, arguments);
    }

    /**
     * @return Returns the title of this page.
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * @return Returns the width of this page.
     */
    public float getWidth() {
        return width;
    }
}
