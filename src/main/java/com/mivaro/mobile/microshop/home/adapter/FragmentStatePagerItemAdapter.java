package com.mivaro.mobile.microshop.home.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Pager adapter that creates its pages from a list of {@link FragmentPagerItem} and keeps
 * soft references to the instantiated fragments.
 */
public class FragmentStatePagerItemAdapter extends FragmentStatePagerAdapterBase {
    private String TAG = "FragmentStatePagerItemAdapter";

    /**
     * Entries are soft references, so a cached fragment can be collected under memory pressure and
     * then reads back as null.
     */
    private final androidx.collection.SparseArrayCompat<SoftReference<Fragment>> fragmentCache;

    private List<FragmentPagerItem> items;
    private Fragment primaryFragment;
    private IFragmentInitialed initialedListener;

    /**
     * @param fm    the {@link FragmentManager} to use
     * @param items the {@link FragmentPagerItem} to display
     */
    public FragmentStatePagerItemAdapter(FragmentManager fm, List<FragmentPagerItem> items) {
        super(fm);
        this.items = items;
        fragmentCache = new androidx.collection.SparseArrayCompat<>();
    }

    public void setItems(List<? extends FragmentPagerItem> items) {
        // Kept as given (a list of a subclass is read only through FragmentPagerItem).
        @SuppressWarnings("unchecked")
        List<FragmentPagerItem> list = (List<FragmentPagerItem>) items;
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Objects that are not Fragments leave primaryFragment unchanged.
        if (object instanceof Fragment) {
            primaryFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // With no items, getCount is 0 and no fragment is created.
        if (this.items == null) {
            return null;
        }
        FragmentPagerItem item = getPageItem(position);
        return item.createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object result = super.instantiateItem(container, position);
        // Results that are not Fragments are returned without caching and without firing the
        // listener.
        if (result == null || !(result instanceof Fragment)) {
            return result;
        }

        Fragment fragment = (Fragment) result;
        fragmentCache.put(position, new SoftReference<>(fragment));
        // Fires every time page 0 is instantiated, not only once. Pages are recreated after each
        // data change.
        if (position == 0) {
            if (initialedListener != null) {
                initialedListener.onInitialed();
            }
        }
        return result;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        // Failures are only logged, so super.destroyItem always runs.
        try {
            this.fragmentCache.remove(position);
        } catch (Exception e) {
            SuningLog.e(TAG, e.getMessage());
        }
        super.destroyItem(collection, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageItem(position).getTitle();
    }

    /**
     * Returns the item's own getPosition value, not the adapter position.
     */
    public int getPageId(int position) {
        return getPageItem(position).getPosition();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are recreated on every data change
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return getPageItem(position).getWeight();
    }

    /**
     * Return the cached {@link Fragment} for a specified position, if it is still held.
     */
    public Fragment getCachedFragment(int position) {
        // Gives null when nothing is held for this position or when the soft reference was
        // cleared.
        SoftReference<Fragment> fragmentWeakRef = fragmentCache.get(position);
        return fragmentWeakRef != null ? fragmentWeakRef.get() : null;

    }

    /**
     * Return the {@link FragmentPagerItem} at {@code position}.
     *
     * @param position the position of the tab
     * @return the {@link FragmentPagerItem} at {@code position}
     */
    protected FragmentPagerItem getPageItem(int position) {
        // Positions outside the list throw from List.get.
        return items == null ? null : items.get(position);
    }

    /**
     * Returns the fragment last passed to {@link #setPrimaryItem(ViewGroup, int, Object)}.
     *
     * @return primary position element
     */
    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    public interface IFragmentInitialed {
        void onInitialed();
    }
}
