/*
 * Binds one giftable shopping coupon in a floor-based RecyclerView, reading its face value,
 * minimum spend, remaining count, name and validity period from a SendVolumeCouponBean. The send
 * button is enabled only when getIsRecive equals "0" and the remaining count is above zero.
 * Tapping the button opens GivingCouponsActivity with the coupon code. Each text view is set in
 * both branches of its check, so recycled rows lose their old values.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.mine.bean.SendVolumeCouponBean;
import com.mivaro.mobile.microshop.mine.ui.GivingCouponsActivity;

/**
 * Description：赠送购物券 可以赠送的购物券adapter
 */
public class SendVolumeCouponFloorAdapter extends BaseFloorCell {
    /**
     * Multiplied by 1000 in getViewType: floor index 2 gives view type 2000.
     */
    private int floorIndex;
    /**
     * The getIsRecive value that, together with a positive remaining count, enables the send
     * button. equals is called on this constant, so a null getIsRecive simply compares false.
     */
    private final String zeroCode = "0";

    /**
     * The bean becomes the cell data through the BaseFloorCell constructor; activity is the
     * inherited field used for resources and for starting the gift screen.
     */
    public SendVolumeCouponFloorAdapter(Activity activity, SendVolumeCouponBean bean, int floorIndex) {
        super(bean);
        this.activity = activity;
        this.floorIndex = floorIndex;
    }


    @Override
    public int getViewType() {
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_send_volume_able, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Missing or wrongly typed data binds nothing.
        if (data == null || !(data instanceof SendVolumeCouponBean)) {
            return;
        }
        final SendVolumeCouponBean bean = (SendVolumeCouponBean) data;
        // The seven views are looked up from itemView on every bind.
        TextView faceValueText = (TextView) holder.itemView.findViewById(R.id.tv_volume_face_value);
        TextView fullUseText = (TextView) holder.itemView.findViewById(R.id.tv_volume_full_use);
        TextView remainText = (TextView) holder.itemView.findViewById(R.id.tv_volume_remain);
        TextView nameText = (TextView) holder.itemView.findViewById(R.id.tv_volume_name);
        TextView timeText = (TextView) holder.itemView.findViewById(R.id.tv_volume_time);
        TextView tipText = (TextView) holder.itemView.findViewById(R.id.tv_volume_tips);
        TextView sendButton = (TextView) holder.itemView.findViewById(R.id.tv_volume_send);

        // 设置面额
        if (!TextUtils.isEmpty(bean.getBounsAmount())) {
            SpannableString spannableString = buildFaceValueText(bean.getBounsAmount());
            faceValueText.setText(spannableString);
        } else {
            faceValueText.setText("");
        }

        // 满用
        if (!TextUtils.isEmpty(bean.getBounslimit())) {
            // The limit is passed as the format argument of member_marketing_bouns_limit; the
            // remaining count below uses the same pattern with its own string.
            String fullUse = activity.getResources().getString(R.string.member_marketing_bouns_limit, bean.getBounslimit());
            fullUseText.setText(fullUse);
        } else {
            fullUseText.setText("");
        }

        // 剩余
        if (!TextUtils.isEmpty(bean.getWorkableCount())) {
            String remain = activity.getResources().getString(R.string.member_marketing_workable_count, bean.getWorkableCount());
            remainText.setText(remain);
        } else {
            remainText.setText("");
        }

        // 名称
        if (!TextUtils.isEmpty(bean.getCouponName())) {
            nameText.setText(bean.getCouponName());
        } else {
            nameText.setText("");
        }

        // 有效期
        if (!TextUtils.isEmpty(bean.getCouponReceiveStart()) && !TextUtils.isEmpty(bean.getCouponReceiveEnd())) {
            // The validity period shows only when both start and end are present, as "start-end".
            // Otherwise the text is cleared and the tip is made INVISIBLE, which keeps its space
            // in the layout.
            tipText.setVisibility(View.VISIBLE);
            timeText.setText(bean.getCouponReceiveStart() + "-" + bean.getCouponReceiveEnd());
        } else {
            timeText.setText("");
            tipText.setVisibility(View.INVISIBLE);
        }

        // The remaining count defaults to 0 when empty, which disables the button. A non-empty
        // value must be a decimal integer, or Integer.valueOf throws NumberFormatException during
        // binding. Example: "3" gives 3 and allows sending, while "0" disables it.
        int remainInt = 0;
        if (!TextUtils.isEmpty(bean.getWorkableCount())) {
            remainInt = Integer.valueOf(bean.getWorkableCount());
        }
        // 赠送按钮
        if (zeroCode.equals(bean.getIsRecive()) && remainInt > 0) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.bg_send_volume_send);
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.bg_send_volume_unable);
        }
        // The listener is set on every bind whatever the button state; a disabled view does not
        // deliver clicks, and the empty-code check inside still guards the launch.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String couponCode = bean.getCouponCode();
                if (!TextUtils.isEmpty(couponCode)) {
                    Intent intent = new Intent(activity, GivingCouponsActivity.class);
                    // The coupon code travels under the extra key give_coupon_code.
                    intent.putExtra("give_coupon_code", couponCode);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 构建优惠券面额文本
     */
    private SpannableString buildFaceValueText(String faceValue) {
        // Builds prefix plus face value: a one-character prefix with "10" gives a 3-character
        // string. Only the first character is scaled to 0.4 of the text size, and a
        // Typeface.NORMAL style span covers the whole string.
        String prefix = activity.getResources().getString(R.string.home_global_yuan);
        SpannableString ss = new SpannableString(prefix + faceValue);
        StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
        ss.setSpan(new RelativeSizeSpan(0.4f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //"￥"缩小
        ss.setSpan(boldSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void release() {

    }
}
