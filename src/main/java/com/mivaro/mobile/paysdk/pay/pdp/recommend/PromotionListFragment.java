/*
 * Shows the promotions for a recommended payment option in a sheet, using a
 * PayModesPDPResponseBean read from the hosting activity's intent. The data is spread over a list,
 * a block of up to three one-click-pay rows and a bottom statement text. The base class calls
 * initContentViews first, which finds the views and creates the list adapter, and then
 * setupContent, which reads the bean, configures the title bar, creates the image loader and calls
 * bindPromotions. bindPromotions fills the adapter before attaching it to the list, and for the
 * EPP_OCPAY label code passes on to bindOcpsDetails for the extra rows. Closing from the title bar
 * ends the choose flow with ABORT.
 */
package com.mivaro.mobile.paysdk.pay.pdp.recommend;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPOcpsBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPPromotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPResponseBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPromotionDetail;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.pdp.adapter.PayPDPPromotionAdapter;

import java.util.ArrayList;

/**
 * PDP-促销
 */
public class PromotionListFragment extends SheetPayBaseFragment {
    /**
     * Created in setupContent before bindPromotions, because bindOcpsDetails uses it for the row
     * icons.
     */
    ImageLoader imageLoader;
    /**
     * Read from the "recommendInfo" intent extra in setupContent; the title and every bind step
     * read from it.
     */
    private PayModesPDPResponseBean responseBean;

    private ListView listView;
    private PayPDPPromotionAdapter promotionAdapter;

    private TextView statementView;

    private TextView titleView;
    private LinearLayout ocpayLayout;

    /**
     * The three fixed one-click-pay rows, filled by index from the ocps list.
     */
    private LinearLayout oneLayout;
    private ImageView iconOne;
    private TextView nameOne;
    private TextView tipsOne;

    private LinearLayout twoLayout;
    private ImageView iconTwo;
    private TextView nameTwo;
    private TextView tipsTwo;

    private LinearLayout threeLayout;
    private ImageView iconThree;
    private TextView nameThree;
    private TextView tipsThree;

    private void bindOcpsDetails(PayModesPromotionDetail promotionDetail) {
        // Records whether any row was filled, which decides whether the title gets its extra top
        // margin.
        boolean showOcs = false;
        ArrayList<PayModesPDPOcpsBean> ocpsDetails = promotionDetail.getOcpsDetailTitleList();
        // A null or empty list leaves the whole block and the title layout untouched.
        if(ocpsDetails != null && ocpsDetails.size() > 0) {
            showOcs = true;
            ocpayLayout.setVisibility(View.VISIBLE);
            if (ocpsDetails.size() > 0) {
                showOcs = true;
                // Rows are filled by position: a list of two entries fills rows one and two and
                // leaves row three as inflated, and entries past the third are never shown.
                // Nothing here hides a row, so unused rows depend on the layout's own visibility.
                oneLayout.setVisibility(View.VISIBLE);
                nameOne.setText(ocpsDetails.get(0).getOcpsDetailTitleTipsOne());
                tipsOne.setText(ocpsDetails.get(0).getOcpsDetailTitleTipsTwo());
                // The listener falls back to the fastpay drawable; if the loader throws for the
                // URL, the exception is only logged.
                ImageLoader.ImageListener listener = ImageListeners.createImageListener(iconOne, R.drawable.paysdk_fastpay_default_logo);
                try {
                    imageLoader.get(ocpsDetails.get(0).getOcpsDetailTitleIconUrl(), listener);
                } catch (Exception e) {
                    EpaLog.error("logoUrl is illegal " + e.getMessage());
                }
            }

            if (ocpsDetails.size() > 1) {
                showOcs = true;
                twoLayout.setVisibility(View.VISIBLE);
                nameTwo.setText(ocpsDetails.get(1).getOcpsDetailTitleTipsOne());
                tipsTwo.setText(ocpsDetails.get(1).getOcpsDetailTitleTipsTwo());
                ImageLoader.ImageListener listener = ImageListeners.createImageListener(iconTwo, R.drawable.paysdk_fastpay_default_logo);
                try {
                    imageLoader.get(ocpsDetails.get(1).getOcpsDetailTitleIconUrl(), listener);
                } catch (Exception e) {
                    EpaLog.error("logoUrl is illegal " + e.getMessage());
                }
            }

            if (ocpsDetails.size() > 2) {
                showOcs = true;
                threeLayout.setVisibility(View.VISIBLE);
                nameThree.setText(ocpsDetails.get(2).getOcpsDetailTitleTipsOne());
                tipsThree.setText(ocpsDetails.get(2).getOcpsDetailTitleTipsTwo());
                ImageLoader.ImageListener listener = ImageListeners.createImageListener(iconThree, R.drawable.paysdk_fastpay_default_logo);
                try {
                    imageLoader.get(ocpsDetails.get(2).getOcpsDetailTitleIconUrl(), listener);
                } catch (Exception e) {
                    EpaLog.error("logoUrl is illegal " + e.getMessage());
                }
            }
        }
        if(showOcs) {
            // 18 dp converted through PayResourceUtils.dpToPx. The new params replace the title's
            // previous ones with wrap-content width and height plus this top margin.
            int marginTop = PayResourceUtils.dpToPx(getContext(), 18.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, marginTop, 0, 0);
            titleView.setLayoutParams(layoutParams);
        }
    }

    private void bindPromotions() {
        // If the promotion detail is null, no items are added, but the adapter is still attached
        // below.
        PayModesPromotionDetail promotionDetail = responseBean.getPayMoreDetail().getPromotionDetail();
        if (promotionDetail != null) {
            // The real-auth coupon is shown only when its URL is non-empty. The adapter receives
            // the full real-auth info, and a synthetic promotion entry built from the coupon
            // description is added before the server's promotion list, so it comes first.
            if(promotionDetail.getRealAuthActivityInfo() != null && !TextUtils.isEmpty(promotionDetail.getRealAuthActivityInfo().getRealAuthCouponUrl())) {
                promotionAdapter.setRealAuthInfo(promotionDetail.getRealAuthActivityInfo());
                PayModesPDPPromotion pdpPromotion = new PayModesPDPPromotion();
                pdpPromotion.setPromotionName(promotionDetail.getRealAuthActivityInfo().getRealAuthCouponDesc());
                pdpPromotion.setPromotionType(PayResourceUtils.getString3(R.string.sheet_pay_pdp_promotion_item_get_cash));
                promotionAdapter.addItem(pdpPromotion);
            }
            if (promotionDetail.getPromotionList() != null && promotionDetail.getPromotionList().size() > 0) {
                promotionAdapter.addItems(promotionDetail.getPromotionList());
            }
            // The one-click-pay rows are bound only for the EPP_OCPAY label code; other codes
            // leave that block as inflated.
            if ("EPP_OCPAY".equals(responseBean.getPayLabelCode())) {
                bindOcpsDetails(promotionDetail);
            }
            // An empty statement keeps whatever text the layout gives the bottom view.
            if (!TextUtils.isEmpty(promotionDetail.getStatement())) {
                statementView.setText(promotionDetail.getStatement());
            }
        }
        // Attached after all items are added, so the list has the full data on its first layout.
        listView.setAdapter(promotionAdapter);
    }

    private void setupTitleBar() {
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int pos) {
                // Position 1 is the right-hand close button; other positions are ignored here.
                if (pos == 1) { //右边关闭按钮
                    SDKUtils.finishChoose(SNPay.PayResultCode.ABORT);
                }
            }
        });

        // The title depends on the label code: EPP_OCPAY gets an HTML title with a colored span
        // rendered through Html.fromHtml, and other codes get a plain resource string.
        if ("EPP_OCPAY".equals(responseBean.getPayLabelCode())) {
            titleBar.setContent(R.string.paysdk_app_title_fastpay_opay, 1, 1001);
            titleView.setText(Html.fromHtml("使用<font color=\"#333333\">一键付</font>可参加以下优惠活动"));
        } else {
            titleBar.setContent(R.string.sheet_pay_pdp_suning_pay, 1, 1001);
            titleView.setText(PayResourceUtils.getString3(R.string.sheet_pay_pdp_promotion_title));
        }
        titleBar.setRightIcon(R.drawable.paysdk2_close);
        titleBar.clearBackground();
    }

    @Override
    protected void setupContent() {
        //initdata
        responseBean = (PayModesPDPResponseBean) getActivity().getIntent().getParcelableExtra("recommendInfo");
        // Runs only after responseBean has been read, because both this and bindPromotions
        // dereference it.
        setupTitleBar();
        imageLoader = new NetImageLoader();
        bindPromotions();
    }

    @Override
    protected void initContentViews(View view) {
        // Views are looked up from the root view passed by the base class, which by now already
        // contains this fragment's content layout.
        ocpayLayout = findView(view, R.id.sheet_pay_pdp_promotion_ocpay);
        listView = findView(view, R.id.sheet_pay_pdp_promotion_list);

        statementView = findView(view, R.id.sheet_pay_pdp_promotion_bottom);

        titleView = findView(view, R.id.sheet_pay_pdp_promotion_title);
        oneLayout = findView(view, R.id.sheet_pay_pdp_promotion_one);
        iconOne = findView(view, R.id.sheet_pay_pdp_promotion_icon_one);
        nameOne = findView(view, R.id.sheet_pay_pdp_promotion_name_one);
        tipsOne = findView(view, R.id.sheet_pay_pdp_promotion_tips_one);

        twoLayout = findView(view, R.id.sheet_pay_pdp_promotion_two);
        iconTwo = findView(view, R.id.sheet_pay_pdp_promotion_icon_two);
        nameTwo = findView(view, R.id.sheet_pay_pdp_promotion_name_two);
        tipsTwo = findView(view, R.id.sheet_pay_pdp_promotion_tips_two);

        threeLayout = findView(view, R.id.sheet_pay_pdp_promotion_three);
        iconThree = findView(view, R.id.sheet_pay_pdp_promotion_icon_three);
        nameThree = findView(view, R.id.sheet_pay_pdp_promotion_name_three);
        tipsThree = findView(view, R.id.sheet_pay_pdp_promotion_tips_three);

        // Created empty here; bindPromotions fills it and sets it on the list.
        promotionAdapter = new PayPDPPromotionAdapter(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.sheet_pay_pdp_promotion_list_fragment;
    }


}
