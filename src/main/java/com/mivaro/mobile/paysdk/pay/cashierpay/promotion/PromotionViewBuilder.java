package com.mivaro.mobile.paysdk.pay.cashierpay.promotion;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.pay.R;

/**
 * Builds the promotion units shown in the cashier sheet's sales row.
 * Types: 1 voucher, 2 instalment discount, 3 random discount, 4 reward, 5 remaining total,
 * 6 tongban, 7 interest discount, 8 coupon. Types 1, 2, 4, 5 and 6 carry an amount (yuan);
 * 7 and 8 carry a name and a label; 3 only a label.
 */
public class PromotionViewBuilder {

    private final ViewGroup container;

    public PromotionViewBuilder(ViewGroup container) {
        this.container = container;
    }

    /**
     * Clears the units of the previous channel.
     */
    public void init() {
        container.removeAllViews();
    }

    public TextView buildItem(int type, String first, String label) {
        TextView item = new TextView(container.getContext());
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_333333));
        int padding = ResourceUtil.dpToPx(container.getContext(), 4);
        item.setPadding(padding, 0, padding, 0);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        StringBuilder text = new StringBuilder();
        boolean amountType = type == 1 || type == 2 || type == 4 || type == 5 || type == 6;
        if (amountType) {
            if (!TextUtils.isEmpty(label)) {
                text.append(label).append(' ');
            }
            text.append("-\u00a5").append(TextUtils.isEmpty(first) ? "0" : first);
        } else {
            if (!TextUtils.isEmpty(first)) {
                text.append(first);
            }
            if (!TextUtils.isEmpty(label)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(label);
            }
        }
        item.setText(text);
        return item;
    }
}
