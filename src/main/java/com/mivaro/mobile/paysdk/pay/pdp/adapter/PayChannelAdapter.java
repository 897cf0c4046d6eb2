/*
 * Renders a list of payment label entries, one row per PayModesPayLabelDetail, each with a logo, a
 * label name, an optional promotion text and either a check box or an arrow. getView reuses rows
 * through a holder kept in the view tag. It then runs loadLogo, bindLabels and bindChecked for the
 * same position, and each of these looks up its entry through getLabelDetail. Because rows are
 * recycled, every bind step sets both the shown and the hidden state of its views instead of
 * relying on the inflated defaults.
 */
package com.mivaro.mobile.paysdk.pay.pdp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.GenericListAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPayLabelDetail;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;

import java.util.ArrayList;

public class PayChannelAdapter extends GenericListAdapter {
    private LayoutInflater inflater;
    /**
     * Created once per adapter and shared by all rows for logo requests.
     */
    ImageLoader imageLoader;

    public PayChannelAdapter(Context context) {
        // items, inherited from GenericListAdapter, starts as an empty list; getLabelDetail treats
        // a null or empty list as having no data.
        items = new ArrayList<PayModesPayLabelDetail>();
        this.inflater = LayoutInflater.from(context);
        imageLoader = new NetImageLoader();
    }

    private void loadLogo(int pos, ChannelViewHolder holder) {
        String logoUrl = getLabelDetail(pos).getPayLabelLogoUrl();

        // With a URL, the logo is fetched through the loader and the listener is built with the
        // same code-based fallback drawable used when there is no URL, so both paths draw on
        // getLogoRes.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.ImageListener listener = ImageListeners.createImageListener(holder.logoView, getLogoRes(pos));
            try {
                imageLoader.get(logoUrl, listener);
            } catch (Exception e) {
                // An exception thrown by the loader for the URL is only logged, so one bad URL
                // does not break the row binding.
                EpaLog.error("logoUrl is illegal " + e.getMessage());
            }
        } else {
            holder.logoView.setImageResource(getLogoRes(pos));
        }
    }

    private int getLogoRes(int pos) {
        // Unknown codes keep the common logo, and EPP_PAYS maps to the same drawable explicitly.
        // For example EPP_OCPAY gives the fastpay drawable, while a null code matches none of the
        // equals calls and keeps the default.
        int resId = R.drawable.paysdk_common_default_logo;
        String payLabel = getLabelDetail(pos).getPayLabelCode();
        if ("EPP_PAYS".equals(payLabel)) {
            resId = R.drawable.paysdk_common_default_logo;
        } else if ("EPP_CREDITPAYS".equals(payLabel)) {
            resId = R.drawable.paysdk_rxf_default_logo;
        } else if ("EPP_OCPAY".equals(payLabel)) {
            resId = R.drawable.paysdk_fastpay_default_logo;
        }

        return resId;
    }

    private void bindLabels(int pos, ChannelViewHolder holder) {
        String payLabelName = getLabelDetail(pos).getPayLabelName();
        String promotionName = getLabelDetail(pos).getPromotionName();

        // Null or empty text hides the view with GONE so it takes no space in the row.
        if (!TextUtils.isEmpty(payLabelName)) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(payLabelName);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(promotionName)) {
            holder.promotionView.setVisibility(View.VISIBLE);
            holder.promotionView.setText(promotionName);
        } else {
            holder.promotionView.setVisibility(View.GONE);
        }
    }

    private void bindChecked(int pos, ChannelViewHolder holder) {
        // Only the exact string "1" checks the box; null or "0" clears it, which also resets a
        // recycled row.
        if ("1".equals(getLabelDetail(pos).getDefaultChecked())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Credit-pay rows override the step above: the check box is hidden and unchecked even when
        // defaultChecked is "1", and an arrow is shown instead.
        if ("EPP_CREDITPAYS".equals(getLabelDetail(pos).getPayLabelCode())) {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getItem(int position) {
        return getLabelDetail(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;
        // On first use a row is inflated and its child views are cached in the tag; later calls
        // with the same convertView read the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paysdk2_pdp_channel_checked_item, null);
            holder = new ChannelViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.channel_logo);
            holder.labelView = (TextView) convertView.findViewById(R.id.channel_label);
            holder.promotionView = (TextView) convertView.findViewById(R.id.channel_promotion);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.channel_check);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.channel_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        // Binding runs for new and reused rows alike, so content left over from another position
        // is replaced.
        loadLogo(position, holder);
        bindLabels(position, holder);
        bindChecked(position, holder);

        return convertView;
    }

    /**
     * 获得对应项的detail
     */
    public PayModesPayLabelDetail getLabelDetail(int position) {
        // Returns null when the list is null or empty; otherwise it casts the element at position,
        // so the list must hold PayModesPayLabelDetail objects.
        return (items != null && items.size() > 0) ? (PayModesPayLabelDetail) items.get(position) : null;
    }


    /**
     * Caches a row's child views so findViewById runs only when the row is inflated.
     */
    class ChannelViewHolder {
        ImageView logoView;
        TextView labelView;
        TextView promotionView;
        CheckBox checkBox;
        ImageView arrowView;
    }

}
