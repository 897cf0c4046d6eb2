/*
 * Hosts a brand subscription home screen: a header with logo, name and description above a two-tab
 * pager. Page 0 of the pager is a message-list fragment and page 1 a featured-content fragment.
 * The layout is built in onCreateViewPre, but the fragments and header text are filled only when
 * onSubscriptionObtained fires, since both need mSubscription from the base class. mPosition is
 * the shared tab index: tab clicks and swipes both set it, and showBottom uses it to move the
 * underline and show or hide the base class's bottom bar. A settings icon opens the subscription
 * details, and an unfollow reported there is passed back to the caller, closing this screen.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.statusbar.TranslucentBarUtil;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.BrandSelectedFragment;
import com.mivaro.mobile.yunxin.activity.fragment.NewSubscribeMsgFragment;
import com.mivaro.mobile.yunxin.ui.activity.adapter.BrandViewPageAdapter;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.StickyNavLayoutView;
import com.mivaro.mobile.yunxin.ui.view.subscription.OnTitleVisibilityChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌主页精选页
 */

public class BrandActivity extends AbsSubscribeMsgActivity implements View.OnClickListener, BackHandledInterface {
    private static final String TAG = "BrandActivity";
    private TextView mTitleView;
    private ImageView naviSetMenu;
    private ImageView naviGoShopMenu;
    private RelativeLayout mTabLeft;
    private RelativeLayout mTabRight;
    private TextView mTxtLeft;
    private TextView mTxtRight;
    /**
     * Selected tab index: 0 for the left (messages) tab or 1 for the right (featured) tab; it also
     * picks the statistics title.
     */
    private int mPosition = 0;
    private TextView mBrandTitle;
    private TextView mBrandDes;
    private View mTabBottomLeft;
    private View mTabBottomRight;
    private ImageView mImgLeft;
    private ImageView mImgRight;
    private ImageView mBrandImg;
    private ViewPager mViewPager;
    private BrandViewPageAdapter mBrandViewPageAdapter;
    /**
     * Rebuilt each time initData runs; the add order fixes which fragment sits under which tab.
     */
    private List<Fragment> mListFragment;
    private NewSubscribeMsgFragment mBrandMsgFragment;
    private BrandSelectedFragment mBrandSelectedFragment;

    /**
     * Only logs and stores this activity as mActivity. Layout work happens in onCreateViewPre, and
     * initView does nothing if mActivity is unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG,"onCreate");
        mActivity = this;
    }


    /**
     * Looks up the header and tab views through mActivity and wires the tabs and the pager
     * listener. It returns early if mActivity is null, which leaves these fields null for
     * initData.
     */
    private void initView() {
        if (mActivity == null) {
            return;
        }
        initTitle();
        //品牌图片
        mBrandImg = (ImageView) mActivity.findViewById(R.id.band_img);
        mBrandTitle = (TextView) mActivity.findViewById(R.id.band_txt);
        mBrandDes = (TextView) mActivity.findViewById(R.id.band_des);
        mTabLeft = (RelativeLayout) mActivity.findViewById(R.id.tab_left);
        mTabLeft.setOnClickListener(this);
        mImgLeft = (ImageView) mActivity.findViewById(R.id.img_left);
        mTxtLeft = (TextView) mActivity.findViewById(R.id.txt_left);
        mTabBottomLeft = mActivity.findViewById(R.id.tab_bottom_left);
        mTabRight = (RelativeLayout) mActivity.findViewById(R.id.tab_right);
        mTabRight.setOnClickListener(this);
        mImgRight = (ImageView) mActivity.findViewById(R.id.img_right);
        mTxtRight = (TextView) mActivity.findViewById(R.id.txt_right);
        mTabBottomRight = mActivity.findViewById(R.id.tab_bottom_right);
        mViewPager = (ViewPager) mActivity.findViewById(R.id.id_stickynavlayout_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps mPosition in step with swipes so that tab clicks, showBottom and
            // getStatisticsTitle all see the current page.
            @Override
            public void onPageSelected(int i) {
                getStatisticsTitle();
                mPosition = i;
                mViewPager.setCurrentItem(mPosition);
                showBottom(mPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }


    /**
     * Styles the title view and starts it hidden; it becomes visible only through the sticky
     * layout's scroll callback. The back button finishes the activity directly.
     */
    private void initTitle() {
        mTitleView = mActivity.findViewById(R.id.title);
        mTitleView.setTextColor(ContextCompat.getColor(that, R.color.yx_white));
        mTitleView.setTextSize(16);
        mTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mTitleView.setVisibility(View.GONE);
        LinearLayout backButton = mActivity.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        ImageView backImg = mActivity.findViewById(R.id.btn_back_img);
        backImg.setBackgroundResource(R.drawable.bg_festival_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //导航图片
        naviGoShopMenu = mActivity.findViewById(R.id.navi_yi_2);
        naviGoShopMenu.setImageResource(R.drawable.yx_brand_shop);
        // The shop icon jumps to the subscription's shop code. initData hides the icon when that
        // code is empty, and the null check covers a tap before the subscription arrives.
        naviGoShopMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubscription != null) {
                    ActivityJumpUtils.gotoShop(mActivity, mSubscription.getShopCode());
                }
            }
        });

        naviSetMenu = mActivity.findViewById(R.id.navi_yi);
        naviSetMenu.setVisibility(View.VISIBLE);
        naviSetMenu.setImageResource(R.drawable.bg_festival_setting);
        // The details screen is started with REQUEST_DETAIL, so its unfollow answer comes back
        // through onActivityResult.
        naviSetMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SubscribeDetailsActivity.class);
                intent.putExtra("subscribe", mSubscription);
                if (mActivity != null) {
                    mActivity.startPluginActivityForResult(intent, REQUEST_DETAIL);
                }
            }
        });
    }

    /**
     * Both fragments get the same Bundle, holding the subscription under "subscription". The
     * adapter is created on the first call and reused afterwards, receiving the fresh fragment
     * list each time. The current mPosition is reapplied so the pager and underline agree.
     */
    private void initData() {
        mListFragment = new ArrayList<Fragment>();
        mBrandMsgFragment = new NewSubscribeMsgFragment(this);
        //传递参数
        Bundle arguments = new Bundle();
        arguments.putParcelable("subscription", mSubscription);

        mBrandMsgFragment.setArguments(arguments);
        mListFragment.add(mBrandMsgFragment);
        mBrandSelectedFragment = new BrandSelectedFragment(this);
        mBrandSelectedFragment.setArguments(arguments);
        mListFragment.add(mBrandSelectedFragment);

        if (mBrandViewPageAdapter == null) {
            mBrandViewPageAdapter = new BrandViewPageAdapter(getFragmentManager());
        }
        mBrandViewPageAdapter.setmFragmentList(mListFragment);
        mViewPager.setAdapter(mBrandViewPageAdapter);
        mViewPager.setCurrentItem(mPosition);
        showBottom(mPosition);
        // With no subscription, the header text, logo and shop icon keep their layout defaults.
        if (mSubscription != null) {
            mBrandTitle.setText(mSubscription.getSubscriptionName());
            mBrandDes.setText(mSubscription.getSubscriptionDesc());
            if (mContext != null) {
                Meteor.with(mContext).loadImage(mSubscription.getSubscriptionLogo(), mBrandImg, R.drawable.icon_default_contact_head);
            }

            if (TextUtils.isEmpty(mSubscription.getShopCode())) {
                naviGoShopMenu.setVisibility(View.GONE);
            } else {
                naviGoShopMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Page 0 maps to the brand home label and any other index to the featured label; for example,
     * mPosition 1 gives the featured one.
     */
    @Override
    public String getStatisticsTitle() {
        //数据埋点
        if (mPosition == 0) {
            return "云信消息中心/品牌号主页";
        } else {
            return "云信消息中心/品牌号精选页";
        }
    }


    /**
     * Only logs the request code; no permission result is acted on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SuningLog.i(TAG,"onRequestPermissionsResult requestCode = " + requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Tab clicks set the index and move the pager. The underline update comes from onPageSelected
     * when the page actually changes, not from here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_left) {
            mPosition = 0;
        } else if (v.getId() == R.id.tab_right) {
            mPosition = 1;
        }
        getStatisticsTitle();
        mViewPager.setCurrentItem(mPosition);
    }


    /**
     * Data entry point: it runs once the base class holds a subscription, so initData can read it.
     */
    @Override
    protected void onSubscriptionObtained() {
        initData();
    }

    @Override
    protected void onShowSubscriptionEnd() {

    }

    /**
     * Inflates the brand layout through inflate, makes the status bar translucent and runs
     * initView. It then connects the sticky header's scroll events to the title and the
     * background.
     */
    @Override
    protected void onCreateViewPre() {
        setContentView(inflate(R.layout.yx_activity_brand));
        TranslucentBarUtil.setTranslucentStatus(this, true);
        initView();
        StickyNavLayoutView stickyNavLayoutView = (StickyNavLayoutView) mActivity.findViewById(R.id.brand_top);
        if (stickyNavLayoutView != null) {
            stickyNavLayoutView.setScrollTitleChangeListener(new OnTitleVisibilityChangeListener() {
                @Override
                public void onTitleVisibilityChanged(boolean visible) {
                    mTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    setTitle();
                }

                @Override
                public void onViewScrolled(int scrollY) {
                    // backgroundView comes from the base class and may be unset. Any scroll past
                    // the top, such as scrollY 1, turns its dark translucent background on, and
                    // scrollY 0 turns it off.
                    if (backgroundView == null) {
                        return;
                    }
                    if (scrollY > 0) {
                        backgroundView.setHasBlackAlphaBg(true);
                    } else {
                        backgroundView.setHasBlackAlphaBg(false);
                    }
                }
            });
        }
    }


    /**
     * Page 0 shows the left underline and lets showBottomItem decide whether the base class's
     * bottom bar and divider appear. Any other page shows the right underline and always hides
     * that bar.
     */
    private void showBottom(int p) {
        if (p == 0) {
            if (showBottomItem) {
                ViewUtils.setViewVisibility(mBottomViewDivier, View.VISIBLE);
                ViewUtils.setViewVisibility(mBottomItemView, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(mBottomViewDivier, View.GONE);
                ViewUtils.setViewVisibility(mBottomItemView, View.GONE);
            }

            ViewUtils.setViewVisibility(mTabBottomRight, View.GONE);
            ViewUtils.setViewVisibility(mTabBottomLeft, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mBottomViewDivier, View.GONE);
            ViewUtils.setViewVisibility(mBottomItemView, View.GONE);
            ViewUtils.setViewVisibility(mTabBottomRight, View.VISIBLE);
            ViewUtils.setViewVisibility(mTabBottomLeft, View.GONE);
        }
    }

    /**
     * Calls addInnerLoadView before inflating, and stores the header found in the new view in the
     * base class's titleLayout.
     */
    private View inflate(int res) {
        addInnerLoadView();
        View view = getLayoutInflater().inflate(res, null);
        titleLayout = view.findViewById(R.id.base_view_header);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the details screen with UNFOLLOW true closes this screen,
        // forwarding UNFOLLOW to the caller; any other result leaves it open.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            boolean isUnfollow = data.getBooleanExtra(UNFOLLOW, false);
            if (isUnfollow) {
                Intent intent = new Intent();
                intent.putExtra(UNFOLLOW, true);
                setPluginResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    /**
     * Uses the subscription name, falling back to the subscription_name string resource when there
     * is no subscription or its name is empty.
     */
    private void setTitle() {
        if (mSubscription == null || TextUtils.isEmpty(mSubscription.getSubscriptionName())) {
            mTitleView.setText(mContext.getResources().getString(R.string.subscription_name));
        } else {
            mTitleView.setText(mSubscription.getSubscriptionName());
        }
    }
}
