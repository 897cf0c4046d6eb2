/*
 * Shows a list of framework fragments as ViewPager pages, using each fragment's root view as the
 * page object. instantiateItem attaches a fragment on first use and puts its view into the pager.
 * destroyItem only removes that view, so the fragment stays added and later reuse needs no new
 * transaction.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FocusViewPageAdapter extends PagerAdapter {

    private FragmentManager fragmentMgr;
    private List<Fragment> mFragmentList;

    public FocusViewPageAdapter(FragmentManager fragmentMgr) {
        super();
        this.fragmentMgr = fragmentMgr;
    }

    public void setmFragmentList(List<Fragment> fragmentList) {
        this.mFragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        if (mFragmentList != null && mFragmentList.size() > 0) {
            return mFragmentList.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views returned by instantiateItem, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mFragmentList.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragmentList.get(position);
        if (!fragment.isAdded()) { // 如果fragment还没有被添加
            FragmentTransaction ft = fragmentMgr.beginTransaction();
            // The fragment is added with no container id and tagged with its class simple name;
            // the ViewPager, not the fragment manager, places its view.
            ft.add(fragment, fragment.getClass().getSimpleName());

            ft.commitAllowingStateLoss();
            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中，用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
             * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
             */
            fragmentMgr.executePendingTransactions();
        }

        // The parent check stops a view that is already attached from being added to the container
        // again.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView()); // 为viewpager增加布局
        }

        return fragment.getView();
    }
}
