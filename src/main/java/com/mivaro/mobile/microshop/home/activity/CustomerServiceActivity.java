/*
 * Offers two customer-service entry points. Each requires login, then opens a chat screen after a
 * 500 ms delay: one passes the bean from the intent and the other passes none. When the intent's
 * "BaseBean" extra is a ProductDetailBean, a shop-code query runs during setup and stores the
 * returned code on that bean, so a chat opened after the reply arrives carries it. A page view is
 * reported once during setup, and each successful tap on a chat entry is tracked.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.StatisticsData;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.task.ShopCodeQueryTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;

/**
 * Description: 在线客服
 */
public class CustomerServiceActivity extends SuningActivity implements View.OnClickListener {
    private View backView;
    private View labelTopView;
    private View labelDownView;
    /**
     * Set only when the intent bean is a ProductDetailBean, in which case it is the same object as
     * baseBean. A shop code stored on it is therefore seen by both launch paths.
     */
    ProductDetailBean productDetail;
    private BaseBean baseBean;

    private StatisticsPageBean pageBean = new StatisticsPageBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initView();
    }

    private void initView() {
        StatusBarUtils.setImmersive(this, true);
        StatusBarUtil2.setDarkStatusBar(this, true);
        backView = findViewById(R.id.iv_back_customer_service);
        labelTopView = findViewById(R.id.rl_label_top);
        labelDownView = findViewById(R.id.rl_label_down);
        backView.setOnClickListener(this);
        labelTopView.setOnClickListener(this);
        labelDownView.setOnClickListener(this);
        // If the extra is missing or is not a BaseBean, both baseBean and productDetail stay null.
        if (getIntent().getSerializableExtra("BaseBean") != null && getIntent().getSerializableExtra("BaseBean") instanceof BaseBean) {
            baseBean = (BaseBean) getIntent().getSerializableExtra("BaseBean");
            if (baseBean instanceof ProductDetailBean) {
                productDetail = (ProductDetailBean) baseBean;
                requestShopCode(productDetail.getBrandId(), productDetail.getClassCode());
            }
        }

        pageBean.setPgcate("10009");
        pageBean.setPageid("akKB4AaAAa");
        pageBean.setPgtitle("客服咨询");
        // The page view is reported here once per creation as a resume/pause pair, not tied to the
        // activity lifecycle.
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, "客服咨询", "", pageBean.getPageValue(), "");
    }

    public void requestShopCode(String brandCode, String categoryCode) {
        ShopCodeQueryTask task = new ShopCodeQueryTask();
        task.setBrandCode(brandCode);
        task.setCategoryCode(categoryCode);
        task.setLoadingType(1);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The data is cast to String and stored on the product. A chat opened before this
                // reply arrives goes out without the shop code.
                if (result != null && result.getData() != null) {
                    String mapCode = (String) result.getData();
                    if (productDetail != null) {
                        productDetail.setShopCode(mapCode);
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_customer_service:
                finish();
                break;
            case R.id.rl_label_top:
                // A user who is not logged in is sent to login, and the return skips both the chat
                // and the click tracking.
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    return;
                }
                // When productDetail is set it is the same object as baseBean. baseBean itself may
                // be null if the intent had no bean.
                if (productDetail != null) {
                    launchChatWithBean(productDetail);
                } else {
                    launchChatWithBean(baseBean);
                }
                StatisticsData.Builder builder = new StatisticsData.Builder();
                builder.withPrimaryKey("akKB4AaAAa")
                        .withTitle("spkf")
                        .withSubtitle("spkf");
                UnionStatisticsUtil.trackClick(builder.build());
                break;
            case R.id.rl_label_down:
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    return;
                }
                launchChat();
                StatisticsData.Builder builder1 = new StatisticsData.Builder();
                builder1.withPrimaryKey("akKB4AaAAa").withTitle("tkkf").withSubtitle("tkkf");
                // This entry is reported with track(..., true), unlike the first entry, which uses
                // trackClick.
                UnionStatisticsUtil.track(builder1.build(),true);
                break;
        }
    }

    protected void launchChatWithBean(final BaseBean oBaseBean) {
        // The image loader and default placeholder are set up first. The chat launch is then
        // posted 500 ms later on a Handler bound to the looper of the calling thread, which is the
        // main thread when called from onClick.
        Meteor.get().init(true, R.mipmap.icon_default_img);
        Utils.setDefaultPlaceholder();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YunXinUtils.launchChatActivityByChannelId(CustomerServiceActivity.this, oBaseBean);
            }
        }, 500);
    }

    protected void launchChat() {
        // Same set-up and 500 ms delay as launchChatWithBean, but the chat opens without any bean.
        Meteor.get().init(true, R.mipmap.icon_default_img);
        Utils.setDefaultPlaceholder();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YunXinUtils.launchChatActivityByChannelId(CustomerServiceActivity.this);
            }
        }, 500);
    }

    @Override
    public String getStatisticsTitle() {
        // No statistics title is supplied for this screen.
        return null;
    }
}
