/*
 * Feeds a pager with fragments described by a list of FragmentPagerItem entries. getItem asks the
 * entry at a position to create its fragment, and the title and page width come from that same
 * entry. Each fragment the superclass instantiates is also kept under its position in a
 * soft-reference cache, which destroyItem clears before the superclass tears the page down. An
 * optional listener hears when page 0 is instantiated, and every page reports POSITION_NONE.
 */
package com.mivaro.mobile.base.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.smallshop.custom.smarttablayout.BaseFragmentStatePagerAdapter;

import java.lang.ref.SoftReference;
import java.util.List;

public class FragmentStatePagerItemAdapter extends BaseFragmentStatePagerAdapter {

    /**
     * Fired each time the page at position 0 is instantiated, which can happen again after that
     * page has been destroyed and recreated.
     */
    public interface IFragmentInitialed {
        void onFragmentInitialed();
    }

    private Fragment primaryFragment;//当前显示的Fragment

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof Fragment) {
            // Only Fragment objects are recorded; any other object keeps the previous value, and
            // the call always reaches the superclass.
            primaryFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    private List<FragmentPagerItem> items;

    /**
     * 缓存fragment对象
     */
    private SparseArrayCompat<SoftReference<Fragment>> fragmentCache;

    private IFragmentInitialed initListener;

    private String logTag;

    public FragmentStatePagerItemAdapter(FragmentManager fm, List<FragmentPagerItem> items) {
        super(fm);
        this.items = items;
        fragmentCache = new SparseArrayCompat<SoftReference<Fragment>>();
    }

    @Override
    public int getCount() {
        // A null list behaves as empty, so the pager shows no pages.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (items == null) {
            return null;
        }
        return getItemAt(position).createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);

        if (null != object && object instanceof Fragment) {

            Fragment fragment = (Fragment) object;

            // A soft reference lets the runtime reclaim a cached fragment under memory pressure,
            // so a cache entry can be cleared while its key remains.
            SoftReference<Fragment> softRef = new SoftReference<Fragment>(fragment);

            // put replaces any entry already stored at this position.
            fragmentCache.put(position, softRef);

            if (position == 0 && null != initListener) {
                initListener.onFragmentInitialed();
            }
        }

        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        try {

            // Removing a missing key leaves the array unchanged. Failures are only logged, so the
            // superclass destroy still runs.
            fragmentCache.remove(position);

        } catch (Exception e) {
            SuningLog.e(logTag, e.getMessage());
        }

        super.destroyItem(container, position, object);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItemAt(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        // The fraction of the pager's width this page takes, as given by its entry.
        return getItemAt(position).getWidth();
    }

    protected FragmentPagerItem getItemAt(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Telling the pager that no page keeps its position makes it remove and rebuild every page
        // after a data change.
        return POSITION_NONE;
    }
}
