/*
 * A PagerAdapter that keeps live fragments and their saved states in two lists indexed by page
 * position. The ViewPager calls startUpdate, then instantiateItem/destroyItem, then
 * setPrimaryItem, then finishUpdate. Adds and removes go into one transaction, which is committed
 * in finishUpdate. saveState and restoreState carry saved states and references to added fragments
 * across recreation. Subclasses provide getItem.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 按位置缓存 Fragment 并保存、恢复其状态的 PagerAdapter
 */
public abstract class FragmentStatePagerAdapterBase extends androidx.viewpager.widget.PagerAdapter {
    private final FragmentManager fm;
    /**
     * Opened lazily and shared by every add and remove until finishUpdate commits it and sets it
     * back to null.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Both lists are sparse: they are padded with null up to the highest index used.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment currentPrimary = null;

    public FragmentStatePagerAdapterBase(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Called only when no live fragment is cached for the position; it must return a new instance.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A cached fragment is returned without any transaction work.
        if (fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fm.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Any state saved when this position was last destroyed is applied before the fragment is
        // added, so it comes back with its earlier state.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Example: with size 2 and position 4, three nulls are added (indices 2 to 4) before set
        // replaces index 4.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // A new page starts hidden; only setPrimaryItem marks the current page visible.
        fragment.setMenuVisibility(false);
        if (Build.VERSION.SDK_INT >= 15) {
            fragment.setUserVisibleHint(false);
        }
        fragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fm.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // Only an added fragment has state to save; otherwise null is stored, which drops any
        // older state for that position.
        savedStates.set(position, fragment.isAdded() ? fm.saveFragmentInstanceState(fragment) : null);
        // This depends on instantiateItem having grown fragments to cover this position.
        fragments.set(position, null);
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Runs only when the primary page changes. The old page's menu and visible hint are turned
        // off before the new page's are turned on.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                if (Build.VERSION.SDK_INT >= 15) {
                    currentPrimary.setUserVisibleHint(false);
                }
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                if (Build.VERSION.SDK_INT >= 15) {
                    fragment.setUserVisibleHint(true);
                }
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // executePendingTransactions runs the commit at once, so added fragments are attached
            // and their views exist before the pager matches views through isViewFromObject.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fm.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Returns null when there are no saved states and no added fragments.
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // Each live fragment is stored under "f" plus its index, for example "f3".
                String key = "f" + i;
                fm.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Restoring replaces both caches entirely.
            savedStates.clear();
            fragments.clear();
            // 如果没有缓存fragment的状态，直接忽略
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only keys starting with "f" are fragment entries; "states" does not match.
                // Example: "f3" parses to index 3.
                if (key.startsWith("f")) {
                    int index = Utils.parseIntSafe(key.substring(1));
                    Fragment f = fm.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored fragments stay hidden until setPrimaryItem picks one.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    }
                }
            }
        }
    }
}
