package com.mivaro.mobile.smallshop.custom.smarttablayout;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

/**
 * One page of a FragmentStatePagerItemAdapter: its tab title, the fragment class with its
 * arguments, and its type; it takes the pager's full width.
 */
public class FragmentPagerItem {
    private static final String KEY_POSITION = "FragmentPagerItem:Position";

    private final Context context;
    private final CharSequence title;
    private final String className;
    private final Bundle arguments;
    private final int type;

    private FragmentPagerItem(Context context, CharSequence title, String className, Bundle arguments, int type) {
        this.context = context;
        this.title = title;
        this.className = className;
        this.arguments = arguments;
        this.type = type;
    }

    public static FragmentPagerItem of(Context context, CharSequence title, Class<? extends Fragment> fragmentClass,
                                       Bundle arguments, int type) {
        return new FragmentPagerItem(context, title, fragmentClass.getName(),
                arguments == null ? new Bundle() : arguments, type);
    }

    /**
     * A new fragment of the page, its arguments telling it its position.
     */
    public Fragment createFragment(int position) {
        Bundle args = new Bundle(arguments);
        args.putInt(KEY_POSITION, position);
        return Fragment.instantiate(context, className, args);
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public float getWidth() {
        return 1f;
    }
}
