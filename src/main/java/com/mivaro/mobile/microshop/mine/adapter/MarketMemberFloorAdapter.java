/*
 * Binds one member of a marketing-tool member list inside a floor-based RecyclerView. The cell's
 * data is a MarketMemberDetailBean.MarketMemberItemBean, shown with avatar, nickname and expiry
 * text. Order count and estimated earnings come from the HomeProductController's fans-order map,
 * looked up by the member's fan customer number. The gift button opens a confirmation dialog whose
 * confirm action calls sendCoupon with the constructor's couponCode and the member's fan number.
 * sendCoupon runs a SendCouponTask, turns its result into a toast, and posts a CommonEvent on the
 * default EventBus after a successful send.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.mobile.microshop.custom.dialog.CustomDialog2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.mine.bean.MarketMemberDetailBean;
import com.mivaro.mobile.microshop.mine.bean.QueryFansOrderDataBean;
import com.mivaro.mobile.microshop.mine.bean.SendCouponBean;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.request.SendCouponTask;
import com.mivaro.mobile.microshop.mine.ui.MemberToast;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;

/**
 * Description：营销工具会员列表适配器
 */
public class MarketMemberFloorAdapter extends BaseFloorCell<BaseBean> {
    /**
     * Multiplied by 1000 in getViewType; set once in the constructor.
     */
    private int floorIndex;
    /**
     * The coupon to give; when it is null or empty the confirm button sends nothing.
     */
    private String couponCode;
    /**
     * Source of the fans-order map; when it is null, order count and earnings stay blank.
     */
    private HomeProductController productController;
    /**
     * Holds the most recently built confirmation dialog; the cancel button dismisses through this
     * field.
     */
    private BaseDialog sendDialog;

    public MarketMemberFloorAdapter(SuningActivity activity, BaseBean bean,
                                    HomeProductController productController, int floorIndex, String couponCode) {
        super(bean);
        // activity is a field inherited from BaseFloorCell; binding and sendCoupon use it for
        // image loading, resources, dialogs and toasts.
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.couponCode = couponCode;
        this.productController = productController;
    }

    @Override
    public int getViewType() {
        // Example: floorIndex 3 gives view type 3000, so distinct floor indexes give distinct
        // types.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_market_member_detail, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Missing or wrongly typed data binds nothing; the method only calls postRefresh with this
        // cell.
        if (data == null || !(data instanceof MarketMemberDetailBean.MarketMemberItemBean)) {
            postRefresh(this);
            return;
        }
        // A new holder is built on each bind, so the six view lookups run every time.
        MarketMemberViewHolder marketMemberHolder = new MarketMemberViewHolder(holder.itemView);
        final MarketMemberDetailBean.MarketMemberItemBean marketMemberItemBean = (MarketMemberDetailBean.MarketMemberItemBean) data;
        // 加载头像
        if (!TextUtils.isEmpty(marketMemberItemBean.getHeadPic())) {
            // With a URL, the network avatar loads with icon_grade_head as its placeholder.
            // Without one, the same mipmap is loaded through an android.resource URI, so both
            // paths go through Meteor.
            Meteor.with(activity).loadImage(marketMemberItemBean.getHeadPic(), marketMemberHolder.headImage, R.mipmap.icon_grade_head);
        } else {
            Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(), marketMemberHolder.headImage);
        }

        // Each text field is set in both branches, so a recycled row never shows the previous
        // member's text.
        if (!TextUtils.isEmpty(marketMemberItemBean.getNickName())) {
            marketMemberHolder.nameText.setText(marketMemberItemBean.getNickName());
        } else {
            marketMemberHolder.nameText.setText("");
        }

        if (!TextUtils.isEmpty(marketMemberItemBean.getExpireDays())) {
            // The bean's expiry value comes first, followed by a fixed suffix.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(marketMemberItemBean.getExpireDays());
            stringBuilder.append("\u5929\u540e\u8fc7\u671f");
            marketMemberHolder.bindTimeText.setText(stringBuilder);
        } else {
            marketMemberHolder.bindTimeText.setText("");
        }
        marketMemberHolder.couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and stored in sendDialog before either button
                // can be pressed, so the cancel listener, which reads the field at click time,
                // dismisses this dialog.
                sendDialog = new CustomDialog2.AlertDialogBuilder().setTitle((CharSequence) null).setMessage("\u786e\u8ba4\u8d60\u9001\u5417").
                        setLeftButton("\u53d6\u6d88", R.color.color_999999, -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendDialog.dismiss();
                            }
                        }).setRightButton("\u786e\u8ba4", R.color.color_ff4c42, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm sends only when couponCode is non-empty.
                        if (!TextUtils.isEmpty(couponCode)) {
                            sendCoupon(couponCode, marketMemberItemBean.getFanCustNum());
                        }
                    }
                }).setCancelable(true).create();
                ((SuningActivity) activity).showDialog(sendDialog);
            }
        });
        // Cleared first, so that a null controller, a null map, or a member absent from the map
        // all leave order count and earnings blank.
        marketMemberHolder.orderCountText.setText("");
        marketMemberHolder.earningText.setText("");
        if (productController != null){
            if (productController.getFansOrderMap() != null){
                // The lookup key is the member's fan customer number, the same value that
                // sendCoupon later sends as buyerId.
                QueryFansOrderDataBean.QueryFansOrderItemBean queryFansOrderItemBean = productController.getFansOrderMap().get(marketMemberItemBean.getFanCustNum());
                if (queryFansOrderItemBean != null){
                    // 订单数和预估收益
                    if (!TextUtils.isEmpty(queryFansOrderItemBean.getOrderCnt())) {
                        // The order count text is the raw count followed by a fixed one-character
                        // suffix.
                        StringBuilder stringBuilder = new StringBuilder(queryFansOrderItemBean.getOrderCnt());
                        stringBuilder.append("\u5355");
                        marketMemberHolder.orderCountText.setText(stringBuilder);
                    } else {
                        marketMemberHolder.orderCountText.setText("");
                    }

                    if (!TextUtils.isEmpty(queryFansOrderItemBean.getCommission())) {
                        // The commission is first formatted by CommodityLabelSpans.buildYuanText
                        // and then combined with its label by buildEarningsText.
                        CharSequence commission = CommodityLabelSpans.buildYuanText(activity, queryFansOrderItemBean.getCommission());
                        marketMemberHolder.earningText.setText(buildEarningsText(commission));
                    } else {
                        marketMemberHolder.earningText.setText("");
                    }
                }
            }

        }
    }

    /**
     * Puts a fixed label before the earnings and styles both parts at 12sp, the label in
     * color_999999 and the earnings in color_ff4c42. The boundary is total length minus earnings
     * length: with an L-character label and earnings "12.50", the label span is [0, L) and the
     * earnings span is [L, L+5). String concatenation keeps only the characters of earnings, so
     * these four spans are its only styling.
     */
    private SpannableStringBuilder buildEarningsText(CharSequence earnings) {
        SpannableStringBuilder earningsText = new SpannableStringBuilder("\u9884\u4f30\u6536\u76ca\uff1a" + earnings);
        earningsText.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp)), 0, earningsText.length() - earnings.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        earningsText.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(activity, R.color.color_999999)), 0, earningsText.length() - earnings.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        earningsText.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp)), earningsText.length() - earnings.length(), earningsText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        earningsText.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(activity, R.color.color_ff4c42)), earningsText.length() - earnings.length(), earningsText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return earningsText;
    }

    @Override
    public void release() {

    }

    /**
     * Looks up the six row views once per instance; the outer class reads the private fields
     * directly, which Java allows for inner classes.
     */
    public class MarketMemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameText, orderCountText, earningText, couponButton, bindTimeText;

        public MarketMemberViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.img_market_member_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_market_member_name);
            orderCountText = (TextView) itemView.findViewById(R.id.tv_market_member_order_num);
            earningText = (TextView) itemView.findViewById(R.id.tv_market_member_eran);
            couponButton = (TextView) itemView.findViewById(R.id.tv_market_coupon_button);
            bindTimeText = (TextView) itemView.findViewById(R.id.tv_market_bind_time);
        }
    }


    /**
     * 资源id转换成Uri
     */
    private static Uri getResourceUri(Context context, int resourceId) {
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(resourceId) + '/'
                + resources.getResourceTypeName(resourceId) + '/' + resources.getResourceEntryName(resourceId));
    }


    /**
     * Sends couponCode to buyerId without blocking; the result is handled in the listener when the
     * task reports back.
     */
    private void sendCoupon(String couponCode, String buyerId) {
        SendCouponTask sendCouponTask = new SendCouponTask();
        sendCouponTask.setCouponParams(couponCode, buyerId);
        sendCouponTask.setLoadingType(1);
        sendCouponTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed request shows the generic failure toast; a successful one whose data is
                // missing or is not a SendCouponBean shows nothing.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof SendCouponBean)) {
                        return;
                    }
                    SendCouponBean sendCouponBean = (SendCouponBean) result.getData();
                    // Code "0" is handled as a failure, showing the server's error message or the
                    // generic failure text when none is given. Code "1" shows the success toast.
                    // Any other or empty code shows nothing.
                    String code = sendCouponBean.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        if (TextUtils.equals(code, "0")) {
                            if (!TextUtils.isEmpty(sendCouponBean.getErrorMessage())) {
                                MemberToast.showToast(activity, sendCouponBean.getErrorMessage());
                            } else {
                                MemberToast.showToast(activity, activity.getString(R.string.member_marketing_send_fail));
                            }
                        } else if (TextUtils.equals(code, "1")) {
                            MemberToast.showToast(activity, activity.getString(R.string.member_marketing_send_success));
                            // Posted only for code "1": subscribers of the default EventBus
                            // receive a CommonEvent carrying 5579287 and null.
                            EventBus.getDefault().post(new CommonEvent<>(5579287, null));
                        }
                    }

                } else {
                    MemberToast.showToast(activity, activity.getString(R.string.member_marketing_send_fail));
                }
            }
        });
        // execute starts the request; this method returns without waiting for the result.
        sendCouponTask.execute();
    }

}
