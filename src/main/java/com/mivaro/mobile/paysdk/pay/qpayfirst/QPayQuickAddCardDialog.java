/*
 * Shows a centered dialog that offers a list of banks for adding a card and, when banner data
 * exists, an auto-playing banner above the list. showDialog removes any dialog already shown under
 * the same tag, stores the click callback and the new dialog in static fields, and adds the
 * dialog. onCreateView binds the views before parseArguments reads the argument bundle, because
 * parseArguments immediately fills the banner and the list into those views. A click on a bank row
 * reports analytics, passes its CardActivityInfo to the static callback and closes the dialog
 * through the static instance. Every analytics map starts from buildPageParams, so the cashier
 * type and order type go out with each event.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.flexbox.FlexboxLayout;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CardActivityInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.banner.BannerIndicator;
import com.mivaro.mobile.paysdk.pay.common.banner.BannerLayoutManager;
import com.mivaro.mobile.paysdk.pay.common.banner.BannerPager;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.qpayfirst.adapter.QPayBannerAdapter;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BannerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc:极速付前快捷加卡界面
 */

public class QPayQuickAddCardDialog extends DialogFragment {

    private ImageView closeIcon;
    private BannerPager bannerPager;
    private BannerIndicator bannerIndicator;
    private RelativeLayout bannerAdvertLayout;
    private LinearLayout cardListLayout;
    private ImageLoader imageLoader;
    private ArrayList<BannerInfo> bannerInfos;
    private ArrayList<CardActivityInfo> addCardActivityInfos;
    /**
     * True when the arguments mark a front cashier; it picks the banner success path and the
     * "cashier" analytics value.
     */
    private boolean isFrontCashier;
    private Bundle savedBundle;
    private NoCardResponseInfoBean noCardResponseInfo;
    private String orderType;

    /**
     * Static so that dismissDialog can close the dialog most recently created by showDialog
     * without a reference to it.
     */
    private static QPayQuickAddCardDialog instance;
    /**
     * Static and replaced on each showDialog call; the row click listener invokes it, so it must
     * be set before a row can be tapped.
     */
    private static ClickCallback clickCallback;

    public interface ClickCallback {
        void onCardClick(CardActivityInfo cardInfo);
    }

    /**
     * Returns the static instance; if an exception is caught it is only logged, and the returned
     * value is whatever instance was last assigned.
     */
    public static QPayQuickAddCardDialog showDialog(FragmentManager fm, Bundle arguments,
            ClickCallback callback) {
        try {
            // Runs queued transactions first so that a dialog shown by an earlier, still pending
            // commit can be found by tag and removed.
            fm.executePendingTransactions();
            FragmentTransaction ft = null;
            QPayQuickAddCardDialog cashierDialog =
                    (QPayQuickAddCardDialog) fm.findFragmentByTag(QPayQuickAddCardDialog.class.getSimpleName());
            if (cashierDialog != null) {
                ft = fm.beginTransaction();
            }
            if (ft != null) {
                ft.remove(cashierDialog).commit();
            }
            // The dialog cannot be cancelled unless the caller passes isCancelable = true.
            boolean isCancelable = arguments.getBoolean("isCancelable", false);
            QPayQuickAddCardDialog.clickCallback = callback;
            instance = new QPayQuickAddCardDialog();
            instance.setCancelable(isCancelable);
            instance.setArguments(arguments);
            instance.show(fm, QPayQuickAddCardDialog.class.getSimpleName());
        } catch (IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }
        return instance;
    }

    /**
     * Click analytics for a bank row; the bank name comes from the row's click listener.
     */
    private Map<String, String> buildBankParams(String bankName) {
        Map<String, String> params = buildPageParams();
        params.put("modid", "div20200708120104946");
        params.put("eleid", "pit20200708120312869");
        params.put("bankName", bankName);
        return params;
    }

    public static void dismissDialog() {
        // Does nothing when no dialog has been created; exceptions from the dismiss are logged,
        // not thrown.
        if (null != instance) {
            try {
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            }
        }
    }

    /**
     * 初始化bundle数据
     */
    private void parseArguments(Bundle savedInstanceState) {
        // With no arguments the method returns before the banner and list setup, so the dialog
        // shows only its static layout.
        if (savedInstanceState == null) {
            return;
        }
        this.savedBundle = savedInstanceState;
        noCardResponseInfo = savedBundle.getParcelable("noCardResponseInfoBean");
        isFrontCashier = savedInstanceState.getBoolean("isFrontCashier");
        orderType = savedInstanceState.getString("orderType");

        // Both lists stay null without the response bean, and the setup methods then hide the
        // banner and add no rows.
        if (noCardResponseInfo != null) { // 加卡列表和banner数据
            addCardActivityInfos =
                    noCardResponseInfo.getAddCardShowCashierStamp().getAddCardActivityInfo();
            bannerInfos = noCardResponseInfo.getBannerInfo();
        }
        setupBanner();
        setupAddCardList();
    }

    private void initViews(View view) {
        // 初始化顶部banner及加卡列表控件
        bannerAdvertLayout = view.findViewById(R.id.banner_advert_quick_add_card);
        cardListLayout = view.findViewById(R.id.ll_quick_add_card_list);
        bannerPager = view.findViewById(R.id.banner_page_quick_add_card);
        bannerIndicator = view.findViewById(R.id.banner_indicator_quick_add_card);
        closeIcon = view.findViewById(R.id.iv_quick_add_card_close);
        // The close icon records its click and then dismisses through the static instance.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildCloseClickParams());
                dismissDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 设置dialog的 Fragment 样式
        WindowManager.LayoutParams ll = getDialog().getWindow().getAttributes();
        ll.gravity = Gravity.CENTER;

        getDialog().getWindow().setAttributes(ll);
        // requestFeature has to run before the window's content is set, which is why it is done
        // here and not after the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.paysdk_dialog_qpay_quick_add_card, container, false);
        initViews(view);
        // Must follow initViews, because the setup methods called from parseArguments use the
        // views bound there.
        parseArguments(getArguments());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner timer when the view goes away; this runs even if the banner was hidden
        // and never started.
        bannerPager.stopAutoPlay();
    }

    @Override
    public void onPause() {
        AnalyticsHelper.trackFragmentPageDetail(this, buildPageParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, buildPageParams());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the window relative to the screen; on a 1080 x 2340 screen the dialog becomes 918
        // x 1755 pixels, with the casts dropping any fraction.
        getDialog().getWindow()
                .setLayout((int) (DeviceInfo2.getScreenWidth() * 0.85),
                        (int) (DeviceInfo2.getScreenHeight() * 0.75));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    /**
     * 设置银行icon
     */
    private void setBankIcon(ImageView image, String bankIconUrl) {
        // An empty URL hides the icon; otherwise the default round bank drawable is passed to the
        // image listener along with the view.
        if (!TextUtils.isEmpty(bankIconUrl)) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.ImageListener listener = ImageListeners
                    .createImageListener(image, R.drawable.paysdk_bank_round_default);
            try {
                // Created lazily once and reused for every row's icon.
                if (imageLoader == null) {
                    imageLoader = new NetImageLoader();
                }
                imageLoader.get(bankIconUrl, listener);
            } catch (Exception e) {
                EpaLog.debug("QPayQuickAddCardDialog", "setIcon url is illegal: " + e.getMessage());
            }
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * 顶部Banner信息
     */
    private void setupBanner() {
        // The banner area is built only for a non-empty list; otherwise the whole banner layout is
        // hidden.
        if (bannerInfos != null && bannerInfos.size() > 0) {
            bannerPager.setLayoutManager(new BannerLayoutManager(getActivity()));
            QPayBannerAdapter quickAddCardBannerAdapter = new QPayBannerAdapter(getActivity());
            quickAddCardBannerAdapter
                    .setCallback(new QPayBannerAdapter.BannerAdapterCallback() {
                        @Override
                        public void onResult(KernelConfig.CashierResult result, String capkcode) {
                            AnalyticsHelper.initStatistics(buildBannerClickParams());
                            // On SUCCESS the channel type is set to "1", then a front cashier
                            // leaves the SDK with ADD_CARD_SUCCESS while any other cashier
                            // restarts the common pay flow; ABORT only closes the dialog, and
                            // other results do nothing beyond the analytics event.
                            if (KernelConfig.CashierResult.SUCCESS.equals(result)) {
                                PayKernelApplication.setChannelType("1");
                                if (isFrontCashier) {
                                    SDKUtils.exitSDK(SNPay.PayResultCode.ADD_CARD_SUCCESS);
                                } else {
                                    SDKUtils.reCommonPay(getActivity());
                                }
                            } else if (KernelConfig.CashierResult.ABORT.equals(result)) {
                                dismissDialog();
                            }
                        }
                    });

            quickAddCardBannerAdapter.setBannerInfos(bannerInfos);
            bannerPager.setAutoPlay(true);
            bannerPager.setAutoPlayInterval(3);
            // One indicator position per adapter item; with exactly one item the indicator is
            // hidden, since there is nothing to page through.
            bannerIndicator.setCount(quickAddCardBannerAdapter.getItemCount());
            if (quickAddCardBannerAdapter.getItemCount() == 1) {
                bannerIndicator.setVisibility(View.GONE);
            }
            bannerPager.setBannerAdapter(quickAddCardBannerAdapter);
            // Moves the indicator to whichever page the pager shows, whether it was swiped or
            // auto-played.
            bannerPager.setOnPageChangeListener(new com.mivaro.mobile.paysdk.pay.common.banner.BannerPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    bannerIndicator.setCurrent(position);
                }
            });
            bannerPager.startAutoPlay();
            // The banner exposure is recorded once, after the pager has started.
            AnalyticsHelper.updateStatistics(buildBannerExposureParams());
        } else {
            bannerAdvertLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加卡银行列表
     */
    private void setupAddCardList() {
        // Each card gets its own inflated row appended to cardListLayout in list order; nothing is
        // added for a null or empty list.
        if (addCardActivityInfos != null && addCardActivityInfos.size() > 0) {
            for (final CardActivityInfo cardInfo : addCardActivityInfos) {
                View itemView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.paysdk_fragment_qpay_add_card_item, null);
                // icon
                ImageView bankIcon = itemView.findViewById(R.id.iv_add_card_item_bank_icon);
                setBankIcon(bankIcon, cardInfo.getBankIconUrl());
                // 隐藏 or 显示详情 image view和提示 text view
                if (cardInfo.getNoCardBankInfo() == null) {
                    ((ImageView) itemView.findViewById(R.id.iv_arrow)).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.tv_hint)).setVisibility(View.GONE);
                }
                // 银行名称
                TextView bankName = itemView.findViewById(R.id.tv_add_card_item_bank_name);
                bankName.setText(cardInfo.getBankName());

                itemView.findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
                // 标签
                FlexboxLayout flexboxLayout = itemView.findViewById(R.id.ll_add_card_fl);
                flexboxLayout.setVisibility(View.VISIBLE);
                // Tags are collected in a fixed order (bank label, promotion tips, coupons, pay
                // return), and empty texts are skipped so the shown slots stay contiguous.
                List<String> tags = new ArrayList<>();
                if (!TextUtils.isEmpty(cardInfo.getBankLable())) {
                    tags.add(cardInfo.getBankLable());
                }
                if (!TextUtils.isEmpty(cardInfo.getPromotionTips())) {
                    tags.add(cardInfo.getPromotionTips());
                }
                if (!TextUtils.isEmpty(cardInfo.getCouponsInfoLable())) {
                    tags.add(cardInfo.getCouponsInfoLable());
                }
                if (!TextUtils.isEmpty(cardInfo.getPayReturnLable())) {
                    tags.add(cardInfo.getPayReturnLable());
                }

                List<TextView> textViewList = new ArrayList<>();
                // Every TextView already in the flexbox is hidden first, then the first
                // tags.size() of them are shown with the tag texts; with a bank label and a coupon
                // text only, slots 0 and 1 show those two texts and the rest stay hidden.
                for (int j = 0; j < flexboxLayout.getChildCount(); j++) {
                    TextView tv = (TextView) flexboxLayout.getChildAt(j);
                    tv.setVisibility(View.GONE);
                    textViewList.add(tv);
                }

                for (int i = 0; i < tags.size(); i++) {
                    textViewList.get(i).setVisibility(View.VISIBLE);
                    textViewList.get(i).setText(tags.get(i));
                }

                cardListLayout.addView(itemView);
                // The card is stored under the row's id key so that the shared click listener can
                // recover it from the view.
                itemView.setTag(R.id.rl_add_card_item, cardInfo);
                itemView.setOnClickListener(itemClickListener);
            }
            // List exposure is recorded once for the whole list, not once per row.
            AnalyticsHelper.updateStatistics(buildListExposureParams());
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v.getTag(R.id.rl_add_card_item) != null) {
                if (v.getTag(R.id.rl_add_card_item) instanceof CardActivityInfo) {
                    CardActivityInfo cardInfo =
                            (CardActivityInfo) v.getTag(R.id.rl_add_card_item);
                    // The analytics bank name comes from the first NoCardBankInfo entry when one
                    // exists and is non-null; otherwise it falls back to the card's own bank name.
                    if (cardInfo.getNoCardBankInfo() != null && cardInfo.getNoCardBankInfo().size()
                            > 0 && cardInfo.getNoCardBankInfo().get(0) != null) {
                        AnalyticsHelper.initStatistics(buildBankParams(
                                cardInfo.getNoCardBankInfo().get(0).getBankName()));
                    } else {
                        AnalyticsHelper.initStatistics(buildBankParams(cardInfo.getBankName()));
                    }
                    // The callback runs before the dialog is dismissed.
                    clickCallback.onCardClick(cardInfo);
                    dismissDialog();
                }
            }
        }
    };

    private Map<String, String> buildPageParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR010101003100090015");
        params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_recommend));
        // "01" for a front cashier and "02" otherwise.
        params.put("cashier", isFrontCashier ? "01" : "02");
        params.put("orderType", orderType);
        return params;
    }

    private Map<String, String> buildBannerExposureParams() {
        Map<String, String> params = buildPageParams();
        params.put("modid", "div20200708113500888");
        // Exposure events carry an empty element id, unlike click events.
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildListExposureParams() {
        Map<String, String> params = buildPageParams();
        params.put("modid", "div20200708120104946");
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildBannerClickParams() {
        Map<String, String> params = buildPageParams();
        params.put("modid", "div20200708113500888");
        params.put("eleid", "pit20200708115623220");
        return params;
    }

    private Map<String, String> buildCloseClickParams() {
        Map<String, String> params = buildPageParams();
        params.put("modid", "div20200708120104946");
        params.put("eleid", "pit20200708120437911");
        return params;
    }
}
