/*
 * Builds a header view that lists recommended banks and attaches it to a ListView. The constructor
 * inflates the header layout once. refreshBanks then detaches that header, clears its rows,
 * rebuilds one row per BankInfo through addBankItems and addBankItem, and adds the header back.
 * Each row loads its icon asynchronously through NetImageLoader and shows limit text only when
 * both limits are meaningful. rootView and recommendLayout are reused across refreshes, so old
 * rows must be removed before each rebuild.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;

import java.util.ArrayList;

/**
 * 推荐银行卡列表
 *
 */
public class BankRecommendView {

    /**
     * Bound to the activity and used to inflate both the header and every bank row.
     */
    private LayoutInflater inflater;

    /** 推荐银行列表布局. */
    private LinearLayout recommendLayout;

    /** 根布局. */
    private View rootView;

    private BaseActivity activity;

    private NetImageLoader imageLoader;

    /**
     * Format string with two placeholders, filled with the single limit first and the day limit
     * second.
     */
    private String limitFormat;

    private ListView listView;

    /**
     * inflateLayout must run here so that rootView and recommendLayout exist before refreshBanks
     * touches them.
     */
    public BankRecommendView(BaseActivity activity, ListView listView) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listView = listView;
        imageLoader = new NetImageLoader();
        limitFormat = PayResourceUtils.getString3(R.string.paysdk2_str_limit_stamp);
        inflateLayout();
    }

    /**
     * Inflates one row and appends it to recommendLayout. size is the total number of banks, so
     * the method can tell when it is building the last row.
     */
    private void addBankItem(int index, BankInfo bankInfo, int size) {
        View bankItem = inflater.inflate(R.layout.paysdk_bank_list_item, null);
        ImageView bankIcon = (ImageView) bankItem.findViewById(R.id.bank_icon);
        TextView bankName = (TextView) bankItem.findViewById(R.id.bank_name);
        TextView banklistRestrict = (TextView) bankItem.findViewById(R.id.sdk2_banklist_restrict);
        View dividerLine = bankItem.findViewById(R.id.divider_line);
        // Only the final row hides its divider. With three banks, the row at index 2 equals size -
        // 1 and has no divider.
        if (index == size - 1) {
            dividerLine.setVisibility(View.GONE);
        }
        // Icon loading failures are logged and swallowed, so one bad URL does not stop the rest of
        // the rows from being added. The listener falls back to the default bank drawable.
        try {
            ImageLoader.ImageListener listener = ImageListeners.createImageListener(
                    bankIcon, R.drawable.paysdk_bank_default);
            imageLoader.get(bankInfo.getBankIconUrl(), listener);
        } catch (Exception ec) {
            EpaLog.error("bankIconUrl is wrong");
        }
        bankName.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_little_gray));
        bankName.setText(bankInfo.getBankRescName());
        // INVISIBLE hides the text but keeps its space in the row. The text is shown only when
        // both limits are non-empty and neither is the string "0".
        banklistRestrict.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(bankInfo.getDayLimit()) && !TextUtils.isEmpty(bankInfo.getSingleLimit())
                && !"0".equals(bankInfo.getDayLimit()) && !"0".equals(bankInfo.getSingleLimit())) {
            banklistRestrict.setVisibility(View.VISIBLE);
            // Both limits pass through fenToYuanForChannel before they fill the format.
            banklistRestrict.setText(String.format(limitFormat, StringUtil2.fenToYuanForChannel(bankInfo.getSingleLimit()), StringUtil2.fenToYuanForChannel(bankInfo.getDayLimit())));
        }
        recommendLayout.addView(bankItem);
    }

    /**
     * A null or empty list adds nothing; otherwise rows are added in list order.
     */
    private void addBankItems(ArrayList<BankInfo> banklist) {
        imageLoader = new NetImageLoader();
        if (banklist != null && banklist.size() > 0) {
            for (int i = 0; i < banklist.size(); i++) {
                addBankItem(i, banklist.get(i), banklist.size());
            }
        }
    }

    public void inflateLayout() {
        rootView = inflater.inflate(R.layout.paysdk_fragment_bankrecommond_layout, null);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.sdk_recommond_layout);
    }

    /**
     * A null or empty list leaves the current header and its rows untouched.
     */
    public void refreshBanks(ArrayList<BankInfo> list) {
        if (list != null && list.size() > 0) {
            // The header is detached and its rows cleared first, because addBankItems appends to
            // the same reused layout and would otherwise duplicate rows.
            if (listView.getHeaderViewsCount() > 0) {
                listView.removeHeaderView(rootView);
                recommendLayout.removeAllViews();//一定要删除该布局下的元素
            }
            // Rows are rebuilt and the header re-added only when the list view reports no header
            // views.
            if (listView.getHeaderViewsCount() == 0) {
                addBankItems(list);
                listView.addHeaderView(rootView);
            }
        }
    }
}
