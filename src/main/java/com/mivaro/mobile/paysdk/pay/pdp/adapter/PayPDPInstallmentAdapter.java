/*
 * Binds installment plan details to list rows that each contain two view groups: one shown when
 * openState is 2, and the other for any other value. A row shows repayment text with "￥" replaced
 * by a resource string, interest text, an optional annualized-rate line, up to two promotion texts
 * that share a width budget, a mark for interest-free or discount offers, and a default-checked
 * indicator. The holder looks up both groups once per inflated view, so a recycled row can switch
 * state, and each branch sets every visibility it touches on every path so stale content from a
 * reused row never shows. setOpenState only changes the field, and rows pick it up the next time
 * getView binds them.
 */
package com.mivaro.mobile.paysdk.pay.pdp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.GenericListAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesInstallmentDetail;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

import java.util.ArrayList;

/**
 * 分期信息列表Adapter
 */
public class PayPDPInstallmentAdapter extends GenericListAdapter<PayModesInstallmentDetail> {
    private LayoutInflater inflater;
    private Context context;
    private int style = 0;
    /**
     * The value 2 selects the not-open layout. Any other value selects the opened layout.
     */
    private int openState;

    /**
     * Starts with an empty list in the inherited items field.
     */
    public PayPDPInstallmentAdapter(Context context, int openState, int style) {
        items = new ArrayList<>();
        this.style = style;
        this.openState = openState;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Read by getView when binding a row.
     */
    public void setOpenState(int openState) {
        this.openState = openState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstallmentViewHolder holder;
        if (null == convertView) {
            // Inflated with a null parent. A holder is created only for new views and is stored in
            // the tag for reuse.
            convertView = inflater.inflate(R.layout.sheet_pay_pdp_rxf_list_item, null);
            holder = new InstallmentViewHolder();
            // Both view groups are looked up, so the holder can serve either state when reused.
            holder.notOpenLayout = convertView.findViewById(R.id.pdp_rxf_item_not_open);
            holder.notOpenPrice = convertView.findViewById(R.id.pdp_rxf_item_not_open_price);
            holder.notOpenRecommend = convertView.findViewById(R.id.pdp_rxf_item_not_open_recommend);
            holder.notOpenPromotionOne = convertView.findViewById(R.id.pdp_rxf_item_not_open_promotion_one);
            holder.notOpenPromotionTwo = convertView.findViewById(R.id.pdp_rxf_item_not_open_promotion_two);
            holder.notOpenPriceTips = convertView.findViewById(R.id.pdp_rxf_item_not_open_price_tips);
            holder.notOpenInstallment = convertView.findViewById(R.id.pdp_rxf_item_not_open_price_installment);
            holder.notOpenMarkText = convertView.findViewById(R.id.pdp_rxf_item_not_open_promotion_mark);
            holder.notOpenMarkLayout = convertView.findViewById(R.id.pdp_rxf_item_not_open_promotion_mark_layout);
            holder.notOpenTitle = convertView.findViewById(R.id.pdp_rxf_item_not_open_title);
            holder.openedLayout = convertView.findViewById(R.id.pdp_rxf_item_opened);
            holder.openedPrice = convertView.findViewById(R.id.pdp_rxf_item_opened_price);
            holder.openedPromotionOne = convertView.findViewById(R.id.pdp_rxf_item_opened_promotion_one);
            holder.openedPromotionTwo = convertView.findViewById(R.id.pdp_rxf_item_opened_promotion_two);
            holder.openedPriceTips = convertView.findViewById(R.id.pdp_rxf_item_opened_price_tips);
            holder.openedInstallment = convertView.findViewById(R.id.pdp_rxf_item_opened_price_installment);
            holder.selectedIcon = convertView.findViewById(R.id.pdp_rxf_item_opened_selected);
            holder.openedMarkText = convertView.findViewById(R.id.pdp_rxf_item_open_promotion_mark);
            holder.openedMarkLayout = convertView.findViewById(R.id.pdp_rxf_item_open_promotion_mark_layout);
            holder.openedTitle = convertView.findViewById(R.id.pdp_rxf_item_opened_title);

            convertView.setTag(holder);
        } else {
            holder = (InstallmentViewHolder) convertView.getTag();
        }
        PayModesInstallmentDetail info = getItem(position);
        // A null or empty description skips the replacement and is set as-is.
        String repaymentDesc = info.getRepaymentDesc();
        if (!TextUtils.isEmpty(repaymentDesc)) {
            // Replaces every "￥" with a resource string. For example, "￥100.00" becomes that
            // string followed by "100.00".
            repaymentDesc = repaymentDesc.replace("￥", PayResourceUtils.getString3(R.string.paysdk_pay_orignal_money_mark));
        }
        // Width budget for the promotion texts: the screen width minus 150dp in pixels. For
        // example, on a 1080px screen at density 3 the budget is 1080 − 450 = 630px, or 315px each
        // when two promotions are shown.
        int promotionTextWidth = DeviceInfo2.getScreenWidth() - PayResourceUtils.dpToPx(context, 150.0F);
        // The constant comes first in the comparison. Only exactly 2 selects this branch.
        if (2 == openState) {
            holder.notOpenLayout.setVisibility(View.VISIBLE);
            holder.openedLayout.setVisibility(View.GONE);
            holder.notOpenPrice.setText(repaymentDesc);
            holder.notOpenPriceTips.setText(info.getInterestDesc());

            //年化利率处理
            if (!TextUtils.isEmpty(info.getAnnualizedRateTips())) {
                holder.notOpenInstallment.setText(info.getAnnualizedRateTips());
                holder.notOpenInstallment.setVisibility(View.VISIBLE);
            } else {
                holder.notOpenInstallment.setVisibility(View.GONE);
            }

            // When a non-empty second promotion exists, the first is capped at half the budget and
            // the second is shown. With one entry, an empty second entry or no list, the first
            // gets the full budget and the second is hidden.
            if (info.getPromotionList() != null && info.getPromotionList().size() > 1) {
                if (TextUtils.isEmpty(info.getPromotionList().get(1))) {
                    holder.notOpenPromotionTwo.setVisibility(View.GONE);
                    holder.notOpenPromotionOne.setMaxWidth(promotionTextWidth);
                } else {
                    holder.notOpenPromotionOne.setMaxWidth(promotionTextWidth / 2);
                    holder.notOpenPromotionTwo.setVisibility(View.VISIBLE);
                    holder.notOpenPromotionTwo.setText(info.getPromotionList().get(1));
                }
            } else {
                holder.notOpenPromotionOne.setMaxWidth(promotionTextWidth);
                holder.notOpenPromotionTwo.setVisibility(View.GONE);
            }
            // The first promotion's visibility is decided on its own. The max width set above
            // stays in place even when this view ends up hidden.
            if (null != info.getPromotionList() && info.getPromotionList().size() > 0) {
                if (TextUtils.isEmpty(info.getPromotionList().get(0))) {
                    holder.notOpenPromotionOne.setVisibility(View.GONE);
                } else {
                    holder.notOpenPromotionOne.setVisibility(View.VISIBLE);
                    holder.notOpenPromotionOne.setText(info.getPromotionList().get(0));
                }
            } else {
                holder.notOpenPromotionOne.setVisibility(View.GONE);
            }

            // The interest-free flag "1" takes priority and shows the resource text. Otherwise a
            // non-empty discount is shown. When neither applies, the mark is hidden.
            if ("1".equals(info.getInterestFreeFlag())) {
                holder.notOpenMarkLayout.setVisibility(View.VISIBLE);
                holder.notOpenMarkText.setText(PayResourceUtils.getString3(R.string.sheet_pay_pdp_rxf_promotion));
            } else {
                if (!TextUtils.isEmpty(info.getDiscount())) {
                    holder.notOpenMarkLayout.setVisibility(View.VISIBLE);
                    holder.notOpenMarkText.setText(info.getDiscount());
                } else {
                    holder.notOpenMarkLayout.setVisibility(View.GONE);
                }
            }

            // Only "1" shows the recommend label. Any other value, null included, hides it, so a
            // reused row resets.
            if ("1".equals(info.getDefaultChecked())) {
                holder.notOpenRecommend.setVisibility(View.VISIBLE);
            } else {
                holder.notOpenRecommend.setVisibility(View.GONE);
            }
        } else {
            // Mirrors the not-open branch for the opened views, and adds the styling for the
            // selected state.
            holder.openedLayout.setVisibility(View.VISIBLE);
            holder.notOpenLayout.setVisibility(View.GONE);
            holder.openedPrice.setText(repaymentDesc);
            holder.openedPriceTips.setText(info.getInterestDesc());

            //年化利率处理
            if (!TextUtils.isEmpty(info.getAnnualizedRateTips())) {
                holder.openedInstallment.setText(info.getAnnualizedRateTips());
                holder.openedInstallment.setVisibility(View.VISIBLE);
            } else {
                holder.openedInstallment.setVisibility(View.GONE);
            }
            // Uses the same width rule as the not-open branch: half the budget only when the
            // second entry is non-empty.
            if (info.getPromotionList() != null && info.getPromotionList().size() > 1) {
                if (TextUtils.isEmpty(info.getPromotionList().get(1))) {
                    holder.openedPromotionOne.setMaxWidth(promotionTextWidth);
                    holder.openedPromotionTwo.setVisibility(View.GONE);
                } else {
                    holder.openedPromotionOne.setMaxWidth(promotionTextWidth / 2);
                    holder.openedPromotionTwo.setVisibility(View.VISIBLE);
                    holder.openedPromotionTwo.setText(info.getPromotionList().get(1));
                }
            } else {
                holder.openedPromotionOne.setMaxWidth(promotionTextWidth);
                holder.openedPromotionTwo.setVisibility(View.GONE);
            }

            if (null != info.getPromotionList() && info.getPromotionList().size() > 0) {
                if (TextUtils.isEmpty(info.getPromotionList().get(0))) {
                    holder.openedPromotionOne.setVisibility(View.GONE);
                } else {
                    holder.openedPromotionOne.setVisibility(View.VISIBLE);
                    holder.openedPromotionOne.setText(info.getPromotionList().get(0));
                }
            } else {
                holder.openedPromotionOne.setVisibility(View.GONE);
            }

            //免息
            if ("1".equals(info.getInterestFreeFlag())) {
                holder.openedMarkLayout.setVisibility(View.VISIBLE);
                holder.openedMarkText.setText(PayResourceUtils.getString3(R.string.sheet_pay_pdp_rxf_promotion));
            } else {
                //优惠判断
                if (!TextUtils.isEmpty(info.getDiscount())) {
                    holder.openedMarkLayout.setVisibility(View.VISIBLE);
                    holder.openedMarkText.setText(info.getDiscount());
                } else {
                    holder.openedMarkLayout.setVisibility(View.GONE);
                }
            }

            //已开通且默认选中
            if ("1".equals(info.getDefaultChecked())) {
                // Selected rows get the icon, the mark color on the price and tips, and the
                // selected background. The else branch restores the default colors and background,
                // so a recycled row never keeps the highlight.
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.openedPrice.setTextColor(PayResourceUtils.getColor3(R.color.sheet_pay_pdp_promotion_list_item_mark));
                holder.openedPriceTips.setTextColor(PayResourceUtils.getColor3(R.color.sheet_pay_pdp_promotion_list_item_mark));
                holder.openedLayout.setBackgroundResource(R.drawable.sheet_pay_pdp_rxf_item_select_bg);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
                holder.openedPrice.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_pdp_sheet_title));
                holder.openedPriceTips.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_light_gray));
                holder.openedLayout.setBackgroundResource(R.drawable.sheet_pay_pdp_rxf_item_open_bg);
            }
        }
        // The same view is returned whether it was inflated or reused.
        return convertView;
    }

    /**
     * One holder type serves both layouts; each instance fills both view groups.
     */
    class InstallmentViewHolder {
        /**
         * 已开通
         */
        RelativeLayout openedLayout;
        TextView openedPrice;
        TextView openedPromotionOne;
        TextView openedPromotionTwo;
        TextView openedPriceTips;
        TextView openedInstallment;
        TextView openedMarkText;
        ImageView selectedIcon;
        RelativeLayout openedMarkLayout;
        LinearLayout openedTitle;
        /**
         * 未开通
         */
        RelativeLayout notOpenLayout;
        TextView notOpenPrice;
        TextView notOpenRecommend;
        TextView notOpenPromotionOne;
        TextView notOpenPromotionTwo;
        TextView notOpenPriceTips;
        TextView notOpenInstallment;
        TextView notOpenMarkText;
        RelativeLayout notOpenMarkLayout;
        LinearLayout notOpenTitle;
    }
}
