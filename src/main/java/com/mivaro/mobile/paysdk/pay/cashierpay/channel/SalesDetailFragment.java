/*
 * Builds a list of promotion rows for the payment channel the user selected. readArguments, run in
 * onCreate, takes the cashier response, the selected channel index and the installment count. It
 * picks the channel's own promotion and replaces it with the rxf promotion when the pay type is
 * credit or loan and that promotion exists. onCreateView inflates the page, and initViews sets a
 * back-only title bar, then showPromotions appends one row per offer in a fixed order through two
 * row builders. Rows with an amount use the money pattern, an empty amount shows a random-amount
 * label, and page timing is tracked on resume and pause.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

import java.util.ArrayList;

/**
 * 营销信息Fragment
 *
 */
public class SalesDetailFragment extends BaseSheetFragment {
    private SheetPayTitleBar titleBar;
    private LinearLayout salesContainer;
    private View rootView;
    private LayoutInflater inflater;
    private CashierResponseInfoBean cashierInfo;
    private Promotion promotion;
    /**
     * Position of the selected channel in the cashier response's pay-mode list.
     */
    private int checkedModel;
    private PayChannelInfoBean payChannel;
    private String rmbUnit;
    /**
     * Resource pattern that addSalesItemWithAmount fills with the converted amount.
     */
    private String moneyFormat;
    /**
     * Installment value handed to FunctionUtils2.getInstalmentSales to pick the matching
     * installment offers.
     */
    private String installments;
    public SalesDetailFragment() {

    }

    /**
     * Inflates a fresh row on each call, with no parent, so rows stack in salesContainer in call
     * order; the value is shown as given, with no money formatting.
     */
    private void addSalesItem(String title, String value) {
        View item = inflater.inflate(R.layout.sheet_salse_item, null);
        TextView itemTitle = (TextView) findView(item, R.id.sheet_pay_salse_item_title);
        TextView itemVal = (TextView) findView(item, R.id.sheet_pay_salse_item_val);
        itemTitle.setText(title);
        itemVal.setText(value);
        salesContainer.addView(item);
    }

    /**
     * 显示营销信息
     */
    private void showPromotions() {
        // With no promotion nothing is added, and the container stays empty under the title bar.
        if (this.promotion != null) {
            //易付宝优惠券
            if (promotion != null && promotion.getCouponInfos() != null
                    && promotion.getCouponInfos().size() > 0) {
                // Only the first coupon in the list produces a row.
                CoupondsSalse coupon = promotion.getCouponInfos().get(0);
                addSalesItem(coupon.getCouponTypeName(),
                        coupon.getCouponName());
            }
            // 贴息优惠
            if (promotion.getInterestDiscount() != null) {
                addSalesItem(promotion.getInterestDiscount().getActivityLable(), promotion.getInterestDiscount().getActivityName());
            }
            if (promotion.getEppCombPayInfo() != null && promotion.getEppCombPayInfo().size() > 0) {
                // At most one row: the loop stops at the first entry coded "EPP_TONGBAN", and the
                // next loop does the same for "EPP_REWARD", so the first kind always appears above
                // the second whatever their order in the list.
                for (EppCombPayInfo e : promotion.getEppCombPayInfo()) {
                    if ("EPP_TONGBAN".equals(e.getPayTypeCode())) {
                        addSalesItemWithAmount(e.getActivityName(), e.getAvailableAmount());
                        break;
                    }
                }
            }
            if (promotion.getEppCombPayInfo() != null && promotion.getEppCombPayInfo().size() > 0) {
                for (EppCombPayInfo e : promotion.getEppCombPayInfo()) {
                    if ("EPP_REWARD".equals(e.getPayTypeCode())) {
                        addSalesItemWithAmount(e.getActivityName(), e.getAvailableAmount());
                        break;
                    }
                }
            }

            // Coupon rows, one for every coupon, come before the installment rows, and both are
            // built only when at least one of these two fields is set.
            if (promotion.getEppSalesInfoV2() != null || promotion.getEppCouponsInfo() != null) {
                if (promotion.getEppCouponsInfo() != null) {
                    for (VirtualTicketBean coupon : promotion.getEppCouponsInfo().getCouponsInfo()) {
                        addSalesItemWithAmount(coupon.getCouponName(), coupon.getShowAmount());
                    }
                }

                // Each entry returned for the current installments value becomes one row, with its
                // order sale amount.
                ArrayList<SalesModeBean> list = FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installments);
                for (SalesModeBean s : list) {
                    addSalesItemWithAmount(s.getActivityName(), s.getOrderSaleAmount());
                }
            }
            if (promotion.getChannelRandomSales() != null && promotion.getChannelRandomSales().isIsChannelRandomSales()) {
                // The empty amount makes the row show the random-amount label.
                addSalesItemWithAmount(promotion.getChannelRandomSales().getActivityName(), "");
            }

            // 订单随机立减
            if (cashierInfo.getOrderRandomSales() != null && cashierInfo.getOrderRandomSales().isIsOrderRandomSales()
                    && promotion != null && promotion.isHasOrderRandomSales()) {
                // Shown only when both the cashier-level flag and the promotion's own flag are
                // set.
                addSalesItemWithAmount(cashierInfo.getOrderRandomSales().getActivityName(), "");
            }
        }
    }

    private void addSalesItemWithAmount(String activityName, String amount) {
        View item = inflater.inflate(R.layout.sheet_salse_item, null);
        TextView itemTitle = (TextView) findView(item, R.id.sheet_pay_salse_item_title);
        TextView itemVal = (TextView) findView(item, R.id.sheet_pay_salse_item_val);
        itemTitle.setText(activityName);
        //金额随机
        if (TextUtils.isEmpty(amount)) {
            // TextUtils.isEmpty treats null and "" alike, so both show this fixed label.
            itemVal.setText("金额随机");
        }else {
            // The amount passes through StringUtil2.fenToYuan, and the result fills the
            // placeholder in moneyFormat.
            String salsesAmount = String.format(moneyFormat, StringUtil2.fenToYuan(amount));
            itemVal.setText(salsesAmount);
        }
        salesContainer.addView(item);
    }

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_salse_titlebar);
        salesContainer = (LinearLayout) findView(rootView, R.id.sheet_pay_salse_container);

        titleBar.setContent(R.string.sheet_pay_salse_tip2, R.drawable.paysdk2_back, 1001);
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int which) {
                // Index 0, the back icon, pops this fragment off the back stack; other indices are
                // ignored.
                if (which == 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // Runs last, after salesContainer has been found, because every row is added to it.
        showPromotions();
    }

    private void readArguments() {
        // Taken from the host activity in onCreate, because showPromotions inflates rows later,
        // from onCreateView.
        inflater = sheetActivity.getLayoutInflater();
        // Precondition: the arguments must carry a cashier response whose pay-mode list has an
        // entry at checkedModel; getInt yields 0 when the key is missing.
        cashierInfo = getArguments().getParcelable("cashierPrepaResponseInfoBean");
        checkedModel = getArguments().getInt("checkedModel");
        installments = getArguments().getString("mInstallments");
        payChannel = cashierInfo.getPayModeStamp().get(checkedModel);
        // A channel with no promotion leaves promotion null unless the credit-or-loan check below
        // supplies one.
        if (payChannel.getPromotion() != null) {
            promotion = payChannel.getPromotion();
        }
        // For credit or loan pay types a non-null rxf promotion replaces the channel's own, so a
        // credit channel carrying both shows only the rxf offers.
        if (FunctionUtils2.isCreditOrLoanPayment(payChannel.getPayTypeCode())) {
            if (payChannel.getRxfPromotion() != null) {
                promotion = payChannel.getRxfPromotion();
            }
        }
        rmbUnit = PayResourceUtils.getString3(R.string.paysdk_money_rmb);
        moneyFormat = PayResourceUtils.getString3(R.string.sheet_pay_salse_detail_money);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sheet_pay_salse_fragment, null);
        interceptClicks(rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        // Pause is recorded before super.onPause and resume after super.onResume, both under the
        // same page name from resources.
        StatisticUtil.trackPause(this,
                PayResourceUtils.getString3(R.string.sdk_static_pay_salse),
                "NewPaySalseFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticUtil.trackResume(this,
                PayResourceUtils.getString3(R.string.sdk_static_pay_salse));
    }
}
