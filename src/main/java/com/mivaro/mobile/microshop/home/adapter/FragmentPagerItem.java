/*
 * Describes one pager page by its title, weight, fragment class name, argument bundle and
 * position. The create overloads fill in defaults: weight 1, a new empty Bundle, and position -1.
 * createFragment writes the requested position into the stored bundle and builds the fragment by
 * class name with Fragment.instantiate. The same bundle is reused for every fragment made from one
 * item.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class FragmentPagerItem {

    private final CharSequence title;
    private final float weight;
    private final String className;
    private final Bundle args;
    private final Context context;
    private final int position;

    protected FragmentPagerItem(Context context, CharSequence title, float weight, String className, Bundle args,
            int position) {
        super();
        this.context = context;
        this.title = title;
        this.weight = weight;
        this.className = className;
        this.args = args;
        this.position = position;
    }

    public static FragmentPagerItem create(Context context, CharSequence title, Class<? extends Fragment> clazz) {
        return create(context, title, 1, clazz);
    }


    public static FragmentPagerItem create(Context context, CharSequence title, Class<? extends Fragment> clazz,
            Bundle args, int position) {
        return create(context, title, 1, clazz, args, position);
    }

    public static FragmentPagerItem create(Context context, CharSequence title, Class<? extends Fragment> clazz,
            Bundle args) {
        return create(context, title, 1, clazz, args, -1);
    }

    public static FragmentPagerItem create(Context context, CharSequence title, float weight,
            Class<? extends Fragment> clazz) {
        return create(context, title, weight, clazz, new Bundle(), -1);
    }

    public static FragmentPagerItem create(Context context, CharSequence title, float weight,
            Class<? extends Fragment> clazz, Bundle args, int position) {
        // Keeps only the class name; the class is loaded by name when createFragment runs.
        return new FragmentPagerItem(context, title, weight, clazz.getName(), args, position);
    }

    static void putPosition(Bundle bundle, int position) {
        // Readers of the fragment's arguments look the index up under this key.
        bundle.putInt("FragmentPagerItem:Position", position);
    }

    public Fragment createFragment(int position) {
        // This overwrites the key in the shared args bundle on each call, so the last call's
        // position wins.
        FragmentPagerItem.putPosition(this.args, position);
        return Fragment.instantiate(this.context, this.className, this.args);
    }

    public CharSequence getTitle() {
        return this.title;
    }

    /**
     * Returns the constructor's position, which is -1 from overloads that take none, not the index
     * given to createFragment.
     */
    public int getPosition() {
        return this.position;
    }

    public float getWeight() {
        return this.weight;
    }

}
