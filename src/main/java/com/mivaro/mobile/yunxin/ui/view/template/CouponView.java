/*
 * Renders one coupon card inside a chat message and starts the claim-or-use action for it. The
 * constructors inflate a fixed layout and cache its child views. One of the init overloads then
 * fills those views from either a message coupon object or an activity coupon entity. A matching
 * getCoupon overload then uses the coupon's state to either request the coupon through CouponUtils
 * or open its use page. Only the activity-entity overload keeps its argument in a field, so the
 * getCoupon overload without an entity parameter depends on init(CouponActInfoEntity) having run
 * first.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

/**
 * 优惠券
 */
public class CouponView extends LinearLayout {
    private static final String TAG = "CouponView";
    private RelativeLayout mCouponIconLayout;
    private TextView mSymbolTV;// 优惠前置符号
    private TextView mCouponValue;
    private TextView mCouponName;
    private TextView mCouponRule;
    private TextView mCouponDate;
    private TextView mCouponText;//右侧按钮
    private TextView mCouponGetText;// 右侧按钮文字
    private TextView mCouponDeadTime; //底部时间
    private View mUnClickLayerView; //优惠券已领取，底部叠加ding样式
    protected View mCouponLayout;
    /**
     * Set by init(CouponActInfoEntity), including to null, and read only by getCoupon(activity,
     * callback); the CouponObj overloads never touch it.
     */
    private CouponActInfoEntity mActInfo;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added as this LinearLayout's single
        // child, so every view reference below is looked up in that inflated tree.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_coupon_view, null);
        mCouponLayout = itemView.findViewById(R.id.couponLayout);
        mSymbolTV = itemView.findViewById(R.id.symbol_TV);
        mCouponValue = itemView.findViewById(R.id.couponValue);
        mCouponName = itemView.findViewById(R.id.couponName);
        mCouponRule = itemView.findViewById(R.id.couponRule);
        mCouponText = itemView.findViewById(R.id.couponText);
        mCouponGetText = itemView.findViewById(R.id.couponGetText);
        mCouponDeadTime = itemView.findViewById(R.id.couponDeadTime);
        mUnClickLayerView = itemView.findViewById(R.id.unClickLayerView);
        mCouponIconLayout = itemView.findViewById(R.id.couponIconLayout);

        addView(itemView);
    }

    public void init(Template2MsgEntity.CouponObj couponEntity){
        init(couponEntity, true);
    }
    /**
     * With isGetType false the icon layout is hidden and the button-state update is skipped, so
     * the button and overlay views keep whatever an earlier binding set; the one-argument overload
     * passes true. A null entity leaves every view untouched.
     */
    public void init(Template2MsgEntity.CouponObj couponEntity, boolean isGetType){
        if (couponEntity!=null){
            // Show type "2" puts the number in the symbol view at size 24 followed by "折". Any
            // other value, including null, shows "¥" and then hands the value to
            // StringUtils.setPriceTextView with size 24.
            if ("2".equals(couponEntity.getCouponShowType())) { //打折
                mSymbolTV.setTextSize(24);
                mSymbolTV.setText(couponEntity.getCouponValue());
                mCouponValue.setTextSize(15);
                mCouponValue.setText("折");
            } else {
                mSymbolTV.setTextSize(15);
                mSymbolTV.setText("¥");
                mCouponValue.setTextSize(15);
                StringUtils.setPriceTextView(getContext(), mCouponValue, 24, couponEntity.getCouponValue());
            }

            // When the coupon name is empty, the name view is blanked and the rule text pairs the
            // type label with the rules name. Otherwise the rules name moves to the name view and
            // the coupon name goes into the rule text, with each branch passing its own int to
            // generateRuleText.
            if (TextUtils.isEmpty(couponEntity.getCouponName())) {
                mCouponName.setText("");
                mCouponRule.setText(CouponUtils.generateRuleText(CouponUtils.getCouponName(couponEntity.getCouponTypeNumber()),couponEntity.getCouponRulesName(),-43776));
            } else {
                mCouponName.setText(couponEntity.getCouponRulesName());
                mCouponRule.setText(CouponUtils.generateRuleText(CouponUtils.getCouponName(couponEntity.getCouponTypeNumber()), couponEntity.getCouponName(), -15724528));
            }
            mCouponRule.setSingleLine();
            // The end time is formatted into the coupon_dead_time string resource.
            mCouponDeadTime.setText(getContext().getString(R.string.coupon_dead_time, couponEntity.getCouponEndTime()));
            mCouponDeadTime.setVisibility(View.VISIBLE);
            if (isGetType){
                ViewUtils.setViewVisibility(mCouponIconLayout, View.VISIBLE);
                CouponUtils.setCouponText(mUnClickLayerView, mCouponText, mCouponGetText, couponEntity.getCouponStatus());
            }else {
                ViewUtils.setViewVisibility(mCouponIconLayout, View.GONE);
            }

        }

    }

    public void init(CouponActInfoEntity couponEntity) {
        // Stored before the null check, so passing null also clears the entity that getCoupon
        // later reads.
        mActInfo = couponEntity;

        if (couponEntity != null) {
            if ("2".equals(couponEntity.getPreferentialType())) { //打折
                mSymbolTV.setTextSize(24);
                mSymbolTV.setText(couponEntity.getCouponValue());
                mCouponValue.setTextSize(15);
                mCouponValue.setText("折");
            } else {
                mSymbolTV.setTextSize(15);
                mSymbolTV.setText("¥");
                mCouponValue.setTextSize(15);
                StringUtils.setPriceTextView(getContext(), mCouponValue, 24, couponEntity.getCouponValue());
            }
            // Unlike the CouponObj overload, the type string goes to generateRuleText as is,
            // without a getCouponName lookup.
            String couponType = couponEntity.getCouponType();
            String couponName = couponEntity.getCouponRuleName();

            if (TextUtils.isEmpty(couponEntity.getPromotionLabel())) {
                mCouponName.setText("");
                mCouponRule.setText(CouponUtils.generateRuleText(couponType, couponName, -43776));
            } else {
                mCouponName.setText(couponName);
                mCouponRule.setText(CouponUtils.generateRuleText(couponType, couponEntity.getPromotionLabel(), -15724528));
            }
            mCouponRule.setSingleLine();
            mCouponDeadTime.setText(getContext().getString(R.string.coupon_dead_time, couponEntity.getCouponEndTime()));
            mCouponDeadTime.setVisibility(View.VISIBLE);
            // This overload always updates the button and overlay views from the coupon state; it
            // has no isGetType switch.
            CouponUtils.setCouponText(mUnClickLayerView, mCouponText, mCouponGetText, couponEntity.getCouponState());
        }
    }

    //获取活动，优惠券
    public void getCoupon(SuningBaseActivity activity, OnGetCouponCallback couponCallback) {
        // Works on the entity stored by the last init(CouponActInfoEntity); without one it only
        // logs and returns.
        if (mActInfo == null) {
            SuningLog.d(TAG, "mActInfo is null");
            return;
        }
        // The claimable check runs first. A claimable state requests the coupon with the activity
        // id and secret key and reports through couponCallback, an already-claimed state opens the
        // use page, and any other state only logs.
        if (CouponUtils.isCanCoupon(mActInfo.getCouponState())) {
            CouponUtils.getCommonCoupon(mActInfo.getActivityId(), mActInfo.getActivitySecretKey(), activity, couponCallback);
        } else if (CouponUtils.hasGetCoupon(mActInfo.getCouponState())) {
            CouponUtils.goCouponUsePage(getContext(), mActInfo.getActivityId());
        } else {
            SuningLog.d(TAG, " no coupon");
        }
    }

    /**
     * Same state dispatch as the overload above, but on the passed CouponObj and its activity key;
     * mActInfo is not read.
     */
    public void getCoupon(Template2MsgEntity.CouponObj couponEntity, SuningBaseActivity activity, OnGetCouponCallback couponCallback) {
        if (couponEntity == null) {
            SuningLog.d(TAG, "mActInfo is null");
            return;
        }
        if (CouponUtils.isCanCoupon(couponEntity.getCouponStatus())) {
            CouponUtils.getCommonCoupon(couponEntity.getActivityId(), couponEntity.getActivityKey(), activity, couponCallback);
        } else if (CouponUtils.hasGetCoupon(couponEntity.getCouponStatus())) {
            CouponUtils.goCouponUsePage(getContext(), couponEntity.getActivityId());
        } else {
            SuningLog.d(TAG, " no coupon");
        }
    }

    /**
     * Handed unchanged to CouponUtils.getCommonCoupon, which delivers the claim result to
     * onResult.
     */
    public interface OnGetCouponCallback {
        void onResult(GetEbuyCouponResult getEbuyCouponResult);
    }
}
