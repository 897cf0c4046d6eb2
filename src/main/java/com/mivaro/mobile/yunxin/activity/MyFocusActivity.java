/*
 * Shows the user's followed lists in a two-page ViewPager: a DaRenFragment on page 0 under the
 * left tab and a ShopFragment on page 1 under the right tab. mPosition holds the current page. Tab
 * clicks set it and move the pager, and page swipes set it and recolour the tabs through showTab.
 * onCreate must set the layout and mActivity before initView looks up views. initView must also
 * run before initData, which attaches the adapter to mViewPager.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.FocusViewPageAdapter;
import com.mivaro.mobile.yunxin.activity.fragment.DaRenFragment;
import com.mivaro.mobile.yunxin.activity.fragment.ShopFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFocusActivity extends SuningBaseActivity implements View.OnClickListener, BackHandledInterface {

    private static final String TAG = "MyFocusActivity";

    private SuningBaseActivity mActivity;
    private LinearLayout mTabLeft;
    private TextView mTxtLeft;
    private View mTabBottomLeft;

    private LinearLayout mTabRight;
    private TextView mTxtRight;
    private View mTabBottomRight;

    private DaRenFragment mDaRenFragment;
    private ShopFragment mShopFragment;

    private ViewPager mViewPager;
    private FocusViewPageAdapter mFocusViewPageAdapter;
    private List<Fragment> mListFragment;
    /**
     * 0 is the left tab and page; showTab draws any other value as the right tab.
     */
    private int mPosition = 0;

    private Context mContext;
    private TextView mTitleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");
        setContentView(R.layout.activity_focus, true);
        // initView does nothing unless mActivity is set, so this assignment has to come first.
        mActivity = this;
        mContext = that;
        initView();
        initData();
    }

    private void initView() {
        if (mActivity != null) {
            initTitle();

            mTabLeft = (LinearLayout) mActivity.findViewById(R.id.tab_left);
            mTabLeft.setOnClickListener(this);
            mTxtLeft = (TextView) mActivity.findViewById(R.id.txt_left);
            mTabBottomLeft = mActivity.findViewById(R.id.tab_bottom_left);

            mTabRight = (LinearLayout) mActivity.findViewById(R.id.tab_right);
            mTabRight.setOnClickListener(this);
            mTxtRight = (TextView) mActivity.findViewById(R.id.txt_right);
            mTabBottomRight = mActivity.findViewById(R.id.tab_bottom_right);


            mViewPager = (ViewPager) mActivity.findViewById(R.id.view_focus);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    getStatisticsTitle();
                    mPosition = position;
                    showTab(mPosition);
                    mViewPager.setCurrentItem(mPosition);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void initTitle() {
        // mTitleLL is inherited; it is recoloured only when it is set.
        if (mTitleLL != null) {
            mTitleLL.setBackgroundResource(R.color.yx_white);
        }

        LinearLayout left = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        left.setVisibility(View.VISIBLE);
        // The back button finishes directly instead of going through onClick, which handles only
        // the two tabs.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
        mTitleView.setTextSize(18f);
        mTitleView.setText("我的关注");
    }

    private void initData() {
        mListFragment = new ArrayList<>();
        // List order decides page order: index 0 must stay the DaRen page for the left tab, and
        // index 1 the shop page for the right tab.
        mDaRenFragment = new DaRenFragment(this);
        mListFragment.add(mDaRenFragment);
        mShopFragment = new ShopFragment(this);
        mListFragment.add(mShopFragment);

        // An existing adapter is reused. The fragment list is handed over before setAdapter, so
        // the pager has both pages when it is first attached.
        if (mFocusViewPageAdapter == null) {
            mFocusViewPageAdapter = new FocusViewPageAdapter(getFragmentManager());
        }
        mFocusViewPageAdapter.setmFragmentList(mListFragment);
        mViewPager.setAdapter(mFocusViewPageAdapter);
        mViewPager.setCurrentItem(mPosition);
        // showTab is called directly so the tab colours match the starting page even without a
        // page-change callback.
        showTab(mPosition);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the request code; no permission result is acted on here.
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the two tab layouts are registered with this listener, so any other id leaves
        // mPosition unchanged.
        if (view.getId() == R.id.tab_left) {
            mPosition = 0;
            showTab(mPosition);

        } else if (view.getId() == R.id.tab_right) {
            mPosition = 1;
            showTab(mPosition);

        }
        getStatisticsTitle();
        // When this moves to a new page, onPageSelected also fires and repeats showTab for the
        // same mPosition.
        mViewPager.setCurrentItem(mPosition);
    }

    private void showTab(int index) {
        // Index 0 gives the left text and underline the price colour and resets the right side to
        // the plain text colour and white. Any other index does the reverse.
        if (index == 0) {
            mTxtLeft.setTextColor(ContextCompat.getColor(that, R.color.yx_commodity_price));
            mTabBottomLeft.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_commodity_price));
            mTxtRight.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
            mTabBottomRight.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_white));
        } else {
            mTxtLeft.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
            mTabBottomLeft.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_white));
            mTxtRight.setTextColor(ContextCompat.getColor(that, R.color.yx_commodity_price));
            mTabBottomRight.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_commodity_price));
        }
    }

    @Override
    public String getStatisticsTitle() {
        switch (mPosition) {
            case 0:
                return "";
            case 1:
                return "";
            default:
        }
        return "";
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {
    }
}
