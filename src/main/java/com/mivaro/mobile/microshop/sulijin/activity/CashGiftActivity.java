/*
 * Hosts a screen with up to two paged tabs, whose presence is decided when the views are built
 * from the menu and standard configuration held in CashGiftCache. onCreate styles the status bar,
 * builds the tabs, prepares the statistics page bean and then asks the server whether the user has
 * agreed to the terms. A false answer opens an agreement dialog: confirming submits agreement, and
 * cancelling closes the screen. Tab clicks move the pager, page-selection callbacks restyle the
 * tab labels and their underline views, and onPause reports the page to the statistics utility.
 */
package com.mivaro.mobile.microshop.sulijin.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.base.util.DeviceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.interfaces.DialogOnClick;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.sulijin.fragment.CashGiftAgreementDialog;
import com.mivaro.mobile.microshop.sulijin.fragment.CashGiftFragment;
import com.mivaro.mobile.microshop.sulijin.fragment.PlatformGiftFragment;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;
import com.mivaro.mobile.microshop.sulijin.network.IsAgreedTask;
import com.mivaro.mobile.microshop.sulijin.network.UpdateAgreementTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 苏礼金首页
 */

public class CashGiftActivity extends SuningActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView backImg;
    private ViewPager viewPager;
    private TextView tuikeGiftTv;
    private TextView platformGiftTv;
    //选中page
    private int selectedPage;
    //按钮底部的划线
    private View tuikeGiftView;
    /**
     * Shown under the current tab label; onPageSelected makes one VISIBLE and the other INVISIBLE,
     * so the row keeps its layout width.
     */
    private View platformGiftView;

    /**
     * Statistics identity of this page, filled in onCreate after initViews and read in onPause for
     * its page value.
     */
    private StatisticsPageBean pageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_gift);
        // Light status bar mode is applied only on devices that DeviceUtils reports as supporting
        // it.
        if (DeviceUtils.isStatusBarModeSupported()) {
            StatusBarUtils.setStatusBarLightMode(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        initViews();
        pageBean = new StatisticsPageBean();
        pageBean.setPageid("A4wAZkaaAA");
        pageBean.setPgtitle("苏礼金首页");
        pageBean.setPgcate("10003");
        // Sent after initViews, so the agreement check still goes out even when initViews has
        // called finish for an empty tab list.
        requestGiftState();
    }

    private void initViews() {
        backImg = (ImageView) findViewById(R.id.cash_gift_back_img);
        tuikeGiftTv = (TextView) findViewById(R.id.cash_gift_tuike_gift_tv);
        platformGiftTv = (TextView) findViewById(R.id.cash_gift_platform_gift_tv);
        tuikeGiftView = findViewById(R.id.cash_gift_tuike_gift_v);
        platformGiftView = findViewById(R.id.cash_gift_platform_gift_v);
        viewPager = (ViewPager) findViewById(R.id.cash_gift_vp);

        backImg.setOnClickListener(this);
        tuikeGiftTv.setOnClickListener(this);
        platformGiftTv.setOnClickListener(this);

        //设置加粗
        tuikeGiftTv.getPaint().setFakeBoldText(true);
        platformGiftTv.getPaint().setFakeBoldText(false);

        //给backImg设置状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && backImg.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) backImg.getLayoutParams()).topMargin = DensityUtils.getStatusBarHeight(this);
        }

        //viewPager和fragment配置
        List<FragmentPagerItem> pagerItemList = new ArrayList<>();
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        // Both configurations come from the shared CashGiftCache; if the menu config is null, no
        // tab is added and the screen closes below.
        GiftMenuBean menuBean = CashGiftCache.getInstance().getConfig();
        SgmConfigBean sgmConfigBean = CashGiftCache.getInstance().getQueryStandard();
        if (menuBean != null) {
            // The first tab appears only when the menu's tk value equals "1"; otherwise its label
            // and both underlines are hidden, so a lone remaining tab shows without an underline.
            if (TextUtils.equals(menuBean.getTkMenu(), "1")) {
                pagerItemList.add(FragmentPagerItem.create(this, getResources().getString(R.string.cash_gift_tuike_gift), CashGiftFragment.class));
            } else {
                tuikeGiftTv.setVisibility(View.GONE);
                tuikeGiftView.setVisibility(View.GONE);
                platformGiftView.setVisibility(View.GONE);
            }

            // The second tab needs all three: a non-null standard config, a menu pt value of "1"
            // and an enablePt value of "1". For example, tkMenu "1" with ptMenu "0" gives a
            // one-item list holding only CashGiftFragment, and both underlines end up hidden.
            if (sgmConfigBean != null && TextUtils.equals(menuBean.getPtMenu(), "1") && TextUtils.equals(sgmConfigBean.getEnablePt(), "1")) {
                pagerItemList.add(FragmentPagerItem.create(this, getResources().getString(R.string.cash_gift_platform_gift), PlatformGiftFragment.class));
            } else {
                platformGiftTv.setVisibility(View.GONE);
                platformGiftView.setVisibility(View.GONE);
                tuikeGiftView.setVisibility(View.GONE);
            }
        }
        // With no tab allowed the screen closes, but finish only schedules that, so the remaining
        // lines still run and attach an empty adapter.
        if (pagerItemList.size() == 0) {
            finish();
        }
        adapter.setItems(pagerItemList);
        // Starts on page 0, matching the bold state set on the labels above.
        selectedPage = 0;
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    //发送请求，判断是否同意授权（一进来就发送）
    private void requestGiftState() {
        // The answer arrives asynchronously in onNetResult.
        IsAgreedTask isAgreedTask = new IsAgreedTask();
        isAgreedTask.setLoadingType(0);
        executeNetTask(isAgreedTask);
    }

    //网络请求回调
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The superclass sees every task result first. Only IsAgreedTask is handled here, so the
        // UpdateAgreementTask sent by submitGiftAgreement gets no handling in this method.
        super.onNetResult(task, result);
        if (task instanceof IsAgreedTask) {
            if (result.isSuccess()) {
                // Only a Boolean payload is acted on; a failed request, a true value or any other
                // data type leaves the screen as it is.
                if (result.getData() instanceof Boolean) {
                    Boolean isAgree = (Boolean) result.getData();
                    //未同意授权
                    if (!isAgree) {
                        // Declared final so the anonymous listener below can dismiss this same
                        // dialog.
                        final CashGiftAgreementDialog dialog = new CashGiftAgreementDialog();
                        dialog.setListener(new DialogOnClick() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                submitGiftAgreement();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                // Declining dismisses the dialog and closes the whole screen.
                                finish();
                            }
                        });
                        dialog.showDialog(getFragmentManager(), "");
                    }
                }
            }
        }
    }

    //点击同意后提交授权
    private void submitGiftAgreement() {
        // Built with true once the user confirms in the dialog; its result is left to the
        // superclass.
        UpdateAgreementTask updateTask = new UpdateAgreementTask(true);
        updateTask.setLoadingType(0);
        executeNetTask(updateTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_gift_tuike_gift_tv:
                // A click on the tab already recorded in selectedPage does nothing; otherwise the
                // pager moves and its onPageSelected callback restyles the labels.
                if (selectedPage == 0) {
                    return;
                }
                selectedPage = 0;
                viewPager.setCurrentItem(selectedPage);
                break;
            case R.id.cash_gift_platform_gift_tv:
                if (selectedPage == 1) {
                    return;
                }
                selectedPage = 1;
                viewPager.setCurrentItem(selectedPage);
                break;
            case R.id.cash_gift_back_img:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 change no styles, though both labels are still invalidated
        // below.
        if (position == 0) {
            tuikeGiftTv.getPaint().setFakeBoldText(true);
            platformGiftTv.getPaint().setFakeBoldText(false);
            tuikeGiftView.setVisibility(View.VISIBLE);
            platformGiftView.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            tuikeGiftTv.getPaint().setFakeBoldText(false);
            platformGiftTv.getPaint().setFakeBoldText(true);
            tuikeGiftView.setVisibility(View.INVISIBLE);
            platformGiftView.setVisibility(View.VISIBLE);
        }
        // Fake bold is a Paint flag rather than a view property, so the labels are invalidated to
        // redraw with the new weight.
        tuikeGiftTv.postInvalidate();
        platformGiftTv.postInvalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page with pageBean's page value, calling the resume hook immediately before
        // the pause hook.
        if (pageBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "苏礼金首页", "", pageBean.getPageValue(), "");
        }
    }


    @Override
    public String getStatisticsTitle() {
        // Returns the class name as this screen's statistics title.
        return "CashGiftActivity";
    }
}
