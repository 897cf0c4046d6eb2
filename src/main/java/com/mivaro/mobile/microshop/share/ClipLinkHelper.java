/*
 * Reads the clipboard text, sends it to a commodity query, and shows one of several dialogs based
 * on how the server classified it: a product card with price and commission, a link-transform or
 * search prompt, or a failure notice. requestLinkConversion is the entry point. It first fetches
 * the customer number, then runs QueryCommodityTask. Some channel-"1" results need a second
 * request, for product detail or coupon price, before the product card appears. The clipDialog and
 * failedDialog fields hold the open fragment dialog, and opening either one dismisses both first.
 * The constructor sets the internal-channel flag and store coordinates that every query sends.
 */
package com.mivaro.mobile.microshop.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.dialog.CustomDialog2;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.task.ProductDetailPicTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.commodity.model.CommodityInfo;
import com.mivaro.mobile.microshop.commodity.task.QueryCommodityTask;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.util.List;

public class ClipLinkHelper {
    /**
     * Fragment dialogs currently shown by this helper, kept so the next dialog can dismiss them
     * before it opens.
     */
    private CustomDialog2 clipDialog;
    private CustomDialog2 failedDialog;
    /**
     * Becomes "1" only when the internal switch is on; it is passed to the commodity query along
     * with the store coordinates.
     */
    private String internalChannelFlag = "";
    /**
     * The coordinates stay empty unless the internal switch is on.
     */
    private String storeLongitude = "";
    private String storeLatitude = "";
    private SuningActivity activity;

    public ClipLinkHelper(SuningActivity activity) {
        this.activity = activity;
        // The switch defaults to "1", so a missing switch value turns the internal channel on.
        if (TextUtils.equals("1", SwitchManager.getInstance(activity).getSwitchValue("internal_c_switch", "1"))) {
            this.internalChannelFlag = "1";
            // Stored store coordinates are used when present; otherwise the fixed fallback strings
            // are used.
            this.storeLongitude = SearchPrefsUtils.getString2("store_longitude", "118.892763");
            this.storeLatitude = SearchPrefsUtils.getString2("store_latitude", "32.084973");
        }
    }

    /**
     * Only the first clip item is read. Returns "" when there is no clipboard service, no clip, no
     * item, or empty text, so callers never get null.
     */
    public String getClipboardText() {
        ClipboardManager cmb = (ClipboardManager) this.activity.getSystemService("clipboard");
        if (cmb == null) {
            return "";
        }
        ClipData text = cmb.getPrimaryClip();
        if (text == null || text.getItemCount() <= 0 || text.getItemAt(0) == null || TextUtils.isEmpty(text.getItemAt(0).getText())) {
            return "";
        }
        return text.getItemAt(0).getText().toString();
    }

    /**
     * Replaces the primary clip with an empty plain-text clip and swallows a SecurityException. It
     * always returns "", so callers can ignore the result.
     */
    public String clearClipboard() {
        ClipboardManager cmb = (ClipboardManager) this.activity.getSystemService("clipboard");
        ClipData text = ClipData.newPlainText("text", "");
        if (cmb != null) {
            try {
                cmb.setPrimaryClip(text);
            } catch (SecurityException e) {
            }
        }
        return "";
    }

    /**
     * Builds the product card. Its share button opens the commodity page, its second button sends
     * clipText to the link-transform page, and it is shown only while the activity is alive.
     */
    public void showClipProductDialog(final CommodityInfo commodity, final String clipText) {
        String imgUrl;
        if (commodity == null) {
            return;
        }
        SuningActivity suningActivity = this.activity;
        if (suningActivity != null && !suningActivity.isFinishing() && !this.activity.isDestroyed()) {
            final CustomDialog2.AlertDialogBuilder alertBuilder = new CustomDialog2.AlertDialogBuilder();
            View contentView = LayoutInflater.from(this.activity).inflate(R.layout.view_clip_product, null);
            // Without a main picture URL, the image URL is built from the commodity and supplier
            // codes and the image version.
            if (!TextUtils.isEmpty(commodity.getMainPicUrl())) {
                imgUrl = commodity.getMainPicUrl();
            } else {
                imgUrl = ImageUrlBuilder.buildImgMoreURI(commodity.getCommodityCode(), commodity.getSupplierCode(), 1, 200, commodity.getImgVersion());
            }
            boolean hasPresale = false;
            ImageView ivCommodityPic = (ImageView) contentView.findViewById(R.id.iv_item_search_good);
            TextView titleTxt = (TextView) contentView.findViewById(R.id.tv_item_search_result_title);
            TextView priceTxt = (TextView) contentView.findViewById(R.id.tv_item_search_result_price);
            TextView commissionTxt = (TextView) contentView.findViewById(R.id.tv_item_search_result_after_price);
            String ownCommodity = commodity.getOwnCommodity();
            if ("true".equals(ownCommodity)) {
                titleTxt.setText(CommodityLabelSpans.prependSelfSupportIcon(this.activity, commodity.getCommodityName()));
            } else {
                titleTxt.setText(CommodityLabelSpans.prependTypeIcon(this.activity, commodity.getCommodityName(), commodity.getCommodityChannel()));
            }
            // Presale applies only for presale type "2" or "4" with a non-empty presale price; in
            // that case it overrides both the price and the commission shown.
            if (!TextUtils.isEmpty(commodity.presaleType) && ("2".equals(commodity.presaleType) || "4".equals(commodity.presaleType)) && !TextUtils.isEmpty(commodity.presalePrice)) {
                hasPresale = true;
            }
            // Price sources in order: presale price, price (set by loadProductCommission or
            // loadCouponLink), final price when it differs from the list price, coupon special
            // price, coupon price, then list price.
            if (hasPresale) {
                priceTxt.setText("预售价: ¥" + commodity.presalePrice);
            } else if (!TextUtils.isEmpty(commodity.getPrice())) {
                priceTxt.setText(CommodityLabelSpans.buildPriceLabel(this.activity, commodity.getPrice(), false, false));
            } else if (!TextUtils.isEmpty(commodity.getFinalPrice()) && !TextUtils.equals(commodity.getFinalPrice(), commodity.getCommodityPrice())) {
                priceTxt.setText(CommodityLabelSpans.buildPriceLabelWithYuan(this.activity, commodity.getFinalPrice(), true, false));
            } else if (!TextUtils.isEmpty(commodity.getCouponSpecialPrice())) {
                priceTxt.setText(CommodityLabelSpans.buildPriceLabelWithYuan(this.activity, commodity.getCouponSpecialPrice(), true, false));
            } else if (!TextUtils.isEmpty(commodity.getCouponPrice())) {
                priceTxt.setText(CommodityLabelSpans.buildPriceLabelWithYuan(this.activity, commodity.getCouponPrice(), true, false));
            } else {
                priceTxt.setText(CommodityLabelSpans.buildPriceLabel(this.activity, commodity.getCommodityPrice(), false, false));
            }
            // Commission sources in order: presale rate, commission, final commission, then
            // commission price. The commission price is filled by loadProductCommission, so it
            // shows only when the first two are empty.
            if (hasPresale) {
                // Commission rate is a fraction; shown as a percentage with two decimals
                String rateText = null;
                if (!TextUtils.isEmpty(commodity.presaleCommissionRate)) {
                    try {
                        // The fraction is scaled to a percent and truncated to two decimals. For
                        // example, "0.12345" becomes "12.34". A non-numeric rate leaves rateText
                        // null.
                        rateText = new BigDecimal(commodity.presaleCommissionRate).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toString();
                    } catch (NumberFormatException e) {
                    }
                }
                if (rateText == null) {
                    // The hidden label keeps its space in the layout.
                    commissionTxt.setVisibility(View.INVISIBLE);
                } else {
                    commissionTxt.setText("佣金比例: " + rateText + "%");
                }
            } else if (!TextUtils.isEmpty(commodity.getCommission())) {
                commissionTxt.setText(CommodityLabelSpans.buildCommissionLabel(this.activity, commodity.getCommission(), true));
            } else if (!TextUtils.isEmpty(commodity.getFinalCommision())) {
                commissionTxt.setText(CommodityLabelSpans.buildCommissionLabel(this.activity, commodity.getFinalCommision(), true));
            } else {
                commissionTxt.setText(CommodityLabelSpans.buildCommissionLabel(this.activity, commodity.getCommissionPrice(), true));
            }
            Meteor.with(this.activity).loadImage(imgUrl, ivCommodityPic, R.mipmap.icon_default_img);
            alertBuilder.setTitle(this.activity.getResources().getString(R.string.dialog_clip_title));
            alertBuilder.setView(contentView);
            alertBuilder.setGravity(Gravity.NO_GRAVITY);
            // Channel "2" and "3" commodities open DyCommodityActivity with different channel-type
            // strings, and all others go through IntentNavigator.
            alertBuilder.setPositiveButton(this.activity.getResources().getString(R.string.dialog_query_share), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClipLinkHelper.this.activity == null) {
                        return;
                    }
                    StatisticsTools.setClickEvent("100014002");
                    UnionStatisticsUtil.commClickWithShop("AGe15jAAaA", "yjzltk", "ck", null, null);
                    if (TextUtils.equals("2", commodity.getCommodityChannel())) {
                        DyCommodityActivity.start(ClipLinkHelper.this.activity, commodity.getCommodityCode(), "douyin_channel_type");
                        return;
                    }
                    if (TextUtils.equals("3", commodity.getCommodityChannel())) {
                        DyCommodityActivity.start(ClipLinkHelper.this.activity, commodity.getCommodityCode(), "kuanshou_channel_type");
                        return;
                    }
                    IntentNavigator navigator = new IntentNavigator(ClipLinkHelper.this.activity);
                    // Without a pg action id, a plain commodity page opens. internal_C and
                    // store_code are added only when the internal flag is "1" and a store code
                    // exists.
                    if (TextUtils.isEmpty(commodity.getPgActionId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", commodity.getCommodityCode());
                        bundle.putString("supplierCode", commodity.getSupplierCode());
                        if (TextUtils.equals(commodity.getInternalC(), "1") && !TextUtils.isEmpty(commodity.getStoreCode())) {
                            bundle.putString("internal_C", commodity.getInternalC());
                            bundle.putString("store_code", commodity.getStoreCode());
                        }
                        navigator.goToCommodityNew(bundle);
                        return;
                    }
                    navigator.goToPgCommodity(commodity.getCommodityCode(), commodity.getSupplierCode(), commodity.getPgActionId(), "");
                }
            });
            // clipText is captured when the dialog is built, so this button still has the link
            // after the clipboard is cleared right after the dialog is shown.
            alertBuilder.setNeutralButton(this.activity.getResources().getString(R.string.one_key_transform_links), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClipLinkHelper.this.activity == null) {
                        return;
                    }
                    UnionStatisticsUtil.commClickWithShop("AGe15jAAaA", "yjzltk", "zl", null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("links", clipText);
                    new IntentNavigator(ClipLinkHelper.this.activity).goToTransformLinks(bundle);
                }
            });
            alertBuilder.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsTools.setClickEvent("100014001");
                    UnionStatisticsUtil.commClickWithShop("AGe15jAAaA", "yjzltk", "gb", null, null);
                }
            });
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog2) {
                }
            });
            // Closes whichever helper dialog is open, failed or product, so that at most one is
            // tracked at a time.
            SuningActivity suningActivity2 = this.activity;
            if (suningActivity2 != null && !suningActivity2.isFinishing() && this.failedDialog != null) {
                this.failedDialog.dismissAllowingStateLoss();
                this.failedDialog = null;
            }
            SuningActivity suningActivity3 = this.activity;
            if (suningActivity3 != null && !suningActivity3.isFinishing() && this.clipDialog != null) {
                this.clipDialog.dismissAllowingStateLoss();
                this.clipDialog = null;
            }
            // The new dialog is stored so the next show call can dismiss it.
            this.clipDialog = alertBuilder.build();
            CustomDialog2 customDialog2 = this.clipDialog;
            customDialog2.show(this.activity.getFragmentManager(), customDialog2.getDialogTag());
        }
    }

    /**
     * Shows the failure notice in the shared dialog slot, with the same dismiss-then-replace order
     * as the product card. Its buttons only record statistics.
     */
    public void showTransferFailedDialog() {
        if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        final CustomDialog2.AlertDialogBuilder alertBuilder = new CustomDialog2.AlertDialogBuilder();
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.view_clip_product_transfer_fialed, null);
        ((TextView) contentView.findViewById(com.mivaro.mobile.login.R.id.tv_title)).setText(this.activity.getResources().getString(R.string.dialog_query_share_failed));
        alertBuilder.setView(contentView);
        alertBuilder.setTextGravity(Gravity.NO_GRAVITY);
        alertBuilder.setNeutralButton(this.activity.getResources().getString(R.string.commodity_iknow), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("100014003");
            }
        });
        alertBuilder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("100014001");
            }
        });
        alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        SuningActivity suningActivity = this.activity;
        // The failure notice replaces any earlier failure notice or product card.
        if (suningActivity != null && !suningActivity.isFinishing() && this.failedDialog != null) {
            this.failedDialog.dismissAllowingStateLoss();
            this.failedDialog = null;
        }
        SuningActivity suningActivity2 = this.activity;
        if (suningActivity2 != null && !suningActivity2.isFinishing() && this.clipDialog != null) {
            this.clipDialog.dismissAllowingStateLoss();
            this.clipDialog = null;
        }
        this.failedDialog = alertBuilder.build();
        CustomDialog2 customDialog2 = this.failedDialog;
        customDialog2.show(this.activity.getFragmentManager(), customDialog2.getDialogTag());
    }

    /**
     * The link-confirm dialog cannot be cancelled by back press or an outside tap, so only its two
     * buttons close it.
     */
    public void showLinkConfirmDialog(final String link) {
        SuningActivity suningActivity = this.activity;
        if (suningActivity != null && !suningActivity.isFinishing() && !this.activity.isDestroyed()) {
            View contentView = View.inflate(this.activity, R.layout.dialog_link_confirm, null);
            final Dialog dialog = new Dialog(this.activity, R.style.customdialog);
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            final Button okBtn = (Button) contentView.findViewById(R.id.link_confirm_btn);
            final Button cancelBtn = (Button) contentView.findViewById(R.id.link_cancel_btn);
            okBtn.setOnClickListener(view -> {
                onLinkConfirmClicked(dialog, view);
            });
            cancelBtn.setOnClickListener(view -> {
                onLinkCancelClicked(dialog, view);
            });
            dialog.show();
        }
    }

    /**
     * Stores false under is_show_link_dialog before anything else, so the preference is written
     * even when the user is sent to log in. The conversion request runs only for a logged-in user.
     */
    private void onLinkConfirmClicked(Dialog dialog, View view) {
        SuningSP.getInstance().putPreferencesVal("is_show_link_dialog", false);
        dialog.dismiss();
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            new IntentNavigator(SuningApplication.getInstance()).goToLogin();
            return;
        }
        requestLinkConversion();
    }

    /**
     * A logged-out user only gets the dialog closed. A logged-in user has true stored and is sent
     * to the link-transform page with an empty bundle.
     */
    private void onLinkCancelClicked(Dialog dialog, View view) {
        dialog.dismiss();
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            return;
        }
        SuningSP.getInstance().putPreferencesVal("is_show_link_dialog", true);
        new IntentNavigator(this.activity).goToTransformLinks(new Bundle());
    }

    /**
     * Shows the clipboard content with a button that either searches for it or sends it to the
     * link-transform page. searchMode switches the title and button text.
     */
    public void showTransformationDialog(final String content, final boolean searchMode) {
        SuningActivity suningActivity = this.activity;
        if (suningActivity != null && !suningActivity.isFinishing() && !this.activity.isDestroyed()) {
            View contentView = View.inflate(this.activity, R.layout.dialog_transformation_link, null);
            final Dialog dialog = new Dialog(this.activity, R.style.customdialog);
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView contentTxt = (TextView) contentView.findViewById(R.id.tv_transformation_link_dialog_content);
            contentTxt.setText(content);
            // Long content scrolls inside the text view.
            contentTxt.setMovementMethod(new ScrollingMovementMethod());
            Button okBtn = (Button) contentView.findViewById(R.id.btn_transformation_link_dialog_ok);
            if (searchMode) {
                ((TextView) contentView.findViewById(R.id.tv_transformation_link_dialog_title)).setText("智能搜索");
                okBtn.setText("搜索");
            }
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchMode) {
                        UnionStatisticsUtil.commClickWithShop("AGe15jAAaA", "yjzltk", "ss", null, null);
                        new IntentNavigator(ClipLinkHelper.this.activity).goToSearchResult(content, "", null, false, false, "");
                    } else {
                        UnionStatisticsUtil.commClickWithShop("AGe15jAAaA", "yjzltk", "zl", null, null);
                        IntentNavigator navigator = new IntentNavigator(ClipLinkHelper.this.activity);
                        Bundle bundle = new Bundle();
                        bundle.putString("links", content);
                        navigator.goToTransformLinks(bundle);
                    }
                    // The dialog closes after the button only for a logged-in user; otherwise it
                    // stays open after navigation starts.
                    if (SuningApplication.getInstance().getUserService().isLogin()) {
                        dialog.dismiss();
                    }
                }
            });
            Button cancelBtn = (Button) contentView.findViewById(R.id.btn_transformation_link_dialog_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnionStatisticsUtil.commClickWithShop("AGe15jAAaA", "yjzltk", "gb", null, null);
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog2) {
                }
            });
            dialog.show();
            // The clipboard is cleared right after showing, because content already holds the
            // text. This is why the query callers below do not clear it for these branches.
            clearClipboard();
        }
    }

    /**
     * Entry point. The commodity query is built and run inside the customer-number callback, using
     * the clipboard text as read at that moment.
     */
    public void requestLinkConversion() {
        MemberIDController.getInstance().getCustNo(this.activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                // store_code may be null when nothing is stored; it is passed through as is.
                String store_code = SearchPrefsUtils.getStringOrNull("store_code");
                QueryCommodityTask task = new QueryCommodityTask();
                task.setParams(ClipLinkHelper.this.getClipboardText(), Utils.getDefaultCityCode(), 200, ClipLinkHelper.this.internalChannelFlag, ClipLinkHelper.this.storeLongitude, ClipLinkHelper.this.storeLatitude, store_code);
                task.setLoadingType(0);
                task.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task2, SuningNetResult result) {
                        // A null result or task only clears the clipboard. An unsuccessful result
                        // returns without showing a dialog or clearing.
                        if (result != null && task2 != null) {
                            if (result.isSuccess()) {
                                // Pick the dialog to show from what the clipboard content was recognised as
                                if (result.getData() != null) {
                                    CommodityInfo commodity = (CommodityInfo) result.getData();
                                    // Branch order matters. popType "search" or "conversion" wins
                                    // first, then any label other than "1" is treated as a link to
                                    // transform. Only label "1" results go on to the name and
                                    // channel checks. For example, label "1", a non-empty name,
                                    // channel "1" and internal flag "0" lead to loadCouponLink.
                                    if (TextUtils.equals("search", commodity.popType)) {
                                        ClipLinkHelper clipHelper = ClipLinkHelper.this;
                                        clipHelper.showTransformationDialog(clipHelper.getClipboardText(), true);
                                        return;
                                    } else if (TextUtils.equals("conversion", commodity.popType)) {
                                        ClipLinkHelper clipHelper2 = ClipLinkHelper.this;
                                        clipHelper2.showTransformationDialog(clipHelper2.getClipboardText(), false);
                                        return;
                                    } else if (!TextUtils.equals("1", commodity.getLabel())) {
                                        ClipLinkHelper clipHelper3 = ClipLinkHelper.this;
                                        clipHelper3.showTransformationDialog(clipHelper3.getClipboardText(), false);
                                        return;
                                    } else if (TextUtils.isEmpty(commodity.getCommodityName())) {
                                        ClipLinkHelper.this.showTransferFailedDialog();
                                        ClipLinkHelper.this.clearClipboard();
                                        return;
                                    } else if (TextUtils.equals("2", commodity.getCommodityChannel()) || TextUtils.equals("3", commodity.getCommodityChannel())) {
                                        ClipLinkHelper.this.showClipProductDialog(commodity, ClipLinkHelper.this.getClipboardText());
                                        ClipLinkHelper.this.clearClipboard();
                                        return;
                                    } else if (TextUtils.equals("1", commodity.getCommodityChannel())) {
                                        // Internal-channel commodities get price and commission
                                        // from the product detail request; the others get the
                                        // price from the coupon price request.
                                        if (TextUtils.equals(commodity.getInternalC(), "1")) {
                                            ClipLinkHelper.this.loadProductCommission(commodity);
                                            return;
                                        } else {
                                            ClipLinkHelper.this.loadCouponLink(commodity);
                                            return;
                                        }
                                    } else {
                                        ClipLinkHelper.this.showTransferFailedDialog();
                                        ClipLinkHelper.this.clearClipboard();
                                        return;
                                    }
                                }
                                // A successful result with no data is treated as a failed
                                // conversion.
                                ClipLinkHelper.this.showTransferFailedDialog();
                                ClipLinkHelper.this.clearClipboard();
                                return;
                            }
                            return;
                        }
                        ClipLinkHelper.this.clearClipboard();
                    }
                });
                task.execute();
            }
        });
    }

    /**
     * Fetches store-specific detail for an internal-channel commodity and writes its price and
     * commission into the commodity before showing the card. The location and city code come from
     * stored values with fixed fallbacks.
     */
    private void loadProductCommission(final CommodityInfo commodity) {
        String longitude = SearchPrefsUtils.getString2("store_longitude", "118.892763");
        String latitude = SearchPrefsUtils.getString2("store_latitude", "32.084973");
        String cityCode = SearchPrefsUtils.getString2("store_city_code", "025");
        ProductDetailPicTask task = new ProductDetailPicTask();
        task.setId(8577);
        task.setParams(commodity.getCommodityCode(), commodity.getSupplierCode(), cityCode, longitude, latitude, commodity.getStoreCode(), 600);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task2, SuningNetResult result) {
                if (result.isSuccess() && (result.getData() instanceof ProductDetailBean)) {
                    ProductDetailBean productDetailBean = (ProductDetailBean) result.getData();
                    commodity.setPrice(productDetailBean.getCommodityPrice());
                    // The high commission rate is preferred when it is non-empty.
                    String commissionRate = TextUtils.isEmpty(productDetailBean.getHighCommissionRate()) ? productDetailBean.getCommissionRate() : productDetailBean.getHighCommissionRate();
                    // Two multiplySafe calls combine price, rate and 0.01, so the rate is read as
                    // a percentage. For example, price "100" with rate "5" gives a commission of
                    // 5.
                    String commission = PriceUtils.multiplySafe(PriceUtils.multiplySafe(productDetailBean.getCommodityPrice(), commissionRate), "0.01");
                    // The value goes into the commission price, which showClipProductDialog uses
                    // only when the commission and final commission are empty.
                    commodity.setCommissionPrice(commission);
                    ClipLinkHelper clipHelper = ClipLinkHelper.this;
                    clipHelper.showClipProductDialog(commodity, clipHelper.getClipboardText());
                    ClipLinkHelper.this.clearClipboard();
                    return;
                }
                // Any unsuccessful or non-detail result shows the failure notice and clears the
                // clipboard.
                ClipLinkHelper.this.showTransferFailedDialog();
                ClipLinkHelper.this.clearClipboard();
            }
        });
        task.execute();
    }

    /**
     * Queries the current price for one commodity and shows the card with the first returned
     * price.
     */
    private void loadCouponLink(final CommodityInfo commodity) {
        String products = buildCouponCode(commodity);
        SpotPriceRequest request = new SpotPriceRequest();
        request.setLoadingType(2);
        // The single product code is wrapped in brackets as a one-element list, for example
        // "[A_B]".
        request.setProducts("[" + products + "]");
        request.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && (result.getData() instanceof CouponResponse)) {
                    List<PriceInfoBean> priceInfoList = ((CouponResponse) result.getData()).getCouponCommodities();
                    // A successful response with an empty or null list counts as a failure.
                    if (priceInfoList != null && priceInfoList.size() > 0) {
                        String price = priceInfoList.get(0).getPrice();
                        commodity.setPrice(price);
                        ClipLinkHelper clipHelper = ClipLinkHelper.this;
                        clipHelper.showClipProductDialog(commodity, clipHelper.getClipboardText());
                        ClipLinkHelper.this.clearClipboard();
                        return;
                    }
                    ClipLinkHelper.this.showTransferFailedDialog();
                    ClipLinkHelper.this.clearClipboard();
                }
            }
        });
        request.execute();
    }

    /**
     * Builds the product key for the coupon price request. For example, commodity "A" and supplier
     * "B" give "A_B" while new_coupon_switch is "1", which is its default.
     */
    private String buildCouponCode(CommodityInfo commodity) {
        String commodityCode;
        if (TextUtils.equals(SwitchManager.getInstance(this.activity).getSwitchValue("new_coupon_switch", "1"), "1")) {
            commodityCode = commodity.getCommodityCode() + "_" + commodity.getSupplierCode();
        } else {
            // With the switch off, the type, list price and price type code are appended, all
            // joined by "_".
            commodityCode = commodity.getCommodityCode() + "_" + commodity.getSupplierCode() + "_" + commodity.getCommodityType() + "_" + commodity.getCommodityPrice() + "_" + commodity.getPriceTypeCode();
        }
        return commodityCode;
    }
}
