/*
 * Shows one row per promotion detail, giving each a description plus either an amount or a
 * disabled reason. A detail whose activity status is "F" is drawn as disabled: its amount is
 * hidden, its description is grey and struck through, and its disabled reason is shown when
 * present. Any other status shows the amount and hides the reason row. Rows are recycled through a
 * ViewHolder kept as the view tag, so getView first resets the styling before applying it again.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.TextViewUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PromotionTipsDetail;

import java.util.ArrayList;

/**
 * 优惠明细
 */
public class PromotionTipsAdapter extends BaseAdapter {
    private ArrayList<PromotionTipsDetail> details;
    private LayoutInflater inflater;
    private Activity activity;

    public PromotionTipsAdapter(Activity act, ArrayList<PromotionTipsDetail> details) {
        this.inflater = LayoutInflater.from(act);
        this.details = details;
        this.activity = act;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView index the list without a check.
        return null == details ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sheet_paysdk_promotion, null);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.heet_promotion_name);
            holder.nameNewText = convertView.findViewById(R.id.heet_promotion_name_new);
            holder.valueText = convertView.findViewById(R.id.heet_promotion_val);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PromotionTipsDetail tipsDetail = details.get(position);
        // Resets the colour and clears the strike-through flag first, because a recycled row may
        // still carry the disabled styling.
        holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_little_gray));
        holder.nameText.setPaintFlags(holder.nameText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        bindActivityDescription(holder.nameText, tipsDetail);
        // Only the exact status "F" marks the promotion as disabled.
        if ("F".equals(tipsDetail.getActivityStatus())) {
            holder.valueText.setVisibility(View.GONE);
            // Strike-through is applied only when a description exists; otherwise
            // bindActivityDescription has already hidden the text.
            if (!TextUtils.isEmpty(tipsDetail.getActivityDescription())) {
                holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_CACACA));
                holder.nameText.setPaintFlags(holder.nameText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            bindDisabledReason(holder.nameNewText, tipsDetail);
        } else {
            holder.valueText.setVisibility(View.VISIBLE);
            TextViewUtil.setTextOrEmpty(holder.valueText, tipsDetail.getActivityAmount());
            holder.nameNewText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shows the reason text only when it is non-empty, and hides the view otherwise.
     */
    private void bindDisabledReason(TextView text, PromotionTipsDetail tipsDetail) {
        if (!TextUtils.isEmpty(tipsDetail.getDisabledReason())) {
            TextViewUtil.setTextOrEmpty(text, tipsDetail.getDisabledReason());
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the name view when the description is empty, so no blank line takes up space.
     */
    private void bindActivityDescription(TextView text, PromotionTipsDetail tipsDetail) {
        if (!TextUtils.isEmpty(tipsDetail.getActivityDescription())) {
            TextViewUtil.setTextOrEmpty(text, tipsDetail.getActivityDescription());
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        TextView nameText;
        TextView nameNewText;
        TextView valueText;
    }
}
