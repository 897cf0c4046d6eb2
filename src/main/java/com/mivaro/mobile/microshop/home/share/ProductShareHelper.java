/*
 * Starts sharing a commodity by checking that it can be shared, then chaining asynchronous network
 * tasks that end on a share screen. Ordinary goods go fetchProductDetail, then requestShareLink,
 * then openShareActivity, which fills a Bundle. Special-offer goods go requestPgCommodity, then
 * requestPgShareLink, then openPgShare, which fills a PgShareBean. Each step runs from the
 * previous task's result listener, and a failed result ends the chain with nothing shown. The
 * steps share state through fields of the one instance: context and goodsInfo set by share, the
 * detail or merge bean set by a listener, and picList and loadedPicList rebuilt by
 * requestPicListJson.
 */
package com.mivaro.mobile.microshop.home.share;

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
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.task.CreatePgsShareTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareLinkTask;
import com.mivaro.mobile.microshop.popularize.task.PgCommodityInfoTask;
import com.mivaro.mobile.microshop.popularize.task.PromotionPicTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 商品分享
 */
public class ProductShareHelper {
    /**
     * Set by share and read by every later step of the chain, including the listeners that run
     * after the network replies.
     */
    private Context context;
    private CommodityItem goodsInfo;
    /**
     * Filled from the PromotionPicTask result and read by openShareActivity; only the ordinary
     * path sets it.
     */
    private ProductDetailBean productDetail;
    /**
     * Filled from the PgCommodityInfoTask result; requestPgShareLink and openPgShare both do
     * nothing while it is null.
     */
    private PgCommodityMergeBean commodityMergeBean;

    /**
     * Holds picList entries whose resized image the image loader reported as loaded; when it is
     * non-empty, openShareActivity keeps only the picList entries found here.
     */
    private List<String> loadedPicList;
    /**
     * Holds up to four listed images plus four built ones and is recreated on each
     * requestPicListJson call; its first entry becomes the share link picture.
     */
    private ArrayList<String> picList;

    /**
     * Holds the command link from the share-link result; it is copied into the bundle only when
     * non-empty.
     */
    private String commandUrl;

    private final int state = 0;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final ProductShareHelper INSTANCE = new ProductShareHelper();
    }

    public static ProductShareHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Entry point for sharing. A null item is ignored silently, and an item that CommodityKeyUtils
     * rejects shows a short toast and stores nothing. Context and goodsInfo are stored only after
     * both checks, so the later steps read an item that passed them.
     */
    public void share(Context context, final CommodityItem goodsInfo) {
        if (goodsInfo == null)
            return;

        // 商品状态不支持分享
        if (!CommodityKeyUtils.isAvailable(goodsInfo)) {
            Toast.makeText(context, "该商品商品不支持分享", Toast.LENGTH_SHORT).show();
            return;
        }

        this.context = context;
        this.goodsInfo = goodsInfo;

        // 拼购商品另外一套分享逻辑
        if (CommodityKeyUtils.isSpecialOffer(goodsInfo)) {
            requestPgCommodity();
        } else {
            fetchProductDetail();
        }
    }

    /**
     * Requests product detail for the stored item and the default city code. On success the detail
     * is stored, then requestPicListJson runs before requestShareLink, because the link request
     * reads the first picList entry and openShareActivity later filters picList.
     */
    private void fetchProductDetail() {
        PromotionPicTask promotionTask = new PromotionPicTask();
        promotionTask.setId(8577);
        promotionTask.setParams(goodsInfo.getCommodityCode(),
                goodsInfo.getSupplierCode(), Utils.getDefaultCityCode(),
                0L, 600);
        promotionTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed result ends the flow without any feedback.
                if (!result.isSuccess())
                    return;

                productDetail = (ProductDetailBean) result.getData();
                requestPicListJson(productDetail.getPicList(), productDetail.getCommodityCode(), productDetail.getSupplierCode());
                requestShareLink();
            }
        });
        promotionTask.execute();
    }

    /**
     * Assembles the create-share Bundle from the detail bean (name, price, image version, presale
     * data) and the list item (activity, coupon, internal fields), then opens the create-share
     * screen. It needs productDetail and picList from the earlier steps.
     */
    private <T> void openShareActivity(SuningNetTask<T> task, SuningNetResult result) {
        CreateShareLinkBean createShareLinkBean = (CreateShareLinkBean) result.getData();
        commandUrl = createShareLinkBean.getCommandUrl();
        // The unique id is concatenated with the current time in milliseconds, e.g. id "abc" at 42
        // gives "abc42".
        String dataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();

        // 商品信息
        Bundle commodityBundle = new Bundle();
        commodityBundle.putString("commodityCode", productDetail.getCommodityCode());
        commodityBundle.putString("supplierCode", productDetail.getSupplierCode());
        commodityBundle.putString("commodityName", productDetail.getCommodityName());
        commodityBundle.putString("commodityPrice", productDetail.getCommodityPrice());
        // The coupon price is sent only when it exists and the coupons left are not "0". A null
        // count counts as not "0".
        if (goodsInfo.getCouponSpecialPrice() != null && !TextUtils.equals(goodsInfo.getCouponRemainingAmount(), "0")) {
            commodityBundle.putString("couponSpecialPrice", goodsInfo.getCouponSpecialPrice().toString());
        }
        commodityBundle.putString("isOwnCommodity", productDetail.getIsOwnCommodity());
        commodityBundle.putString("IMG_VERSION", productDetail.getImgVersion());
        commodityBundle.putString("commodityType", productDetail.getCommodityType());
        commodityBundle.putString("mark", productDetail.getMark());
        commodityBundle.putString("priceTypeCode", productDetail.getPriceTypeCode());
        // Internal fields are copied only when the flag is exactly "1"; a null flag skips them.
        if (TextUtils.equals(goodsInfo.getInternalC(), "1")) {
            commodityBundle.putString("internal_C", goodsInfo.getInternalC());
            commodityBundle.putString("area_code", goodsInfo.getAreaCode());
            commodityBundle.putString("store_code", goodsInfo.getStoreCode());
            commodityBundle.putString("rebateCommissionRate", goodsInfo.getRebateCommissionRate());
        }

        // 图片列表 ,有几张图片加载出来
        ArrayList<String> imageUrlList = new ArrayList<>();
        // When some loads were reported, picList order is kept and unloaded entries are dropped;
        // when none were, the whole picList is sent as it is.
        if (CollectionUtils2.isNotEmpty(loadedPicList)) {
            for (int i = 0; i < picList.size(); i++) {
                String imgUrl = picList.get(i);
                if (loadedPicList.contains(imgUrl)) {
                    imageUrlList.add(imgUrl);
                }
            }
        } else {
            imageUrlList = picList;
        }
        commodityBundle.putStringArrayList("picList", imageUrlList);

        // 活动信息
        commodityBundle.putString("activityId", goodsInfo.getActivityId());//活动ID
        commodityBundle.putString("activityType", "1");//活动类型

        // Coupon fields follow the same rule: skipped only when no coupon is left ("0").
        if (!TextUtils.equals(goodsInfo.getCouponRemainingAmount(), "0")) {
            // 优惠券
            commodityBundle.putString("couponType", goodsInfo.getCouponType());//优惠券类型
            commodityBundle.putString("couponText", goodsInfo.getCouponAmountText());//优惠券文本
            commodityBundle.putString("couponId", goodsInfo.getCouponActiveId());//优惠券ID
        }

        // 商品限购状态
        commodityBundle.putInt("limitSaleFlag", -1);
        commodityBundle.putLong("limitSaleStartTime", productDetail.getBgBeginTime());
        commodityBundle.putLong("limitSaleEndTime", productDetail.getBgEndTime());

        commodityBundle.putString("unencodeSearchKey", "");

        commodityBundle.putString("dataFlowId", dataFlowId);

        commodityBundle.putBoolean("isUseOldCouponFlag", true);//标识是否使用老券接口

        //商品是否处于预售期
        if (productDetail.isBookCommodity()) {
            commodityBundle.putInt("isBookCommodity", productDetail.getIsBookCommodity());
            commodityBundle.putLong("depositEndTime", productDetail.getDepositEndTime());
            commodityBundle.putInt("bookAmount", productDetail.getBookAmount());
            commodityBundle.putString("bookSaveAmount", productDetail.getBookSaveAmount());
            commodityBundle.putString("bookOriginalPrice", productDetail.getBookOriginalPrice());
            commodityBundle.putString("rebateCommissionRate", productDetail.getRebateCommissionRate());
        }
        if (!TextUtils.isEmpty(commandUrl)) {
            commodityBundle.putString("commandUrl", commandUrl);
        }
        //优惠券改版数据
        if (goodsInfo != null && goodsInfo.getCouponInfo() != null && !TextUtils.equals(goodsInfo.getCouponRemainingAmount(), "0")) {
            // Needs a coupon info object as well as a remaining count other than "0".
            commodityBundle.putSerializable("new_coupon_bean", goodsInfo.getCouponInfo());
        }
        IntentNavigator intentNavigator = new IntentNavigator(context);
        intentNavigator.goToCreateShare(commodityBundle);
    }

    /**
     * Builds a share-link request from the list item, with activity type "1" and a fresh data flow
     * id. The picture is the first picList entry, so requestPicListJson must run first. Success
     * continues to openShareActivity; failure stops.
     */
    private void requestShareLink() {
        String dataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        CreateShareLinkTask shareLinkTask = new CreateShareLinkTask();
        shareLinkTask.setParams(goodsInfo.getCommodityCode(), goodsInfo.getSupplierCode(),
                goodsInfo.getActivityId(), "1", goodsInfo.getCommodityType(), "",
                goodsInfo.getCouponActiveId(), goodsInfo.getCouponType());
        shareLinkTask.setDataFlowId(dataFlowId);
        shareLinkTask.setCommodityName(goodsInfo.getCommodityName());

        if (CollectionUtils2.isNotEmpty(picList)) {
            String firstImgUrl = picList.get(0);
            shareLinkTask.setPicUrl(firstImgUrl);
        }
        shareLinkTask.setLinkType(1);
        shareLinkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                openShareActivity(task, result);
            }
        });
        shareLinkTask.execute();
    }

    /**
     * Builds the special-offer share-link request from the item and the merge bean, and does
     * nothing before a merge bean has arrived. The origin is converted by SearchTypeMapper, and
     * the first merge-bean picture becomes the share picture.
     */
    private void requestPgShareLink(CommodityItem item) {

        if (commodityMergeBean == null) {
            return;
        }
        String dataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        CreatePgsShareTask createPgsShareTask = new CreatePgsShareTask();
        createPgsShareTask.setDataFlowId(dataFlowId);
        String Origin = SearchTypeMapper.convertType(commodityMergeBean.getOrigin());
        String activityType = "";
        // activityType is "1" when an activity id exists, and empty otherwise.
        if (!TextUtils.isEmpty(item.getActivityId())) {
            activityType = "1";
        }
        createPgsShareTask.setParams(item.getCommodityCode(), item.getSupplierCode(),
                item.getActivityId(), activityType, Origin, item.getPgActionId(),
                item.getCouponActiveId());
        createPgsShareTask.setCommodityName(item.getCommodityName());

        if (CollectionUtils2.isNotEmpty(commodityMergeBean.getPicList())) {
            String firstImgUrl = commodityMergeBean.getPicList().get(0);
            createPgsShareTask.setPicUrl(firstImgUrl);
        }
        createPgsShareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                // Unlike the other listeners, this one leaves the success check to openPgShare.
                openPgShare(task, result);
            }
        });
        createPgsShareTask.execute();
    }

    /**
     * Turns the share-link result into a PgShareBean and opens the special-offer share screen. The
     * bean combines merge-bean prices and pictures with the item's coupon and commission data and
     * with the link's URLs, switches and QR code. It stops on a failed result or null data.
     */
    private <T> void openPgShare(SuningNetTask<T> task, SuningNetResult result) {
        if (!result.isSuccess()) {
            return;
        }

        CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) result.getData();
        if (shareLinkBean == null) {
            return;
        }

        if (commodityMergeBean != null) {
            // This holds the remaining coupon count, not an id; both the price choice and the
            // coupon fields below test it.
            String couponId = goodsInfo.getCouponRemainingAmount();
            String spPrice;
            // Three price sources in order. Coupons left mean coupon price × commission
            // rate, with "" for a missing price. Otherwise a commission price that is neither
            // empty nor the text "null" is scaled from the coupon price to the commodity price,
            // as the grade coupon list shows it. Otherwise "0.00".
            if (Utils.parseIntSafe(couponId) != 0) {
                spPrice = PriceUtils.multiplySafe(
                        goodsInfo.getCouponSpecialPrice() != null ? goodsInfo.getCouponSpecialPrice().toString() : "",
                        String.valueOf(commodityMergeBean.getCommissionRate())
                );
            } else if (!TextUtils.isEmpty(goodsInfo.getCommissionPrice())
                    && !"null".equals(goodsInfo.getCommissionPrice())) {
                spPrice = Utils.calcRatio(goodsInfo.getCommissionPrice(), goodsInfo.getCouponSpecialPrice(), goodsInfo.getCommodityPrice());
            } else {
                spPrice = "0.00";
            }
            // Gives the rate as a percent cut to two places. Double.toString supplies the decimal
            // text, so 0.1 becomes 10.00, and 0.05678 becomes 5.678 and then 5.67 with ROUND_DOWN.
            String shareRate = new BigDecimal(Double.toString(commodityMergeBean.getCommissionRate())).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN) + "";
            String locationName = "";
            PgShareBean pgShareBean = new PgShareBean(commodityMergeBean.getCommodityName(),
                    commodityMergeBean.getSnPrice(), commodityMergeBean.getPgPrice(),
                    shareRate, spPrice, shareLinkBean.getShareUrl(),
                    requestPicListJson(commodityMergeBean.getPicList(), commodityMergeBean.getCommodityCode(), commodityMergeBean.getSupplierCode()),
                    locationName);
            pgShareBean.setCommodityCode(goodsInfo.getCommodityCode());
            pgShareBean.setSupplierCode(goodsInfo.getSupplierCode());
            pgShareBean.setIsFreeShipping("1");
            pgShareBean.setSpType(shareLinkBean.getSpType());
            String shipSupportSp = shareLinkBean.getIsSupportBySp();
            // 按是否券内购取对应开关，开关关闭且spType为1时置为0
            boolean isCouponInternal = goodsInfo.hasEffectiveCoupon();
            if (isCouponInternal) {
                if (!shareLinkBean.isPgShiftEgoCoupon() && TextUtils.equals("1", shareLinkBean.getSpType())) {
                    shipSupportSp = "0";
                }
            } else {
                if (!shareLinkBean.isPgShiftEgo() && TextUtils.equals("1", shareLinkBean.getSpType())) {
                    shipSupportSp = "0";
                }
            }
            pgShareBean.setIsSupportBySp(shipSupportSp);
            pgShareBean.setWxQrcodeUrl(shareLinkBean.getSpQRCode());
            pgShareBean.setSpPageUrl(shareLinkBean.getSpPageUrl());
            pgShareBean.setOrigin(commodityMergeBean.getOrigin());
            pgShareBean.setFromType(1);
            pgShareBean.setCommandUrl(shareLinkBean.getCommandUrl());
            // This is a string test, so a null count still sets the coupon fields here, while the
            // spPrice choice above goes through parseIntSafe.
            if (!TextUtils.equals(couponId, "0")) {
                pgShareBean.setCouponShowType(goodsInfo.getCouponType());
                pgShareBean.setCouponText(goodsInfo.getCouponAmountText());
                pgShareBean.setCouponInfoBean(goodsInfo.getCouponInfo());
            }
            pgShareBean.setUseOldCoupon(true);
            IntentNavigator intentNavigator = new IntentNavigator(context);
            // The false argument is passed on to goToPgShare unchanged.
            intentNavigator.goToPgShare(pgShareBean, false);

        }

    }

    /**
     * 获取图片列表json串
     */
    private String requestPicListJson(ArrayList<String> picList, String commodityCode, String supplierCode) {
        // Rebuilds both shared lists and takes the non-empty entries among the first four passed
        // in; six URLs with the second one empty keep indices 0, 2 and 3. Four built URLs are
        // appended when at least one was taken, giving seven in that example. Each kept URL is
        // resized and handed to Meteor, and the result is a JSON array string of URLs.
        this.picList = new ArrayList<String>();
        this.loadedPicList = new ArrayList<>();
        this.picList.clear();
        if (CollectionUtils2.isNotEmpty(picList)) {
            // 最多取前四张图片
            for (int i = 0; i < picList.size(); i++) {
                if (i == 4)
                    break;
                if (!TextUtils.isEmpty(picList.get(i))) {
                    ImageItem imgItem = new ImageItem();
                    imgItem.setImageUrl(picList.get(i));
                    this.picList.add(picList.get(i));
                }
            }

        }
        // 添加商品其它图片
        if (CollectionUtils2.isNotEmpty(this.picList)) {
            fillImageUrls(this.picList, commodityCode, supplierCode);
        }

        for (int i = 0; i < this.picList.size(); i++) {
            final String resizedUrl = resizeImageUrl(this.picList.get(i), 1);
            // A success callback adds every picList entry that starts with the resized URL cut at
            // its last period. For example, resized "x/a.jpg_1w_1h" gives the prefix "x/a", so
            // "x/a.jpg_800w_800h" matches; a resized "" gives the prefix "", which every entry
            // matches.
            Meteor.with(context).loadImage(resizedUrl, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (imageInfo.isLoadSuccess()) {
                        for (String _imgUrl : ProductShareHelper.this.picList) {
                            if (_imgUrl.startsWith(stripExtension(resizedUrl))) {
                                loadedPicList.add(_imgUrl);
                            }
                        }
                    }

                }
            });
        }

        // Reads loadedPicList as filled by the callbacks so far. When it is non-empty, matching
        // entries are appended to the list passed in and that list is serialized; when it is
        // empty, this.picList is serialized.
        if (CollectionUtils2.isNotEmpty(loadedPicList)) {
            for (int i = 0; i < this.picList.size(); i++) {
                String imgUrl = this.picList.get(i);
                if (loadedPicList.contains(imgUrl)) {
                    picList.add(imgUrl);
                }
            }
        } else {
            picList = this.picList;
        }

        JSONArray jsonArray = new JSONArray();
        for (String imgUrl : picList) {
            jsonArray.put(imgUrl);
        }
        return jsonArray.toString();
    }
    /**
     * Returns the text before the last period, or "" for null or empty input; e.g. "x/p.jpg_1w_1h"
     * gives "x/p".
     */
    protected String stripExtension(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        int lastPeriodPos = url.lastIndexOf(".");
        String stripedUrl = url.substring(0, lastPeriodPos);
        return stripedUrl;
    }
    /**
     * Rewrites the width/height pair after the last period to the given size. Splitting
     * "jpg_800w_800h_q" on "_" puts w and h in the second and third parts, so size 1 yields
     * "jpg_1w_1h_q". It returns "" when that suffix has no "_" or its parts don't fit the pattern.
     * The pair is found with indexOf over the whole URL, so its first occurrence is the one
     * replaced.
     */
    protected String resizeImageUrl(String url, int size) {
        if (TextUtils.isEmpty(url))
            return "";
        String dest = "";
        int dotPos = url.lastIndexOf(".");
        String extension = url.substring(dotPos + 1, url.length());
        if (extension.contains("_")) {
            String[] split = extension.split("_");
            if (split.length >= 3 && split[1].contains("w") && split[2].contains("h")) {
                String mid = split[1] + "_" + split[2];
                dest = url.substring(0, url.indexOf(mid))
                        + size
                        + "w_"
                        + size
                        + "h"
                        + url.substring(url.indexOf(mid) + mid.length(), url.length());
            }
        } else {
            return "";
        }
        return dest;
    }
    /**
     * 组装它图片URL
     */
    private void fillImageUrls(ArrayList<String> imageUrlList, String commodityCode, String supplierCode) {
        ImageItem imgItem;
        for (int i = 1; i <= 4; i++) {
            imgItem = new ImageItem();
            String spuFlag = "";
            String newAdd = ImageUrlBuilder.buildImgMoreURI(commodityCode, supplierCode, i, 600, spuFlag);
            imgItem.setImageUrl(newAdd);
            imageUrlList.add(newAdd);
        }
    }

    /**
     * Requests special-offer data for the stored item. The list parameter joins the commodity and
     * supplier codes as "[commodity_supplier]", e.g. "[1001_77]". On success the merge bean is
     * stored and the share-link request follows; failure stops.
     */
    private void requestPgCommodity() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        String spuCode = goodsInfo.getCommodityCode();
        String cmmdtyCode = goodsInfo.getSupplierCode();
        builder.append(spuCode);
        builder.append("_");
        builder.append(cmmdtyCode);
        builder.append("]");

        PgCommodityInfoTask pgCommodityInfoTask = new PgCommodityInfoTask();
        pgCommodityInfoTask.setCommodityParams(goodsInfo.getCommodityCode(), goodsInfo.getSupplierCode(), goodsInfo.getPgActionId(), 600, builder.toString(), Utils.getDefaultCityCode());
        pgCommodityInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    commodityMergeBean = (PgCommodityMergeBean) result.getData();
                    requestPgShareLink(goodsInfo);
                }

            }
        });
        pgCommodityInfoTask.execute();

    }
}
