/*
 * Pages a ViewPager through a list of framework fragments. Each fragment is added to the
 * FragmentManager without a container, and its view is then attached to the pager by hand.
 * instantiateItem returns the fragment's view, which is why isViewFromObject compares the view
 * with the key object directly; destroyItem only detaches that view and leaves the fragment added.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BrandViewPageAdapter extends PagerAdapter {

    private FragmentManager fragmentMgr;
    private List<Fragment> mFragmentList;

    public BrandViewPageAdapter(FragmentManager fragmentManager) {
        this.fragmentMgr = fragmentManager;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller has to refresh the pager after replacing
     * the list.
     */
    public void setmFragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return (mFragmentList != null && mFragmentList.size() > 0) ? mFragmentList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mFragmentList.get(position).getView());

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragmentList.get(position);
        if (!fragment.isAdded()) { // 如果 Fragment 还没有 added
            FragmentTransaction ft = fragmentMgr.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            // Runs the add immediately instead of leaving it queued, so it has been performed
            // before getView is read below.
            fragmentMgr.executePendingTransactions();
        }
        // The parent check avoids adding a view that is still attached, which the framework
        // rejects with an exception.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());// 为 viewpager 增加布局
        }
        return fragment.getView();
    }

}
