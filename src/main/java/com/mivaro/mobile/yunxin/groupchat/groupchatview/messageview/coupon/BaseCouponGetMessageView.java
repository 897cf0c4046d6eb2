/*
 * Adds tap-to-claim behaviour on top of the coupon card drawn by BaseGroupCouponMessageView. A tap
 * on the card goes to getCoupon, which checks the coupon state parsed in showMessage and
 * mGroupType. A claimable coupon is requested through ReceiveGroupCouponProcessor for group type
 * 3, which can loop back through a slider captcha. For other types it goes through
 * CouponUtils.getCouponForEbuy. An already claimed coupon opens the use page instead. After a
 * getCouponForEbuy result, the new state is written back into the message JSON and the database so
 * the next bind shows it, and the chat is refreshed through mPresenter.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.net.ReceiveGroupCouponProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.network.CouponGetUpdataHidePaintProcessor;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.ClickUtils;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

import org.json.JSONObject;

public abstract class BaseCouponGetMessageView extends BaseGroupCouponMessageView {
    public static final String TAG = "BaseCouponGetMessageView: ";

    public BaseCouponGetMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        // super.findView() must run first because it assigns mCouponLayout; the tap listener then
        // sits on the same view as the long-click menu listener set there.
        mCouponLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickUtils reports as too quick, so a double tap does not send
                // two claim requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                getCoupon();
            }
        });
    }

    /**
     * Depends on showMessage having bound mActInfo and the conversation; without them it only logs
     * and returns. A state that matches neither CouponUtils check also only logs.
     */
    private void getCoupon() {
        if (mActInfo == null || mCurConversation == null) {
            SuningLog.d(TAG, "mActInfo is null");
            return;
        }
        if (CouponUtils.isCanCoupon(mActInfo.getCouponState())) { // 领取
            if (3 == mGroupType) {
                // Risk data is only collected when an activity is attached; otherwise the request
                // carries an empty string.
                String mmds = "";
                if (mActivity != null) {
                    mmds = Collector.getInstance().getMMDS(mActivity.getApplication(), Collector.SCENE.VOUCHER);
                }
                // The empty last argument is the captcha result; only a retry from
                // showPuzzleDialog fills it in.
                getInterestCoupon(context, mMessage, mActInfo, mmds, "");

                if (currentMember != null) {
                    InterestGroupHidePointUtils.couponClickHidePoints(18, currentMember.getGroupId(), mCurConversation.getGroupCatalogId(), mActInfo.getActivityId());
                }
            } else { // 易购
                getCouponForEbuy("5181");

                if (currentMember != null) {
                    // The second argument names the fields and the third gives their values in the
                    // same order, joined by "$@$", with the shop, group and activity values
                    // appended at the end.
                    YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$shopid$@$groupid$@$activitycode", "14311$@$1431102$@$10$@$" + mActInfo.getCompanyCode() + "$@$" +
                        currentMember.getGroupId() + "$@$" + mActInfo.getActivityId());
                }
            }
        } else if (CouponUtils.hasGetCoupon(mActInfo.getCouponState())) { // 已领取
            if (3 == mGroupType) {
                // The type-3 path opens the use page by coupon rule id, while the other path uses
                // the activity id.
                CouponUtils.goCouponUsePage(mActivity.that, mActInfo.getCouponRuleId());

                if (currentMember != null) {
                    InterestGroupHidePointUtils.couponClickHidePoints(19, currentMember.getGroupId(), mCurConversation.getGroupCatalogId(), mActInfo.getActivityId());
                }
            } else { // 易购
                CouponUtils.goCouponUsePage(mActivity.that, mActInfo.getActivityId());
            }
        } else {
            SuningLog.d(TAG, " no coupon");
        }
    }

    /**
     * 易购领券
     */
    private void getCouponForEbuy(String businessLineCode) {
        // Only the success and sold-out codes change the stored state. Any other result code shows
        // a retry toast and logs a failure, leaving the state as it was. A null result does
        // nothing at all.
        CouponUtils.getCouponForEbuy(mActInfo.getActivityId(), mActInfo.getActivitySecretKey(), mActivity, businessLineCode, new CouponView.OnGetCouponCallback() {
            @Override
            public void onResult(GetEbuyCouponResult result) {
                if (result != null) {
                    final String resultCode = result.getResultCode();
                    if ("0".equals(resultCode)) {
                        // On result code "0" the coupon number is reported, state "1" is stored
                        // and the chat refreshed, so the card is redrawn from the updated message.
                        updataHidePaint(result);
                        saveGetCouponMsgEntity("1");
                        mPresenter.refreshChatFragment();
                        mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                        SuningLog.d(TAG, "易购领券成功-> ");
                    } else if ("4".equals(resultCode) || "4003".equals(resultCode)) {
                        // Result codes "4" and "4003" are handled alike: state "2" is stored, the
                        // chat is refreshed and the failure is logged.
                        saveGetCouponMsgEntity("2");
                        mPresenter.refreshChatFragment();
                        mActivity.displayToast("好遗憾，券被抢光了！");
                        SuningLog.d(TAG, "易购领券失败-> " + result.getResultMsg());
                        SuningLog.d(TAG, "易购领券失败手机号-> " + result.getMobileNum());
                        doCouponGetFailStatistics(mActivity, result);
                    } else {
                        mActivity.displayToast("领取失败，请重试~");
                        doCouponGetFailStatistics(mActivity, result);
                    }
                }
            }
        });
    }

    private void doCouponGetFailStatistics(SuningBaseActivity activity, GetEbuyCouponResult result) {
        // The log code is built from the fixed category "coupon" plus the server result code, with
        // the server message as detail.
        LogStatisticsUtils.getInstance(activity).doLogStatisticsFail(activity, "云信群聊页面", "", LogStatisticsUtils.getLogCode("coupon", result.getResultCode()), result.getResultMsg(), getClass());
    }


    /**
     * Reports the claimed coupon number through CouponGetUpdataHidePaintProcessor only when the
     * response JSON has a non-empty couponNo; a missing response object skips both the report and
     * the log line.
     */
    private void updataHidePaint(GetEbuyCouponResult getCouponResult) {
        JSONObject json = getCouponResult.getResponseObject();
        String couponNo = "";
        if (json != null) {
            couponNo = json.optString("couponNo");
            if (!TextUtils.isEmpty(couponNo)) {
                CouponGetUpdataHidePaintProcessor couponGetUpdataHidePaintProcessor = new CouponGetUpdataHidePaintProcessor(mActivity);
                couponGetUpdataHidePaintProcessor.post(mMessage, mActInfo, couponNo);
            }
            SuningLog.i(TAG, "couponNo is value: " + couponNo);
        }
    }

    /**
     * Mutates mActInfo and persists it. The JSON written into both the in-memory message and the
     * database is what showMessage parses on the next bind, which is how the card's state changes.
     * A null message or null coupon info leaves everything untouched.
     */
    private void saveGetCouponMsgEntity(String couponState) {
        if (mMessage == null) {
            return;
        }
        if (mActInfo == null) {
            return;
        }

        mActInfo.setCouponState(couponState);
        Gson gson = new Gson();
        String couponActJsonStr = "";
        // 优惠券对象转成json保存
        try {
            couponActJsonStr = gson.toJson(mActInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMessage.setMsgContent(couponActJsonStr);
        // 保存领取消息
        YXGroupChatDataBaseManager.updateGroupMessageContent(context, mMessage, couponActJsonStr);
    }

    /**
     * Shows a loading indicator, then posts the claim; every listener callback hides it again.
     * When the captcha passes, this method runs again with the same message, coupon and risk data
     * plus the captcha result, so one tap can send several requests.
     */
    private void getInterestCoupon(final Context context, final MsgEntity msgEntity, final CouponActInfoEntity actInfo,
                                   final String mmsdData, String captchaResult) {
        displayInnerLoading();
        ReceiveGroupCouponProcessor processor = new ReceiveGroupCouponProcessor(context, new ReceiveGroupCouponProcessor.GroupResultListener() {
            @Override
            public void onSuccess(String message) {
                hideInnerLoading();
                if (mPresenter != null) {
                    mPresenter.displayToast(message);
                }
            }

            @Override
            public void onFail(String message) {
                hideInnerLoading();
                if (mPresenter != null) {
                    // An empty failure message falls back to a generic retry toast.
                    if (TextUtils.isEmpty(message)){
                        mPresenter.displayToast("领取失败，请重试~");
                    } else {
                        mPresenter.displayToast(message);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Only onComplete refreshes the chat; onSuccess and onFail just show a toast.
                hideInnerLoading();
                if (mPresenter != null) {
                    mPresenter.refreshChatFragment();
                }
            }

            @Override
            public void onRisk(String challenge) {
                hideInnerLoading();
                showPuzzleDialog(challenge, context, msgEntity, actInfo, mmsdData);
            }
        });
        processor.post(msgEntity, actInfo, mmsdData, captchaResult);
    }

    /**
     * 展示人机识别 滑动验证码
     */
    private void showPuzzleDialog(String challenge, final Context context, final MsgEntity msgEntity, final CouponActInfoEntity actInfo,
                                  final String mmsdData) {
        // An empty challenge shows no captcha and the claim ends silently, with loading already
        // hidden by onRisk.
        if (!TextUtils.isEmpty(challenge)) {
            String env = YunxinChatConfig.getInstance(context).getEnv().getString();
            // The captcha is initialised with the environment string from the chat configuration.
            SnCaptchaApp.getInstance().init(context, challenge, 0, 0, env);
            // Only snGetDialogResult acts; every other callback is empty, so cancelling, closing
            // or an error ends the claim with no retry or toast.
            SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
                @Override
                public void snGetDialogResult(String result) {
                    // 回传二次校验参数
                    getInterestCoupon(context, msgEntity, actInfo, mmsdData, result);
                }

                @Override
                public void snCancelDialog() {
                    // 用户关闭弹窗
                }

                @Override
                public void snDialogReady() {
                }

                @Override
                public void snDialogOnError() {
                }

                @Override
                public void snDialogClose() {
                }

                @Override
                public void snDialogSuccess() {
                }
            });
        }
    }

    @Override
    protected int getDefaultHeaderRes() {
        // Uses the default avatar from mBaseView when it is attached, else the bundled contact
        // head drawable.
        if (mBaseView != null) {
            return mBaseView.getDefaultHeadRes();
        }
        return R.drawable.icon_default_contact_head;
    }
}
