/*
 * Renders a coupon card in the history message list and forwards its button taps. setData fills
 * the price, tag, rule, type and end-time texts from a CouponObj and keeps that object.
 * setBtnStatus chooses which of the use, send and receive buttons are visible. onClick passes the
 * kept object to the CouponSelectCallBack registered through setBtnCallBack. Taps do nothing until
 * both a callback and a non-null coupon are set.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

/**
 * 历史消息卡片
 * 优惠卷
 */
public class ListCouponView extends LinearLayout implements View.OnClickListener{

    private static final String TAG = "ListCouponView";

    /**
     * 按钮样式
     * 1.分享、使用
     * 2.只领取
     */
    public interface IBUTTONSTYLE{
        String BTN_STYLE_1 = "show_use_send"; //分享、使用
        String BTN_STYLE_2 = "show_only_receive"; //只领取
    }

    private TextView mPriceTv;
    private TextView mPriceTagLeft;
    private TextView mPriceTagRight;
    private TextView mPriceDesTv;
    private TextView mTypeTv;
    private TextView mContentTv;
    private TextView mEndTimeTv;
    private TextView mUseTv;
    private TextView mSendTv;
    private TextView mReceiveTv;

    private CouponSelectCallBack mCouponSelectCallBack;
    private Template2MsgEntity.CouponObj mCouponEntity;

    public ListCouponView(Context context) {
        this(context, null);
    }

    public ListCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as parent attaches the layout's views directly to this LinearLayout,
        // and the returned rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_list_coupon_view,this);
        mPriceTagLeft = rootView.findViewById(R.id.price_tag_left);
        mPriceTagRight = rootView.findViewById(R.id.price_tag_right);
        mPriceTv = rootView.findViewById(R.id.price_tv);
        mPriceDesTv = rootView.findViewById(R.id.price_des_tv);
        mTypeTv = rootView.findViewById(R.id.type_tv);
        mContentTv = rootView.findViewById(R.id.content_tv);
        mEndTimeTv = rootView.findViewById(R.id.end_time_tv);
        mUseTv = rootView.findViewById(R.id.use_tv);
        mSendTv = rootView.findViewById(R.id.send_tv);
        mReceiveTv = rootView.findViewById(R.id.receive_tv);

        // All three buttons share this view as their listener; onClick tells them apart by id.
        mUseTv.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
        mReceiveTv.setOnClickListener(this);
    }

    public void setData(Template2MsgEntity.CouponObj couponObj){
        // Kept before the null check, so null clears the coupon and disables clicks while leaving
        // the previous texts on screen.
        mCouponEntity = couponObj;
        if (null == couponObj){
            return;
        }
        //价格
        StringUtils.setPriceTextView(getContext(), mPriceTv, 27,couponObj.getCouponValue());
        //现金优惠券显示逻辑
        //1.打折
        if ("2".equals(couponObj.getCouponShowType())) {
            // For show type "2" the value is followed by "折" with no left tag; any other type gets
            // "￥" on the left and nothing on the right.
            ViewUtils.setViewText(mPriceTagLeft, "");
            ViewUtils.setViewText(mPriceTagRight, "折");
        }
        //2.减现
        else {
            ViewUtils.setViewText(mPriceTagLeft, "￥");
            ViewUtils.setViewText(mPriceTagRight, "");
        }

        //拼装满多少可用优惠券
        ViewUtils.setViewText(mPriceDesTv,couponObj.getCouponRulesName());

        //类别
        ViewUtils.setViewText(mTypeTv,"["+ CouponUtils.getCouponName(couponObj.getCouponTypeNumber())+"]");
        //额度
        ViewUtils.setViewText(mContentTv,"");
        //截止时间
        ViewUtils.setViewText(mEndTimeTv,getContext().getString(R.string.coupon_dead_time,couponObj.getCouponEndTime()));


    }

    /**
     * 设置按钮样式
     * @param style BTN_STYLE_1|BTN_STYLE_2
     */
    public void setBtnStatus(String style){
        // Use and send show together for BTN_STYLE_1, receive shows alone for BTN_STYLE_2, and
        // null or any other value hides all three.
        if (IBUTTONSTYLE.BTN_STYLE_1.equals(style)){//分享、使用
            ViewUtils.setViewVisibility(mUseTv,VISIBLE);
            ViewUtils.setViewVisibility(mSendTv,VISIBLE);
            ViewUtils.setViewVisibility(mReceiveTv,GONE);
        }else if (IBUTTONSTYLE.BTN_STYLE_2.equals(style)){
            ViewUtils.setViewVisibility(mUseTv,GONE);
            ViewUtils.setViewVisibility(mSendTv,GONE);
            ViewUtils.setViewVisibility(mReceiveTv,VISIBLE);
        }else {//默认不显示
            ViewUtils.setViewVisibility(mUseTv,GONE);
            ViewUtils.setViewVisibility(mSendTv,GONE);
            ViewUtils.setViewVisibility(mReceiveTv,GONE);
        }

    }

    /**
     * Replaces any earlier callback; null turns button taps into no-ops.
     */
    public void setBtnCallBack(CouponSelectCallBack couponClickCallBack){
        mCouponSelectCallBack = couponClickCallBack;
    }

    @Override
    public void onClick(View v) {
        // Without a callback or a bound coupon the tap is dropped.
        if (null == mCouponSelectCallBack || null == mCouponEntity){
            return;
        }
        // Dispatch is by view id, so a click from any other view using this listener does nothing.
        int id = v.getId();
        if (id == R.id.use_tv){
            mCouponSelectCallBack.onUseCoupon(mCouponEntity);
        }else if (id == R.id.send_tv){
            mCouponSelectCallBack.onSendCoupon(mCouponEntity);
        }else if (id == R.id.receive_tv){
            mCouponSelectCallBack.onReceiveCoupon(mCouponEntity);
        }
    }

    /**
     * 按钮点击回调
     */
    public interface CouponSelectCallBack{
        //使用
        void onUseCoupon(Template2MsgEntity.CouponObj coupon);
        //分享
        void onSendCoupon(Template2MsgEntity.CouponObj coupon);
        //领取
        void onReceiveCoupon(Template2MsgEntity.CouponObj coupon);
    }
}
