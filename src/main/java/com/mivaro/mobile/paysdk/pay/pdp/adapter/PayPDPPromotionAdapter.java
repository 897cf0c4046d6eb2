/*
 * Lists promotions, each row showing a type label and a name. When the real-name-auth info has a
 * coupon URL and its flag is "0", the first row also shows a cash view and gets a click handler.
 * Clicking starts a trust login with a back URL built from the coupon URL, and the login callback
 * opens that URL in a web activity started for result with request code 1. setRealAuthInfo has to
 * be called before rows bind for row 0 to pick up this behavior.
 */
package com.mivaro.mobile.paysdk.pay.pdp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNTrustLoginManager;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.SdkType;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.wap.CommonWapActivity;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.GenericListAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPPromotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesRealAuthActivityInfo;

import java.util.ArrayList;

/**
 * PDP支付方式活动列表Adapter
 */
public class PayPDPPromotionAdapter extends GenericListAdapter<PayModesPDPPromotion> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setRealAuthInfo is called. While it stays null, no row gets the click handler.
     */
    private PayModesRealAuthActivityInfo realAuthInfo;
    /**
     * The click path casts context to Activity, so the handler only works when an Activity is
     * passed.
     */
    public PayPDPPromotionAdapter(Context context) {
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Appends parameters starting with "&", so baseUrl is expected to carry a query already. For
     * example, "base?a=1" becomes "base?a=1&backUrl=" followed by the success URL, and on the ebuy
     * host "&source=00" comes before backUrl.
     */
    private String buildUrl(String baseUrl){
        StringBuilder stringBuilder = new StringBuilder();
        if (PayKernelApplication.isEbuyHost()) {
            stringBuilder.append(baseUrl);
            stringBuilder.append("&source=00");
            stringBuilder.append("&backUrl=");
            stringBuilder.append(EnvironmentUrls.getInstance().realnameSuccessUrl);
        } else {
            stringBuilder.append(baseUrl);
            stringBuilder.append("&backUrl=");
            stringBuilder.append(EnvironmentUrls.getInstance().realnameSuccessUrl);
        }
        EpaLog.debug("PayPDPPromotionListAdapter", stringBuilder.toString());
        return stringBuilder.toString();
    }

    private void openRealAuth() {
        final String backUrl = buildUrl(realAuthInfo.getRealAuthCouponUrl());
        // The callback opens the coupon URL whatever the result value or partner id.
        SNTrustLoginManager.getInstance().login((Activity) context, SdkType.PWDSDK, backUrl, new SNTrustLoginManager.TrustLoginListener() {
            @Override
            public void onResult(KernelConfig.CashierResult result, String partnerTrustId) {
                openCouponUrl();
            }
        });
    }

    private void openCouponUrl(){
        // Read again when the callback fires, so it uses the realAuthInfo current at that moment.
        // An empty URL opens nothing.
        String url = realAuthInfo.getRealAuthCouponUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity act = (Activity) context;
        Intent intent = new Intent(act, CommonWapActivity.class);
        intent.putExtra("url", buildUrl(url));
        // Request code 1 is what the host's onActivityResult receives.
        act.startActivityForResult(intent, 1);
    }
    public void setRealAuthInfo(PayModesRealAuthActivityInfo realAuthInfo) {
        this.realAuthInfo = realAuthInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.sheet_pay_pdp_promotion_list_item, null);
            holder = new PromotionViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.sheet_pay_pdp_promotion_item);
            holder.contentView = convertView.findViewById(R.id.sheet_pay_pdp_promotion_item_content);
            holder.nameView = convertView.findViewById(R.id.sheet_pay_pdp_promotion_item_name);
            holder.cashLayout = convertView.findViewById(R.id.sheet_pay_pdp_promotion_item_cash);
            convertView.setTag(holder);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }

        /**
         * 因支持实名认证可能增加一个活动
         */
        if (position == 0 && realAuthInfo != null && !TextUtils.isEmpty(realAuthInfo.getRealAuthCouponUrl())
                && "0".equals(realAuthInfo.getRealAuthFlag())){
            // Only row 0 gets the handler, and only when the flag equals "0" and the URL is
            // non-empty, which the condition above checks.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRealAuth();
                }
            });
            holder.cashLayout.setVisibility(View.VISIBLE);
        } else {
            // Other rows clear the listener and hide the cash view, because a recycled view may
            // still carry row 0's listener.
            holder.itemLayout.setOnClickListener(null);
            holder.cashLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(getItem(position).getPromotionType())) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            String promotionTypeText = getItem(position).getPromotionType();
            // A two-character type gets an ideographic space (U+3000) between its characters. For
            // example, "AB" becomes "A", the space, then "B". Other lengths are shown unchanged.
            if (promotionTypeText.length() == 2) {
                promotionTypeText = getItem(position).getPromotionType().charAt(0)
                        + "\u3000"
                        + getItem(position).getPromotionType().charAt(1);
            }
            holder.nameView.setText(promotionTypeText);
        }
        // The name view is hidden when the promotion name is null or empty.
        if (TextUtils.isEmpty(getItem(position).getPromotionName())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(getItem(position).getPromotionName());
        }
        return convertView;
    }

    class PromotionViewHolder{
        RelativeLayout itemLayout;
        TextView nameView;
        TextView contentView;
        LinearLayout cashLayout;
    }
}
