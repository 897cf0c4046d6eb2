/*
 * Base activity that loads a subscription account's profile and home-page setup, then hands off to
 * subclass hooks. onCreate reads the categoryType and categoryCode extras. A type of 0 or less
 * takes the new path, which checks the local offical table and then sends a push-category request.
 * A positive type takes the old path, which checks the local subscription table, sends a
 * subscription request, and refreshes stale data. Every successful lookup ends in
 * subscriptionObtainEnd, which fills the title; for new-path subscriptions it also requests the
 * menu and banner setup that fills the bottom grid and banner before onShowSubscriptionEnd. A
 * missing code or a failed first lookup shows a toast and closes the activity a second later.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.BottomItemViewAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeChildHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetPushCategoryInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetSubscriptionInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QuerySubscriptionMenuNewProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.OfficalUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.view.AdptionHorizontalView;
import com.mivaro.mobile.yunxin.ui.view.fullbackground.FullScreenBackgroundView;
import com.mivaro.mobile.yunxin.view.CustomBannerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSubscribeMsgActivity extends SuningBaseActivity implements BackHandledInterface {
    private static final String TAG = "AbsSubscribeMsgActivity";
    private static String MENU_ENTER_SHOP = "官方店铺";
    public static String UNFOLLOW = "unfollow";
    private static String MENU_CHAT = "在线客服";

    protected SuningBaseActivity mActivity;
    protected Context mContext;

    /**
     * Read from the categoryType extra and 0 when absent; 0 or less selects the new-subscription
     * path, positive values the old one, and the same test limits handleFirstPage to new
     * subscriptions.
     */
    protected int mCategoryType;

    protected SubscriptionEntity mSubscription;

    protected int REQUEST_DETAIL = 100;

    protected View mBottomViewDivier;
    protected RecyclerView mBottomItemView;
    /**
     * Set by updateBottomView to record whether the bottom menu grid is currently shown.
     */
    protected boolean showBottomItem = false;
    private BottomItemViewAdapter mBottomItemViewAdapter;
    /**
     * Background image URL, assigned only when a new subscription is rebuilt from the local
     * offical table, so handleFirstPage resets the background only in that case.
     */
    private String mBgImage;
    private ImageView mAvatar;
    private TextView mName;

    protected FullScreenBackgroundView backgroundView;
    protected CustomBannerView customBanner;

    /**
     * Image URLs given to customBanner, one for each non-null banner whose image is non-empty, so
     * it can be shorter than the banner list; the click handler checks positions against it.
     */
    private List<String> listImgs = new ArrayList<String>();
    /**
     * Every non-null banner from the home-page setup, including those without an image.
     */
    protected List<FeedEachPageInfoEntity.Banner> bannerList = new ArrayList<FeedEachPageInfoEntity.Banner>(); //运营位

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        mContext = that;

        if (getIntent() != null) {
            mCategoryType = getIntent().getIntExtra("categoryType", 0);
        }
        // The subclass hook runs before initView looks up the shared views, and loading starts
        // last because a cached subscription is rendered at once and needs those views.
        onCreateViewPre();
        initView();
        getIntentData();
    }

    /**
     * 创建视图之前的操作
     */
    protected abstract void onCreateViewPre();

    private void initView() {
        mBottomViewDivier = mActivity.findViewById(R.id.bottom_item_divider);
        mBottomItemView = (RecyclerView) mActivity.findViewById(R.id.bottom_item_view);
        mAvatar = (ImageView) mActivity.findViewById(R.id.subs_avatar);
        mName = (TextView) mActivity.findViewById(R.id.subs_title);
        backgroundView = (FullScreenBackgroundView) mActivity.findViewById(R.id.fullscreen_content);
        customBanner = (CustomBannerView) mActivity.findViewById(R.id.custom_banner);
    }

    /**
     * A missing or empty categoryCode shows the not-found toast and closes the activity; with no
     * Intent at all nothing is loaded and the activity stays open.
     */
    private void getIntentData() {
        final Intent intent = getIntent();
        if (intent != null) {
            final String subsCode = intent.getStringExtra("categoryCode");
            if (!TextUtils.isEmpty(subsCode)) {
                // Shown here and hidden by subscriptionObtainEnd or by the failure callbacks.
                displayInnerLoadView();
                if (mCategoryType <= 0) {
                    handleNewSubscription(subsCode);
                } else {
                    handleOldSubscription(subsCode);
                }
            } else {
                finishLater();
            }
        }
    }

    /**
     * 处理新推送过来的订阅号信息
     *
     * @param subsCode 订阅号id
     */
    private void handleNewSubscription(final String subsCode) {
        // The request below is sent only when the local offical table has no row for this feed id.
        OfficalBlockEntity officalBlockEntity = DataBaseManager.queryOfficalByFeedId(that, subsCode);
        if (officalBlockEntity != null) {
            mSubscription = OfficalUtils.createSubscriptionByOfficalInfo(officalBlockEntity);
            if (mSubscription != null) {
                mBgImage = mSubscription.getBgImage();
            }
            subscriptionObtainEnd();
        } else {
            GetPushCategoryInfoProcessor processor = new GetPushCategoryInfoProcessor(mContext, new GetPushCategoryInfoProcessor.OnGetPushCategoryInfoListener() {
                @Override
                public void onSuccess(PushCategoryInfoEntity subscriptionEntity) {
                    mSubscription = OfficalUtils.createSubscriptionByPushCategoryInfo(subscriptionEntity);
                    SuningLog.i(TAG, "_fun#get:on success info = " + mSubscription);

                    // Only feed types 4 and 5 are stored in the offical table, so other types are
                    // requested again on every visit.
                    if ("4".equals(subscriptionEntity.getFeedType()) || "5".equals(subscriptionEntity.getFeedType())) {
                        OfficalBlockEntity blockEntity = OfficalUtils.createOfficalByPushCategoryInfo(subscriptionEntity);
                        DataBaseManager.addOfficalBlockEntity(mContext, blockEntity);
                    }

                    subscriptionObtainEnd();
                }

                @Override
                public void onFailed() {
                    hideInnerLoadView();
                    finishLater();
                }
            });
            processor.post(YXUserService.getInstance().getUserId(), subsCode, false, ConnectionManager.getInstance().getSessionId());
        }
    }

    /**
     * 兼容老的订阅号
     *
     * @param subsCode 订阅号id
     */
    private void handleOldSubscription(String subsCode) {
        mSubscription = DataBaseManager.querySubscriptionItem(that, subsCode, mCategoryType);
        if (mSubscription != null) {
            // A cached entry is shown at once, then updateSubscribeInfo may fetch a newer copy,
            // which runs subscriptionObtainEnd a second time.
            subscriptionObtainEnd();
            updateSubscribeInfo();
        } else {
            GetSubscriptionInfoProcessor processor = new GetSubscriptionInfoProcessor(that, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
                @Override
                public void onSuccess(SubscriptionEntity subscriptionEntity) {
                    SuningLog.i(TAG, "_fun#get:on success info = " + subscriptionEntity);
                    mSubscription = subscriptionEntity;
                    // Saving the fetched entry lets the next visit take the cached branch above.
                    DataBaseManager.updateSubscriptionInfo(mContext, subscriptionEntity);
                    subscriptionObtainEnd();
                }

                @Override
                public void onFailed() {
                    SuningLog.i(TAG, "_fun#updateSubscribeInfo:on failed");
                    hideInnerLoadView();
                    finishLater();
                }
            }
            );
            processor.post(getUserIdByActivity(that, mActivity), subsCode, mCategoryType);
        }
    }

    /**
     * 注入userid
     *
     * @param context  上下文
     * @param activity 当前acti
     * @return 人员ID
     */
    public String getUserIdByActivity(Context context, SuningBaseActivity activity) {
        // "-1" is returned only when context is null; otherwise the configured user's custNum is
        // used, and a missing user info or empty custNum falls back to YXUserService. Example:
        // context present and no user info gives "", so the YXUserService id is returned.
        String userId = "-1";
        if (context != null) {
            YXUserInfo info = YunxinChatConfig.getInstance(context).getUserInfo();
            userId = info == null ? "" : info.custNum;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = YXUserService.getInstance().getUserId();
        }
        return userId;
    }

    private void finishLater() {
        if (mActivity != null) {
            mActivity.displayToast("没有找到相关订阅信息");
        }

        // The toast appears at once, but finish is delayed 1000 ms through the inherited mHandler
        // and is skipped entirely when mHandler is null.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * 更新订阅号信息
     *
     * @return 更新订阅号信息
     */
    private boolean updateSubscribeInfo() {
        // Returns true only when a refresh request was posted; false covers a missing or new-style
        // subscription, an empty code, and data that is still fresh.
        if (mSubscription != null && mSubscription.getCategoryType() > 0) {
            final String subscriptionCode = mSubscription.getSubscriptionCode();
            if (TextUtils.isEmpty(subscriptionCode)) {
                SuningLog.w(TAG, "_fun#updateSubscribeInfo:conversation subscription code is empty");
                return false;
            }
            long lastUpdateTime = mSubscription.getLastUpdateTime();
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. Example: a gap of 90,000,000 ms
            // between getStepMessageTime and lastUpdateTime triggers the request, while a gap of
            // 3,600,000 ms does not.
            if (DataUtils.getStepMessageTime() - lastUpdateTime > 24 * 60 * 60 * 1000) {
                SuningLog.i(TAG, "_fun#updateSubscribeInfo:need update subscribe information");
                GetSubscriptionInfoProcessor processor = new GetSubscriptionInfoProcessor(that, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
                    @Override
                    public void onSuccess(SubscriptionEntity subscriptionEntity) {
                        SuningLog.i(TAG, "_fun#updateSubscribeInfo:on success info = " + subscriptionEntity);
                        DataBaseManager.updateSubscriptionInfo(that, subscriptionEntity);
                        mSubscription = subscriptionEntity;
                        subscriptionObtainEnd();
                    }

                    @Override
                    public void onFailed() {
                        // A failed refresh renders the cached data again instead of closing the
                        // page.
                        subscriptionObtainEnd();
                        SuningLog.i(TAG, "_fun#updateSubscribeInfo:on failed");
                    }
                }
                );
                processor.post(getUserIdByActivity(that, mActivity), mSubscription.getSubscriptionCode(), mSubscription.getSubscriptionType());
                return true;
            }
        } else {
            SuningLog.w(TAG, "_fun#updateSubscribeInfo:conversation is empty");
            return false;
        }
        return false;
    }

    /**
     * 获取订阅号信息成功后操作
     */
    private void subscriptionObtainEnd() {
        // The loader is hidden even when the activity is finishing, but the page setup below is
        // skipped then, so no views are filled and no menu request is sent after finish.
        hideInnerLoadView();
        if (mActivity != null && !mActivity.isFinishing() && !isFinishing()) {
            handleFirstPage();
            handleTitle();
            onSubscriptionObtained();
        }
    }

    /**
     * 获取订阅号主页——配置信息
     */
    private void handleFirstPage() {
        // Only new subscriptions (category type 0 or less) fetch the menu and banner setup, so
        // only they reach onShowSubscriptionEnd.
        if (mSubscription != null && mCategoryType <= 0) {
            String feedId = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());
            QuerySubscriptionMenuNewProcessor bottomProcessor = new QuerySubscriptionMenuNewProcessor(mActivity.that, new QuerySubscriptionMenuNewProcessor.QueryMenuCallback() {
                @Override
                public void onResult(final FeedEachPageInfoEntity result) {
                    // A null result stops here, so onShowSubscriptionEnd is not called and the
                    // background, menu and banner stay as they were.
                    if(result == null){
                        return ;
                    }
                    if(backgroundView != null && !TextUtils.isEmpty(mBgImage)) {
                        backgroundView.resetBackground(mBgImage,null);
                    }
                    if (result.getBottomBtn() != null && !result.getBottomBtn().isEmpty()) {
                        List<FeedEachPageInfoEntity.BottomBtn> bottomBtn = result.getBottomBtn();
                        List<SubscribeHomeMenuEntity> menuList = new ArrayList<>();
                        // Each bottom button becomes a menu entry whose url is the button's
                        // action; its child buttons become a nested list only when there is at
                        // least one.
                        for (FeedEachPageInfoEntity.BottomBtn bottomBtn1 : bottomBtn) {
                            SubscribeHomeMenuEntity subscribeHomeMenuEntity = new SubscribeHomeMenuEntity();
                            subscribeHomeMenuEntity.setUrl(bottomBtn1.getAction());
                            subscribeHomeMenuEntity.setName(bottomBtn1.getBtnName());
                            subscribeHomeMenuEntity.setActionParam(bottomBtn1.getActionParam());
                            subscribeHomeMenuEntity.setActionType(bottomBtn1.getActionType());
                            List<FeedEachPageInfoEntity.ChildBtn> childBtns = bottomBtn1.getChildBtn();
                            if (childBtns != null && childBtns.size() > 0) {
                                List<SubscribeChildHomeMenuEntity> childHomeMenuEntityList = new ArrayList<>();
                                for (FeedEachPageInfoEntity.ChildBtn childBtn : childBtns) {
                                    SubscribeChildHomeMenuEntity entity = new SubscribeChildHomeMenuEntity();
                                    entity.setActionParam(childBtn.getActionParam());
                                    entity.setActionType(childBtn.getActionType());
                                    entity.setUrl(childBtn.getAction());
                                    entity.setName(childBtn.getBtnName());
                                    childHomeMenuEntityList.add(entity);
                                }
                                subscribeHomeMenuEntity.setSubscribeChildHomeMenuEntityList(childHomeMenuEntityList);
                            }
                            menuList.add(subscribeHomeMenuEntity);
                        }
                        updateBottomView(menuList);
                    }
                    // With no banners, or none carrying an image, the banner view is hidden.
                    if (result.getBanner() != null && !result.getBanner().isEmpty()) {
                        final List<FeedEachPageInfoEntity.Banner> banners = result.getBanner();
                        for (FeedEachPageInfoEntity.Banner banner : banners) {
                            if (banner != null) {
                                bannerList.add(banner);
                                if(!TextUtils.isEmpty(banner.getImage())) {
                                    listImgs.add(banner.getImage());
                                }
                            }
                        }

                        if(!listImgs.isEmpty()){
                            customBanner.setVisibility(View.VISIBLE);
                            // Configuration of the banner view is posted through runOnUiThread,
                            // after its visibility has already been set.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    customBanner.setTimeSecond(3);
                                    customBanner.setImageUrls(listImgs);
                                    customBanner.setClickListner(new CustomBannerView.OnClickLisner() {
                                        @Override
                                        public void onItemClick(int index) {
                                            // index is a position in listImgs, while banners is
                                            // the full server list, so a click routes only when
                                            // the banner at that same index carries exactly the
                                            // image shown at that position.
                                            final FeedEachPageInfoEntity.Banner banner = banners.get(index);
                                            if (banner != null && null != banner.getImage() && banner.getImage().equals(listImgs.get(index))) {
                                                // A non-empty action URL takes priority; otherwise
                                                // routing uses the banner's action type and
                                                // parameter.
                                                if(!TextUtils.isEmpty(banner.getAction())) {
                                                    ActivityJumpUtils.jumpPageRouter(mActivity.that, banner.getAction());
                                                }else {
                                                    ActivityJumpUtils.pageRouter(mActivity.that, 0, banner.getActionParam(), banner.getActionType(), null);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }else{
                            customBanner.setVisibility(View.GONE);
                        }
                    }else{
                        customBanner.setVisibility(View.GONE);
                    }

                    // Stored before onShowSubscriptionEnd so subclasses can read mHomePage there;
                    // a null home page leaves any earlier value in place.
                    if (result.getHomePage() != null) {
                        mHomePage = result.getHomePage();
                    }
                    onShowSubscriptionEnd();
                }
            });
            // Subscription type 5 requests menu type "11", and every other type requests "10".
            String menuType = mSubscription.getSubscriptionType() == 5 ? "11" : "10";
            bottomProcessor.post(feedId, YXUserService.getInstance().getUserId(), String.valueOf(mSubscription.getSubscriptionType()), menuType);
        }
    }

    private void handleTitle() {
        if (mAvatar != null && mSubscription != null) {
            // Each title step is skipped when its view or the subscription is missing.
            Meteor.with(that).loadImage(mSubscription.getSubscriptionLogo(), mAvatar);
        }

        if (mName != null && mSubscription != null) {
            mName.setText(mSubscription.getSubscriptionName());
        }
    }

    /**
     * 展示订阅内容页面
     */
    protected abstract void onShowSubscriptionEnd();

    /**
     * 订阅号数据获取完毕
     */
    protected abstract void onSubscriptionObtained();

    /**
     * 更新底部布局
     */
    private void updateBottomView(List<SubscribeHomeMenuEntity> result) {

        if (mBottomItemView == null) {
            return;
        }
        // A null or empty list hides both the grid and its divider.
        if (result != null && result.size() > 0) {
            if (mBottomItemViewAdapter == null) {
                mBottomItemViewAdapter = new BottomItemViewAdapter(result, mActivity);
            }
            if (mBottomItemView != null) {
                // The span count equals the item count, so all buttons share one row; for example,
                // 3 buttons give 3 equal columns.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, result.size(), RecyclerView.VERTICAL, false);
                mBottomItemView.setLayoutManager(gridLayoutManager);
            }
            mBottomItemView.setAdapter(mBottomItemViewAdapter);
            mBottomItemView.setVisibility(View.VISIBLE);
            ViewUtils.setViewVisibility(mBottomViewDivier, View.VISIBLE);
            showBottomItem = true;
        } else {
            mBottomItemView.setVisibility(View.GONE);
            ViewUtils.setViewVisibility(mBottomViewDivier, View.GONE);
            showBottomItem = false;
        }
    }

    /**
     * 处理底部菜单
     */
    protected void handleBottomMenu(){

    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {
    }

    /**
     * Routes a tapped bottom menu entry: a non-empty url goes to jumpPageRouter, otherwise to
     * pageRouter with the entry's action type and parameter; taps are ignored until a subscription
     * has loaded.
     */
    private AdptionHorizontalView.OnItemClickListener bottomItemClick = new AdptionHorizontalView.OnItemClickListener() {
        @Override
        public void onItemClick(SubscribeHomeMenuEntity entity) {
            if (entity == null || mSubscription == null) {
                return;
            }
            if (!TextUtils.isEmpty(entity.getUrl())) {
                ActivityJumpUtils.jumpPageRouter(mActivity.that, entity.getUrl());
            } else {
                ActivityJumpUtils.pageRouter(mActivity.that, 0, entity.getActionParam(), entity.getActionType(), null);
            }
        }
    };

    /**
     * Null until handleFirstPage receives a result that includes a home page.
     */
    protected FeedEachPageInfoEntity.HomePage mHomePage;
}
