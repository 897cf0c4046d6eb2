/*
 * Renders one list row per installment plan and keeps one row highlighted as the selection.
 * getView reuses or inflates a row and caches its views in a ViewHolder stored as the row's tag. A
 * plan whose period count is "1" gets a single-payment line; any other plan goes through
 * FunctionUtils2.showEachInstalment, and then its four fee texts are shrunk until their combined
 * width fits the screen. After that come the yearly-rate tip and any promotion labels, which are
 * appended to a sales container. selectedPosition is shared by every row, and setSelectedPosition
 * changes it and redraws the list.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.common.view.SdkSalseLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分期适配器
 */
public class InstallmentAdapter extends BaseAdapter {
    private ArrayList<InstallmentItem> installments;
    private LayoutInflater inflater;
    /**
     * Index of the row drawn with the highlight background and check icon. A value that matches no
     * row leaves every row unselected.
     */
    private int selectedPosition;
    /**
     * Not read by this class itself; it is passed unchanged to FunctionUtils2.showEachInstalment
     * for multi-period rows.
     */
    private boolean creditEnabled;
    /**
     * When non-empty, replaces the item's own name as the title of single-payment rows.
     */
    private String titleText;

    private Activity activity;

    public InstallmentAdapter(Activity activity, boolean creditEnabled,
                              ArrayList<InstallmentItem> installments,
                              int selectedPosition, String text) {
        this.installments = installments;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.selectedPosition = selectedPosition;
        this.creditEnabled = creditEnabled;
        this.titleText = text;
    }

    /**
     * Caches the row's view lookups so recycled rows skip findViewById. position is written only
     * when the row is first inflated, so on a reused row it can differ from the position being
     * bound.
     */
    class ViewHolder {
        int position;
        ImageView checkIcon;
        TextView numText;
        TextView payMoneyText;
        TextView serviceFeeText;
        TextView monthlyFeeText;
        TextView finishText;
        LinearLayout installLayout;
        LinearLayout salesContainer;
        TextView oneText;
        TextView yearRateText;
    }

    /**
     * Returns the pixel width of the text as drawn by the view's current Paint, so the result
     * follows whatever text size was last set. A null view or empty text counts as 0, so a blank
     * field adds no width to the sum in fitTextSize.
     */
    private float measureTextWidth(TextView view, String text) {
        if (view == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        Paint paint = view.getPaint();
        return paint.measureText(text);
    }

    /**
     * 添加营销标签
     */
    private void addSalesLabel(Context context, int type, String actName, ViewHolder holder, String salseLabel) {
        // Type 1 gets the channel drawable with an empty label, and type 2 gets the coupon
        // background with the caller's label. Any other type leaves the layout unfilled, but it is
        // still added below.
        SdkSalseLayout sdkSalseLayout = new SdkSalseLayout(context);
        switch (type) {
            case 1:  //满减
                sdkSalseLayout.setItemContent(R.drawable.paysdk_channel_new_lj, actName, 1, "");
                break;
            case 2:  //代金券
                sdkSalseLayout.setItemContent(R.drawable.paysdk_virtual_ticket_bg, actName, 2, salseLabel);
                break;
        }
        // getView hides the container at the start of every bind, so a hidden container marks the
        // first label of this bind. That first label clears the views left by a recycled row, and
        // later labels just append. Example: a reused row held 2 labels; the first call here
        // removes both and adds 1, and the second call makes it 2.
        if (holder.salesContainer.getVisibility() != View.VISIBLE) {
            holder.salesContainer.setVisibility(View.VISIBLE);
            if (holder.salesContainer.getChildCount() > 0) {
                holder.salesContainer.removeAllViews();
            }
        }
        holder.salesContainer.addView(sdkSalseLayout);
    }

    private void bindInstallment(ViewHolder holder, InstallmentItem installmentItem) {
        // Writes "" back into the shared item model, so later readers of feeTips get an empty
        // string rather than null.
        if (TextUtils.isEmpty(installmentItem.getFeeTips())) {
            installmentItem.setFeeTips("");
        }
        // The resource is a format string that takes the period count string, for example "12".
        holder.numText.setText(String.format(PayResourceUtils.getString3(R.string.paysdk2_num_installment), installmentItem.getInstalments()));
        // Hides the single-payment text that a recycled row may still be showing from an earlier
        // bind.
        holder.oneText.setVisibility(View.GONE);
        FunctionUtils2.showEachInstalment(holder.installLayout, holder.monthlyFeeText, holder.payMoneyText, holder.serviceFeeText, creditEnabled, installmentItem);
        // Must run after showEachInstalment, because it measures the texts that call has just set.
        fitTextSize(holder);
    }

    /**
     * True only when the sum is strictly less than the screen width minus an 85dp margin. Example:
     * a 1080px screen at density 3 leaves 1080 - 255 = 825px, so a sum of 800 fits and 825 does
     * not.
     */
    private boolean fitsWidth(float length) {
        return (DeviceInfo2.getScreenWidth() - PayResourceUtils.dpToPx(activity, 85f) - length) > 0.0f;
    }

    private void bindSingleInstallment(ViewHolder holder, InstallmentItem installmentItem) {
        // Title priority: the adapter-wide titleText, then the item's installment name, then the
        // default resource string.
        if (!TextUtils.isEmpty(titleText)) {
            holder.numText.setText(titleText);
        } else if (!TextUtils.isEmpty(installmentItem.getInstallmentName())) {
            holder.numText.setText(installmentItem.getInstallmentName());
        } else {
            holder.numText.setText(PayResourceUtils.getString3(R.string.paysdk2_installment_payment));
        }
        // A single-payment row shows only "支付<finalAmount>元" in place of the per-period breakdown.
        holder.installLayout.setVisibility(View.GONE);
        holder.oneText.setVisibility(View.VISIBLE);
        holder.oneText.setText("支付" + installmentItem.getFinalAmount() + "元");
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Redraws every visible row, so the highlight and check icon move to the new index.
        notifyDataSetChanged();
    }

    public void fitTextSize(ViewHolder holder) {

        // Tries 13, 12, 11 and 10 sp, stopping at the first size whose summed width passes
        // fitsWidth. The loop ends before 9 is ever applied, so if no size fits, all four fields
        // stay at 10 sp.
        int textSize = 13;
        while (textSize > 9) {

            holder.payMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.serviceFeeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.monthlyFeeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.finishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            // Measured after setTextSize so the width reflects the size under test.
            float length = measureTextWidth(holder.payMoneyText, holder.payMoneyText.getText().toString());
            length += measureTextWidth(holder.serviceFeeText, holder.serviceFeeText.getText().toString());
            length += measureTextWidth(holder.monthlyFeeText, holder.monthlyFeeText.getText().toString());
            length += measureTextWidth(holder.finishText, holder.finishText.getText().toString());

            if (fitsWidth(length)) {
                break;
            }

            textSize--;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getItem and getView index the list directly.
        return installments == null ? 0 : installments.size();
    }

    @Override
    public Object getItem(int position) {
        return installments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paysdk2_list_item_installment, null);
            holder = new ViewHolder();
            holder.checkIcon = convertView.findViewById(R.id.sdk2_installment_check);
            holder.numText = convertView.findViewById(R.id.sdk2_installment_num);
            holder.payMoneyText = convertView.findViewById(R.id.sdk_pay_instalment_paymoney);
            holder.serviceFeeText = convertView.findViewById(R.id.sdk_pay_instalment_sxf);
            holder.monthlyFeeText = convertView.findViewById(R.id.sdk_pay_instalment_mxq);
            holder.finishText = convertView.findViewById(R.id.sdk_pay_instalment_finish);
            holder.installLayout = convertView.findViewById(R.id.sdk_pay_install_layout);
            holder.oneText = convertView.findViewById(R.id.sdk_pay_one);
            holder.yearRateText = convertView.findViewById(R.id.sdk_pay_year_rate);
            holder.salesContainer = convertView.findViewById(R.id.sdk_installment_salse_container);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset before binding so that addSalesLabel treats its first label as a fresh start. A
        // row with no labels keeps the container hidden.
        holder.salesContainer.setVisibility(View.GONE);
        InstallmentItem installmentItem = installments.get(position);
        //分期|一次性
        if ("1".equals(installmentItem.getInstalments())) {
            bindSingleInstallment(holder, installmentItem);
        } else {
            bindInstallment(holder, installmentItem);
        }
        // Hidden when empty so that a recycled row does not keep an earlier plan's tip.
        if (!TextUtils.isEmpty(installmentItem.getAnnualizedRateTips())) {
            holder.yearRateText.setVisibility(View.VISIBLE);
            holder.yearRateText.setText(installmentItem.getAnnualizedRateTips());
        } else {
            holder.yearRateText.setVisibility(View.GONE);
        }

        //营销活动
        if (null != installmentItem.getPromotion()) {
            // Labels are appended in this order: channel promotion, channel coupons, coupon infos,
            // interest discount.
            SalesModeBean salesBean = FunctionUtils2.findInstalmentSale(installmentItem.getPromotion().getEppSalesInfoV2());
            if (null != salesBean) {
                // The channel promotion label appears only when the sale's period list contains
                // this row's period count.
                if (salesBean.getInstalmentPeriods().contains(installmentItem.getInstalments())) {
                    //1.渠道促销
                    addSalesLabel(activity, 1, salesBean.getActivityName(), holder, "");
                }
            }
            //2.代金券
            if (null != installmentItem.getPromotion().getEppCouponsInfo() && null != installmentItem.getPromotion().getEppCouponsInfo().getCouponsInfo()
                    && installmentItem.getPromotion().getEppCouponsInfo().getCouponsInfo().size() > 0) {
                List<VirtualTicketBean> couponsBeans = installmentItem.getPromotion().getEppCouponsInfo().getCouponsInfo();
                for (VirtualTicketBean couType : couponsBeans) {
                    // Only channel coupons add a label, one label per coupon. An empty label text
                    // falls back to "电子券".
                    if (couType.isIsChannelCoupon()) {
                        if (!TextUtils.isEmpty(couType.getCouponLable())){
                            addSalesLabel(activity, 2, couType.getCouponName(), holder, couType.getCouponLable());
                        }else {
                            addSalesLabel(activity, 2, couType.getCouponName(), holder, "电子券");
                        }
                    }
                }
            }
            //4.代金券
            if (null != installmentItem.getPromotion().getCouponInfos() && installmentItem.getPromotion().getCouponInfos().size() > 0 &&
                    //代金券开关
                    SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "sdkSwitch", true)) {
                // Only the first coupon info becomes a label, and only while the "sdkSwitch"
                // preference is true; an unset preference counts as true.
                addSalesLabel(activity, 2, installmentItem.getPromotion().getCouponInfos().get(0).getCouponName(),
                        holder, installmentItem.getPromotion().getCouponInfos().get(0).getCouponTypeName());
            }
            //5.利率优惠
            if (null != installmentItem.getPromotion().getInterestDiscount()) {
                addSalesLabel(activity, 2, installmentItem.getPromotion().getInterestDiscount().getActivityName(),
                        holder, installmentItem.getPromotion().getInterestDiscount().getActivityLable());
            }
        }
        // Both branches set the background and the icon, so a recycled row never keeps an earlier
        // row's highlight.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(PayResourceUtils.getColor3(R.color.paysdk_color_bg_letter));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(PayResourceUtils.getColor3(R.color.paysdk_transparent));
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
