/*
 * Hosts one of two fragments in fragment_container, picked once in onCreate from the int extra
 * page_type_intent_key. The value 12 loads DrawFragment, while 11, the default 0 and any other
 * value load RechargeFragment. setNavigationTitle is public and sets the title bar text, first
 * pushing the bar down by the status bar height.
 */
package com.mivaro.mobile.microshop.sulijin.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.sulijin.fragment.DrawFragment;
import com.mivaro.mobile.microshop.sulijin.fragment.RechargeFragment;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.Collections;
import java.util.List;

/**
 * 提现与充值界面
 */

public class RechargeDrawActivity extends BaseBusinessActivity {

    /**
     * 区分界面的类型，根据不同类型处理类型之间的跳转
     */
    private int pageType = 0;


    @Override
    protected List<MenuPopwindowBean> createMenuItems() {
        return Collections.emptyList();
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge_draw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A missing extra keeps 0, which selectPage handles the same way as 11.
            pageType = getIntent().getIntExtra("page_type_intent_key", 0);
        }
        selectPage();
    }

    private void selectPage() {
        switch (pageType) {
            case 11: {
                showGiftFragment();
                break;
            }
            // 12 calls showRechargeFragment, which places a DrawFragment.
            case 12: {
                showRechargeFragment();
                break;
            }
            default: {
                showGiftFragment();
                break;
            }
        }
    }

    /**
     * 控制标题栏的住界面
     *
     * @param title 标题
     */
    public void setNavigationTitle(String title) {
        int statusTop = DensityUtils.getStatusBarHeight(this);
        View navView = findViewById(R.id.navigation);
        // Returns without any change if the layout has no navigation view.
        if (navView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = navView.getLayoutParams();
        // The margin is set only for margin-aware parents; it is assigned rather than added, so
        // repeated calls for a new title do not shift the bar further.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = statusTop;
        }
        bindTitleBar(title, navView);
    }

    /**
     * 加载充值界面
     */
    private void showGiftFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new RechargeFragment();
        // replace removes whatever fragment_container holds. Because onCreate runs again after
        // recreation, a restored fragment is swapped for a new one.
        ft.replace(R.id.fragment_container, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 加载提现界面
     */
    private void showRechargeFragment() {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new DrawFragment();
        ft.replace(R.id.fragment_container, fragment);
        // Allowing state loss lets the commit go through even after the activity state has been
        // saved.
        ft.commitAllowingStateLoss();
    }
}
