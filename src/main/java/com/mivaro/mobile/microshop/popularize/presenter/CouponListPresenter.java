/*
 * Fetches coupon, price, sale-count and mark data for a list of commodity items through
 * asynchronous JSON tasks, then writes the results back onto those same item objects. Each request
 * method sets the shared sourceType and pageNo fields, builds a task, tags it with the item list
 * (or a CommodityGroup) and a numeric id, and passes it to execute from FragmentPresenter.
 * onJsonResult later routes each reply by that id to a handler, which matches response entries to
 * items by commodity code, usually together with supplier code. Handlers finish by calling the
 * overridable hooks onQueryCouponResult and refreshListView. When sourceType is 1, empty or failed
 * replies are reported through the track methods, keyed by pageNo; a handler reads the field
 * values set by the most recent request call.
 */
package com.mivaro.mobile.microshop.popularize.presenter;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.base.task.helper.SalesBatchTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.bean.CommodityGroup;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.BatchCommodityMarkTask;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.complaint.ui.ValetComplaintOrderActivity;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.popularize.task.GrppurSaleCountTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Declared abstract, so it is only used through a subclass; refreshListView and
 * onQueryCouponResult are public, non-final hooks whose base bodies only log.
 */
public abstract class CouponListPresenter extends FragmentPresenter {
    /**
     * Every public request method overwrites this, and the result handlers read it when a reply
     * arrives, so all outstanding requests share the latest value.
     */
    private int sourceType;// error reports are only sent when this is 1
    /**
     * Only 0 to 4 select a report key in the track methods; any other value sends no report.
     */
    private int pageNo;// rank tab index, picks the report keys
    /**
     * The fragment is handed straight to FragmentPresenter, which owns the execute and
     * onJsonResult plumbing used below.
     */
    public CouponListPresenter(Fragment fragment){
        super(fragment);
    }
    /**
     *  get coupon data, and set the coupon data to commodityItems.
     * @param commodityItems
     */
    public void requestCouponInfo(List<CommodityItem> commodityItems, Context context, int sourceType, int pageNo){
        // The fields are assigned before the empty check, so even a call with no items changes
        // what later replies report.
        this.sourceType = sourceType;
        this.pageNo = pageNo;
        if (CollectionUtils2.isEmpty(commodityItems)) {
            return;
        }
        // The switch defaults to "1" when it has no value, so the new coupon path is taken unless
        // the switch explicitly holds something else; TextUtils.equals compares without throwing
        // on null.
        boolean isNewMicroshopCoupon = TextUtils.equals("1",
                SwitchManager.getInstance(context).getSwitchValue("new_coupon_switch", "1"));//1 新开关
        // The two builders produce different key formats, and each format only suits the task it
        // is sent with below.
        ArrayList<String> keys;
        if (isNewMicroshopCoupon) {
            keys = CommodityKeyUtils.buildCodeSupplierKeys(commodityItems);
        } else {
            keys = CommodityKeyUtils.buildCommodityKeys(commodityItems);
        }
        // No usable key means no request and no callback, so onQueryCouponResult is not called for
        // this list.
        if (keys == null || keys.isEmpty()) {
            return;
        }
        if(isNewMicroshopCoupon) {
            // Joins the keys into a bracketed, comma-separated list without adding quotes, e.g.
            // keys a, b, c become "[a,b,c]" and a single key k becomes "[k]"; any quoting must
            // already be in the keys.
            StringBuilder productParam = new StringBuilder();
            productParam.append("[");
            for (int i = 0; i < keys.size(); i++) {
                if (i != (keys.size() - 1)) {
                    productParam.append(keys.get(i));
                    productParam.append(",");
                } else {
                    productParam.append(keys.get(i));
                }
            }
            productParam.append("]");
            SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
            spotPriceRequest.setLoadingType(0);
            spotPriceRequest.setProducts(productParam.toString());
            // The caller's list object itself becomes the tag, so the reply handler mutates the
            // very items the caller holds.
            spotPriceRequest.setTag(commodityItems);
            // Id 8996 is what onJsonResult uses to send the reply to onCouponResult; the id and
            // the dispatch must stay in step.
            spotPriceRequest.setId(8996);
            execute(spotPriceRequest);
        }else {
            // The legacy path sends the key list as a list rather than a joined string, and id 0
            // routes its reply to onCouponInfoResult.
            CouponInfoTask couponInfoTask = new CouponInfoTask();
            couponInfoTask.setLoadingType(0);
            couponInfoTask.setProductList(keys);
            couponInfoTask.setTag(commodityItems);
            couponInfoTask.setId(0);
            execute(couponInfoTask);
        }
    }

    /**
     * get sale count data for commoditys of grppur, and set sale count data to commodityItems.
     * @param couponSummaryBeans
     * @param commodityItems
     */
    private void requestGrppurSales(List<CouponSummaryBean> couponSummaryBeans, List<CommodityItem> commodityItems) {
        // Called only from onCouponResult with the flash-sale summaries of a coupon reply; with
        // either list empty, no sale-count request is made.
        if (CollectionUtils2.isEmpty(couponSummaryBeans) || CollectionUtils2.isEmpty(commodityItems)) {
            return;
        }
        // buildCodeArrays must yield exactly two non-empty strings, which become the two
        // sale-count parameters; any other shape skips the request silently.
        String[] saleCountParams = Utils.buildCodeArrays(couponSummaryBeans);
        if (saleCountParams == null || saleCountParams.length != 2
                || TextUtils.isEmpty(saleCountParams[0])
                || TextUtils.isEmpty(saleCountParams[1])) {
            return;
        }

        GrppurSaleCountTask request = new GrppurSaleCountTask();
        request.setLoadingType(0);
        // Both lists travel in the tag so onGrppurSaleCountResult can match summaries to items
        // without any presenter state.
        CommodityGroup commodityGroup = new CommodityGroup(couponSummaryBeans, commodityItems);
        request.setTag(commodityGroup);
        request.setSaleCountParams(saleCountParams[0], saleCountParams[1]);
        // Id 8995 routes the reply to onGrppurSaleCountResult.
        request.setId(8995);
        execute(request);
    }
    /**
     *  get sale data for commodityItems, and set the sale count to the matching commodityItems.
     * @param commodityItems
     */
    public void requestCommodityInfo(List<CommodityItem> commodityItems, int sourceType, int pageNo) {
        // Same shared-field overwrite as in requestCouponInfo, done before the empty check.
        this.sourceType = sourceType;
        this.pageNo = pageNo;
        if (CollectionUtils2.isEmpty(commodityItems)) {
            return;
        }
        // The encoded keys are joined into one argument, and the list is tagged so onSalesResult
        // can write counts back onto the same items; id 1 selects that handler.
        SalesBatchTask salesBatchTask = new SalesBatchTask(CommodityKeyUtils.joinEncodedCommodityKeys(commodityItems));
        salesBatchTask.setId(1);
        salesBatchTask.setTag(commodityItems);
        salesBatchTask.setLoadingType(0);
        execute(salesBatchTask);
    }

    /**
     *  get mark info for commodityItems, and set the mark info to commodityItems.
     * @param commodityItems
     */
    public void requestSkuMarks(List<CommodityItem> commodityItems, int sourceType, int pageNo) {
        // The list itself is not checked for empty here; the request is skipped only when
        // buildPlaceholderCommodityKeys returns no keys.
        this.sourceType = sourceType;
        this.pageNo = pageNo;
        List<String> keys = CommodityKeyUtils.buildPlaceholderCommodityKeys(commodityItems);
        if (keys.isEmpty()) {
            return;
        }
        // Unlike the coupon request, these keys are joined with commas and no brackets, e.g. keys
        // a and b become "a,b".
        StringBuilder productParam = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i != (keys.size() - 1)) {
                productParam.append(keys.get(i));
                productParam.append(",");
            } else {
                productParam.append(keys.get(i));
            }
        }
        BatchCommodityMarkTask markTask = new BatchCommodityMarkTask();
        markTask.setLoadingType(0);
        markTask.setCommodityCodes(productParam.toString());
        markTask.setTag(commodityItems);
        // Id 8992 routes the reply to onMarksResult.
        markTask.setId(8992);
        execute(markTask);
    }

    /**
     * Runs the base handling first, then dispatches on the id set by the request methods: 0 legacy
     * coupons, 1 special-offer sales, 8996 new coupons, 8992 marks, 8995 group-purchase sale
     * counts; any other id is ignored here.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        int id = task.getId();
        if (id == 0) {
            onCouponInfoResult(task, result);
        } else if (id == 1) {
            onSalesResult(task, result);
        } else if (id == 8996) {
            onCouponResult(task, result);
        } else if (id == 8992){
            onMarksResult(task, result);
        } else if (id == 8995) {
            onGrppurSaleCountResult(task, result);
        }
    }
    /**
     * 编码信息结果处理
     *
     * @param task
     * @param result
     */
    private void onMarksResult(SuningJsonTask task, SuningNetResult result) {
        // The tag is the list passed to requestSkuMarks, cast without a check, so a different tag
        // type on id 8992 would fail here.
        List<CommodityItem> commodityItems = (List<CommodityItem>) task.getTag();
        // An empty item list is reported as empty data before the reply is even examined.
        if (commodityItems == null || commodityItems.isEmpty()) {
            if(sourceType==1) {
                trackMarks(1,pageNo,task);
            }
            return;
        }
        // A successful reply carrying the wrong data type or no commodities returns silently, with
        // no report and no refresh.
        if (result.isSuccess()) {//接口返回成功
            if (result.getData()== null || !(result.getData() instanceof CommodityInfoList)){
                return;
            }
            CommodityInfoList resultData = (CommodityInfoList) result.getData();
            if (CollectionUtils2.isEmpty(resultData.getCommodities())) {
                return;
            }
            List<CommodityInfo> commodityInfos = resultData.getCommodities();
            // Each item is compared with every returned entry on both commodity and supplier code;
            // the break keeps only the first match, e.g. 3 items against 10 entries take at most
            // 30 comparisons, and unmatched items keep their old values.
            for (int i = 0; i < commodityItems.size(); i++) {
                for (int i1 = 0; i1 < commodityInfos.size(); i1++) {
                    if(TextUtils.equals(commodityItems.get(i).getCommodityCode(), commodityInfos.get(i1).getCommodityCode()) &&
                            TextUtils.equals(commodityItems.get(i).getSupplierCode(), commodityInfos.get(i1).getSupplierCode())){//匹配上,设定编码数据
                        // An empty reward flag is stored as "0". The presale flag and allowance are
                        // copied even when they are empty.
                        commodityItems.get(i).setDisplayText(TextUtils.isEmpty(commodityInfos.get(i1).getRewardFlag()) ? "0" : commodityInfos.get(i1).getRewardFlag());
                        commodityItems.get(i).setDisplayTitle(commodityInfos.get(i1).getIsPresale());
                        commodityItems.get(i).setDisplaySubtitle(commodityInfos.get(i1).getAllowance());
                        // The supplier type is replaced only when the response has one, so otherwise
                        // the item keeps its earlier value.
                        if(!TextUtils.isEmpty(commodityInfos.get(i1).getSupplierType())){
                            commodityItems.get(i).setDisplayCount(commodityInfos.get(i1).getSupplierType());
                        }
                        break;
                    }
                }
            }
            // The list is refreshed only on this success path, after all matches are written.
            refreshListView();
        } else {
            // A failed reply is reported as a failure (type 2) but leaves the items untouched.
            if(sourceType==1) {
                trackMarks(2,pageNo,task);
            }
        }
    }

    /**
     * 销售结果处理
     *
     * @param task
     * @param result
     */
    private void onSalesResult(SuningJsonTask task, SuningNetResult result) {
        // Unlike the other handlers, an empty tag list is not checked or reported here.
        if (result.isSuccess()) {
            SaleListBean data = (SaleListBean) result.getData();
            // A successful reply without data counts as empty data for the report.
            if (data == null) {
                if (sourceType == 1) {
                    trackPgSales(1,pageNo,task);
                }
                return;
            }
            List<SaleListBean.CachedCount> saleBeanList = data.getCachedCounts();
            List<CommodityItem> commodityItems = (List<CommodityItem>) task.getTag();
            // Only special-offer items take a count from this reply; onGrppurSaleCountResult skips
            // exactly these items, so the two handlers never write the same item's count.
            for (CommodityItem commodityItem : commodityItems) {
                if (!CommodityKeyUtils.isSpecialOffer(commodityItem)) {
                    continue;
                }
                for (SaleListBean.CachedCount saleBean : saleBeanList) {
                    // Matching uses the commodity code alone, and calls equals on the item's code,
                    // so an item with a null commodity code would throw here.
                    if (commodityItem.getCommodityCode().equals(saleBean.getCommodityCode())) {
                        // The count is stored as text in the commodity type field, e.g. a sale
                        // count of 120 becomes "120"; the first matching entry wins.
                        commodityItem.setCommodityType(String.valueOf(saleBean.getSaleCount()));
                        break;
                    }
                }
            }
            refreshListView();
        } else {
            if(sourceType==1) {
                trackPgSales(2,pageNo,task);
            }
        }
    }

    /**
     * 团购商品销量结果处理
     *
     * @param task
     * @param result
     */
    private void onGrppurSaleCountResult(SuningJsonTask task, SuningNetResult result) {
        // This handler sends no reports; every failed or unusable reply just returns without a
        // refresh.
        if (!result.isSuccess()) {
            return;
        }
        if(result.getData() == null){
            return;
        }
        if(!(result.getData() instanceof GrppurSaleCounttBean)){
            return;
        }
        GrppurSaleCounttBean data = (GrppurSaleCounttBean) result.getData();

        // The tag is the CommodityGroup built in requestGrppurSales, which pairs the flash-sale
        // summaries with the items they came from.
        CommodityGroup commodityGroup = (CommodityGroup) task.getTag();
        if (commodityGroup == null) {
            return;
        }

        List<CommodityItem> commodityItemList = commodityGroup.getCommodityList();
        List<CouponSummaryBean> couponSummaryBeans = commodityGroup.getPriceList();
        if (commodityItemList == null || couponSummaryBeans == null
                || CollectionUtils2.isEmpty(commodityItemList)
                || CollectionUtils2.isEmpty(couponSummaryBeans)) {
            return;
        }

        // Indexes summaries by part number followed by the padded supplier code; items later build
        // the same key from their commodity and supplier codes, so both sides must pad
        // identically, and a later summary with a duplicate key replaces the earlier one.
        ConcurrentHashMap<String,CouponSummaryBean> couponMap = new ConcurrentHashMap<>();
        for (CouponSummaryBean couponSummaryBean : couponSummaryBeans) {
            if (couponSummaryBean == null) {
                continue;
            }
            // Summaries missing the group-purchase id, part number or supplier code are skipped,
            // since the key and the match below need all three.
            if (TextUtils.isEmpty(couponSummaryBean.getGrppurId())
                    || TextUtils.isEmpty(couponSummaryBean.getPartNumber())
                    || TextUtils.isEmpty(couponSummaryBean.getSupplierCode())) {
                continue;
            }
            couponMap.put(couponSummaryBean.getPartNumber() + Utils.padTo10Digits(couponSummaryBean.getSupplierCode()), couponSummaryBean);
        }

        // With no indexed summaries, no item can match, so the refresh is skipped.
        if (data == null || couponMap.size() == 0) {
            return;
        }

        for (CommodityItem commodityItem : commodityItemList) {
            // Special-offer items get their counts from onSalesResult instead, so they are left
            // alone here.
            if (CommodityKeyUtils.isSpecialOffer(commodityItem)) {
                continue;
            }

            CouponSummaryBean couponSummaryBean = couponMap.get(commodityItem.getCommodityCode() + Utils.padTo10Digits(commodityItem.getSupplierCode()));
            if (couponSummaryBean != null) {
                for (GrppurSaleCounttBean.GrppurSaleCounttItemBean grppurSaleBean : data.getList()) {
                    // A sale entry must agree on both group-purchase id and part number; the first
                    // such entry sets the item's commodity type to the count as text.
                    if(couponSummaryBean.getGrppurId().equals(grppurSaleBean.getGrppurId()) && couponSummaryBean.getPartNumber().equals(grppurSaleBean.getPartNumber())) {
                        commodityItem.setCommodityType(String.valueOf(grppurSaleBean.getSaleCount()));
                        break;
                    }
                }
            }
        }

        // Refreshes once after the loop, whether or not any item changed.
        refreshListView();
    }

    /**
     * Handles replies from the legacy CouponInfoTask; no report is sent on any path.
     */
    private void onCouponInfoResult(SuningJsonTask task, SuningNetResult result) {
        List<CommodityItem> commodityItems = (List<CommodityItem>) task.getTag();
        // On failure the hook still receives the unmodified items, but the list is not refreshed.
        if (!result.isSuccess()) {
            onQueryCouponResult(commodityItems);
            return;
        }
        HomeCouponInfoBean couponInfoBean = (HomeCouponInfoBean) result.getData();
        // A successful reply with no data returns without calling the hook or refreshing.
        if (couponInfoBean == null) {
            return;
        }
        ArrayList<HomeCouponItemInfoBean> couponInfoBeanList = couponInfoBean.getCouponInfoBeen();
        if (CollectionUtils2.isEmpty(couponInfoBeanList)) {
            onQueryCouponResult(commodityItems);
            return;
        }
        //遍历CommodityItem,将其中的HomeCouponItemInfoBean赋值
        for (CommodityItem commodityItem : commodityItems) {
            for (HomeCouponItemInfoBean couponItemInfoBean : couponInfoBeanList) {
                // Both codes must match; the first matching coupon entry is attached, and items
                // without a match keep their previous legacy coupon.
                if (commodityItem.getCommodityCode().equals(couponItemInfoBean.getCommodityCode())
                        && commodityItem.getSupplierCode().equals(couponItemInfoBean.getSupplierCode())) {
                    commodityItem.setLegacyCoupon(couponItemInfoBean);
                    break;
                }
            }
        }
        // The hook runs before the refresh, so an override sees the filled items before the list
        // redraws.
        onQueryCouponResult(commodityItems);
        refreshListView();
    }

    private void onCouponResult(SuningJsonTask task, SuningNetResult result) {
        // The tag is the list passed to requestCouponInfo on the new coupon path.
        List<CommodityItem> commodityItems = (List<CommodityItem>) task.getTag();
        if (commodityItems == null || commodityItems.isEmpty()) {
            if(sourceType==1) {
                trackCouponInfo(1,pageNo,task);
            }
            return;
        }
        // A failed reply is reported when sourceType is 1, and the hook still gets the untouched
        // items, without a refresh.
        if (!result.isSuccess()) {//接口返回失败
            if(sourceType==1) {
                trackCouponInfo(2,pageNo,task);
            }
            onQueryCouponResult(commodityItems);
            return;
        }
        // A reply of any other data type returns without calling the hook or refreshing.
        if (!(result.getData() instanceof CouponResponse)){
            return;
        }
        CouponResponse couponResponse = (CouponResponse) result.getData();
        if (couponResponse == null) {
            onQueryCouponResult(commodityItems);
            return;
        }

        // Flash-sale summaries start a second request (id 8995) for group-purchase sale counts,
        // sent before the items are filled below; its reply updates the same items later and
        // triggers its own refresh.
        List<CouponSummaryBean> corponSummarys  = couponResponse.getFlashSales();
        if(!CollectionUtils2.isEmpty(corponSummarys)) {
            requestGrppurSales(couponResponse.getFlashSales(), commodityItems);
        }

        List<CommodityCoupon> couponList = couponResponse.getCouponList();
        // An empty coupon list calls the hook here, but processing continues so rates, prices and
        // extra infos are still applied.
        if (CollectionUtils2.isEmpty(couponList)) {
            onQueryCouponResult(commodityItems);
        }
        List<GoodRateInfo> rateInfoList = couponResponse.getGoodRates();
        List<PriceInfoBean> priceInfoBeanList = couponResponse.getCouponCommodities();
        List<SuperPriceBean> superPriceBeanList = couponResponse.getExtraInfos();
        // For each item, the four response lists are scanned independently, each by commodity plus
        // supplier code with the first match winning, e.g. an item with codes C and S can receive
        // a coupon, a good rate, a price bean and a super-price bean from four different entries.
        for (CommodityItem commodityItem : commodityItems) {
            if (!CollectionUtils2.isEmpty(couponList)) {//遍历对应的综合券
                for (CommodityCoupon couponBean : couponList) {
                    if (commodityItem.getCommodityCode().equals(couponBean.getCommodityCode())
                            && commodityItem.getSupplierCode().equals(couponBean.getSupplierCode())) {
                        commodityItem.setCouponInfo(couponBean);
                        break;
                    }
                }
            }
            if(!CollectionUtils2.isEmpty(rateInfoList)) {
                for (GoodRateInfo goodRateInfo : rateInfoList) {
                    if (commodityItem.getCommodityCode().equals(goodRateInfo.getCommodityCode())
                            && commodityItem.getSupplierCode().equals(goodRateInfo.getSupplierCode())) {
                        commodityItem.setActivityInfo(goodRateInfo);
                        break;
                    }
                }
            }
            if(!CollectionUtils2.isEmpty(priceInfoBeanList)) {
                for (PriceInfoBean priceInfoBean : priceInfoBeanList) {
                    if (commodityItem.getCommodityCode().equals(priceInfoBean.getCommodityCode())
                            && commodityItem.getSupplierCode().equals(priceInfoBean.getSupplierCode())) {
                        commodityItem.setExtraInfo(priceInfoBean);
                        break;
                    }
                }
            }
            if(!CollectionUtils2.isEmpty(superPriceBeanList)) {
                for (SuperPriceBean superPriceBean : superPriceBeanList) {
                    if (commodityItem.getCommodityCode().equals(superPriceBean.getCommodityCode())
                            && commodityItem.getSupplierCode().equals(superPriceBean.getSupplierCode())) {
                        commodityItem.setPgInfo(superPriceBean);
                        break;
                    }
                }
            }

        }
        // The hook runs with the filled items, and then the list is refreshed.
        onQueryCouponResult(commodityItems);
        refreshListView();
    }

    /**
     * 刷新列表
     */
    public void refreshListView(){
        // The base body only writes a log line, so the list is not redrawn unless a subclass
        // replaces this method.
        Log.i("BisFragmentPresenter", "refreshListView");
    }

    /**
     * 优惠券查询结果回调
     * @param commodityItems
     */
    public void onQueryCouponResult(List<CommodityItem> commodityItems){
        // Receives the same item objects the handlers just filled; the base body only logs.
        Log.i("BisFragmentPresenter", "queryCouponNetResult");
    }
    /**
     * trackType 1 means empty data and 2 means a failed call, following the comments in each
     * branch; each case reports the task URL, a key and a message against the
     * ValetComplaintOrderActivity class, and any other trackType or pageNo sends nothing.
     */
    public void trackCouponInfo(int trackType,int pageNo,SuningJsonTask task){
        // The handlers call this only when sourceType is 1, passing the pageNo field, although any
        // pageNo can be given here directly.
        if (trackType==1){
            switch (pageNo) {
                case 0:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_highcommission_couponInfo_data_space",
                            "\u9ad8\u4f63\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 1:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_hotrecommend_couponInfo_data_space",
                            "\u70ed\u63a8\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 2:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_newcommodity_couponInfo_data_space",
                            "\u65b0\u54c1\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 3:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_couponInfo_data_space",
                            "\u6bcf\u65e5\u5fc5\u63a8_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 4:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_couponInfo_data_space",
                            "\u70ed\u9500\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                default:
                    break;
            }
        }else if (trackType==2){
            // Failure reports use the same pageNo mapping as the empty-data branch, with keys
            // ending in _fail instead of _data_space.
            switch (pageNo) {
                case 0:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_highcommission_couponInfo_fail",
                            "\u9ad8\u4f63\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 1:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_hotrecommend_couponInfo_fail",
                            "\u70ed\u63a8\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 2:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_newcommodity_couponInfo_fail",
                            "\u65b0\u54c1\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 3:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_couponInfo_fail",
                            "\u6bcf\u65e5\u5fc5\u63a8_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 4:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_couponInfo_fail",
                            "\u70ed\u9500\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Follows the same trackType and pageNo scheme as trackCouponInfo, with keys containing
     * pgsales; onSalesResult is its only caller in the code shown.
     */
    public void trackPgSales(int trackType,int pageNo,SuningJsonTask task){
        // Reached from onSalesResult when a successful reply carries no data.
        if (trackType==1){
            switch (pageNo) {
                case 0:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_highcommission_pgsales_data_space",
                            "\u9ad8\u4f63\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 1:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_hotrecommend_pgsales_data_space",
                            "\u70ed\u63a8\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 2:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_newcommodity_pgsales_data_space",
                            "\u65b0\u54c1\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 3:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_pgsales_data_space",
                            "\u6bcf\u65e5\u5fc5\u63a8_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 4:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_pgsales_data_space",
                            "\u70ed\u9500\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                default:
                    break;
            }
        }else if (trackType==2){
            // Reached from onSalesResult when the sales call fails.
            switch (pageNo) {
                case 0:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_highcommission_pgsales_fail",
                            "\u9ad8\u4f63\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 1:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_hotrecommend_pgsales_fail",
                            "\u70ed\u63a8\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 2:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_newcommodity_pgsales_fail",
                            "\u65b0\u54c1\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 3:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_pgsales_fail",
                            "\u6bcf\u65e5\u5fc5\u63a8_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 4:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_pgsales_fail",
                            "\u70ed\u9500\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Follows the same trackType and pageNo scheme, with keys containing marks; onMarksResult
     * calls it for an empty tag list (type 1) or a failed reply (type 2).
     */
    public void trackMarks(int trackType,int pageNo,SuningJsonTask task){
        // Type 1 here means the tagged item list was empty, since onMarksResult reports before
        // examining the reply.
        if (trackType==1){
            switch (pageNo) {
                case 0:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_highcommission_marks_data_space",
                            "\u9ad8\u4f63\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 1:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_hotrecommend_marks_data_space",
                            "\u70ed\u63a8\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 2:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_newcommodity_marks_data_space",
                            "\u65b0\u54c1\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 3:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_marks_data_space",
                            "\u6bcf\u65e5\u5fc5\u63a8_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                case 4:
                    //空数据上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_marks_data_space",
                            "\u70ed\u9500\u699c_\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    break;
                default:
                    break;
            }
        }else if (trackType==2){
            // Type 2 is sent only when the marks reply is unsuccessful; a successful reply with
            // unusable data sends no report.
            switch (pageNo) {
                case 0:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_highcommission_marks_fail",
                            "\u9ad8\u4f63\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 1:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_hotrecommend_marks_fail",
                            "\u70ed\u63a8\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 2:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_rank_newcommodity_marks_fail",
                            "\u65b0\u54c1\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                case 3:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_marks_fail",
                            "\u6bcf\u65e5\u5fc5\u63a8_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                // A pageNo of 4 is the last handled value; a larger index falls to the default
                // case and sends no report.
                case 4:
                    //接口失败上报
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class,
                            task.getUrl(),
                            "tk_dailyrecommend_marks_fail",
                            "\u70ed\u9500\u699c_\u4f18\u60e0\u5238_\u5931\u8d25");
                    break;
                default:
                    break;
            }
        }
    }

}
