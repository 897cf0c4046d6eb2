/*
 * Shows a chat message that recommends one product with one coupon, built from the message's JSON
 * content. showMessage parses that content into a MarketingRecommendEntity, hides the whole layout
 * unless the first goods entry has a non-empty coupon list, then fills the product fields from
 * that goods entry and the coupon view from its first coupon. findView wires the taps. The two
 * "more" buttons send robot requests as message type 14, built from the goods, keyword and ci
 * stored by showMessage. Tapping the coupon claims it, writes the new coupon state back into the
 * stored message JSON and the database, and sends a receipt as type 15. Concrete subclasses supply
 * the layout.
 */
package com.mivaro.mobile.yunxin.ui.view.message.marketing;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSpecialSendText;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;
import com.mivaro.mobile.yunxin.ui.view.template.GoodsRatingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName :BaseSingleChatMainGoodsMessageView
 * @Description :主品单品推荐消息
 */
public abstract class BaseSingleChatMainGoodsMessageView extends BaseStateMessageView {

    private static final String TAG = "BaseSingleChatMainGoods";
    private CouponView couponView;
    private GoodsRatingView ratingView;
    private ImageView goodsImg;
    private TextView goodsName, goodsPrice, goodsDesc, moreCoupon, moreGoods;
    /**
     * Whole parsed message, assigned on every showMessage call even when it is then hidden;
     * saveGetCouponMsgEntity re-serializes it after changing a coupon inside mGoods, which is an
     * element of this same object.
     */
    private MarketingRecommendEntity mEntity;
    /**
     * First goods entry, set only when showMessage passes its checks; every click handler reads
     * it.
     */
    private MarketingRecommendEntity.RecommendGoods mGoods;
    protected LinearLayout mGoodsWithCouponLayout;
    private ViewGroup mWholeLayout;
    private ViewGroup mGoodsLayout;
    /**
     * Copied from the entity so the more-coupon request can carry them.
     */
    private String mCi;
    private String mKeyword;

    public BaseSingleChatMainGoodsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mGoodsWithCouponLayout = (LinearLayout) findViewById(R.id.goods_with_coupon_layout);
        goodsImg = (ImageView) findViewById(R.id.iv_goods_img);
        goodsName = (TextView) findViewById(R.id.tv_goods_name);
        ratingView = (GoodsRatingView) findViewById(R.id.grv_goods_rating);
        goodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        goodsDesc = (TextView) findViewById(R.id.tv_goods_desc);
        couponView = (CouponView) findViewById(R.id.goods_coupon);
        moreCoupon = (TextView) findViewById(R.id.more_coupon);
        moreGoods = (TextView) findViewById(R.id.more_goods);
        mGoodsLayout = (ViewGroup) findViewById(R.id.goods_layout);
        mWholeLayout = (ViewGroup) findViewById(R.id.whole_layout);

        // Sends the button's own text as display text plus product, store, category group and city
        // ids, tagged subMsgType "1" so the receiver can tell it from the coupon request, which
        // uses the same message type 14.
        moreGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RobotSpecialSendText specialSendText = new RobotSpecialSendText();
                specialSendText.setText(moreGoods.getText().toString());

                Map<String, String> sendText = new HashMap<>();
                sendText.put("productId", StringUtils.getStringHasDefallt(mGoods.getPartnumber()));
                sendText.put("storeId", StringUtils.getStringHasDefallt(mGoods.getSalesCode()));
                sendText.put("threeGroupId", StringUtils.getStringHasDefallt(mGoods.getThreeGroupId()));
                sendText.put("cityId", StringUtils.getStringHasDefallt(LocationUtils.getCityCode(mActivity)));
                sendText.put("subMsgType", "1");
                specialSendText.setSendText(sendText);

                String res = "";
                try {
                    res = new Gson().toJson(specialSendText, RobotSpecialSendText.class);
                } catch (Exception e) {
                    // serialization failure sends an empty message
                }
                SuningLog.i(TAG, "moreCoupon = " + res);
                // Without a presenter the tap does nothing.
                if (mPresenter != null) {
                    mPresenter.sendMessage(14, res, null, null);
                }
            }
        });

        // Same shape as the more-goods request, but it carries client type, app version, keyword
        // and ci and is tagged subMsgType "2".
        moreCoupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RobotSpecialSendText specialSendText = new RobotSpecialSendText();
                specialSendText.setText(moreCoupon.getText().toString());

                Map<String, String> sendText = new HashMap<>();
                sendText.put("productId", StringUtils.getStringHasDefallt(mGoods.getPartnumber()));
                sendText.put("storeId", StringUtils.getStringHasDefallt(mGoods.getSalesCode()));
                sendText.put("clientType", "android");
                sendText.put("versionNo", StringUtils.getStringHasDefallt(RuntimeUtils.getAppVersion()));
                sendText.put("keyword", StringUtils.getStringHasDefallt(mKeyword));
                sendText.put("ci", StringUtils.getStringHasDefallt(mCi));
                sendText.put("subMsgType", "2");
                specialSendText.setSendText(sendText);

                String res = "";
                try {
                    res = new Gson().toJson(specialSendText, RobotSpecialSendText.class);
                } catch (Exception e) {
                    // serialization failure sends an empty message
                }
                SuningLog.i(TAG, "moreGoods = " + res);
                if (mPresenter != null) {
                    mPresenter.sendMessage(14, res, null, null);
                }
            }
        });

        couponView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result codes map to outcomes. "0" means claimed and stores coupon state "1". "4"
                // or "4003" means sold out and stores state "2". Any other code only toasts the
                // server message and leaves the state unchanged. A receipt is sent in every case.
                couponView.getCoupon(mActivity, new CouponView.OnGetCouponCallback() {
                    @Override
                    public void onResult(GetEbuyCouponResult result) {
                        final String code = result.getResultCode();
                        if ("0".equals(code)) {
                            // The new state is persisted into the message before the chat is
                            // refreshed.
                            saveGetCouponMsgEntity("1");
                            mPresenter.refreshChatFragment();
                            mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                            SuningLog.d(TAG, "易购领券成功-> ");
                        } else if ("4".equals(code) || "4003".equals(code)) {
                            saveGetCouponMsgEntity("2");
                            mPresenter.refreshChatFragment();
                            mActivity.displayToast("好遗憾，券被抢光了！");
                            SuningLog.d(TAG, "易购领券失败-> " + result.getResultMsg());
                            SuningLog.d(TAG, "易购领券失败手机号-> " + result.getMobileNum());
                        } else {
                            mActivity.displayToast(result.getResultMsg());
                        }
                        sendRobotReceipt(code, result.getResultMsg());
                    }
                });
            }
        });

        // Guarded so a tap before any data is bound does not navigate.
        mGoodsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && mGoods != null) {
                    ActivityJumpUtils.jumpPageRouter(mActivity.that, mGoods.getGoodsUrl());
                }
            }
        });
    }

    /**
     * Reports the claim outcome back as message type 15. Success means exactly code "0", so "4003"
     * gives false. The coupon name and usage rule come from the first coupon of mGoods, or stay
     * empty when there is none.
     */
    private void sendRobotReceipt(String code, String msg) {
        boolean success = "0".equals(code);
        MarketingRecommendEntity.RecommendGoods goods = this.mGoods;
        String ruleName = "";
        String ruleUsage = "";
        if(null != goods && null != goods.getCouponList() && !goods.getCouponList().isEmpty()) {
            com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity.RecommendGoods.RecommendCoupon recommendCoupons = goods.getCouponList()
                    .get(0);
            ruleName = recommendCoupons.getCouponName();
            ruleUsage = recommendCoupons.getCouponUsageRule();
        }
        String msgContent = Template2MsgHelper.createCouponRobotReceiptMsgContent(success, code, msg, ruleName, ruleUsage);
        if (mPresenter != null) {
            mPresenter.sendMessage(15, msgContent, null, null);
        }
    }

    /**
     * The parsed message replaces the shared fields, and the view is shown only if a first goods
     * entry with at least one coupon exists.
     */
    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity entity, ConversationEntity conversation, List<MsgEntity> msgList, int lastIndex) {
        super.showMessage(activity, entity, conversation, msgList, lastIndex);
        if (null == entity) {
            return;
        }

        MarketingRecommendEntity marketingRecommendEntity = null;
        // A malformed JSON string is logged and leaves the entity null, which the check below
        // turns into a hidden view.
        try {
            marketingRecommendEntity = new Gson().fromJson(entity.getMsgContent(), MarketingRecommendEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_showMessage:MarketingRecommendEntity parse error = " + e.getMessage());
        }
        mEntity = marketingRecommendEntity;
        // A message is shown only when goods is non-empty and goods[0] has a non-empty coupon
        // list. For example, one goods entry with an empty couponList is hidden.
        if (marketingRecommendEntity == null || marketingRecommendEntity.getGoods() == null ||
                marketingRecommendEntity.getGoods().isEmpty() || marketingRecommendEntity.getGoods().get(0).getCouponList() == null ||
                marketingRecommendEntity.getGoods().get(0).getCouponList().isEmpty()) {
            hideWholeView();
            return;
        }

        // Resets visibility, which hideWholeView may have set to GONE on an earlier call.
        if (mWholeLayout != null) {
            mWholeLayout.setVisibility(View.VISIBLE);
        }
        MarketingRecommendEntity.RecommendGoods goods = marketingRecommendEntity.getGoods().get(0);
        this.mGoods = goods;

        this.mCi = marketingRecommendEntity.getCi();
        this.mKeyword = marketingRecommendEntity.getKeyword();

        initGoodsInfo(goods);

        // Maps the first coupon onto the coupon view's model. The usage rule becomes the promotion
        // label and the activity key becomes the secret key.
        MarketingRecommendEntity.RecommendGoods.RecommendCoupon recommendCoupons = goods.getCouponList().get(0);
        CouponActInfoEntity actInfo = new CouponActInfoEntity();
        actInfo.setPreferentialType(recommendCoupons.getCouponValueType());
        actInfo.setCouponRuleName(recommendCoupons.getCouponName());
        actInfo.setPromotionLabel(recommendCoupons.getCouponUsageRule());
        actInfo.setCouponValue(recommendCoupons.getCouponValue());
        actInfo.setCouponStartTime(recommendCoupons.getCouponRuleStartTime());
        actInfo.setCouponEndTime(recommendCoupons.getCouponRuleEndTime());
        actInfo.setCouponType(recommendCoupons.getCouponType());
        actInfo.setCouponState(recommendCoupons.getCouponState());
        actInfo.setActivityId(recommendCoupons.getActivityId());
        actInfo.setActivitySecretKey(recommendCoupons.getActivityKey());
        couponView.init(actInfo);
    }

    /**
     * Sets the claim state on the first coupon, re-serializes the whole entity, and writes it both
     * to the in-memory message and to the database row with the same message id. It returns
     * without saving if the message, goods, coupon list, first coupon or entity is null.
     */
    private void saveGetCouponMsgEntity(String couponState) {
        if (mMessage == null || mGoods == null || mGoods.getCouponList() == null || mGoods.getCouponList().get(0) == null
                || mMessage == null || mEntity == null) {
            return;
        }
        MarketingRecommendEntity.RecommendGoods.RecommendCoupon coupon = mGoods.getCouponList().get(0);
        coupon.setCouponState(couponState);

        String content = "";
        try {
            content = new Gson().toJson(mEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMessage.setMsgContent(content);
        DataBaseManager.updateMessageContent(context, content, "", mMessage.getMsgId());
    }

    /**
     * GONE rather than INVISIBLE, so a rejected message takes no space in the list.
     */
    private void hideWholeView() {
        if (mWholeLayout != null) {
            mWholeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until an activity has been bound.
     */
    private void initGoodsInfo(MarketingRecommendEntity.RecommendGoods goods) {
        if (goods == null || mActivity == null) {
            return;
        }
        goodsName.setText(goods.getGoodsName());
        if (TextUtils.isEmpty(goods.getGoodsDesc())) {
            // INVISIBLE keeps the description's space, so the layout height does not change when
            // there is no description.
            goodsDesc.setVisibility(View.INVISIBLE);
        } else {
            goodsDesc.setVisibility(View.VISIBLE);
            goodsDesc.setText(goods.getGoodsDesc());
        }

        YXImageUtils.loadImageWithDefault(context, goodsImg, goods.getGoodsImg(), R.drawable.default_background_small);

        String price = StringUtils.formateNormalPrice(goods.getGoodsPrice(), true);
        String priceText = getContext().getString(R.string.order_check_total_price, price);
        SpannableString spannableString = new SpannableString(priceText);
        int size = DimenUtils.sp2px(context, 16);
        // Enlarges the characters from index 1 up to, but not including, the last two to 16sp. A
        // text of length 8 gets indices 1 through 5 enlarged, while the first character and the
        // last two keep the default size. The text must have at least three characters, or setSpan
        // throws.
        spannableString.setSpan(new AbsoluteSizeSpan(size), 1, priceText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goodsPrice.setText(spannableString);
    }
}
