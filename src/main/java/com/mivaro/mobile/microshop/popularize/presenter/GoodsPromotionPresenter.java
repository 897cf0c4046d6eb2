/*
 * Fetches coupon, promotion, sales-count and status data for a list of CommodityItem objects and
 * writes the answers back onto those same items. Each load method builds keys from the items and
 * sets up a task with a numeric id. It attaches the item list as the task tag and passes the task
 * to execute. onJsonResult routes each result by task id to an apply method. That method casts the
 * tag back, matches items mostly by commodity code plus supplier code, mutates them and calls
 * refreshListView. A 2046 result that carries flash sales starts a follow-up 106 request, so sale
 * counts arrive in a later, separate callback.
 */
package com.mivaro.mobile.microshop.popularize.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.base.task.helper.SalesBatchTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.BatchCommodityMarkTask;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.popularize.task.GrppurSaleCountTask;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 商品促销信息presenter
 */
public abstract class GoodsPromotionPresenter extends ActivityPresenter {
    public GoodsPromotionPresenter(SuningActivity activity) {
        super(activity);
    }

    /**
     * Picks the new or old coupon interface from a remote switch, then sends exactly one request.
     * Its result comes back through onJsonResult under id 2046 or id 0.
     */
    public void loadCoupons(List<CommodityItem> commodityList, Context context) {
        if (CollectionUtils2.isEmpty(commodityList)) return;
        //是否是新的商品优惠券开关
        boolean isNewCouponSwitch = TextUtils.equals(SwitchManager.getInstance(context).getSwitchValue("new_coupon_switch", "1"), "1");
        ArrayList<String> keyList = null;
        if (isNewCouponSwitch) {//新优惠券接口
            // The new interface takes keys built from commodity code plus supplier, while the old
            // one takes plain commodity keys.
            keyList = CommodityKeyUtils.buildCodeSupplierKeys(commodityList);
        } else {
            keyList = CommodityKeyUtils.buildCommodityKeys(commodityList);
        }
        // An empty key list means none of the items can be queried, so no request is sent.
        if (keyList == null || keyList.isEmpty()) return;
        if (isNewCouponSwitch) {//新优惠券接口
            // Joins the keys into a bracketed, comma-separated string, so keys a and b become
            // "[a,b]". The last key gets no trailing comma.
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < keyList.size(); i++) {
                if (i != (keyList.size() - 1)) {
                    sb.append(keyList.get(i)).append(",");
                } else {
                    sb.append(keyList.get(i));
                }
            }
            sb.append("]");
            SpotPriceRequest request2 = new SpotPriceRequest();
            request2.setLoadingType(0);
            request2.setProducts(sb.toString());
            // The tag is the same list object that applyPromotionResult later mutates, so callers
            // see the updates on their own items.
            request2.setTag(commodityList);
            // Id 2046 is what onJsonResult checks to route this response to applyPromotionResult.
            request2.setId(2046);
            execute(request2);
        } else {//老优惠券接口
            // The old interface takes the key list itself rather than a joined string. Its id 0
            // routes to applyCouponInfoResult.
            CouponInfoTask task = new CouponInfoTask();
            task.setLoadingType(0);
            task.setProductList(keyList);
            task.setTag(commodityList);
            task.setId(0);
            execute(task);
        }
    }

    /**
     * Requests sales counts for the whole list in one batch. Id 1 routes the result to
     * applyStockResult, which only updates special-offer items.
     */
    public void loadPrices(List<CommodityItem> commodityList) {
        if (CollectionUtils2.isEmpty(commodityList)) return;

        SalesBatchTask task = new SalesBatchTask(CommodityKeyUtils.joinEncodedCommodityKeys(commodityList));
        task.setId(1);
        task.setTag(commodityList);
        task.setLoadingType(0);
        execute(task);
    }

    /**
     * Asks for per-item status flags. Only the built key list is checked for emptiness here, not
     * the input list.
     */
    public void loadItemStatus(List<CommodityItem> list) {

        List<String> keyList = CommodityKeyUtils.buildPlaceholderCommodityKeys(list);
        if (keyList.isEmpty()) {
            return;
        }
        // Joins the keys with commas but no brackets, so a and b become "a,b", unlike the
        // bracketed form in loadCoupons.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyList.size(); i++) {
            if (i != (keyList.size() - 1)) {
                sb.append(keyList.get(i)).append(",");
            } else {
                sb.append(keyList.get(i));
            }
        }
        BatchCommodityMarkTask task = new BatchCommodityMarkTask();
        task.setLoadingType(0);
        task.setCommodityCodes(sb.toString());
        task.setTag(list);
        // Id 8992 routes the response to applyItemStatusResult.
        task.setId(8992);
        execute(task);
    }

    /**
     * Called only after flash sales have been applied in applyPromotionResult. It asks for
     * group-buy sale counts for those sales and tags the request with the original item list, not
     * the sales list.
     */
    private void loadPromotions(List<CouponSummaryBean> list,List<CommodityItem> commodityList){
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        //combine商品编码信息
        String[] arrays =Utils.buildCodeArrays(list);
        // buildCodeArrays must return exactly two strings, part numbers first and group-buy ids
        // second. Any other shape sends no request.
        if (arrays!=null && arrays.length==2) {
            String partNumbers =arrays[0];
            String grppurIds =arrays[1];
            // Both parameters are required by setSaleCountParams, so the request is skipped if
            // either string is empty.
            if (!TextUtils.isEmpty(partNumbers) && !TextUtils.isEmpty(grppurIds)) {
                GrppurSaleCountTask saleCountTask =new GrppurSaleCountTask();
                saleCountTask.setLoadingType(0);
                saleCountTask.setSaleCountParams(partNumbers,grppurIds);
                saleCountTask.setId(106); //销量 分发接口id
                saleCountTask.setTag(commodityList);
                execute(saleCountTask);
            }
        }

    }

    /**
     * The superclass handles the result first, and then this method dispatches by the id set when
     * the task was built. Ids not listed here are ignored by this class.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        int resId = task.getId();
        if (resId == 0) {//优惠券
            applyCouponInfoResult(task, result);
        } else if (resId == 1) {//商品销量
            applyStockResult(task, result);
        } else if (resId == 2046) {//优惠券活动 促销
            applyPromotionResult(task, result);
        } else if (resId == -1) {//单个商品
            applyPriceResult(task, result);
        } else if (resId == 8992) {//商品状态
            applyItemStatusResult(task, result);
        } else if (resId == 106) {//拼团商品 销量
            applySaleCountResult(task, result);
        }
    }

    /**
     * Expects the tag to be a single CommodityItem rather than a list. Only the first cached count
     * is used, and it is stored as a string in commodityType.
     */
    private void applyPriceResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            SaleListBean saleListBean = (SaleListBean) result.getData();
            List<SaleListBean.CachedCount> list = saleListBean.getCachedCounts();
            if (CollectionUtils2.isEmpty(list)) {
                return;
            }
            SaleListBean.CachedCount cachedCount = list.get(0);
            CommodityItem commodityItem = (CommodityItem) task.getTag();
            commodityItem.setCommodityType(cachedCount.getCount() + "");

            refreshListView();
        }
    }

    /**
     * 商品状态
     */
    private void applyItemStatusResult(SuningJsonTask task, SuningNetResult result) {
        // The tag is checked before the result, so a missing list ends the call even on success.
        List<CommodityItem> list = (List<CommodityItem>) task.getTag();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (result.isSuccess() && result.getData() != null) {
            if (!(result.getData() instanceof CommodityInfoList)) {
                return;
            }
            CommodityInfoList infoList = (CommodityInfoList) result.getData();
            if (CollectionUtils2.isEmpty(infoList.getCommodities())) {
                return;
            }
            List<CommodityInfo> infoList1 = infoList.getCommodities();
            // Each item takes the first status entry whose commodity and supplier codes both
            // match. The break stops later duplicates from overwriting it.
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < infoList1.size(); j++) {
                    if (TextUtils.equals(list.get(i).getCommodityCode(), infoList1.get(j).getCommodityCode()) &&
                            TextUtils.equals(list.get(i).getSupplierCode(), infoList1.get(j).getSupplierCode())) {
                        // An empty reward flag is stored as "0", so the display text is never left
                        // empty when a match exists.
                        list.get(i).setDisplayText(TextUtils.isEmpty(infoList1.get(j).getRewardFlag()) ? "0" : infoList1.get(j).getRewardFlag());
                        list.get(i).setDisplayTitle(infoList1.get(j).getIsPresale());
                        list.get(i).setDisplaySubtitle(infoList1.get(j).getAllowance());
                        // Supplier type only overwrites displayCount when it is non-empty, so any
                        // earlier value is kept otherwise.
                        if (!TextUtils.isEmpty(infoList1.get(j).getSupplierType())) {
                            list.get(i).setDisplayCount(infoList1.get(j).getSupplierType());
                        }
                        break;
                    }
                }
            }
            refreshListView();
        }
    }

    /**
     * 销量 拼团
     */
    private void applySaleCountResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) {
            return;
        }
        if (result.getData() == null || !(result.getData() instanceof GrppurSaleCounttBean)) {
            return;
        }
        // The tag must be a List. The raw type is cast element by element to CommodityItem below.
        if (task != null && task.getTag() instanceof List) {
            List salCommoditys =(List) task.getTag();
            //返回接口数据
            GrppurSaleCounttBean counttBean =(GrppurSaleCounttBean) result.getData();
            if(counttBean==null){
                return;
            }

            if (!CollectionUtils2.isEmpty(salCommoditys) && !CollectionUtils2.isEmpty(counttBean.getList())) {
                for(Object obj : salCommoditys) {
                    CommodityItem commodityItem = (CommodityItem)obj;
                    for(GrppurSaleCounttBean.GrppurSaleCounttItemBean counttBean1: counttBean.getList()) {
                        // A group-buy count matches an item when its group-buy id equals the
                        // item's priceTag and its part number equals the item's commodity code.
                        if(commodityItem != null && counttBean1 != null
                                && TextUtils.equals(counttBean1.getGrppurId(), commodityItem.getPriceTag())
                                && TextUtils.equals(counttBean1.getPartNumber(), commodityItem.getCommodityCode())) {
                            // The sale count replaces commodityType as a decimal string, so a
                            // count of 35 becomes "35".
                            commodityItem.setCommodityType(String.valueOf(counttBean1.getSaleCount()));
                            break;
                        }
                    }
                }
                // The view is refreshed only when both the item list and the returned count list
                // are non-empty.
                refreshListView();
            }
        }
    }

    /**
     * 商品销量
     */
    private void applyStockResult(SuningJsonTask task, SuningNetResult result) {
        // Updates sales counts only for items that CommodityKeyUtils.isSpecialOffer accepts. Other
        // items keep their current commodityType.
        if (result.isSuccess()) {
            SaleListBean saleListBean = (SaleListBean) result.getData();
            List<SaleListBean.CachedCount> list = saleListBean.getCachedCounts();
            List<CommodityItem> commodityItems = (List<CommodityItem>) task.getTag();

            for (CommodityItem commodityItem : commodityItems) {
                if (!CommodityKeyUtils.isSpecialOffer(commodityItem)) {
                    //非优惠商品不更新销量
                    continue;
                }
                for (SaleListBean.CachedCount cachedCount : list) {
                    // Matching here uses commodity code alone, without the supplier code that the
                    // other apply methods also compare.
                    if (commodityItem.getCommodityCode().equals(cachedCount.getCommodityCode())) {
                        //商品销量
                        commodityItem.setCommodityType(cachedCount.getCount() + "");
                        break;
                    }
                }
            }
            refreshListView();

        }

    }

    /**
     * 老的优惠券接口结果
     */
    private void applyCouponInfoResult(SuningJsonTask task, SuningNetResult result) {
        // Handles the old coupon interface. Each item takes the first coupon entry whose commodity
        // and supplier codes both match, and stores it as its coupon holder.
        List<CommodityItem> itemList = (List<CommodityItem>) task.getTag();

        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof HomeCouponInfoBean)) {
            return;
        }

        HomeCouponInfoBean couponInfoBean = (HomeCouponInfoBean) result.getData();
        if (couponInfoBean == null) {
            return;
        }

        ArrayList<HomeCouponItemInfoBean> couponInfoBeans = couponInfoBean.getCouponInfoBeen();
        if (CollectionUtils2.isEmpty(couponInfoBeans)) {
            return;
        }

        for (CommodityItem commodityItem : itemList) {

            for (HomeCouponItemInfoBean couponItemInfoBean : couponInfoBeans) {
                if (commodityItem.getCommodityCode().equals(couponItemInfoBean.getCommodityCode())
                        && commodityItem.getSupplierCode().equals(couponItemInfoBean.getSupplierCode())) {
                    // Items with no matching entry keep whatever coupon holder they already had.
                    // Nothing is cleared.
                    commodityItem.setCouponHolder(couponItemInfoBean);
                    break;
                }
            }
        }
        refreshListView();
    }

    /**
     * 新优惠券接口结果
     */
    private void applyPromotionResult(SuningJsonTask task, SuningNetResult result) {

        // Handles the new interface response, which carries five independent lists: flash sales,
        // coupons, good rates, coupon commodities and extra infos. Each list is matched to items
        // separately.
        List<CommodityItem> itemList = (List<CommodityItem>) task.getTag();
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof CouponResponse)) {
            return;
        }
        final CouponResponse couponInfoBean =(CouponResponse) result.getData();
        if(couponInfoBean==null){
            return;
        }
        if(couponInfoBean!=null && !ViewUtils2.isListEmpty(couponInfoBean.getFlashSales())){
            for (CommodityItem commodityItem : itemList) {

                for (CouponSummaryBean couponItemInfoBean : couponInfoBean.getFlashSales()) {

                    // A flash sale is attached as price info only if it has a non-empty activity
                    // id. Entries without one are skipped, even when the codes match.
                    if (TextUtils.equals(commodityItem.getCommodityCode(), couponItemInfoBean.getCommodityCode()) && TextUtils.equals(commodityItem.getSupplierCode(), couponItemInfoBean.getSupplierCode())
                            && !TextUtils.isEmpty(couponItemInfoBean.getActivityId())) {
                        commodityItem.setPriceInfo(couponItemInfoBean);
                        break;
                    }

                }

            }
            // Starts the group-buy sale-count request for these flash sales. Its result comes back
            // later under id 106.
            loadPromotions(couponInfoBean.getFlashSales(),itemList);

        }
       List<CommodityCoupon> list =couponInfoBean.getCouponList();

        final List<GoodRateInfo> rateList =couponInfoBean.getGoodRates();

        final List<PriceInfoBean> priceBeans =couponInfoBean.getCouponCommodities();

        final List<SuperPriceBean> superList = couponInfoBean.getExtraInfos();

      // For every item, each of the four remaining lists is scanned on its own, and the first
      // entry matching both commodity and supplier code wins. An item can therefore receive a
      // coupon, rate, extra info and pg info all at once.
      for(CommodityItem commodityItem: itemList){

          // The casts to raw Collection only satisfy the signature of CollectionUtils2.isEmpty. An
          // empty or missing list simply skips that kind of data.
          if(!CollectionUtils2.isEmpty((Collection)list)) {
              //遍历优惠券
              outtage:
              for (CommodityCoupon couponInfo : list) {


                  if (TextUtils.equals(commodityItem.getCommodityCode(),couponInfo.getCommodityCode())&&
                                  TextUtils.equals(commodityItem.getSupplierCode(),couponInfo.getSupplierCode())
                                  ) {
                      commodityItem.setCouponInfo(couponInfo);
                      commodityItem.setCouponInfo(couponInfo);
                      break outtage;

                  }
              }

          }

          if(!CollectionUtils2.isEmpty((Collection)rateList)){

              for(GoodRateInfo goodRateInfo : rateList){
                  if(commodityItem.getCommodityCode().equals(goodRateInfo.getCommodityCode())
                          &&commodityItem.getSupplierCode().equals(goodRateInfo.getSupplierCode())
                          ){

                      // Good-rate entries are stored as activity info on the item.
                      commodityItem.setActivityInfo(goodRateInfo);
                      break;
                  }
              }


          }

          if(!CollectionUtils2.isEmpty((Collection)priceBeans)){

              for(PriceInfoBean priceInfoBean : priceBeans){

                  if(commodityItem.getCommodityCode().equals(priceInfoBean.getCommodityCode())
                          &&commodityItem.getSupplierCode().equals(priceInfoBean.getSupplierCode())){

                      // Coupon-commodity entries from getCouponCommodities are stored as the
                      // item's extra info.
                      commodityItem.setExtraInfo(priceInfoBean);
                      break;
                  }
              }


          }

          if(!CollectionUtils2.isEmpty((Collection)superList)) {
              //超级好价
              for (SuperPriceBean superPriceBean : superList) {

                  if (commodityItem.getCommodityCode().equals(superPriceBean.getCommodityCode())
                          && commodityItem.getSupplierCode().equals(superPriceBean.getSupplierCode())) {

                      // Extra-info entries are stored as pg info, which is the opposite naming of
                      // the previous block.
                      commodityItem.setPgInfo(superPriceBean);
                      break;
                  }
              }

          }



        }

        // Refreshes once after all lists are applied, even when nothing matched. The 106 sale
        // counts trigger their own refresh later.
        refreshListView();

    }
    /**
     * Only writes a log line here. Each apply method calls it after mutating items, so a subclass
     * that overrides it can redraw its list at that point.
     */
    public void refreshListView() {
        Log.i("BsiActivityPresenter", "refreshListView");
    }

}
