/*
 * Shows one subscription's details page (logo, name and description) and lets the user follow,
 * unfollow, switch do-not-disturb, open a QR code or open the full message list. The data comes
 * either from a parcelled SubscriptionEntity in the intent or, after a scan, from a JSON extra
 * whose feedId is looked up over the network. onCreate runs initView, then initData, then
 * updateInfo, and updateInfo runs only when the page was not opened by a scan. Entries with
 * categoryType above 0 read their switch state through GetCategoryDirSwitchProcessor; the others
 * load a server-driven layout in refreshPage. Some processors answer through the shared mHandler
 * by message code and others through callbacks, and all of them read or replace mSubscription and
 * isDisturb.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.BrandConfigAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.BrandFollowProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.CancelSubscribeProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ConfigPushProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCategoryDirSwitchProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetPushCategoryInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetSubscriptionInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QuerySubscriptionMenuNewProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.OfficalUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubscribeDetailsActivity extends SuningBaseActivity implements View.OnClickListener{
    private static final String TAG = "SubscribeDetailsActivit";
    /**
     * This activity itself, typed as the base class so that displayToast and its that context are
     * reached through it by the inner listeners.
     */
    private SuningBaseActivity mActivity;
    private Context mContext;
    /**
     * The subscription being shown. It is null until the intent or the scan lookup supplies one,
     * and each successful info lookup replaces it, so click handlers always read the latest copy.
     */
    private SubscriptionEntity mSubscription;
    /**
     * Feed id from a scanned QR payload, with every "X" turned into "_". It is filled only on the
     * scan path and is passed unchanged to getSubscriptionInfo.
     */
    private String mSubscriptionCode = "";
    /**
     * Local do-not-disturb flag, where true draws the switch open. switchCategory flips it before
     * its request is sent and mHandler flips it back on failure, so it has to stay in step with
     * the drawn switch.
     */
    private boolean isDisturb;
    /**
     * 是否是扫一扫跳转进入 根据此状态做分别处理
     * */
    private boolean isScan = false;

    /**
     * feed type
     * 扫码接口返回，5:品牌号，需要区分进入哪个页面
     * */
    private String mFeedType = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData can reach setPageData, which writes
        // to these views. updateInfo is skipped after a scan because getSubscriptionInfo is
        // already fetching the entry asynchronously and mSubscription is still null at this point.
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
        mContext = that;
        mActivity = this;
        setContentView(R.layout.activity_subscribe_details, false);
        initView();
        initData();
        if (!isScan) {
            updateInfo();
        }
    }

    private LinearLayout mSubscribeLL;
    private RelativeLayout mSubscribeRel;
    private TextView mEnterSubscriptionTv;
    private TextView mChangeStateTv;
    /**
     * 详情介绍列表区
     * */
    private LinearLayout mDescArea;
    /**
     * 详情的点击区域
     * */
    private LinearLayout mActionDetail;
    private RelativeLayout mRelDetailAction;
    private TextView mTvTitle;
    private TextView mTvDesc;
    /**
     * 未关注 固定的区域
     * */
    private TextView mFocusTv;
    /**
     * 固定区域
     * */
    private LinearLayout mFixedArea;
    /**
     * 固定区域-扫一扫区域
     * */
    private RelativeLayout mQRCodeRL;
    private RelativeLayout mQRCodeIV;
    /**
     * 固定区域-勿扰模式
     * */
    private RelativeLayout mDisturbSwitchRL;
    private ImageView mDisturbSwitchIV;
    /**
     * 固定区域-全部信息
     * */
    private RelativeLayout mAllMsgRL;
    private RelativeLayout mAllMsgIV;
    private RoundImageView mSubscribeLogoIv;
    private TextView mSubscribeNameTv;
    private TextView mSubscribeProfieTv;
    private RecyclerView mCustomerArea;
    private BrandConfigAdapter mBrandConfigAdapter;

    private LinearLayout mBackBtn;
    /**
     * 订阅二维码扫描
     */
    private static final String BRAND_QR_CONTENT = "brand_qr_content";

    /**
     * Binds every view by id and routes clicks to onClick, which matches views by reference. Only
     * mCustomerArea is null-checked, so the layout must contain every other id looked up here.
     */
    private void initView() {
        mBackBtn = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mSubscribeLogoIv = (RoundImageView) mActivity.findViewById(R.id.subscription_logo);
        mSubscribeNameTv = (TextView) mActivity.findViewById(R.id.subscription_name);
        mSubscribeProfieTv = (TextView) mActivity.findViewById(R.id.subscription_desc);
        mSubscribeLL = (LinearLayout) mActivity.findViewById(R.id.subscription_ll);
        mEnterSubscriptionTv = (TextView) mActivity.findViewById(R.id.subscription_enter);
        mChangeStateTv = (TextView) mActivity.findViewById(R.id.subscription_change_state);
        mSubscribeRel = (RelativeLayout) mActivity.findViewById(R.id.subscription_rel);
        mFocusTv = (TextView) mActivity.findViewById(R.id.subscription_has_focus);
        mFocusTv.setOnClickListener(this);
        mDescArea = (LinearLayout) mActivity.findViewById(R.id.brand_descArea);
        mRelDetailAction = (RelativeLayout) mActivity.findViewById(R.id.rel_detail);
        mTvTitle = (TextView) mActivity.findViewById(R.id.brand_title);
        mActionDetail = (LinearLayout) mActivity.findViewById(R.id.brand_detail);
        mTvDesc = (TextView) mActivity.findViewById(R.id.brand_desc);
        mFixedArea = (LinearLayout) mActivity.findViewById(R.id.brand_fixedArea);
        mDisturbSwitchRL = (RelativeLayout) mActivity.findViewById(R.id.subscription_disturb_switch_rl);
        mDisturbSwitchIV = (ImageView) mActivity.findViewById(R.id.subscription_disturb_switch);
        mQRCodeRL = (RelativeLayout) mActivity.findViewById(R.id.subscription_qr_code);
        mQRCodeIV = (RelativeLayout) mActivity.findViewById(R.id.img_code);
        mQRCodeIV.setOnClickListener(this);
        mAllMsgRL = (RelativeLayout) mActivity.findViewById(R.id.subscription_all_msg);
        mAllMsgIV = (RelativeLayout) mActivity.findViewById(R.id.img_msg);
        mAllMsgIV.setOnClickListener(this);
        mCustomerArea = (RecyclerView) mActivity.findViewById(R.id.subscription_config);
        // The list only gets a vertical layout manager here; refreshPage attaches an adapter
        // later, and only when the response has custom items.
        if (mCustomerArea != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCustomerArea.setLayoutManager(linearLayoutManager);
        }
        mEnterSubscriptionTv.setOnClickListener(this);
        mChangeStateTv.setOnClickListener(this);
        mDisturbSwitchIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Unfollow first shows a confirmation dialog, and only the "取消关注" button sends
        // CancelSubscribeProcessor. Its result comes back to mHandler, and on success the page
        // closes with an unfollow result.
        if (view == mChangeStateTv) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14320$@$1432000$@$143200001");
            displayChatAlertMessage("取消关注后,你将不再收到其消息",
                    "仍然关注",
                    null,
                    "取消关注",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil.isNetworkAvailable(that) && mSubscription != null) {
                                displayInnerLoadView();
                                // The server expects the subscription code without its
                                // push-channel prefix, which PushUtils strips, plus the
                                // subscription type sent as a string.
                                String categoryCode = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());
                                CancelSubscribeProcessor cancelSubscribeProcessor = new CancelSubscribeProcessor(that, mHandler);
                                cancelSubscribeProcessor.post(categoryCode, "" + mSubscription.getSubscriptionType());
                            } else {
                                hideInnerLoadView();
                                if (mActivity != null) {
                                    mActivity.displayToast("网络连接失败，请检查网络设置");
                                }
                            }

                        }
                    });
        } else if (view == mEnterSubscriptionTv) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14320$@$1432000$@$143200000");
            // After a scan, goHomePage opens the subscription's own page; otherwise this simply
            // goes back to whatever opened this page.
            if (isScan) {
                goHomePage();
            } else {
                onBackPressed();
            }
        } else if (view == mDisturbSwitchIV) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14320$@$1432001$@$143200100");
            // Toggling needs a loaded subscription; switchCategory then flips isDisturb and sends
            // the new setting.
            if (null != mSubscription) {
                switchCategory(PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()));
            }
        } else if (view == mFocusTv) {
            // Follow counts status "0" as success. The page then shows the followed block instead
            // of the unfollowed one and reloads the server layout through refreshPage.
            if (NetworkUtil.isNetworkAvailable(that) && mSubscription != null) {
                displayInnerLoadView();
                String categoryCode = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());
                BrandFollowProcessor brandFollowProcessor = new BrandFollowProcessor(mActivity.that, new BrandFollowProcessor.BrandFollowCallback() {
                    @Override
                    public void onResult(String status) {
                        hideInnerLoadView();
                        if ("0".equals(status)) {
                            if (mActivity != null) {
                                mActivity.displayToast("关注成功");
                                ViewUtils.setViewVisibility(mSubscribeLL, View.VISIBLE);
                                ViewUtils.setViewVisibility(mSubscribeRel, View.GONE);
                                refreshPage();
                            }
                        } else {
                            mActivity.displayToast("关注失败");
                        }

                    }
                });
                brandFollowProcessor.post(categoryCode, YXUserService.getInstance().getUserId(), String.valueOf(mSubscription.getSubscriptionType()), "0");
            } else {
                hideInnerLoadView();
                if (mActivity != null) {
                    mActivity.displayToast("网络连接失败，请检查网络设置");
                }
            }

        } else if (view == mQRCodeIV) {
            //二维码
            Intent brandQR = new Intent(mActivity, BrandQRCodeActivity.class);
            // The QR page receives the full, still-prefixed subscription code together with the
            // logo, type and name. The all-messages page below receives the unprefixed code as its
            // feedId.
            brandQR.putExtra("feedId", mSubscription.getSubscriptionCode());
            brandQR.putExtra("feedLogo", mSubscription.getSubscriptionLogo());
            brandQR.putExtra("feedType", mSubscription.getSubscriptionType());
            brandQR.putExtra("feedName", mSubscription.getSubscriptionName());
            startPluginActivity(brandQR);
        } else if (view == mAllMsgIV) {
            Intent brandAllMsg = new Intent(mActivity, BrandAllMsgListActivity.class);
            brandAllMsg.putExtra("feedId", PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()));
            startPluginActivity(brandAllMsg);
        } else if (view == mBackBtn) {
            onBackPressed();
        }
    }

    /**
     * Saves checked into isDisturb even when view is null. With a view, it also records an
     * exposure event and swaps the background between the open and off drawables, so true draws
     * the switch open.
     */
    private void setSwitchStyle(View view, boolean checked) {
        isDisturb = checked;
        if (view != null) {
            YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14320$@$1432001$@$143200100");
            if (checked) {
                view.setBackgroundResource(R.drawable.yunxin_switch_open);
            } else {
                view.setBackgroundResource(R.drawable.yunxin_switch_off);
            }
        }
    }
    /**
     * 更新基本信息
     */
    private void updateInfo() {
        // Refreshes the header from the server. A categoryType of 0 or less goes through
        // GetPushCategoryInfoProcessor and anything above 0 goes through
        // GetSubscriptionInfoProcessor. Both paths write the result into the local database before
        // redrawing with updateView.
        if (mSubscription == null) {
            return;
        }
        //如果是品牌号
        if (mSubscription.getCategoryType() <= 0) {
            GetPushCategoryInfoProcessor getPushCategoryInfoProcessor = new GetPushCategoryInfoProcessor(mContext, new GetPushCategoryInfoProcessor.OnGetPushCategoryInfoListener() {
                @Override
                public void onSuccess(PushCategoryInfoEntity pushCategoryInfoEntity) {
                    // The category info is turned into a new SubscriptionEntity that replaces the
                    // one passed in the intent.
                    mSubscription = OfficalUtils.createSubEntity(pushCategoryInfoEntity);
                    SuningLog.i(TAG, "_fun#get:on success info = " + mSubscription);
                    // Feed types "4" and "5" also get an OfficalBlockEntity stored in the
                    // database; other feed types skip this step.
                    if ("4".equals(pushCategoryInfoEntity.getFeedType()) || "5".equals(pushCategoryInfoEntity.getFeedType())) {
                        OfficalBlockEntity offlical = OfficalUtils.createOfficalByPushCategoryInfo(pushCategoryInfoEntity);
                        DataBaseManager.addOfficalBlockEntity(mContext, offlical);
                    }
                    DataBaseManager.updateConversationNameAndAvatar(mContext, mSubscription.getSubscriptionName(), mSubscription.getSubscriptionLogo(), mSubscription.getSubscriptionCode());

                    updateView();
                }

                // Failure is ignored here, so the header keeps the data that arrived with the
                // intent.
                @Override
                public void onFailed() {

                }
            });
            // The category code sent is the unprefixed one, together with the current connection's
            // session id.
            String categoryCode = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());
            getPushCategoryInfoProcessor.post(YXUserService.getInstance().getUserId(),
                    categoryCode, false, ConnectionManager.getInstance().getSessionId());
        } else {
            GetSubscriptionInfoProcessor subscriptionInfoProcessor = new GetSubscriptionInfoProcessor(that, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
                @Override
                public void onSuccess(SubscriptionEntity subscription) {
                    // The spinner is hidden on both outcomes, because setPageData may have shown
                    // one for its own switch-state request.
                    hideInnerLoadView();
                    SuningLog.i(TAG, "_fun#get:on success info = " + subscription);
                    mSubscription = subscription;
                    DataBaseManager.updateSubscriptionInfo(mContext, mSubscription);
                    DataBaseManager.updateConversationNameAndAvatar(mContext, mSubscription.getSubscriptionName(), mSubscription.getSubscriptionLogo(), mSubscription.getSubscriptionCode());

                    updateView();
                }

                @Override
                public void onFailed() {
                    hideInnerLoadView();
                    SuningLog.i(TAG, "_fun#updateSubscribeInfo:on failed");
                }
            });
            // The user id comes from getUserIdByActivity, so it falls back to the user service
            // only when the configured user id is empty.
            subscriptionInfoProcessor.post(getUserIdByActivity(that, mActivity), mSubscription.getSubscriptionCode(), mSubscription.getCategoryType());
        }

    }

    /**
     * 更新首页UI
     */
    private void updateView() {
        // Redraws only the logo, name and description. Which areas are shown is decided by
        // setPageData and refreshPage, not here.
        if (mSubscription == null) {
            return;
        }
        if (mContext != null){
            Meteor.with(mContext).loadImage(mSubscription.getSubscriptionLogo(), mSubscribeLogoIv,R.drawable.manyi_n);
        }
        mSubscribeNameTv.setText(mSubscription.getSubscriptionName());
        mSubscribeProfieTv.setText(mSubscription.getSubscriptionDesc());
    }

    /**
     * 获取用户的userId
     */
    public String getUserIdByActivity(Context context, SuningBaseActivity activity) {
        // A null context returns "-1" unchanged. With a context, the configured user's custNum is
        // used, or "" when there is no user info, and only an empty result falls back to
        // YXUserService's id.
        String userId = "-1";
        if (context != null) {
            YXUserInfo userInfo = YunxinChatConfig.getInstance(context).getUserInfo();
            userId = userInfo == null ? "" : userInfo.custNum;
        }
        return TextUtils.isEmpty(userId) ? YXUserService.getInstance().getUserId() : userId;
    }

    /**
     * 从intent读取数据
     */
    private void initData() {
        // isScan is reset first. A parcelled "subscribe" extra takes precedence; without it the QR
        // JSON extra is parsed.
        isScan = false;
        Intent intent = getIntent();
        mSubscription = intent.getParcelableExtra("subscribe");
        SuningLog.i(TAG, "_fun#getIntentData:mSubscription = " + mSubscription);
        if (mSubscription == null) {
            String brandQRContent = intent.getStringExtra(BRAND_QR_CONTENT);
            try {
                // Any parse error is swallowed, including a missing extra, since a null string
                // makes the JSONObject constructor throw. isScan then stays false and
                // mSubscription null, so updateInfo returns at once and the page stays blank.
                JSONObject jsonObject = new JSONObject(brandQRContent);
                mSubscriptionCode = jsonObject.optString("feedId");
                mFeedType = jsonObject.optString("feedType");
                if(!TextUtils.isEmpty(mSubscriptionCode)) {
                    // Worked example: a scanned feedId of "abcX123" becomes "abc_123" before it is
                    // sent to the lookup.
                    mSubscriptionCode = mSubscriptionCode.replace("X", "_");
                }
                // Set before the asynchronous lookup returns, so that onCreate does not also call
                // updateInfo with a null subscription.
                isScan = true;
                getSubscriptionInfo();
            } catch (Exception e1) {
            }
        } else {
            setPageData();
        }
    }
    /**
     * 填充数据
     */
    private void setPageData() {
        // Fills the header and then splits on categoryType. Above 0, the unfollow button is
        // hidden, the followed block is shown and the switch state is requested, with the answer
        // arriving in mHandler. At 0 or below, the description text is hidden and refreshPage
        // loads the brand layout.
        if (mSubscription == null) {
            return;
        }
        if (mContext != null){
            Meteor.with(mContext).loadImage(mSubscription.getSubscriptionLogo(), mSubscribeLogoIv,R.drawable.manyi_n);
        }
        mSubscribeNameTv.setText(mSubscription.getSubscriptionName());
        mSubscribeProfieTv.setText(mSubscription.getSubscriptionDesc());
        if (mSubscription.getCategoryType() > 0) {
            mChangeStateTv.setVisibility(View.GONE);
        } else {
            mSubscribeProfieTv.setVisibility(View.GONE);
        }
        if (mSubscription.getCategoryType() > 0) {
            ViewUtils.setViewVisibility(mSubscribeLL, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubscribeRel, View.GONE);
            //查询消息免打扰状态
            displayInnerLoadView();
            List<CategorySwitchEntity> categorySwitchEntityList = new ArrayList<>();
            CategorySwitchEntity categorySwitchEntity = new CategorySwitchEntity();
            // The request is a single-entry list holding just this subscription's unprefixed code.
            categorySwitchEntity.setCategoryCode(PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()));
            categorySwitchEntityList.add(categorySwitchEntity);
            GetCategoryDirSwitchProcessor categoryDirSwitchProcessor = new GetCategoryDirSwitchProcessor(that, mHandler);
            categoryDirSwitchProcessor.post(ConnectionManager.getInstance().getSessionId(), categorySwitchEntityList);

        } else {//品牌号调用加载页面的接口
            refreshPage();
        }
    }

    /**
     * 刷新页面
     * */
    private void refreshPage(){
        // Needs mSubscription to be non-null, because its code is read before any check. The
        // server's page description is applied in the callback, and a null response leaves every
        // view as it was.
        String feedId = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());
        QuerySubscriptionMenuNewProcessor menuNewProcessor = new QuerySubscriptionMenuNewProcessor(mActivity.that, new QuerySubscriptionMenuNewProcessor.QueryMenuCallback() {
            @Override
            public void onResult(FeedEachPageInfoEntity infoEntity) {
                if(infoEntity == null){
                    return;
                }
                //是否关注
                if("0".equals(infoEntity.getSubscribeStatus())){//已关注
                    ViewUtils.setViewVisibility(mSubscribeLL, View.VISIBLE);
                    ViewUtils.setViewVisibility(mSubscribeRel, View.GONE);
                } else {//未关注
                    ViewUtils.setViewVisibility(mSubscribeLL, View.GONE);
                    ViewUtils.setViewVisibility(mSubscribeRel, View.VISIBLE);
                }

                final FeedEachPageInfoEntity.DescArea descArea = infoEntity.getDescArea();
                if (descArea != null) {
                    ViewUtils.setViewVisibility(mDescArea, View.VISIBLE);
                    mTvTitle.setText(descArea.getItemName());
                    mTvDesc.setText(descArea.getItemDesc());
                    // The detail row becomes clickable when at least one of action, actionParam or
                    // actionType is non-empty. A non-empty action wins and goes to jumpPageRouter;
                    // otherwise pageRouter gets the param and type.
                    if (!(TextUtils.isEmpty(descArea.getAction()) && TextUtils.isEmpty(descArea.getActionParam()) && TextUtils.isEmpty(descArea.getActionType()))) {
                        ViewUtils.setViewVisibility(mActionDetail, View.VISIBLE);
                        mRelDetailAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(descArea.getAction())) {
                                    ActivityJumpUtils.jumpPageRouter(mActivity.that, descArea.getAction());
                                } else {
                                    ActivityJumpUtils.pageRouter(mActivity.that, 0,
                                            descArea.getActionParam(), descArea.getActionType(), null);
                                }
                            }
                        });
                    } else {
                        ViewUtils.setViewVisibility(mActionDetail, View.GONE);
                    }
                } else {
                    ViewUtils.setViewVisibility(mDescArea, View.GONE);
                }

                // Fixed-area ids map ND to the do-not-disturb row, QR to the QR row and AW to the
                // all-messages row. Rows are chosen by list size and by each id's position, and a
                // status of "2" on the ND entry draws the switch open.
                List<FeedEachPageInfoEntity.FixedArea> fexedArea = infoEntity.getFexedArea();
                if (fexedArea != null && fexedArea.size() > 0) {
                    ViewUtils.setViewVisibility(mFixedArea, View.VISIBLE);
                    // These are the defaults before the size checks: QR and all-messages are
                    // visible and the do-not-disturb row keeps its earlier visibility. An
                    // unrecognised id, an unmatched order or more than three entries leave these
                    // defaults in place.
                    ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                    ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                    // With one entry, only the row matching its id is shown. For example, ["ND"]
                    // with status "2" shows just the do-not-disturb row, switched open.
                    if (fexedArea.size() == 1) {
                        if ("ND".equals(fexedArea.get(0).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.GONE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.GONE);
                            if ("2".equals(fexedArea.get(0).getStatus())) {
                                setSwitchStyle(mDisturbSwitchIV, true);
                            } else {
                                setSwitchStyle(mDisturbSwitchIV, false);
                            }
                        }
                        if ("QR".equals(fexedArea.get(0).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.GONE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.GONE);
                        }
                        if ("AW".equals(fexedArea.get(0).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.GONE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.GONE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                        }
                    } else if (fexedArea.size() == 2) {
                        // With two entries, only the orders ND+QR, ND+AW and QR+AW are matched,
                        // and ND is read from index 0. For example, ["ND","AW"] hides QR and shows
                        // the other two rows, while ["QR","ND"] keeps the defaults.
                        if ("ND".equals(fexedArea.get(0).getId()) && "QR".equals(fexedArea.get(1).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.GONE);
                            if ("ND".equals(fexedArea.get(0).getId())) {
                                if ("2".equals(fexedArea.get(0).getStatus())) {
                                    setSwitchStyle(mDisturbSwitchIV, true);
                                } else {
                                    setSwitchStyle(mDisturbSwitchIV, false);
                                }
                            } else {
                                if ("2".equals(fexedArea.get(1).getStatus())) {
                                    setSwitchStyle(mDisturbSwitchIV, true);
                                } else {
                                    setSwitchStyle(mDisturbSwitchIV, false);
                                }
                            }
                        }
                        if ("ND".equals(fexedArea.get(0).getId()) && "AW".equals(fexedArea.get(1).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.GONE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                            if ("ND".equals(fexedArea.get(0).getId())) {
                                if ("2".equals(fexedArea.get(0).getStatus())) {
                                    setSwitchStyle(mDisturbSwitchIV, true);
                                } else {
                                    setSwitchStyle(mDisturbSwitchIV, false);
                                }
                            } else {
                                if ("2".equals(fexedArea.get(1).getStatus())) {
                                    setSwitchStyle(mDisturbSwitchIV, true);
                                } else {
                                    setSwitchStyle(mDisturbSwitchIV, false);
                                }
                            }
                        }
                        if ("QR".equals(fexedArea.get(0).getId()) && "AW".equals(fexedArea.get(1).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.GONE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                        }

                    } else if (fexedArea.size() == 3) {
                        // With three entries, all three rows are shown. The switch status is read
                        // from whichever of the first two entries is ND, and otherwise from the
                        // third.
                        ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                        ViewUtils.setViewVisibility(mDisturbSwitchRL, View.VISIBLE);
                        ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                        if ("ND".equals(fexedArea.get(0).getId())) {
                            if ("2".equals(fexedArea.get(0).getStatus())) {
                                setSwitchStyle(mDisturbSwitchIV, true);
                            } else {
                                setSwitchStyle(mDisturbSwitchIV, false);
                            }
                        } else if ("ND".equals(fexedArea.get(1).getId())) {
                            if ("2".equals(fexedArea.get(1).getStatus())) {
                                setSwitchStyle(mDisturbSwitchIV, true);
                            } else {
                                setSwitchStyle(mDisturbSwitchIV, false);
                            }
                        } else {
                            if ("2".equals(fexedArea.get(2).getStatus())) {
                                setSwitchStyle(mDisturbSwitchIV, true);
                            } else {
                                setSwitchStyle(mDisturbSwitchIV, false);
                            }
                        }
                    }
                } else {
                    ViewUtils.setViewVisibility(mFixedArea, View.GONE);
                }
                List<FeedEachPageInfoEntity.CustomArea> customArea = infoEntity.getCustomArea();
                if (customArea != null && customArea.size() > 0) {
                    ViewUtils.setViewVisibility(mCustomerArea, View.VISIBLE);
                    // The adapter is built only on the first non-empty response, and later
                    // refreshes attach that same instance again.
                    if (mBrandConfigAdapter == null) {
                        mBrandConfigAdapter = new BrandConfigAdapter(customArea, mActivity);
                    }
                    mCustomerArea.setAdapter(mBrandConfigAdapter);
                } else {
                    ViewUtils.setViewVisibility(mCustomerArea, View.GONE);
                }
            }
        });
        // classId is "12" for subscription type 5 and "13" for any other type. The user id here
        // comes directly from YXUserService.
        String classId = mSubscription.getSubscriptionType() == 5 ? "12" : "13";
        menuNewProcessor.post(feedId, YXUserService.getInstance().getUserId(), String.valueOf(mSubscription.getSubscriptionType()), classId);

    }

    /**
     * 开关的点击事件
     */
    private void switchCategory(String categoryCode) {
        // isDisturb is flipped before the request, and the value sent is 2 when the new flag is
        // true and 4 when it is false. For example, false becomes true and 2 is sent; the switch
        // image changes only when mHandler reports success.
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayInnerLoadView();
            isDisturb = !isDisturb;
            ConfigPushProcessor configPush = new ConfigPushProcessor(that, mHandler);
            configPush.post(categoryCode, !isDisturb ? 4 : 2);
        } else {
            displayToast("网络不可用,请检查网络设置");
        }
    }

    /**
     * Receives results by message code from CancelSubscribeProcessor,
     * GetCategoryDirSwitchProcessor and ConfigPushProcessor. Messages that arrive once the
     * activity is null or finishing are dropped, so late network replies never touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            if (that == null || that.isFinishing()) {
                return;
            }
            if (589881 == msg.what) {
                //取关成功
                hideInnerLoadView();

                //删除消息数据库
                DataBaseManager.deletePushMessage(that, mSubscription.getSubscriptionCode());
                // Local push messages and the conversation are deleted first. The UNFOLLOW=true
                // result then lets the calling page react before this one finishes.
                DataBaseManager.deleteConversation(that, mSubscription.getSubscriptionCode());

                Intent data = new Intent();
                data.putExtra(AbsSubscribeMsgActivity.UNFOLLOW, true);
                setPluginResult(RESULT_OK, data);

                finish();
            } else if (589888 == msg.what) {
                //取关失败
                hideInnerLoadView();
                displayToast("设置失败，请稍后重试");
            } else if (589831 == msg.what) {
                //获取免打扰设置成功
                hideInnerLoadView();
                // Only the first entry is read. The server's switch flag is the inverse of
                // isDisturb, and this path shows only the do-not-disturb row, hiding QR,
                // all-messages, the description and the custom list.
                List<CategorySwitchEntity> list = (List<CategorySwitchEntity>) msg.obj;
                if (list != null && list.size() > 0) {
                    CategorySwitchEntity entity = list.get(0);
                    ViewUtils.setViewVisibility(mFixedArea, View.VISIBLE);
                    ViewUtils.setViewVisibility(mQRCodeRL, View.GONE);
                    ViewUtils.setViewVisibility(mAllMsgRL, View.GONE);
                    ViewUtils.setViewVisibility(mDescArea, View.GONE);
                    ViewUtils.setViewVisibility(mCustomerArea, View.GONE);
                    isDisturb = !entity.isCategorySwitch();
                    setSwitchStyle(mDisturbSwitchIV, isDisturb);
                }

            } else if (589832 == msg.what) {//获取免打扰设置失败
                // If the switch state cannot be read, the settings areas are hidden entirely
                // rather than shown with a guessed state.
                hideInnerLoadView();
                ViewUtils.setViewVisibility(mFixedArea, View.GONE);
                ViewUtils.setViewVisibility(mDescArea, View.GONE);
                ViewUtils.setViewVisibility(mCustomerArea, View.GONE);
            } else if (458839 == msg.what) {//免打扰设置成功
                hideInnerLoadView();
                // The image is redrawn only now, from the value switchCategory already flipped.
                setSwitchStyle(mDisturbSwitchIV, isDisturb);
            } else if (458840 == msg.what) {//免打扰设置失败
                hideInnerLoadView();
                displayToast("设置失败，请稍后重试");
                // Undoes switchCategory's flip. The image was never redrawn, so no further redraw
                // is needed.
                isDisturb = !isDisturb;
            }
        }
    };

    @Override
    public String getStatisticsTitle() {
        // Subscription type 5 gets its own statistics title; every other case uses the base title.
        if (mSubscription != null && mSubscription.getSubscriptionType() == 5) {
            return "云信消息中心/品牌号设置页";
        }
        return super.getStatisticsTitle();
    }

    /**
     * 获取订阅号信息
     */
    private void getSubscriptionInfo() {
        // Scan-path lookup by the scanned mSubscriptionCode, sent as-is without prefix stripping.
        // A null result or a failure shows a toast and closes the page after one second.
        GetPushCategoryInfoProcessor getPushCategoryInfoProcessor = new GetPushCategoryInfoProcessor(mContext, new GetPushCategoryInfoProcessor.OnGetPushCategoryInfoListener() {
            @Override
            public void onSuccess(PushCategoryInfoEntity pushCategoryInfoEntity) {
                if (pushCategoryInfoEntity == null) {
                    hideInnerLoadView();
                    finishLater();
                    return;
                }
                // This builds the entity with createSubscriptionByPushCategoryInfo, a different
                // converter from the createSubEntity used in updateInfo.
                mSubscription = OfficalUtils.createSubscriptionByPushCategoryInfo(pushCategoryInfoEntity);
                if ("4".equals(pushCategoryInfoEntity.getFeedType()) || "5".equals(pushCategoryInfoEntity.getFeedType())) {
                    OfficalBlockEntity offlical = OfficalUtils.createOfficalByPushCategoryInfo(pushCategoryInfoEntity);
                    DataBaseManager.addOfficalBlockEntity(mContext, offlical);
                }
                DataBaseManager.updateConversationNameAndAvatar(mContext, mSubscription.getSubscriptionName(), mSubscription.getSubscriptionLogo(), mSubscription.getSubscriptionCode());

                // setPageData chooses the layout by categoryType, and updateView then repeats the
                // header fill from the same entity.
                setPageData();
                updateView();
            }

            @Override
            public void onFailed() {
                hideInnerLoadView();
                finishLater();
            }
        });
        getPushCategoryInfoProcessor.post(YXUserService.getInstance().getUserId(),
                mSubscriptionCode, false, ConnectionManager.getInstance().getSessionId());
    }

    /**
     * 提示未找到订阅信息，延时关闭页面
     */
    private void finishLater() {
        // Shows a "not found" toast and posts finish on mHandler one second later. A posted
        // Runnable bypasses handleMessage, so the handler's finishing check does not apply to it.
        if (mActivity != null) {
            mActivity.displayToast("没有找到相关订阅信息");
        }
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
     * 扫码进入时跳转到订阅号首页
     * */
    private void goHomePage(){
        // Passes categoryType, the unprefixed code, the shop code and isScan as the string "true".
        // A scanned feed type of "5" opens BrandActivity; any other value opens
        // NewSubscribeMsgActivity.
        Intent intent = new Intent();
        intent.putExtra("categoryType", mSubscription.getCategoryType());
        intent.putExtra("categoryCode", PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()));
        intent.putExtra("subscriptionShopId", mSubscription.getShopCode());
        //扫码进入订阅号标识
        intent.putExtra("isScan","true");
        //品牌号跳转到品牌页面
        if("5".equals(mFeedType)){
            intent.setClass(mActivity, BrandActivity.class);
        }else{
            intent.setClass(mActivity, NewSubscribeMsgActivity.class);
        }
        startPluginActivity(intent);
    }
}
