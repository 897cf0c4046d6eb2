/*
 * Feeds a fragment ViewPager from a list of FragmentPagerItem entries, each of which creates its
 * fragment and supplies the title, type and width for its page. instantiateItem records each
 * created fragment in a position-keyed cache of soft references that destroyItem clears and
 * getCachedFragment reads; each instantiation of position 0 also notifies an IFragmentInitialed
 * listener. The overridden methods first offer the call to a Robust redirect through
 * changeQuickRedirect. Because getItemPosition always answers POSITION_NONE, setPagerItems
 * followed by notifyDataSetChanged makes the pager discard and rebuild every page.
 */
package com.mivaro.mobile.smallshop.custom.smarttablayout;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.ref.SoftReference;
import java.util.List;

public class FragmentStatePagerItemAdapter extends BaseFragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String tag = "FragmentStatePagerItemAdapter";
    private List<FragmentPagerItem> pagerItems;
    /**
     * Soft references let the garbage collector reclaim a fragment under memory pressure, so a
     * cached entry can come back empty even before destroyItem removes it.
     */
    private final SparseArrayCompat<SoftReference<Fragment>> fragmentCache;

    public FragmentStatePagerItemAdapter(final FragmentManager fm, final List<FragmentPagerItem> pagerItems) {
        super(fm);

        this.pagerItems = pagerItems;
        fragmentCache = new SparseArrayCompat<>();
    }

    /**
     * set pager items.
     *
     * @param pagerItems List<FragmentPagerItem>.
     */
    public void setPagerItems(final List<FragmentPagerItem> pagerItems) {

        if (PatchProxy.proxy(new Object[]{pagerItems}, this, changeQuickRedirect, false, 21625, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is stored as given, not copied.
        this.pagerItems = pagerItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21626, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return pagerItems == null ? 0 : pagerItems.size();
    }

    @Override
    public Fragment getItem(final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21627, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // Each call asks the item for a new fragment, passing the position; an index outside the
        // list throws from List.get.
        return ((pagerItems == null) ? null : getPagerItem(position).createFragment(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 21628, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Object obj = super.instantiateItem(container, position);

        // Only Fragment results are cached. The listener is called on every instantiation of
        // position 0, not only the first, and only when it is non-null.
        if (obj != null && obj instanceof Fragment) {
            fragmentCache.put(position, new SoftReference<>((Fragment)obj));
            if(position == 0 && listener != null){
                listener.onInitialized();
            }
        }

        return obj;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {

        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 21629, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing the cache entry before delegating keeps getCachedFragment from returning a
        // fragment the pager has released; a failure here is only logged, so the base destroyItem
        // still runs.
        try {
            fragmentCache.remove(position);
        } catch (Exception e) {
            SuningLog.e(tag, e.getMessage());
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21630, new Class[]{Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        return getPagerItem(position).getTitle();
    }

    public int getPageType(final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21631, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return getPagerItem(position).getType();
    }

    public interface IFragmentInitialed{
        void onInitialized();
    }

    private IFragmentInitialed listener;

    @Override
    public float getPageWidth(final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21632, new Class[]{Integer.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        // ViewPager treats this as a fraction of its width, so 0.5 puts two pages on screen side
        // by side.
        return getPagerItem(position).getWidth();
    }

    /**
     * get cached fragment.
     */
    public Fragment getCachedFragment(final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21633, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // Returns null when the position was never instantiated, has been destroyed, or its
        // fragment was reclaimed.
        SoftReference<Fragment> softReference = fragmentCache.get(position);
        return softReference != null ? softReference.get() : null;
    }

    public FragmentPagerItem getPagerItem(final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21634, new Class[]{Integer.TYPE}, FragmentPagerItem.class);
        if (result.isSupported) {
            return (FragmentPagerItem) result.result;
        }
        // A null list gives null rather than an exception; a non-null list still throws
        // IndexOutOfBoundsException for an out-of-range position.
        return (pagerItems == null) ? null : pagerItems.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that no existing page keeps its place, so each
        // notifyDataSetChanged destroys and recreates all instantiated pages, refilling the cache
        // through destroyItem and instantiateItem.
        return POSITION_NONE;
    }
}
