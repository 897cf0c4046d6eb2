/*
 * Starts the share flow for one commodity from a single shared instance. A public entry point
 * checks the item and stores it. One or two network tasks then gather pictures, a share link and
 * optional live prices. The result is packed into a Bundle or a PgShareBean and passed to
 * IntentNavigator to open a share screen. Special offers take loadMergeBean, then
 * requestShareData(true), then dispatchPgShare; other items fetch promotion pictures and then
 * reach dispatchShareBundle, or dispatchShareLink when shareType is "2". All steps pass data
 * through instance fields, so a later share overwrites what pending callbacks will read, and
 * failed picture, link or merge requests end the flow silently.
 */
package com.mivaro.mobile.microshop.home.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;
import com.mivaro.mobile.microshop.popularize.task.CreateShareWithHeadIconTask;
import com.mivaro.mobile.microshop.popularize.task.PgCommodityInfoTask;
import com.mivaro.mobile.microshop.popularize.task.ProductDetailPicTask;
import com.mivaro.mobile.microshop.popularize.task.PromotionPicTask;
import com.mivaro.mobile.microshop.popularize.task.ShareSgmActivityTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShareManager {

    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the instance, only on
     * the first getInstance call, and class initialisation makes that creation thread-safe without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * State of the share in progress. Each entry point overwrites context and product, and the
     * asynchronous callbacks read these fields when they fire, so starting another share before
     * one finishes changes what the earlier one dispatches.
     */
    private Context context;
    private CommodityItem product;
    private ProductDetailBean detailBean;
    /**
     * Selects the dispatch in requestShareData's link branches: "2" routes to dispatchShareLink
     * and any other value to dispatchShareBundle. share() resets it to "1", and
     * shareWithLimitPrice takes it from its argument.
     */
    private String shareType = "1";
    private String commandUrl;
    /**
     * Limit-sale values are set only by shareWithLimitPrice and read only by dispatchShareLink,
     * which share() cannot reach because it resets shareType to "1".
     */
    private long limitStartTime;
    private long limitEndTime;
    private String commodityPrice;
    private String snPrice;
    private String limitCommissionPrice;
    /**
     * Set by the loadMergeBean callback and required to be non-null by dispatchPgShare; it keeps
     * its value until the next merge-bean response.
     */
    private PgCommodityMergeBean mergeBean;

    /**
     * picList holds the candidate share images that buildPicListJson builds. loadedPicList
     * collects those whose thumbnail load succeeded. The dispatch methods keep only the picList
     * entries found in loadedPicList, or all of picList while loadedPicList is still empty.
     */
    private ArrayList<String> picList;
    private List<String> loadedPicList;
    /**
     * When true, the preview screens (goToCreateYgShare, goToPgShareNew) open instead of the
     * normal ones; dispatchShareLink does not consult it.
     */
    private Boolean isSharePreview = false;

    /**
     * Entry point for an ordinary share. Resetting shareType to "1" before doShare keeps a
     * previous shareWithLimitPrice call from sending this share down the limit-price link path.
     */
    public void share(Context context, CommodityItem product) {
        isSharePreview = false;
        resetShareType();
        doShare(context, product);
    }

    private void resetShareType() {
        shareType = "1";
    }

    /**
     * A null product returns silently and an item rejected by CommodityKeyUtils gets a toast; in
     * both cases context and product keep their previous values. Special offers go to
     * loadMergeBean and all other items to fetchProductDetail.
     */
    private void doShare(Context context, CommodityItem product) {
        if (product == null) {
            return;
        }
        if (!CommodityKeyUtils.isAvailable(product)) {
            Toast.makeText(context, "该商品不支持分享", Toast.LENGTH_SHORT).show();
            return;
        }
        this.context = context;
        this.product = product;
        if (CommodityKeyUtils.isSpecialOffer(product)) {
            loadMergeBean();
            return;
        }
        fetchProductDetail();
    }

    /**
     * Entry point for a limit-price share. It stores the caller's shareType, times and prices for
     * dispatchShareLink, and always goes through fetchProductDetail, even for items that doShare
     * would treat as special offers.
     */
    public void shareWithLimitPrice(Context context, CommodityItem product, String shareType,
                                    long limitStartTime, long limitEndTime, String commodityPrice,
                                    String snPrice, String limitCommissionPrice) {
        if (product == null) {
            return;
        }
        if (!CommodityKeyUtils.isAvailable(product)) {
            Toast.makeText(context, "该商品不支持分享", Toast.LENGTH_SHORT).show();
            return;
        }
        this.context = context;
        this.product = product;
        this.shareType = shareType;
        this.limitStartTime = limitStartTime;
        this.limitEndTime = limitEndTime;
        this.commodityPrice = commodityPrice;
        this.snPrice = snPrice;
        this.limitCommissionPrice = limitCommissionPrice;
        fetchProductDetail();
    }

    private void fetchProductDetail() {
        // Internal commodities with a store code skip the promotion picture fetch and go straight
        // to requestShareData.
        if ("1".equals(product.getInternalC()) && !TextUtils.isEmpty(product.getStoreCode())) {
            requestShareData(false);
            return;
        }
        // For every other item the promotion-picture response becomes the detailBean field that
        // dispatchShareBundle and dispatchShareLink read later, so requestShareData(false) has to
        // wait for this callback.
        PromotionPicTask promotionPicTask = new PromotionPicTask();
        promotionPicTask.setId(8577);
        promotionPicTask.setParams(product.getCommodityCode(), product.getSupplierCode(),
                Utils.getDefaultCityCode(), 0L, 600);
        promotionPicTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed response ends the flow with no message and leaves the previous
                // detailBean in place.
                if (!result.isSuccess()) {
                    return;
                }
                detailBean = (ProductDetailBean) result.getData();
                // Pictures are built before requestShareData so that picList already holds the
                // first picture that becomes the command picture URL for the link task.
                buildPicListJson(detailBean.getPicList(), detailBean.getCommodityCode(), detailBean.getSupplierCode());
                requestShareData(false);
            }
        });
        promotionPicTask.execute();
    }

    /**
     * Assembles the extras for the share screen after a live price lookup. With isMdList the
     * result holds a ProductDetailBean rather than a link bean, so commandUrl is cleared.
     */
    private <T> void dispatchShareBundle(SuningNetResult result, ProductDetailBean detailBean, boolean isMdList) {
        // Only the link-task path (isMdList false) needs a ShareBeanWithUnionHead; any other
        // payload aborts before anything is built.
        if (!isMdList) {
            if (!(result.getData() instanceof ShareBeanWithUnionHead)) {
                return;
            }

            ShareBeanWithUnionHead unionHead = (ShareBeanWithUnionHead) result.getData();
            CreateShareLinkBean linkBean = CreateShareLinkBean.convertToShareLinkBean(unionHead);
            commandUrl = linkBean.getCommandUrl();
        } else {
            commandUrl = null;
        }

        // dataFlowId joins the application's unique id with the current time in milliseconds; for
        // example, id "X" at time 1000 gives "X1000".
        final String mDataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        final Bundle bundle = new Bundle();
        bundle.putString("commodityCode", detailBean.getCommodityCode());
        bundle.putString("supplierCode", detailBean.getSupplierCode());
        if (!TextUtils.isEmpty(product.getSupplierType())) {
            bundle.putString("supplierType", product.getSupplierType());
        } else if (!TextUtils.isEmpty(product.getSupplierType())) {
            bundle.putString("supplierType", product.getSupplierType());
        }
        bundle.putString("commodityName", detailBean.getCommodityName());
        bundle.putString("commodityPrice", detailBean.getCommodityPrice());
        if (product.getCouponAmountDecimal() != null) {
            bundle.putString("couponSpecialPrice", product.getCouponAmountDecimal().toString());
        }
        bundle.putString("isOwnCommodity", detailBean.getIsOwnCommodity());
        bundle.putString("IMG_VERSION", detailBean.getImgVersion());
        bundle.putString("commodityType", detailBean.getCommodityType());
        bundle.putString("mark", detailBean.getMark());
        bundle.putString("priceTypeCode", detailBean.getPriceTypeCode());
        bundle.putString("sale_status", detailBean.getSaleStatus() + "");
        // For internal items the store fields come from detailBean here, whereas dispatchShareLink
        // copies them from product. Only this method adds resaleMode.
        if (TextUtils.equals(product.getInternalC(), "1")) {
            bundle.putString("internal_C", detailBean.getInternalC());
            bundle.putString("area_code", detailBean.getAreaCode());
            bundle.putString("store_code", detailBean.getStoreCode());
            bundle.putString("rebateCommissionRate", product.getCommissionRate());
            bundle.putString("resaleMode", detailBean.getResaleMode());
        }

        // Pictures are filtered here rather than in buildPicListJson because the thumbnail loads
        // finish asynchronously, so more of them may have reported by now. For example, picList
        // [a, b, c] with loadedPicList [c, a] yields [a, c] in picList order, and an empty
        // loadedPicList passes all of picList.
        ArrayList<String> loadedPics = new ArrayList<>();
        if (CollectionUtils2.isNotEmpty(loadedPicList)) {
            for (int i = 0; i < picList.size(); i++) {
                String pic = picList.get(i);
                if (loadedPicList.contains(pic)) {
                    loadedPics.add(pic);
                }
            }
        } else {
            loadedPics = picList;
        }
        bundle.putStringArrayList("picList", loadedPics);

        bundle.putString("activityId", product.getActivityId());
        bundle.putString("activityType", "1");
        bundle.putString("couponType", product.getCouponType());
        bundle.putString("couponText", product.getCouponAmountText());
        bundle.putString("couponId", product.getCouponActiveId());
        bundle.putString("snPrice", product.getSnPrice());

        // This path writes limitSaleFlag -1 with the times from detailBean, while
        // dispatchShareLink writes 2 with the caller's times.
        bundle.putInt("limitSaleFlag", -1);
        bundle.putLong("limitSaleStartTime", detailBean.getBgBeginTime());
        bundle.putLong("limitSaleEndTime", detailBean.getBgEndTime());

        bundle.putString("unencodeSearchKey", "");
        bundle.putString("dataFlowId", mDataFlowId);

        // Book-commodity fields are added only when detailBean reports a book commodity;
        // rebateCommissionRate then replaces the value set for internal items above.
        if (detailBean.isBookCommodity()) {
            bundle.putInt("isBookCommodity", detailBean.getIsBookCommodity());
            bundle.putLong("depositEndTime", detailBean.getDepositEndTime());
            bundle.putInt("bookAmount", detailBean.getBookAmount());
            bundle.putString("bookSaveAmount", detailBean.getBookSaveAmount());
            bundle.putString("bookOriginalPrice", detailBean.getBookOriginalPrice());
            bundle.putString("rebateCommissionRate", detailBean.getRebateCommissionRate());
        }

        if (!TextUtils.isEmpty(commandUrl)) {
            bundle.putString("commandUrl", commandUrl);
        }


        // This coupon is only a default: a coupon returned by the live lookup below replaces it
        // under the same key.
        if (product != null && product.getCouponInfo() != null) {
            bundle.putSerializable("new_coupon_bean", product.getCouponInfo());
        }

        if (!TextUtils.isEmpty(product.getCommodityType())) {
            product.getCommodityType();
        } else if (!TextUtils.isEmpty(detailBean.getCommodityType())) {
            detailBean.getCommodityType();
        }

        // The lookup key wraps the codes in brackets; for example, commodity "A1" with supplier
        // "S9" gives "[A1_S9]". loadMergeBean builds the same format.
        String mProductKey = "[" + product.getCommodityCode() + "_" + product.getSupplierCode() + "]";
        // ctx is captured now for the finishing check, but the navigator inside the callback reads
        // the context field as it is when the response arrives.
        final Context ctx = context;
        SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
        spotPriceRequest.setLoadingType(1);
        spotPriceRequest.setProducts(mProductKey);
        spotPriceRequest.setSingleProduce("1");
        // The final bundle is completed inside this callback, so the share screen opens only after
        // the price lookup responds.
        spotPriceRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result1) {
                // If the captured Activity is finishing, the response is dropped so no screen is
                // started over a closing page.
                if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
                    return;
                }
                // A failed or unexpected response still navigates, just without the coupon and
                // live price extras. Only the first entry of each returned list is used.
                CommodityCoupon commodityCoupon = null;
                if (result1.isSuccess() && result1.getData() instanceof CouponResponse) {
                    CouponResponse couponResponse = (CouponResponse) result1.getData();

                    if (!CollectionUtils2.isEmpty(couponResponse.getCouponList())) {
                        commodityCoupon = couponResponse.getCouponList().get(0);
                    }

                    if (!CollectionUtils2.isEmpty(couponResponse.getExtraInfos())) {
                        SuperPriceBean priceBean = couponResponse.getExtraInfos().get(0);
                        if (priceBean != null && !TextUtils.isEmpty(priceBean.getSuperPrice())) {
                            bundle.putString("superPrice", priceBean.getSuperPrice());
                        }
                    }
                    if (!CollectionUtils2.isEmpty(couponResponse.getCouponCommodities())) {
                        PriceInfoBean priceInfo = couponResponse.getCouponCommodities().get(0);
                        if (priceInfo != null && !TextUtils.isEmpty(priceInfo.getArrivalPrice())) {
                            bundle.putString("arrivalPrice", priceInfo.getArrivalPrice());
                        }
                    }

                    if (!CollectionUtils2.isEmpty(couponResponse.getCouponCommodities())) {
                        PriceInfoBean priceInfo = couponResponse.getCouponCommodities().get(0);
                        if (priceInfo != null && !TextUtils.isEmpty(priceInfo.getSaveAmount())) {
                            bundle.putString("SaveAmount", priceInfo.getSaveAmount());
                        }
                    }
                }

                bundle.putString("cash_gift_id", product.getCashGiftId());
                bundle.putString("cash_gift_price", product.getCashGiftPrice());
                bundle.putString("cash_gift_coupon_price", product.getCashGiftCouponPrice());

                IntentNavigator navigator = new IntentNavigator(context);
                if (commodityCoupon != null) {
                    bundle.putSerializable("new_coupon_bean", commodityCoupon);
                }
                // Preview opens the Yg screen, otherwise the normal create-share screen; both
                // receive the same bundle.
                if (isSharePreview) {
                    navigator.goToCreateYgShare(bundle);
                } else {
                    navigator.goToCreateShare(bundle);
                }
            }
        });
        spotPriceRequest.execute();
    }

    /**
     * Limit-price dispatch for shareType "2". It builds the same kind of bundle as
     * dispatchShareBundle but with limitSaleFlag 2, the caller's times and prices, store fields
     * from product, and extra prices read from product instead of a live lookup. It then opens the
     * normal share screen directly, so the result never waits on a second request. It relies on
     * the detailBean field stored by fetchProductDetail.
     */
    private <T> void dispatchShareLink(SuningNetResult result) {
        if (!(result.getData() instanceof ShareBeanWithUnionHead)) {
            return;
        }

        ShareBeanWithUnionHead unionHead = (ShareBeanWithUnionHead) result.getData();
        CreateShareLinkBean linkBean = CreateShareLinkBean.convertToShareLinkBean(unionHead);
        commandUrl = linkBean.getCommandUrl();

        final String mDataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        final Bundle bundle = new Bundle();
        bundle.putString("commodityCode", detailBean.getCommodityCode());
        bundle.putString("supplierCode", detailBean.getSupplierCode());
        if (!TextUtils.isEmpty(product.getSupplierType())) {
            bundle.putString("supplierType", product.getSupplierType());
        } else if (!TextUtils.isEmpty(product.getSupplierType())) {
            bundle.putString("supplierType", product.getSupplierType());
        }
        bundle.putString("commodityName", detailBean.getCommodityName());
        bundle.putString("commodityPrice", detailBean.getCommodityPrice());
        if (product.getCouponAmountDecimal() != null) {
            bundle.putString("couponSpecialPrice", product.getCouponAmountDecimal().toString());
        }
        bundle.putString("isOwnCommodity", detailBean.getIsOwnCommodity());
        bundle.putString("IMG_VERSION", detailBean.getImgVersion());
        bundle.putString("commodityType", detailBean.getCommodityType());
        bundle.putString("mark", detailBean.getMark());
        bundle.putString("priceTypeCode", detailBean.getPriceTypeCode());

        if (TextUtils.equals(product.getInternalC(), "1")) {
            bundle.putString("internal_C", product.getInternalC());
            bundle.putString("area_code", product.getAreaCode());
            bundle.putString("store_code", product.getStoreCode());
            bundle.putString("rebateCommissionRate", product.getCommissionRate());
        }

        ArrayList<String> loadedPics = new ArrayList<>();
        if (CollectionUtils2.isNotEmpty(loadedPicList)) {
            for (int i = 0; i < picList.size(); i++) {
                String pic = picList.get(i);
                if (loadedPicList.contains(pic)) {
                    loadedPics.add(pic);
                }
            }
        } else {
            loadedPics = picList;
        }
        bundle.putStringArrayList("picList", loadedPics);

        bundle.putString("activityId", product.getActivityId());
        bundle.putString("activityType", "1");
        bundle.putString("couponType", product.getCouponType());
        bundle.putString("couponText", product.getCouponAmountText());
        bundle.putString("couponId", product.getCouponActiveId());

        // The string form of a long is never empty, so both times are always written, including 0.
        bundle.putInt("limitSaleFlag", 2);
        if (!TextUtils.isEmpty(limitStartTime + "")) {
            bundle.putLong("limitSaleStartTime", limitStartTime);
        }
        if (!TextUtils.isEmpty(limitEndTime + "")) {
            bundle.putLong("limitSaleEndTime", limitEndTime);
        }
        // This overwrites the commodityPrice taken from detailBean above with the caller's price.
        bundle.putString("commodityPrice", commodityPrice);
        bundle.putString("snPrice", snPrice);
        bundle.putString("limitCommissionPrice", limitCommissionPrice);
        bundle.putString("unencodeSearchKey", "");

        bundle.putString("dataFlowId", mDataFlowId);

        if (detailBean.isBookCommodity()) {
            bundle.putInt("isBookCommodity", detailBean.getIsBookCommodity());
            bundle.putLong("depositEndTime", detailBean.getDepositEndTime());
            bundle.putInt("bookAmount", detailBean.getBookAmount());
            bundle.putString("bookSaveAmount", detailBean.getBookSaveAmount());
            bundle.putString("bookOriginalPrice", detailBean.getBookOriginalPrice());
            bundle.putString("rebateCommissionRate", detailBean.getRebateCommissionRate());
        }

        if (!TextUtils.isEmpty(commandUrl)) {
            bundle.putString("commandUrl", commandUrl);
        }


        if (product != null && product.getCouponInfo() != null) {
            bundle.putSerializable("new_coupon_bean", product.getCouponInfo());
        }

        if (product != null && product.getPgInfo() != null && !TextUtils.isEmpty(product.getPgInfo().getSuperPrice())) {
            bundle.putString("superPrice", product.getPgInfo().getSuperPrice());
        }

        if (product != null && product.getExtraInfo() != null && !TextUtils.isEmpty(product.getExtraInfo().getArrivalPrice())) {
            bundle.putString("arrivalPrice", product.getExtraInfo().getArrivalPrice());
        }
        if (product != null && product.getExtraInfo() != null && !TextUtils.isEmpty(product.getExtraInfo().getSaveAmount())) {
            bundle.putString("SaveAmount", product.getExtraInfo().getSaveAmount());
        }

        bundle.putString("cash_gift_id", product.getCashGiftId());
        bundle.putString("cash_gift_price", product.getCashGiftPrice());
        bundle.putString("cash_gift_coupon_price", product.getCashGiftCouponPrice());

        new IntentNavigator(context).goToCreateShare(bundle);

    }

    /**
     * Chooses the share request by product. Internal items with a store code load store-scoped
     * details and always dispatch through dispatchShareBundle with true, without consulting
     * isMdList. Items without a cash gift id ask CreateShareWithHeadIconTask for a link, and items
     * with one ask ShareSgmActivityTask. Both link branches dispatch the same way: isMdList picks
     * dispatchPgShare; otherwise shareType "2" picks dispatchShareLink and any other value
     * dispatchShareBundle.
     */
    private void requestShareData(final boolean isMdList) {
        String internalC = product.getInternalC();
        String storeCode = product.getStoreCode();
        if (TextUtils.equals("1", internalC) && !TextUtils.isEmpty(storeCode)) {
            // Store location and city fall back to fixed defaults when the preferences hold none.
            String longitude = SearchPrefsUtils.getString2("store_longitude", "118.892763");
            String latitude = SearchPrefsUtils.getString2("store_latitude", "32.084973");
            String cityCode = SearchPrefsUtils.getString2("store_city_code", "025");
            ProductDetailPicTask picTask = new ProductDetailPicTask();
            picTask.setId(8577);
            picTask.setParams(product.getCommodityCode(), product.getSupplierCode(), cityCode,
                    longitude, latitude, storeCode, 600);
            picTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (result == null || !result.isSuccess() || !(result.getData() instanceof ProductDetailBean)) {
                        return;
                    }
                    // This local detailBean shadows the field, which keeps whatever an earlier
                    // fetch stored; dispatchShareBundle receives the local one.
                    ProductDetailBean detailBean = (ProductDetailBean) result.getData();
                    buildPicListJson(detailBean.getPicList(), detailBean.getCommodityCode(), detailBean.getSupplierCode());
                    dispatchShareBundle(result, detailBean, true);
                }
            });
            picTask.execute();
        } else if (TextUtils.isEmpty(product.getCashGiftId())) {
            CreateShareWithHeadIconTask createShareTask = new CreateShareWithHeadIconTask(product.getCommodityCode(), product.getSupplierCode());
            // The coupon activity id is activityId, or couponActiveId when activityId is empty.
            createShareTask.setCouponActivityId(TextUtils.isEmpty(product.getActivityId()) ? product.getCouponActiveId() : product.getActivityId());
            createShareTask.setStoreAndArea(product.getStoreCode(), product.getAreaCode());
            createShareTask.setPgActionId(product.getPgActionId());
            // picList is whatever buildPicListJson last produced, which the promotion-picture and
            // merge-bean callbacks fill before calling here. When it is empty, no command picture
            // is set.
            if (CollectionUtils2.isNotEmpty(picList)) {
                createShareTask.setCommandPicUrl(picList.get(0));
            }
            createShareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (!result.isSuccess()) {
                        return;
                    }
                    if (isMdList) {
                        dispatchPgShare(result);
                    } else {
                        if ("2".equals(shareType)) {
                            dispatchShareLink(result);
                        } else {
                            dispatchShareBundle(result, detailBean, false);
                        }
                    }
                }
            });
            createShareTask.execute();
        } else {
            // Cash-gift items use the activity task, which takes the coupon action id from
            // activityId alone, with no couponActiveId fallback.
            ShareSgmActivityTask sgShareTask = new ShareSgmActivityTask(product.getCashGiftId());
            sgShareTask.setCouponActionId(product.getActivityId());
            sgShareTask.setPgActionId(product.getPgActionId());
            sgShareTask.setId(13091);
            sgShareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (!result.isSuccess()) {
                        return;
                    }
                    if (isMdList) {
                        dispatchPgShare(result);
                    } else {
                        if ("2".equals(shareType)) {
                            dispatchShareLink(result);
                        } else {
                            dispatchShareBundle(result, detailBean, false);
                        }
                    }
                }
            });
            sgShareTask.execute();
        }
    }

    /**
     * Builds a PgShareBean for a special offer from the link response, mergeBean and product, then
     * opens a Pg share screen. It does nothing unless the response is a ShareBeanWithUnionHead and
     * both linkBean and mergeBean are non-null.
     */
    private <T> void dispatchPgShare(SuningNetResult result) {
        if (!(result.getData() instanceof ShareBeanWithUnionHead)) {
            return;
        }

        ShareBeanWithUnionHead unionHead = (ShareBeanWithUnionHead) result.getData();
        CreateShareLinkBean linkBean = CreateShareLinkBean.convertToShareLinkBean(unionHead);
        if (linkBean != null && mergeBean != null) {
            String commission1;
            // Commission is a price times commissionRate through PriceUtils.multiplySafe. The
            // arrival price is used when it parses above zero; otherwise the coupon amount is
            // used, which is an empty string when product has none. For example, an arrival price
            // of "100" with rate 0.05 multiplies 100 by 0.05.
            String couponStr = product.getCouponAmountDecimal() != null ? product.getCouponAmountDecimal().toString() : "";
            String commission2 = PriceUtils.multiplySafe(couponStr, String.valueOf(mergeBean.getCommissionRate()));
            if (product.getExtraInfo() != null && !TextUtils.isEmpty(product.getExtraInfo().getArrivalPrice()) && Utils.parseDoubleSafe(product.getExtraInfo().getArrivalPrice()) > 0) {
                commission1 = PriceUtils.multiplySafe(product.getExtraInfo().getArrivalPrice(), String.valueOf(mergeBean.getCommissionRate()));
            } else {
                commission1 = commission2;
            }
            // The rate percentage is rate times 100, truncated to two decimals with a BigDecimal
            // built from the double's string form: 0.12345 gives "12.34", and a null rate gives
            // "0.00". Passing mergeBean's pictures to buildPicListJson again resets picList and
            // loadedPicList and starts new thumbnail loads.
            PgShareBean bean = new PgShareBean(mergeBean.getCommodityName(),
                    mergeBean.getSnPrice(), mergeBean.getPgPrice(),
                    new BigDecimal(Double.toString(mergeBean.getCommissionRate() != null ? mergeBean.getCommissionRate() : 0)).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN) + "",
                    commission1,
                    linkBean.getShareUrl(),
                    buildPicListJson(mergeBean.getPicList(), mergeBean.getCommodityCode(), mergeBean.getSupplierCode()) + "",
                    "");
            bean.setCommodityCode(product.getCommodityCode());
            bean.setSupplierCode(product.getSupplierCode());
            if (!TextUtils.isEmpty(product.getSupplierType())) {
                bean.setSupplierType(product.getSupplierType());
            } else  if (!TextUtils.isEmpty(product.getSupplierType())) {
                bean.setSupplierType(product.getSupplierType());
            }
            bean.setIsFreeShipping("1");
            bean.setSpType(linkBean.getSpType());

            // isSupportBySp starts from the link response and is forced to "0" when spType is "1"
            // and the matching flag is off: isPgShiftEgoCoupon when product has an effective
            // coupon, isPgShiftEgo otherwise.
            String isSupportSp = linkBean.getIsSupportBySp();
            if (product.hasEffectiveCoupon()) {
                if (!linkBean.isPgShiftEgoCoupon() && TextUtils.equals("1", linkBean.getSpType())) {
                    isSupportSp = "0";
                }
            } else {
                if (!linkBean.isPgShiftEgo() && TextUtils.equals("1", linkBean.getSpType())) {
                    isSupportSp = "0";
                }
            }
            bean.setIsSupportBySp(isSupportSp);
            bean.setWxQrcodeUrl(linkBean.getSpQRCode());
            bean.setSpPageUrl(linkBean.getSpPageUrl());
            bean.setSpShareUrl(linkBean.getSpShareUrl());
            bean.setTextShareUrl(linkBean.getTextShareUrl());
            bean.setTargetUrl(linkBean.getShareUrl());
            bean.setOrigin(mergeBean.getOrigin());
            bean.setFromType(1);
            bean.setCouponShowType(product.getCouponType());
            bean.setCouponText(product.getCouponAmountText());

            bean.setCommandUrl(linkBean.getCommandUrl());
            bean.setCouponInfoBean(product.getCouponInfo());

            bean.setCashGiftId(product.getCashGiftId());
            bean.setCashGiftPrice(product.getCashGiftPrice());
            bean.setCashGiftCouponPrice(product.getCashGiftCouponPrice());

            if (product.getPgInfo() != null && !TextUtils.isEmpty(product.getPgInfo().getSuperPrice())) {
                bean.setSuperPrice(product.getPgInfo().getSuperPrice());
            }
            if (product.getExtraInfo() != null && !TextUtils.isEmpty(product.getExtraInfo().getArrivalPrice())) {
                bean.setArrivalPrice(product.getExtraInfo().getArrivalPrice());
            }

            if (isSharePreview) {
                new IntentNavigator(context).goToPgShareNew(bean, false);
            } else {
                new IntentNavigator(context).goToPgShare(bean, false);
            }
        }
    }

    /**
     * Rebuilds picList from at most the first four source positions; empty entries are skipped but
     * still count toward the four. If any picture survives, four generated URLs are appended. Each
     * entry then starts a size-1 thumbnail load that fills loadedPicList, and the list is returned
     * as a JSON array string. For example, source [a, "", b, c, d] keeps [a, b, c] plus four
     * generated URLs, seven in all, while an empty source gives "[]" and starts no loads.
     */
    private String buildPicListJson(ArrayList<String> picList, String commodityCode, String supplierCode) {
        // Fresh lists replace the old ones, so pictures from the previous item are dropped.
        this.picList = new ArrayList<>();
        this.loadedPicList = new ArrayList<>();
        this.picList.clear();
        if (CollectionUtils2.isNotEmpty(picList)) {
            for (int i = 0; i < picList.size(); i++) {
                if (i == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(picList.get(i))) {
                    ImageItem image = new ImageItem();
                    String url = picList.get(i);
                    image.setImageUrl(url);
                    this.picList.add(picList.get(i));
                }
            }
        }
        // Generated URLs are added only when at least one source picture was kept, so the list
        // ends up with either 0 or 5 to 8 entries.
        if (CollectionUtils2.isNotEmpty(this.picList)) {
            addImageUrls(this.picList, commodityCode, supplierCode);
        }
        for (int i = 0; i < this.picList.size(); i++) {
            final String imageUrl = replaceImageSize(this.picList.get(i), 1);
            // When a load succeeds, the listener adds every picList entry that starts with the
            // loaded URL cut at its last ".", so one load can mark several entries. It reads
            // picList and loadedPicList through the instance when it fires, so a load that
            // finishes after a later rebuild writes into the newer lists.
            Meteor.with(context).loadImage(imageUrl, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo info) {
                    if (info.isLoadSuccess()) {
                        for (String pic : ShareManager.this.picList) {
                            if (pic.startsWith(stripExtension(imageUrl))) {
                                loadedPicList.add(pic);
                            }
                        }
                    }
                }
            });
        }
        // Only loads that have already completed at this point show up in the return value; the
        // dispatch methods filter picList again later against loadedPicList.
        if (CollectionUtils2.isNotEmpty(loadedPicList)) {
            picList = new ArrayList<>();
            for (int i = 0; i < this.picList.size(); i++) {
                String pic = this.picList.get(i);
                if (loadedPicList.contains(pic)) {
                    picList.add(pic);
                }
            }
        } else {
            picList = this.picList;
        }
        JSONArray jsonArr = new JSONArray();
        for (String pic : picList) {
            jsonArr.put(pic);
        }

        return jsonArr.toString();
    }

    /**
     * 获取图片的url去掉后缀
     */
    protected String stripExtension(String url) {
        // Keeps everything before the last "."; for example, "p/x.jpg_800w" becomes "p/x".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(0, url.lastIndexOf("."));
    }

    /**
     * 将图片url中的宽高尺寸替换为指定大小
     */
    protected String replaceImageSize(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The size pair is read from the text after the last "." and replaced at its first
        // occurrence in the whole URL. For example, "p/x.jpg_800w_800h_q" with size 1 becomes
        // "p/x.jpg_1w_1h_q", and an extension without "_" returns "".
        String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
        String sizeStr = "";
        if (extension.contains("_")) {
            String[] str = extension.split("_");
            // An extension with "_" but fewer than three parts, such as "jpg_800w", returns "".
            if (str.length > 2 && str[1].contains("w") && str[2].contains("h")) {
                sizeStr = str[1] + "_" + str[2];
                return url.substring(0, url.indexOf(sizeStr)) + size + "w_" + size + "h" + url.substring(url.indexOf(sizeStr) + sizeStr.length(), url.length());
            }
        }
        return sizeStr;
    }

    /**
     * Appends four URLs built by ImageUrlBuilder.buildImgMoreURI for indexes 1 through 4 at size
     * 600, after the source pictures already in the list.
     */
    private void addImageUrls(ArrayList<String> picList, String commodityCode, String supplierCode) {
        for (int i = 1; i <= 4; i++) {
            ImageItem image = new ImageItem();
            String url = ImageUrlBuilder.buildImgMoreURI(commodityCode, supplierCode, i, 600, "");
            image.setImageUrl(url);
            picList.add(url);
        }
    }

    /**
     * Special-offer path. It fetches merged commodity data using the same bracketed key format as
     * the price lookup and the default city. It stores the result in mergeBean, rebuilds pictures
     * from it, then calls requestShareData(true) so that a link response goes to dispatchPgShare.
     */
    private void loadMergeBean() {
        String mProductKey = "[" + product.getCommodityCode() + "_" + product.getSupplierCode() + "]";
        PgCommodityInfoTask task = new PgCommodityInfoTask();
        task.setCommodityParams(product.getCommodityCode(), product.getSupplierCode(), product.getPgActionId(), 600, mProductKey, Utils.getDefaultCityCode());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                mergeBean = (PgCommodityMergeBean) result.getData();
                // A null result skips the picture rebuild but still continues to requestShareData,
                // where the Pg dispatch then builds nothing.
                if (mergeBean != null) {
                    buildPicListJson(mergeBean.getPicList(), mergeBean.getCommodityCode(), mergeBean.getSupplierCode());
                }
                requestShareData(true);
            }
        });
        task.execute();
    }

}
