package com.mivaro.mobile.yunxin.activity.adapter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;

/**
 * 以 fragment 为页的 ViewPager 适配器：页首次出现时加入 fragment，离开时只 detach，回来时再 attach
 */
public abstract class PushMessageViewAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private YunxinBaseFragment mCurrentPrimaryItem;

    public PushMessageViewAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public abstract YunxinBaseFragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = makeTag(container.getId(), position);
        YunxinBaseFragment fragment = (YunxinBaseFragment) mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.detach((YunxinBaseFragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        YunxinBaseFragment fragment = (YunxinBaseFragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((YunxinBaseFragment) object).getView() == view;
    }

    private static String makeTag(int viewId, int position) {
        return "yunxin:pager:" + viewId + ":" + position;
    }
}
