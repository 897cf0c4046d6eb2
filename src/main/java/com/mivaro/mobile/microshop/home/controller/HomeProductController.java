/*
 * Builds batched commodity queries for home, search, group-buy, limit-sale, instant-kill and fan
 * pages, sends them through a fragment's executeTask, an activity's executeNetTask or a presenter,
 * and folds the answers back into shared lookup maps. Each request method gives its task a numeric
 * id, and onTaskResult switches on that id to parse the matching result, store its entries under a
 * key built from commodity and supplier codes, and then fire the callback interface registered for
 * that kind of data so the page can redraw. Tasks sent for an activity usually carry the activity
 * as their tag, and onTaskResult reads it to choose how to report empty or failed results. A page
 * must register its callback before results arrive and must look entries up with the same key
 * format onTaskResult writes. One chain runs inside the class: a successful 8984 result sends the
 * 8995 sale-count request.
 */
package com.mivaro.mobile.microshop.home.controller;

import android.text.TextUtils;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.base.task.helper.SalesBatchTask;
import com.mivaro.mobile.base.util.EncodeUtils;
import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.SearchResultActivity;
import com.mivaro.mobile.microshop.category.presenter.SearchResultPresenter;
import com.mivaro.mobile.microshop.category.request.SaveMySelectedRequest;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.request.BatchCommodityMarkTask;
import com.mivaro.mobile.microshop.category.fragment.SearchResultFragment;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.found.ui.fragment.FoundGraphicFragment;
import com.mivaro.mobile.microshop.home.GradeActivity;
import com.mivaro.mobile.microshop.home.MineFragment;
import com.mivaro.mobile.microshop.home.activity.HomeAdCommoditiesActivity;
import com.mivaro.mobile.microshop.home.activity.HomeGradeCouponActivity;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;
import com.mivaro.mobile.microshop.home.bean.PgPriceBean;
import com.mivaro.mobile.microshop.home.request.BatchSelectedStatusTask;
import com.mivaro.mobile.microshop.home.request.FloorGoodsTask;
import com.mivaro.mobile.microshop.home.request.PgPriceDetailTask;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.request.CommodityCouponTask;
import com.mivaro.mobile.microshop.home.GradeRightsFragment;
import com.mivaro.mobile.microshop.home.ui.HomeSubFragment;
import com.mivaro.mobile.microshop.home.ui.HomeSubTabFragment;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.instantkill.activity.instantKillActivity;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillCommodityInfo;
import com.mivaro.mobile.microshop.instantkill.fragment.InstantKillFragment;
import com.mivaro.mobile.microshop.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSalePreRobItem;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSalePreRobList;
import com.mivaro.mobile.microshop.limitsale.prerob.LimitSaleRushingFragment;
import com.mivaro.mobile.microshop.limitsale.prerob.PreRobFragment;
import com.mivaro.mobile.microshop.limitsale.request.ShoppingSalesTask;
import com.mivaro.mobile.microshop.mine.bean.QueryFansOrderDataBean;
import com.mivaro.mobile.microshop.mine.request.QueryFansOrderDataTask;
import com.mivaro.mobile.microshop.pingou.activity.PgSearchActivity;
import com.mivaro.mobile.microshop.pingou.activity.PinGouActivity;
import com.mivaro.mobile.microshop.pingou.goods.PinGouFragment;
import com.mivaro.mobile.microshop.pingou.goods.PgRecommendFragment;
import com.mivaro.mobile.microshop.pingou.bean.IPgCommodity;
import com.mivaro.mobile.microshop.pingou.e.BatchActivityTask;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.popularize.task.GrppurSaleCountTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home/商品处理控制类
 */

public class HomeProductController {

    public String pageIndex = "0";

    public String pageSize = "50";

    public boolean hasNextPage = true;

    //优惠券码信息
    public ArrayList<HomeCouponItemInfoBean> couponInfoBeans = new ArrayList<>();

    /**
     * Filled by the 8595/8817 branch, keyed by commodity code alone, so a later bean for the same
     * code replaces the earlier one; entries are only added here, never removed.
     */
    public ConcurrentHashMap<String, HomeCouponItemInfoBean> couponItems = new ConcurrentHashMap<>();

    /**
     * Replaced as a whole by each 8984 result, while couponMap below keeps every entry from
     * earlier responses as well.
     */
    public List<CommodityCoupon> couponList = new ArrayList<>();

    /**
     * Filled from the good-rate list of an 8984 result. The key is the commodity code followed by
     * the supplier code passed through Utils.padTo10Digits, so readers must pad the supplier code
     * the same way.
     */
    public ConcurrentHashMap<String, GoodRateInfo> groupCouponMap = new ConcurrentHashMap<>();

    /**
     * Filled from the extra-info list of an 8984 result, with the same commodity code plus padded
     * supplier code key as groupCouponMap.
     */
    public ConcurrentHashMap<String, SuperPriceBean> secondCouponMap = new ConcurrentHashMap<>();

    /**
     * Filled from the coupon-commodity list of an 8984 result, keyed like the other 8984 maps.
     */
    public ConcurrentHashMap<String, PriceInfoBean> thirdCouponMap = new ConcurrentHashMap<>();

    /**
     * Replaced as a whole by each 8984 result, so it holds only the latest response's good rates
     * while groupCouponMap accumulates across responses.
     */
    public List<GoodRateInfo> groupCouponList = new ArrayList<>();

    /**
     * Holds only the latest 8984 response's extra infos; secondCouponMap keeps the older entries
     * too.
     */
    public List<SuperPriceBean> secondCouponList = new ArrayList<>();

    /**
     * Holds only the latest 8984 response's coupon commodities; thirdCouponMap keeps the older
     * entries too.
     */
    public List<PriceInfoBean> thirdCouponList = new ArrayList<>();


    /**
     * Filled from the coupon list of an 8984 result, keyed by commodity code plus padded supplier
     * code. getSummaryCouponMap returns this map, while summaryCouponMap is read through
     * getCouponSummaryMap.
     */
    public ConcurrentHashMap<String, CommodityCoupon> couponMap = new ConcurrentHashMap<>();

    /**
     * Filled from the flash-sale list of an 8984 result. Entries lacking an activity id, commodity
     * code or supplier code are skipped, and the key is commodity code plus padded supplier code.
     */
    public ConcurrentHashMap<String, CouponSummaryBean> summaryCouponMap = new ConcurrentHashMap<>();

    //商品拼购已售件数
    public ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> saleCountMap = new ConcurrentHashMap<>();

    /**
     * Filled by the 8704 branch keyed by commodity code only, so two goods with the same commodity
     * code from different suppliers overwrite each other here.
     */
    public ConcurrentHashMap<String, FloorItemGoodBean> floorGoodsMap = new ConcurrentHashMap<>();

    //拼购商品历史销量
    public ConcurrentHashMap<String, SaleListBean.CachedCount> pgSaleItemMap = new ConcurrentHashMap<>();

    //拼购商品价格信息
    public ConcurrentHashMap<String, PgPriceBean.PgPriceItemBean> pgPriceMap = new ConcurrentHashMap<>();

    public LinkedHashMap<String, FloorItemGoodBean> orderedFloorGoodsMap = new LinkedHashMap<>();

    /**
     * Merged with putAll from each 8738 result, keeping the server's own keys; unlike the public
     * concurrent maps above it is a plain HashMap reached through getPgGoodsMap.
     */
    private HashMap<String, PgGoodItemBean> pgGoodsMap = new HashMap<>();

    //限时抢购商品信息
    private HashMap<String, LimitSalePreRobItem> limitSaleGoodsMap = new HashMap<>();

    //商品佣金比例信息
    private HashMap<String, FloorItemGoodBean> floorGoodsByRateMap = new HashMap<>();

    //粉丝订单信息
    private HashMap<String, QueryFansOrderDataBean.QueryFansOrderItemBean> fansOrderMap = new HashMap<>();

    /**
     * Filled by the 9009 branch, keyed by Utils.buildCommodityKey of commodity and supplier code,
     * whereas the 8708 branch keys pgSaleItemMap by commodity code alone.
     */
    private HashMap<String, SaleListBean.CachedCount> pgSaleMap = new HashMap<>();

    /**
     * Public and also settable through setUpdateItem; onTaskResult reads it through getUpdateItem
     * and skips the notification when it is null.
     */
    public IUpdateItem updateItem;

    /**
     * Notified from the 8711 branch once pgPriceMap has been filled; skipped when null.
     */
    public IPgPriceUpdate pgPriceUpdate;

    /**
     * Notified from the 8738 branch after pgGoodsMap has been merged; skipped when null.
     */
    public IPgCommodityActUpdate pgCommodityActUpdate;

    /**
     * Settable only through setLimitSaleGoodsStateUpdate and read directly by the 8834 branch.
     */
    private ILimitSaleGoodsStateUpdate limitSaleGoodsStateUpdate;

    /**
     * Settable only through setComissionRateUpdate and read directly by the 8836 branch.
     */
    private IComissionRateUpdate comissionRateUpdate;

    /**
     * Settable only through setFansOrderDataUpdate and read directly by the 8848 branch.
     */
    private IFansOrderDataUpdate fansOrderDataUpdate;

    /**
     * Holds the listener of the latest requestFloorGoodsInfo call only; a second call before the
     * first result arrives replaces it, so both 9009 results then notify the newer listener.
     */
    private OnCompleteListener completeListener;

    public int loadedCount = 0;

    /**
     * Sends a CommodityCouponTask for the given coupon active ids under id 8595, handled by the
     * 8595 branch of onTaskResult. A null fragment makes the call a no-op; params is handed over
     * as is.
     */
    public void requestCoupons(WidgetBaseFragment fragment, ArrayList<String> params) {
        if (fragment == null)
            return;
        CommodityCouponTask commodityTask = new CommodityCouponTask();
        commodityTask.setLoadingType(0);
        commodityTask.setCouponActiveIds(params);
        commodityTask.setId(8595);
        fragment.executeTask(commodityTask);
    }

    /**
     * Uses a CouponInfoTask keyed by product list but the same id 8595 as requestCoupons, so both
     * coupon task types land in the same branch of onTaskResult, which accepts only a
     * HomeCouponInfoBean result.
     */
    public void requestCouponsForPg(WidgetBaseFragment fragment, ArrayList<String> params) {
        if (fragment == null)
            return;
        CouponInfoTask commodityTask = new CouponInfoTask();
        commodityTask.setLoadingType(0);
        commodityTask.setProductList(params);
        commodityTask.setId(8595);
        // Page type 2 is set only for these two fragment types; every other fragment leaves the
        // task's default page type.
        if (fragment instanceof PinGouFragment || fragment instanceof PgRecommendFragment) {
            commodityTask.setPageType(2);
        }
        fragment.executeTask(commodityTask);
    }

    /**
     * Chooses the task by activity type: HomeGradeCouponActivity gets a CommodityCouponTask built
     * from coupon active ids with no tag, and every other activity gets a CouponInfoTask built
     * from a product list.
     */
    public void requestCouponsForActivity(SuningActivity activity, ArrayList<String> params) {
        if (activity == null)
            return;
        if (activity instanceof HomeGradeCouponActivity) {
            CommodityCouponTask commodityTask = new CommodityCouponTask();
            commodityTask.setLoadingType(0);
            commodityTask.setCouponActiveIds(params);
            commodityTask.setId(8595);
            activity.executeNetTask(commodityTask);
        } else {
            CouponInfoTask commodityTask = new CouponInfoTask();
            commodityTask.setLoadingType(0);
            commodityTask.setProductList(params);
            commodityTask.setId(8595);
            // The tag is what the 8595 branch reads back as activity1; without it an activity-sent
            // request with no data would skip the activity-level report.
            commodityTask.setTag(activity);
            // Only PgSearchActivity gets page type 2 here, mirroring the fragment check in
            // requestCouponsForPg.
            if (activity instanceof PgSearchActivity) {
                commodityTask.setPageType(2);
            }
            activity.executeNetTask(commodityTask);
        }
    }

    /**
     * Joins the ids into one bracketed, comma-separated string and sends it under id 8984. For
     * ["a","b","c"] the loop yields "[a,b,c]", and an empty list yields "[]". Elements are
     * appended as is, without quoting or escaping.
     */
    public void requestCommodityStatusForActivity(SuningActivity activity, ArrayList<String> params) {
        if (activity == null || params == null)
            return;
        StringBuilder productInfo = new StringBuilder();
        StringBuilder sb = productInfo.append("[");
        // A comma follows every element except the last, so the closing bracket appended
        // afterwards never follows a stray separator.
        for (int i = 0; i < params.size(); i++) {
            if (i != params.size() - 1) {
                sb.append(params.get(i) + ",");
            } else {
                sb.append(params.get(i));
            }
        }
        sb.append("]");
        SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
        spotPriceRequest.setLoadingType(0);
        spotPriceRequest.setProducts(sb.toString());
        spotPriceRequest.setId(8984);
        // The activity tag lets the 8984 branch send its follow-up sale-count request through this
        // activity instead of a fragment.
        spotPriceRequest.setTag(activity);
        activity.executeNetTask(spotPriceRequest);
    }

    /**
     * Fragment counterpart of requestCommodityStatusForActivity, producing the same "[a,b]" string
     * but with no tag, so the 8984 branch sends its follow-up request through the fragment. params
     * must not be null, because only the fragment is checked.
     */
    public void requestCommodityStatus(WidgetBaseFragment fragment, ArrayList<String> params) {
        if (fragment == null)
            return;
        StringBuilder productInfo = new StringBuilder();
        StringBuilder sb = productInfo.append("[");
        for (int i = 0; i < params.size(); i++) {
            if (i != params.size() - 1) {
                sb.append(params.get(i) + ",");
            } else {
                sb.append(params.get(i));
            }
        }
        sb.append("]");
        SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
        spotPriceRequest.setLoadingType(0);
        spotPriceRequest.setProducts(sb.toString());
        spotPriceRequest.setId(8984);
        fragment.executeTask(spotPriceRequest);
    }

    /**
     * Utils.buildCodeArrays must return exactly two non-empty strings, which become the two
     * sale-count parameters; any other shape sends nothing. The 8984 branch calls this with the
     * flash-sale beans, and the 8995 result fills saleCountMap.
     */
    public void requestGrppurSaleCountForActivity(SuningActivity activity, List<CouponSummaryBean> beans) {
        if (activity == null || CollectionUtils2.isEmpty(beans))
            return;
        String[] itemParams = Utils.buildCodeArrays(beans);
        if (itemParams == null || itemParams.length != 2
                || TextUtils.isEmpty(itemParams[0]) || TextUtils.isEmpty(itemParams[1])) {
            return;
        }
        GrppurSaleCountTask task = new GrppurSaleCountTask();
        task.setLoadingType(0);
        task.setSaleCountParams(itemParams[0], itemParams[1]);
        task.setId(8995);
        task.setTag(activity);
        activity.executeNetTask(task);
    }

    /**
     * Fragment counterpart of requestGrppurSaleCountForActivity with the same two-string rule, but
     * without a tag.
     */
    public void requestGrppurSaleCount(WidgetBaseFragment fragment, List<CouponSummaryBean> beans) {
        if (fragment == null || CollectionUtils2.isEmpty(beans))
            return;
        String[] itemParams = Utils.buildCodeArrays(beans);
        if (itemParams == null || itemParams.length != 2
                || TextUtils.isEmpty(itemParams[0]) || TextUtils.isEmpty(itemParams[1])) {
            return;
        }
        GrppurSaleCountTask task = new GrppurSaleCountTask();
        task.setLoadingType(0);
        task.setSaleCountParams(itemParams[0], itemParams[1]);
        task.setId(8995);
        fragment.executeTask(task);
    }

    /**
     * Joins the codes with commas and no brackets, for example ["a","b"] gives "a,b", and sends
     * them under id 8992. onTaskResult has no case for 8992, so a result routed there falls
     * through to default. list must not be null.
     */
    public void requestPgCommodityBatch(WidgetBaseFragment fragment, List<String> list) {
        if (fragment == null)
            return;
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                codes.append(list.get(i) + ",");
            } else {
                codes.append(list.get(i));
            }
        }
        BatchCommodityMarkTask batchCommodityTask = new BatchCommodityMarkTask();
        batchCommodityTask.setLoadingType(0);
        batchCommodityTask.setCommodityCodes(codes.toString());
        batchCommodityTask.setId(8992);
        fragment.executeTask(batchCommodityTask);
    }

    /**
     * Activity counterpart of requestPgCommodityBatch: same comma-joined codes and id 8992, no
     * tag.
     */
    public void requestPgCommodityBatchForActivity(SuningActivity activity, List<String> list) {
        if (activity == null)
            return;
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                codes.append(list.get(i) + ",");
            } else {
                codes.append(list.get(i));
            }
        }
        BatchCommodityMarkTask batchCommodityTask = new BatchCommodityMarkTask();
        batchCommodityTask.setLoadingType(0);
        batchCommodityTask.setCommodityCodes(codes.toString());
        batchCommodityTask.setId(8992);
        activity.executeNetTask(batchCommodityTask);
    }

    /**
     * Runs the request by itself instead of through a fragment or activity, so the result goes
     * straight to listener under the caller's taskId rather than through onTaskResult. commodity
     * must not be null.
     */
    public void requestCommodityDetail(SuningNetTask.OnResultListener listener, int taskId, ICommodity commodity) {
        SaveMySelectedRequest request = new SaveMySelectedRequest();
        request.setCommodityCode(commodity.getCommodityCode());
        request.setSupplierCode(commodity.getSupplierCode());
        request.setId(taskId);
        request.setOnResultListener(listener);
        request.execute();
    }

    /**
     * Sends a bracketed list of code_supplier pairs under id 8704; goods lacking either code are
     * left out of the list. The 8704 branch stores the answer in floorGoodsMap and calls
     * onSecondCouponUpdated.
     */
    public void requestCommodityOnShelf(WidgetBaseFragment fragment, List<? extends ICommodity> list) {
        if (fragment == null || list == null || list.isEmpty()) {
            return;
        }
        String params = buildSelectedStatusParam(list);
        BatchSelectedStatusTask selectedStatusTask = new BatchSelectedStatusTask();
        selectedStatusTask.setId(8704);
        selectedStatusTask.setLoadingType(0);
        selectedStatusTask.setQuery(params);
        fragment.executeTask(selectedStatusTask);
    }

    /**
     * Sends encoded code-supplier pairs under id 8708. The 8708 branch stores the sale counts in
     * pgSaleItemMap keyed by commodity code and calls onSaleStoreUpdated.
     */
    public void requestSaleStore(WidgetBaseFragment fragment, List<? extends ICommodity> list) {
        if (fragment == null || list == null || list.isEmpty()) {
            return;
        }
        SalesBatchTask task = new SalesBatchTask(buildCommodityParam(list));
        task.setId(8708);
        task.setLoadingType(0);
        fragment.executeTask(task);
    }

    /**
     * Same id-8708 request as requestSaleStore, but builds its parameter from CommodityItem beans
     * through buildBeanParam.
     */
    public void requestSaleStoreForBeans(WidgetBaseFragment fragment, List<CommodityItem> list) {
        if (fragment == null || list == null || list.isEmpty()) {
            return;
        }
        SalesBatchTask task = new SalesBatchTask(buildBeanParam(list));
        task.setId(8708);
        task.setLoadingType(0);
        fragment.executeTask(task);
    }

    /**
     * Activity form of requestSaleStore; the tag lets the 8708 branch report empty home-page
     * results against the activity.
     */
    public void requestSaleStoreForActivity(SuningActivity activity, List<? extends ICommodity> list) {
        if (activity == null || list == null || list.isEmpty()) {
            return;
        }
        SalesBatchTask task = new SalesBatchTask(buildCommodityParam(list));
        task.setId(8708);
        task.setLoadingType(0);
        task.setTag(activity);
        activity.executeNetTask(task);
    }

    /**
     * Sends the same id-8708 sale-store request through the presenter's execute, with no tag set.
     */
    public void requestSaleStoreForView(SearchResultPresenter presenter, List<CommodityItem> list) {
        if (presenter == null || CollectionUtils2.isEmpty(list))
            return;
        SalesBatchTask task = new SalesBatchTask(buildBeanParam(list));
        task.setId(8708);
        task.setLoadingType(0);
        presenter.execute(task);
    }

    /**
     * Builds five parallel '-'-joined lists (activity ids, padded product codes, padded vendor
     * codes, origins, minimum amounts) from the same list, so position i in each string describes
     * list element i. The 8711 branch fills pgPriceMap and calls onPgPriceUpdated.
     */
    public void requestPgCommodityInfo(WidgetBaseFragment fragment, List<IPgCommodity> list) {
        if (fragment == null || list == null || list.isEmpty()) {
            return;
        }
        PgPriceDetailTask priceDetailTask = new PgPriceDetailTask();
        priceDetailTask.setParams(buildPgParam(list, "actid"), buildPgParam(list, "partnumber"), buildPgParam(list, "vendor"), buildPgParam(list, "origin"), buildPgParam(list, "amount"));
        priceDetailTask.setId(8711);
        priceDetailTask.setLoadingType(0);
        fragment.executeTask(priceDetailTask);
    }

    /**
     * Sends bracketed code_supplier pairs with padded supplier codes under id 8836 and stops early
     * when every entry lacked a code. The 8836 branch fills floorGoodsByRateMap and calls
     * onComissionRateUpdated.
     */
    public void requestCommodityCoupon(WidgetBaseFragment fragment, List<? extends ICommodity> list) {
        if (fragment == null || list == null || list.isEmpty()) {
            return;
        }
        String params = buildCommodityRateParam(list);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        FloorGoodsTask floorGoodsTask = new FloorGoodsTask();
        floorGoodsTask.setGoodsIds(params);
        floorGoodsTask.setId(8836);
        floorGoodsTask.setLoadingType(0);
        fragment.executeTask(floorGoodsTask);
    }

    /**
     * Activity form of requestCommodityCoupon with the same early stop on an empty parameter; no
     * tag is set.
     */
    public void requestCommodityCouponForActivity(SuningActivity activity, List<? extends ICommodity> list) {
        if (activity == null || list == null || list.isEmpty()) {
            return;
        }
        String params = buildCommodityRateParam(list);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        FloorGoodsTask floorGoodsTask = new FloorGoodsTask();
        floorGoodsTask.setGoodsIds(params);
        floorGoodsTask.setId(8836);
        floorGoodsTask.setLoadingType(0);
        activity.executeNetTask(floorGoodsTask);
    }

    /**
     * Activity form of requestPgCommodityInfo, except that the amount list is not built and an
     * empty string is passed in its place.
     */
    public void requestPgCommodityInfoForActivity(SuningActivity activity, List<IPgCommodity> list) {
        if (activity == null || list == null || list.isEmpty()) {
            return;
        }
        PgPriceDetailTask priceDetailTask = new PgPriceDetailTask();
        priceDetailTask.setParams(buildPgParam(list, "actid"), buildPgParam(list, "partnumber"), buildPgParam(list, "vendor"), buildPgParam(list, "origin"), "");
        priceDetailTask.setId(8711);
        priceDetailTask.setLoadingType(0);
        activity.executeNetTask(priceDetailTask);
    }

    /**
     * Sends path as the activity id under id 8738. The 8738 branch merges the returned map into
     * pgGoodsMap and calls onPgCommodityActUpdated.
     */
    public void requestPgActivity(SuningActivity activity, String path) {
        if (activity == null || path == null) {
            return;
        }
        BatchActivityTask batchActivityTask = new BatchActivityTask();
        batchActivityTask.setId(8738);
        batchActivityTask.setLoadingType(0);
        batchActivityTask.setActivityId(path);
        activity.executeNetTask(batchActivityTask);
    }

    /**
     * Stores the listener before sending, so it is in place when the result arrives. Id 9009
     * routes the result to pgSaleMap with a supplier-aware key and to completeListener, rather
     * than to pgSaleItemMap and updateItem as id 8708 does.
     */
    public void requestFloorGoodsInfo(List<CommodityItem> list, WidgetBaseFragment fragment,OnCompleteListener listener) {
        if (fragment == null)
            return;
        completeListener = listener;
        SalesBatchTask task = new SalesBatchTask(CommodityKeyUtils.joinEncodedCommodityKeys(list));
        task.setId(9009);
        fragment.executeTask(task);
    }

    /**
     * Produces encoded "commodity-supplier" pairs joined by commas, for example A/S1 and B/S2 give
     * encodeCommodityCode(A)-encodeSupplierCode(S1),encodeCommodityCode(B)-encodeSupplierCode(S2).
     * Null elements are skipped, and a null or empty list gives an empty string.
     */
    public String buildCommodityParam(List<? extends ICommodity> list) {
        StringBuilder params = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (ICommodity commodity: list) {
                if (commodity == null) {
                    continue;
                }
                // The comma is chosen by the builder's length rather than the loop index, so
                // skipped nulls at the front leave no leading comma.
                if (params.length() != 0) {
                    params.append(",");
                }
                params.append(EncodeUtils.encodeCommodityCode(commodity.getCommodityCode()));
                params.append("-");
                params.append(EncodeUtils.encodeSupplierCode(commodity.getSupplierCode()));
            }
        }
        return params.toString();
    }

    /**
     * Same encoded "commodity-supplier" comma list as buildCommodityParam, with null items
     * skipped, for CommodityItem beans.
     */
    public String buildBeanParam(List<CommodityItem> list) {
        StringBuilder params = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (CommodityItem item: list) {
                if (item == null) {
                    continue;
                }
                if (params.length() != 0) {
                    params.append(",");
                }
                params.append(EncodeUtils.encodeCommodityCode(item.getCommodityCode()));
                params.append("-");
                params.append(EncodeUtils.encodeSupplierCode(item.getSupplierCode()));
            }
        }
        return params.toString();
    }

    /**
     * flag selects which field of each element is written, and '-' separates elements with none at
     * the end; three activity ids a1, a2, a3 give "a1-a2-a3". An unrecognised flag writes only the
     * separators, "--" for three elements. Elements must not be null.
     */
    public String buildPgParam(List<IPgCommodity> list, String flag) {
        StringBuilder params = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            int n = list.size();
            for (int i = 0; i < n; i++) {
                if ("actid".equals(flag)) {
                    params.append(list.get(i).getActId());
                } else if ("partnumber".equals(flag)) {
                    params.append(Utils.padTo18Digits(list.get(i).getProductCode()));
                } else if ("vendor".equals(flag)) {
                    params.append(Utils.padTo10Digits(list.get(i).getVenderCode()));
                } else if ("origin".equals(flag)) {
                    params.append(list.get(i).getOrigin());
                } else if ("amount".equals(flag)) {
                    params.append(list.get(i).getMinAmount());
                }
                // Breaking before the separator on the last index keeps the string from ending
                // with '-'.
                if (i == n - 1)
                    break;
                params.append("-");
            }
        }
        return params.toString();
    }

    /**
     * Activity form of requestCommodityOnShelf; no tag is set, so the 8704 branch reports failures
     * only through the fragment argument it receives.
     */
    public void requestCommodityOnShelfForActivity(SuningActivity activity, List<? extends ICommodity> list) {
        if (activity == null || list == null || list.isEmpty()) {
            return;
        }
        String params = buildSelectedStatusParam(list);
        BatchSelectedStatusTask selectedStatusTask = new BatchSelectedStatusTask();
        selectedStatusTask.setId(8704);
        selectedStatusTask.setLoadingType(0);
        selectedStatusTask.setQuery(params);
        activity.executeNetTask(selectedStatusTask);
    }

    /**
     * Skips fragments that are not attached as well as empty lists, and stops when
     * buildLimitSaleParam keeps no entry. The 8834 branch stores the result in limitSaleGoodsMap.
     */
    public void requestLimitSale(VisibleTabFragment visibleTabFragment, ArrayList<LimitSaleCommodity> list) {
        if (visibleTabFragment == null || !visibleTabFragment.isAdded() || list == null || list.isEmpty())
            return;
        String params = buildLimitSaleParam(list);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ShoppingSalesTask shoppingSalesTask = new ShoppingSalesTask(params);
        shoppingSalesTask.setId(8834);
        shoppingSalesTask.setLoadingType(0);
        visibleTabFragment.executeTask(shoppingSalesTask);
    }

    /**
     * activity must not be null, because it is used without a check. The 8848 branch fills
     * fansOrderMap keyed by the fan customer number.
     */
    public void requestFansOrder(SuningActivity activity, String memberId) {
        QueryFansOrderDataTask queryFansOrderDataTask = new QueryFansOrderDataTask();
        queryFansOrderDataTask.setFans(memberId);
        queryFansOrderDataTask.setId(8848);
        activity.executeNetTask(queryFansOrderDataTask);
    }

    /**
     * Keeps only items whose type, price and price-type code are present and whose price
     * Utils.parseFloatSafe does not read as 0, and writes each as
     * code_supplier_type_price_priceType. Code A, supplier S, type T, price 9.9 and price type P
     * give "A_S_T_9.9_P". Commodity and supplier codes are not checked.
     */
    public ArrayList<String> buildInstantKillParams(ArrayList<InstantKillCommodityInfo> list) {
        ArrayList<String> params = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return params;
        }
        for (InstantKillCommodityInfo bean : list) {
            if (bean == null
                    || TextUtils.isEmpty(bean.getCommodityType())
                    || TextUtils.isEmpty(bean.getCommodityPrice())
                    || TextUtils.isEmpty(bean.getPriceTypeCode())
                    || Utils.parseFloatSafe(bean.getCommodityPrice()) == 0) {
                continue;
            }
            params.add(bean.getCommodityCode() + "_" + bean.getSupplierCode() + "_" + bean.getCommodityType() + "_" + bean.getCommodityPrice() + "_" + bean.getPriceTypeCode());
        }
        return params;
    }

    /**
     * Writes code_supplier for each item that has both codes, so code A and supplier S give "A_S";
     * null items and items missing a code are skipped.
     */
    public ArrayList<String> buildInstantKillIds(ArrayList<InstantKillCommodityInfo> list) {
        ArrayList<String> params = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return params;
        }
        for (InstantKillCommodityInfo bean : list) {
            if (bean == null
                    || TextUtils.isEmpty(bean.getCommodityCode())
                    || TextUtils.isEmpty(bean.getSupplierCode())) {
                continue;
            }
            params.add(bean.getCommodityCode() + "_" + bean.getSupplierCode());
        }
        return params;
    }

    /**
     * Floor-goods version of buildInstantKillParams with the same filter and the same five-part
     * code_supplier_type_price_priceType format.
     */
    public ArrayList<String> buildFloorPriceParams(ArrayList<FloorItemGoodBean> list) {
        ArrayList<String> params = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return params;
        }
        for (FloorItemGoodBean bean : list) {
            if (bean == null
                    || TextUtils.isEmpty(bean.getCommodityType())
                    || TextUtils.isEmpty(bean.getCommodityPrice())
                    || TextUtils.isEmpty(bean.getPriceTypeCode())
                    || Utils.parseFloatSafe(bean.getCommodityPrice()) == 0) {
                continue;
            }
            params.add(bean.getCommodityCode() + "_" + bean.getSupplierCode() + "_" +
                    bean.getCommodityType() + "_" + bean.getCommodityPrice() + "_" +
                    bean.getPriceTypeCode());
        }
        return params;
    }

    /**
     * Floor-goods version of buildInstantKillIds: one code_supplier string per bean that has both
     * codes.
     */
    public ArrayList<String> buildFloorCodeParams(ArrayList<FloorItemGoodBean> list) {
        ArrayList<String> params = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return params;
        }
        for (FloorItemGoodBean bean : list) {
            if (bean == null
                    || TextUtils.isEmpty(bean.getCommodityCode())
                    || TextUtils.isEmpty(bean.getSupplierCode())) {
                continue;
            }
            params.add(bean.getCommodityCode() + "_" + bean.getSupplierCode());
        }
        return params;
    }

    /**
     * Writes code_supplier followed by a fixed third segment for every bean. No filtering is done,
     * so the list must hold no null beans, and empty codes pass through unchanged.
     */
    public ArrayList<String> buildFloorCodeSuffixParams(ArrayList<FloorItemGoodBean> list) {
        ArrayList<String> params = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return params;
        }
        for (FloorItemGoodBean bean : list) {
            params.add(bean.getCommodityCode() + "_" + bean.getSupplierCode() + "_" + "xxx");
        }
        return params;
    }

    /**
     * CommodityItem version of the five-part price parameter, with the same filter: type, price
     * and price-type code present and a price that does not parse to 0.
     */
    public ArrayList<String> buildBeanPriceParams(List<CommodityItem> list) {
        ArrayList<String> params = new ArrayList<>();
        if (CollectionUtils2.isEmpty(list)) {
            return params;
        }
        for (CommodityItem item : list) {
            if (item == null || TextUtils.isEmpty(item.getCommodityType())
                    || TextUtils.isEmpty(item.getCommodityPrice())
                    || TextUtils.isEmpty(item.getPriceTypeCode())
                    || Utils.parseFloatSafe(item.getCommodityPrice()) == 0) {
                continue;
            }
            params.add(item.getCommodityCode() + "_" +
                    item.getSupplierCode() + "_" +
                    item.getCommodityType() + "_" +
                    item.getCommodityPrice() + "_" +
                    item.getPriceTypeCode());
        }
        return params;
    }

    /**
     * CommodityItem version of the code_supplier list, skipping null items and items missing
     * either code.
     */
    public ArrayList<String> buildBeanCodeParams(List<CommodityItem> list) {
        ArrayList<String> params = new ArrayList<>();
        if (CollectionUtils2.isEmpty(list)) {
            return params;
        }
        for (CommodityItem item : list) {
            if (item == null || TextUtils.isEmpty(item.getCommodityCode())
                    || TextUtils.isEmpty(item.getSupplierCode())) {
                continue;
            }
            params.add(item.getCommodityCode() + "_" +
                    item.getSupplierCode());
        }
        return params;
    }

    /**
     * Writes code_supplier_couponActiveId for beans that have all three values. When flag is
     * false, beans whose isPgGood() is true are also dropped, so the same list can yield coupon
     * parameters with or without Pg goods.
     */
    public ArrayList<String> buildCouponParams(ArrayList<FloorItemGoodBean> list, boolean flag) {
        ArrayList<String> params = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return params;
        }
        for (FloorItemGoodBean bean : list) {
            if (bean == null
                    || TextUtils.isEmpty(bean.getCommodityCode())
                    || TextUtils.isEmpty(bean.getSupplierCode())
                    || TextUtils.isEmpty(bean.getCouponActiveId()))
                continue;
            if (!flag && bean.isPgGood())
                continue;
            params.add(bean.getCommodityCode() + "_" +
                    bean.getSupplierCode() + "_" +
                    bean.getCouponActiveId());
        }
        return params;
    }

    /**
     * k counts entries skipped for a missing code, so i == k holds only while every earlier entry
     * was skipped. Tracing [A/S1, empty, B/S2]: i=0 opens with "[A_S1", i=1 raises k to 1, i=2
     * adds ",B_S2", and since 1 != 3 the bracket closes to give "[A_S1,B_S2]". When every entry is
     * skipped, the result is an empty string.
     */
    private String buildSelectedStatusParam(List<? extends ICommodity> list) {
        StringBuilder params = new StringBuilder();
        int k = 0;
        for (int i = 0; i < list.size(); i++) {
            ICommodity commodity = list.get(i);
            String commodityCode = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            if (TextUtils.isEmpty(commodityCode)
                    || TextUtils.isEmpty(supplierCode)) {
                k++;
                continue;
            }
            // Opening on i == k, rather than i == 0, still places "[" before the first kept entry
            // when leading entries were skipped.
            if (i == k) {
                params.append("[");
            } else {
                params.append(",");
            }
            params.append(commodityCode);
            params.append("_");
            params.append(supplierCode);
        }
        // The closing bracket is added only when at least one entry was kept, so the result is
        // either empty or fully bracketed.
        if (k != list.size()) {
            params.append("]");
        }
        return params.toString();
    }

    /**
     * Same bracket-and-skip scheme as buildSelectedStatusParam, but each supplier code goes
     * through Utils.padTo10Digits, so [A/S1] gives "[A_" followed by the padded S1 and "]".
     */
    private String buildCommodityRateParam(List<? extends ICommodity> list) {
        StringBuilder params = new StringBuilder();
        int k = 0;
        for (int i = 0; i < list.size(); i++) {
            ICommodity commodity = list.get(i);
            String commodityCode = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            if (TextUtils.isEmpty(commodityCode)
                    || TextUtils.isEmpty(supplierCode)) {
                k++;
                continue;
            }
            if (i == k) {
                params.append("[");
            } else {
                params.append(",");
            }
            params.append(commodityCode);
            params.append("_");
            params.append(Utils.padTo10Digits(supplierCode));
        }
        if (k != list.size()) {
            params.append("]");
        }
        return params.toString();
    }

    /**
     * Here k counts entries that were kept, so the first kept entry opens the bracket whatever its
     * index. [A/S/P1, missing promotion, B/T/P2] gives "[A_S_P1,B_T_P2]", and no kept entry gives
     * an empty string. An entry is kept only when commodity code, supplier code and promotion id
     * are all present.
     */
    private String buildLimitSaleParam(ArrayList<LimitSaleCommodity> list) {
        StringBuilder params = new StringBuilder();
        int k = 0;
        for (int i = 0; i < list.size(); i++) {
            LimitSaleCommodity commodity = list.get(i);
            String commodityCode = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            String promotionId = commodity.getPromotionId();
            if (TextUtils.isEmpty(commodityCode)
                    || TextUtils.isEmpty(supplierCode)
                    || TextUtils.isEmpty(promotionId)) {
                continue;
            }
            if (k == 0) {
                params.append("[");
            } else {
                params.append(",");
            }
            params.append(commodityCode);
            params.append("_");
            params.append(supplierCode);
            params.append("_");
            params.append(promotionId);
            k++;
        }
        if (k > 0) {
            params.append("]");
        }
        return params.toString();
    }

    /**
     * Routes a finished task by its id: each case casts result.getData() to the type that id's
     * request returns, fills one map, and notifies one callback. A return inside a case ends the
     * whole method, so an empty result never reaches the callback. fragment may be null for
     * activity-sent tasks, which changes how failures are reported.
     */
    public void onTaskResult(SuningJsonTask task, SuningNetResult result, WidgetBaseFragment fragment) {
        switch (task.getId()) {
            // On-shelf status from requestCommodityOnShelf and its activity form.
            case 8704:
                //商品是否上架
                if (result.isSuccess() && result.getData() != null) {
                    ArrayList<FloorItemGoodBean> data = (ArrayList<FloorItemGoodBean>) result.getData();
                    if (ViewUtils2.isListEmpty(data)) {
                        return;
                    }
                    // Entries without a commodity code are skipped, because floorGoodsMap is keyed
                    // by that code alone.
                    for (FloorItemGoodBean commodity : data) {
                        if (commodity == null || commodity.getCommodityCode() == null) {
                            continue;
                        }
                        floorGoodsMap.put(commodity.getCommodityCode(), commodity);
                    }
                    if (getUpdateItem() != null) {
                        getUpdateItem().onSecondCouponUpdated();
                    }
                } else {
                    // A failure is reported only when a fragment is given. A HomeSubTabFragment
                    // sends two reports, one against HomeAdCommoditiesActivity and one against
                    // MainActivity; every other fragment sends only the MainActivity report.
                    if (fragment != null) {
                        if (fragment instanceof HomeSubTabFragment) {
                            String path = UrlConfig.sumisUrl + "myselected/batchQueryIsMySelected.json";
                            BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class, path, "tkapp-0404-2001", "\u8c03\u7528\u5546\u54c1\u662f\u5426\u4e0a\u67b6\u63a5\u53e3\u5931\u8d25");
                        }
                        String path = UrlConfig.sumisUrl + "myselected/batchQueryIsMySelected.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, path, "tkapp-0404-2001", "\u8c03\u7528\u5546\u54c1\u662f\u5426\u4e0a\u67b6\u63a5\u53e3\u5931\u8d25");
                    }
                }
                break;
            case 8708:
                //拼购商品销量
                SuningActivity activity = (SuningActivity) task.getTag();
                if (result.isSuccess()) {
                    // When the data is missing, the report is chosen by fragment type first. The
                    // MainActivity report is used only when no fragment was given and the tagged
                    // activity is a MainActivity.
                    if (result.getData() == null) {
                        if (fragment != null) {
                            if (fragment instanceof MineFragment) {
                                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_mine_salestore_data_space", "\u6211\u7684_\u6211\u7684\u62fc\u8d2d\u5546\u54c1\u5386\u53f2\u9500\u91cf_\u65e0\u6570\u636e");
                            } else if (fragment instanceof SearchResultFragment) {
                                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_search_result_SaleStore_data_space", "\u641c\u7d22\u7ed3\u679c_\u62fc\u8d2d\u5546\u54c1\u6570\u91cf_\u65e0\u6570\u636e");
                            } else if (fragment instanceof HomeSubFragment) {
                                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sy_second_salestore_data_space", "\u9996\u9875\u4e8c\u7ea7\u5206\u7c7b_\u62fc\u8d2d\u5546\u54c1\u6570\u91cf_\u65e0\u6570\u636e");
                            } else if (fragment instanceof HomeSubTabFragment) {
                                BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class, task.getUrl(), "tk_sy_djh_salestore_data_space", "\u9996\u9875\u5927\u805a\u60e0\uff08\u901a\u7528\u6a21\u677f)_\u62fc\u8d2d\u5546\u54c1\u6570\u91cf_\u65e0\u6570\u636e");
                            } else if (fragment instanceof GradeRightsFragment) {
                                BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tk_mine_saletore_data_space", "\u6211\u7684\u6743\u76ca\u6a21\u5757_\u62fc\u8d2d\u5546\u54c1\u5df2\u62fc\u591a\u5c11\u4ef6_\u65e0\u6570\u636e");
                            } else if (fragment instanceof InstantKillFragment) {
                                BusiExceptionUtil.reportBusiExceptionForClass(instantKillActivity.class, task.getUrl(), "tk_mine_saletore_data_space", "\u793a\u4f8b\u79d2\u6740\u6a21\u5757_\u62fc\u8d2d\u5546\u54c1\u5df2\u62fc\u591a\u5c11\u4ef6_\u65e0\u6570\u636e");
                            }
                        }else {
                            if ( activity!= null && activity instanceof MainActivity) {
                                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_salestore", "tk_sy_salestore_data_space", "\u9996\u9875_\u9996\u9875\u62fc\u8d2d\u5546\u54c1\u5386\u53f2\u9500\u91cf_\u65e0\u6570\u636e");
                            }
                        }
                        return;
                    }

                    SaleListBean saleListBean = (SaleListBean) result.getData();
                    List<SaleListBean.CachedCount> saleItems = saleListBean.getCachedCounts();
                    // With an empty sale list the order flips: the tagged activity is checked
                    // first, and only without one does a MineFragment report.
                    if (ViewUtils2.isListEmpty(saleItems)) {
                        if (activity != null) {
                            if (activity instanceof MainActivity) {
                                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_salestore", "tk_sy_salestore_data_space", "\u9996\u9875_\u9996\u9875\u62fc\u8d2d\u5546\u54c1\u5386\u53f2\u9500\u91cf_\u65e0\u6570\u636e");
                            }
                        } else {
                            if (fragment != null && fragment instanceof MineFragment)
                                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_mine_salestore_data_space", "\u6211\u7684_\u6211\u7684\u62fc\u8d2d\u5546\u54c1\u5386\u53f2\u9500\u91cf_\u65e0\u6570\u636e");
                        }
                        return;
                    }
                    // Items without a commodity code are skipped, because pgSaleItemMap is keyed
                    // by that code alone; a repeated code keeps the last item.
                    for (SaleListBean.CachedCount saleItem : saleItems) {
                        if (saleItem == null || saleItem.getCommodityCode() == null) {
                            continue;
                        }
                        pgSaleItemMap.put(saleItem.getCommodityCode(), saleItem);
                    }
                    if (getUpdateItem() != null) {
                        getUpdateItem().onSaleStoreUpdated();
                    }
                } else {
                    // Failures are matched against five fragment types; with no fragment a
                    // home-page failure report is always sent, and other fragment types send
                    // nothing.
                    if (fragment != null) {
                        if (fragment instanceof MineFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_mine_salestore_fail", "\u6211\u7684_\u6211\u7684\u62fc\u8d2d\u5546\u54c1\u5386\u53f2\u9500\u91cf_\u5931\u8d25");
                        } else if (fragment instanceof HomeSubTabFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class, task.getUrl(), "tk_sy_djh_salestore_fail", "\u9996\u9875\u5927\u805a\u60e0\uff08\u901a\u7528\u6a21\u677f)_\u62fc\u8d2d\u5546\u54c1\u6570\u91cf_\u5931\u8d25");
                        } else if (fragment instanceof GradeRightsFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tk_mine_saletore_fail", "\u6211\u7684\u6743\u76ca\u6a21\u5757_\u62fc\u8d2d\u5546\u54c1\u5df2\u62fc\u591a\u5c11\u4ef6_\u5931\u8d25");
                        } else if (fragment instanceof SearchResultFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_search_result_SaleStore_data_fail", "\u641c\u7d22\u7ed3\u679c_\u62fc\u8d2d\u5546\u54c1\u6570\u91cf_\u5931\u8d25");
                        } else if (fragment instanceof HomeSubFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sy_second_salestore_fail", "\u9996\u9875\u4e8c\u7ea7\u5206\u7c7b_\u62fc\u8d2d\u5546\u54c1\u6570\u91cf_\u5931\u8d25");
                        }
                    } else {
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_salestore", "tk_sy_salestore_fail", "\u9996\u9875_\u9996\u9875\u62fc\u8d2d\u5546\u54c1\u5386\u53f2\u9500\u91cf_\u5931\u8d25");
                    }
                }
                break;
            // Sale counts for requestFloorGoodsInfo. Nothing is reported on failure, and
            // completeListener fires on any successful SaleListBean result, even one with an empty
            // list.
            case 9009:
                //拼购商品销量
                if (result.isSuccess() && result.getData() instanceof SaleListBean) {
                    SaleListBean saleListBean = (SaleListBean) result.getData();
                    List<SaleListBean.CachedCount> saleItems = saleListBean.getCachedCounts();
                    if (ListUtils.isNotEmpty(saleItems)) {
                        for (SaleListBean.CachedCount saleItem : saleItems) {
                            if (saleItem == null) {
                                continue;
                            }
                            // Null items are skipped, while items with missing codes are still
                            // stored under whatever key Utils.buildCommodityKey makes from them.
                            pgSaleMap.put(Utils.buildCommodityKey(saleItem.getCommodityCode(), saleItem.getSupplierCode()), saleItem);
                        }
                    }

                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                }
                break;
            // Pg prices from requestPgCommodityInfo and its activity form.
            case 8711:
                //拼购商品价格
                if (result.isSuccess() && result.getData() != null) {
                    PgPriceBean priceBean = (PgPriceBean) result.getData();
                    List<PgPriceBean.PgPriceItemBean> items = priceBean.getPgPriceList();
                    if (ViewUtils2.isListEmpty(items)) {
                        if (fragment instanceof PinGouFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_channeldetail_data_space", "\u793a\u4f8b\u62fc\u8d2d_\u62fc\u8d2d\u4ef7\u683c\u83b7\u53d6\u63a5\u53e3_\u65e0\u6570\u636e");
                        }
                        return;
                    }
                    for (PgPriceBean.PgPriceItemBean item : items) {
                        if (item == null) {
                            continue;
                        }
                        // The key is commodity code plus supplier code joined with no separator
                        // and no padding, unlike the padded keys of the 8984 maps, so readers of
                        // pgPriceMap must build it the same way.
                        pgPriceMap.put(item.getCommodityCode() + item.getSuppilierCode(), item);
                    }
                    if (getPgPriceUpdate() != null) {
                        getPgPriceUpdate().onPgPriceUpdated();
                    }
                } else {
                    if (fragment instanceof PinGouFragment) {
                        BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_channeldetail_fail", "\u793a\u4f8b\u62fc\u8d2d_\u62fc\u8d2d\u4ef7\u683c\u83b7\u53d6\u63a5\u53e3_\u5931\u8d25");
                    }
                }
                break;
            // Only success with non-null data is used; failures are not reported.
            case 8738:
                //拼购商品活动信息
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        return;
                    }
                    HashMap<String, PgGoodItemBean> map = (HashMap<String, PgGoodItemBean>) result.getData();
                    if (map != null) {
                        // putAll overwrites entries whose keys are already present and leaves
                        // every other earlier entry in place.
                        pgGoodsMap.putAll(map);
                        if (getPgCommodityActUpdate() != null) {
                            getPgCommodityActUpdate().onPgCommodityActUpdated();
                        }
                    }
                }
                break;
            // 8817 shares the coupon branch with 8595, though no request method in this class
            // sends 8817.
            case 8817:
            case 8595:
                //商品优惠券
                SuningActivity activity1 = (SuningActivity) task.getTag();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof HomeCouponInfoBean) {
                        // couponInfoBeans is replaced by each result, while couponItems keeps
                        // earlier entries and overwrites only those with the same commodity code.
                        couponInfoBeans = ((HomeCouponInfoBean) result.getData()).getCouponInfoBeen();
                        if (couponInfoBeans != null && !couponInfoBeans.isEmpty()) {
                            for (HomeCouponItemInfoBean bean : couponInfoBeans) {
                                if (bean == null) {
                                    continue;
                                }
                                couponItems.put(bean.getCommodityCode(), bean);
                            }
                            if (getUpdateItem() != null) {
                                // With the default interface methods this forwards to
                                // onItemUpdated, so a page can override either method to hear
                                // about new coupons.
                                getUpdateItem().showPrivacyDialogIfNeeded();
                            }
                        } else {
                            if (fragment instanceof PinGouFragment) {
                                BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_query_coupon_data_space", "\u793a\u4f8b\u62fc\u8d2d_\u62fc\u8d2d\u5546\u54c1\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                            }
                        }
                    } else {
                        // With success but no HomeCouponInfoBean, a home-page report is sent when
                        // an activity tag is present, and a second report when the fragment is a
                        // FoundGraphicFragment or MineFragment.
                        if (activity1 != null) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "\u9996\u9875_\u9996\u9875\u83b7\u53d6\u5546\u54c1\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                        }
                        if (fragment instanceof FoundGraphicFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_querycoupon_data_space", "\u7d20\u6750_\u7d20\u6750\u5546\u54c1\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                        } else if (fragment instanceof MineFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_mine_querycoupon_data_space", "\u6211\u7684_\u6211\u7684\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                        }
                    }
                } else {
                    // With no fragment the failure is always reported against
                    // HomeGradeCouponActivity. Fragments are matched in order, and any fragment
                    // type not listed falls back to a MainActivity report.
                    if (fragment == null) {
                        String path = UrlConfig.sumisUrl + "commodity/queryCommodityCoupon.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(HomeGradeCouponActivity.class, path, "tkapp-9901-2001", "\u8c03\u7528\u5238\u5269\u4f59\u6570\u91cf\u63a5\u53e3\u5931\u8d25");
                    }else {
                        if (fragment instanceof HomeSubTabFragment) {
                            String path = UrlConfig.sumisUrl + "commodity/queryCommodityCoupon.json";
                            BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class, path, "tkapp-9901-2001", "\u8c03\u7528\u5238\u5269\u4f59\u6570\u91cf\u63a5\u53e3\u5931\u8d25");
                        } else if (fragment instanceof FoundGraphicFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_querycoupon_fail", "\u7d20\u6750_\u7d20\u6750\u5546\u54c1\u4f18\u60e0\u5238_\u5931\u8d25");
                        } else if (fragment instanceof PinGouFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_query_coupon_fail", "\u793a\u4f8b\u62fc\u8d2d_\u62fc\u8d2d\u5546\u54c1\u4f18\u60e0\u5238_\u5931\u8d25");
                        } else if (fragment instanceof MineFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_mine_querycoupon_fail", "\u6211\u7684_\u6211\u7684\u4f18\u60e0\u5238_\u5931\u8d25");
                        } else if (fragment instanceof HomeSubFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sy_second_couponinfo_fail", "\u9996\u9875\u4e8c\u7ea7\u5206\u7c7b_\u5546\u54c1\u6700\u4f18\u5238_\u5931\u8d25");
                        } else {
                            String path = UrlConfig.sumisUrl + "commodity/queryCommodityCoupon.json";
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, path, "tkapp-9901-2001", "\u8c03\u7528\u5238\u5269\u4f59\u6570\u91cf\u63a5\u53e3\u5931\u8d25");
                        }
                    }

                }
                break;
            case 8836:
                //商品佣金比例
                if (result.isSuccess() && result.getData() != null) {
                    ArrayList<FloorItemGoodBean> data = (ArrayList<FloorItemGoodBean>) result.getData();
                    if (ViewUtils2.isListEmpty(data)) {
                        if (fragment instanceof PinGouFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_query_rate_data_space", "\u793a\u4f8b\u62fc\u8d2d_\u62fc\u8d2d\u4f63\u91d1\u6570\u636e_\u65e0\u6570\u636e");
                        }
                        return;
                    }
                    for (FloorItemGoodBean floorItemGoodBean : data) {
                        if (floorItemGoodBean == null) {
                            continue;
                        }
                        floorGoodsByRateMap.put(floorItemGoodBean.getCommodityCode() + floorItemGoodBean.getSupplierCode(), floorItemGoodBean);
                    }
                    if (comissionRateUpdate != null) {
                        comissionRateUpdate.onComissionRateUpdated();
                    }
                } else {
                    if (fragment instanceof PinGouFragment) {
                        BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_query_rate_fail", "\u793a\u4f8b\u62fc\u8d2d_\u62fc\u8d2d\u4f63\u91d1\u6570\u636e_\u5931\u8d25");
                    }else {
                        String path = UrlConfig.sumisUrl + "commodity/batchQueryCommodityRateV2.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, path, "tkapp-1304-2001", "\u8c03\u7528\u6279\u91cf\u67e5\u8be2\u5546\u54c1\u9884\u4f30\u4f63\u91d1\u6bd4\u4f8b\u63a5\u53e3\u5931\u8d25");
                    }
                }
                break;
            case 8848:
                //粉丝订单数据
                if (result.isSuccess() && result.getData() != null) {
                    ArrayList<QueryFansOrderDataBean.QueryFansOrderItemBean> items = (ArrayList<QueryFansOrderDataBean.QueryFansOrderItemBean>) ((QueryFansOrderDataBean) result.getData()).getOrderList();
                    if (ViewUtils2.isListEmpty(items)) {
                        return;
                    }
                    for (QueryFansOrderDataBean.QueryFansOrderItemBean fansOrderItemBean : items) {
                        if (fansOrderItemBean == null) {
                            continue;
                        }
                        fansOrderMap.put(fansOrderItemBean.getFanCustNum(), fansOrderItemBean);
                    }

                    if (fansOrderDataUpdate != null) {
                        fansOrderDataUpdate.onFansOrderUpdated();
                    }
                }
                break;
            // Batch commodity status from requestCommodityStatus and its activity form, carrying
            // coupons, flash-sale summaries, good rates, extra infos and coupon commodities.
            case 8984:
                //批量查询商品券信息
                SuningActivity activity2 = (SuningActivity) task.getTag();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CouponResponse) {
                        CouponResponse response = (CouponResponse) result.getData();
                        if (response == null) {
                            return;
                        }
                        //拼购已售件数
                        if (activity2 != null) {
                            // Sends the follow-up 8995 request through the tagged activity when
                            // present, otherwise through the fragment, before any map below is
                            // filled. Both request methods return early when the flash-sale list
                            // is empty or buildCodeArrays yields fewer than two codes.
                            requestGrppurSaleCountForActivity(activity2, response.getFlashSales());
                        } else if (fragment != null) {
                            requestGrppurSaleCount(fragment, response.getFlashSales());
                        }
                        if (!CollectionUtils2.isEmpty(response.getFlashSales())) {
                            for (CouponSummaryBean couponSummaryBean : response.getFlashSales()) {
                                if (couponSummaryBean == null || TextUtils.isEmpty(couponSummaryBean.getActivityId())
                                        || TextUtils.isEmpty(couponSummaryBean.getCommodityCode())
                                        || TextUtils.isEmpty(couponSummaryBean.getSupplierCode())) {
                                    continue;
                                }
                                // Uses the same commodity code plus padded supplier code key as
                                // the other 8984 maps, so one lookup key serves all five maps.
                                summaryCouponMap.put(couponSummaryBean.getCommodityCode() + Utils.padTo10Digits(couponSummaryBean.getSupplierCode()), couponSummaryBean);
                            }
                        }
                        //优惠券码
                        couponList = response.getCouponList();
                        // An empty coupon list is reported only for PinGouFragment; the good-rate,
                        // extra-info and coupon-commodity lists below are still processed.
                        if (CollectionUtils2.isEmpty(couponList)) {
                            if (fragment instanceof PinGouFragment) {
                                BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_query_coupon_data_space", "\u793a\u4f8b\u62fc\u8d2d_\u62fc\u8d2d\u5546\u54c1\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                            }
                        } else {
                            for (CommodityCoupon coupon : couponList) {
                                if (coupon == null) {
                                    continue;
                                }
                                couponMap.put(coupon.getCommodityCode() + Utils.padTo10Digits(coupon.getSupplierCode()), coupon);
                            }
                        }

                        // Each list field takes the response's list as a whole before its entries
                        // are merged into the matching map.
                        groupCouponList = response.getGoodRates();
                        if (!CollectionUtils2.isEmpty(groupCouponList)) {
                            for (GoodRateInfo info1 : groupCouponList) {
                                if (info1 == null) {
                                    continue;
                                }
                                groupCouponMap.put(info1.getCommodityCode() + Utils.padTo10Digits(info1.getSupplierCode()), info1);
                            }
                        }
                        secondCouponList = response.getExtraInfos();
                        if (!CollectionUtils2.isEmpty(secondCouponList)) {
                            for (SuperPriceBean info1 : secondCouponList) {
                                if (info1 == null) {
                                    continue;
                                }
                                secondCouponMap.put(info1.getCommodityCode() + Utils.padTo10Digits(info1.getSupplierCode()), info1);
                            }
                        }

                        thirdCouponList = response.getCouponCommodities();
                        if (!CollectionUtils2.isEmpty(thirdCouponList)) {
                            for (PriceInfoBean info1 : thirdCouponList) {
                                if (info1 == null) {
                                    continue;
                                }
                                thirdCouponMap.put(info1.getCommodityCode() + Utils.padTo10Digits(info1.getSupplierCode()), info1);
                            }
                        }
                        // The callback runs once, after all five maps for this response have been
                        // filled.
                        if (getUpdateItem() != null) {
                            getUpdateItem().showPrivacyDialogIfNeeded();
                        }
                    } else {
                        // Same no-data reporting as the coupon branch: an activity-level report
                        // when a tag is present, plus one for a FoundGraphicFragment or
                        // MineFragment.
                        if (activity2 != null) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "\u9996\u9875_\u9996\u9875\u83b7\u53d6\u5546\u54c1\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                        }
                        if (fragment instanceof FoundGraphicFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_querycoupon_data_space", "\u7d20\u6750_\u7d20\u6750\u5546\u54c1\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                        } else if (fragment instanceof MineFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_mine_querycoupon_data_space", "\u6211\u7684_\u6211\u7684\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                        }
                    }
                } else {
                    // Failure reporting here matches the 8595 branch exactly, including the
                    // HomeGradeCouponActivity report when fragment is null.
                    if (fragment == null) {
                        String path = UrlConfig.sumisUrl + "commodity/queryCommodityCoupon.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(HomeGradeCouponActivity.class, path, "tkapp-9901-2001", "\u8c03\u7528\u5238\u5269\u4f59\u6570\u91cf\u63a5\u53e3\u5931\u8d25");
                    }else {
                        if (fragment instanceof HomeSubTabFragment) {
                            String path = UrlConfig.sumisUrl + "commodity/queryCommodityCoupon.json";
                            BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class, path, "tkapp-9901-2001", "\u8c03\u7528\u5238\u5269\u4f59\u6570\u91cf\u63a5\u53e3\u5931\u8d25");
                        } else if (fragment instanceof FoundGraphicFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_querycoupon_fail", "\u7d20\u6750_\u7d20\u6750\u5546\u54c1\u4f18\u60e0\u5238_\u5931\u8d25");
                        } else if (fragment instanceof PinGouFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_query_coupon_fail", "\u793a\u4f8b\u62fc\u8d2d_\u62fc\u8d2d\u5546\u54c1\u4f18\u60e0\u5238_\u5931\u8d25");
                        } else if (fragment instanceof MineFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_mine_querycoupon_fail", "\u6211\u7684_\u6211\u7684\u4f18\u60e0\u5238_\u5931\u8d25");
                        } else if (fragment instanceof HomeSubFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sy_second_couponinfo_fail", "\u9996\u9875\u4e8c\u7ea7\u5206\u7c7b_\u5546\u54c1\u6700\u4f18\u5238_\u5931\u8d25");
                        } else {
                            String path = UrlConfig.sumisUrl + "commodity/queryCommodityCoupon.json";
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, path, "tkapp-9901-2001", "\u8c03\u7528\u5238\u5269\u4f59\u6570\u91cf\u63a5\u53e3\u5931\u8d25");
                        }
                    }

                }
                break;
            // Limit-sale progress from requestLimitSale.
            case 8834:
                //限时抢购商品数据
                if (result.isSuccess() && result.getData() != null) {
                    ArrayList<LimitSalePreRobItem> limitSalePreRobItems = ((LimitSalePreRobList) result.getData()).getCommodities();

                    if (ViewUtils2.isListEmpty(limitSalePreRobItems)) {
                        if (fragment instanceof LimitSaleRushingFragment) {
                            BusiExceptionUtil.reportBusiExceptionForClass(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_sales_data_space", "\u9650\u65f6\u62a2\u8d2d_\u9650\u65f6\u62a2\u8d2d\u6b63\u5728\u62a2\u62a2\u8d2d\u8fdb\u5ea6_\u65e0\u6570\u636e");
                        } else if (fragment instanceof PreRobFragment) {//即将开抢
                            BusiExceptionUtil.reportBusiExceptionForClass(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_pre_sales_data_space", "\u9650\u65f6\u62a2\u8d2d_\u9650\u65f6\u62a2\u8d2d\u5373\u5c06\u5f00\u62a2\u9500\u91cf\u6570\u636e_\u65e0\u6570\u636e");
                        }
                        return;
                    }
                    for (LimitSalePreRobItem limitSalePreRobItem : limitSalePreRobItems) {
                        if (limitSalePreRobItem == null) {
                            continue;
                        }
                        // The key joins commodity code, supplier code and promotion id with no
                        // separator, so the same good in two promotions keeps two entries.
                        limitSaleGoodsMap.put(limitSalePreRobItem.getCommodityCode() + limitSalePreRobItem.getSupplierCode() + limitSalePreRobItem.getPromotionId(), limitSalePreRobItem);
                    }
                    if (limitSaleGoodsStateUpdate != null) {
                        limitSaleGoodsStateUpdate.onLimitSaleGoodsUpdated();
                    }
                } else {
                    if (fragment instanceof LimitSaleRushingFragment) {
                        BusiExceptionUtil.reportBusiExceptionForClass(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_sales_fail", "\u9650\u65f6\u62a2\u8d2d_\u9650\u65f6\u62a2\u8d2d\u6b63\u5728\u62a2\u62a2\u8d2d\u8fdb\u5ea6_\u5931\u8d25");
                    } else if (fragment instanceof PreRobFragment) {//即将开抢
                        BusiExceptionUtil.reportBusiExceptionForClass(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_pre_sales_fail", "\u9650\u65f6\u62a2\u8d2d_\u9650\u65f6\u62a2\u8d2d\u5373\u5c06\u5f00\u62a2\u9500\u91cf\u6570\u636e_\u5931\u8d25");
                    }

                }
                break;
            // Grppur sale counts, sent only as the follow-up of an 8984 result. Data of any other
            // type ends the method without notifying.
            case 8995:
                //拼购已售件数
                if (result.isSuccess() && result.getData() != null) {
                    if (!(result.getData() instanceof GrppurSaleCounttBean))
                        return;
                    GrppurSaleCounttBean bean = (GrppurSaleCounttBean) result.getData();
                    if (bean == null || CollectionUtils2.isEmpty(bean.getList())) {
                        return;
                    }
                    for (GrppurSaleCounttBean.GrppurSaleCounttItemBean itemBean : bean.getList()) {
                        // Items missing a part number or a sale count are skipped; grppurId is not
                        // checked and is joined to the part number to form the key.
                        if (itemBean == null || TextUtils.isEmpty(itemBean.getPartNumber())
                                || TextUtils.isEmpty(itemBean.getSaleCount())) {
                            continue;
                        }
                        saleCountMap.put(itemBean.getGrppurId() + itemBean.getPartNumber(), itemBean);
                    }
                    // Notifies through the same coupon callback as 8595 and 8984, so the page
                    // redraws once the sale counts are stored.
                    if (getUpdateItem() != null) {
                        getUpdateItem().showPrivacyDialogIfNeeded();
                    }
                }

                break;
            // Ids with no case, such as 8992, are ignored.
            default:
                break;
        }
    }

    public IUpdateItem getUpdateItem() {
        return updateItem;
    }

    public void setUpdateItem(IUpdateItem updateItem) {
        this.updateItem = updateItem;
    }

    public IPgPriceUpdate getPgPriceUpdate() {
        return pgPriceUpdate;
    }

    public void setPgPriceUpdate(IPgPriceUpdate priceUpdate) {
        this.pgPriceUpdate = priceUpdate;
    }

    public IPgCommodityActUpdate getPgCommodityActUpdate() {
        return pgCommodityActUpdate;
    }

    public void setPgCommodityActUpdate(IPgCommodityActUpdate update) {
        this.pgCommodityActUpdate = update;
    }

    public void setLimitSaleGoodsStateUpdate(ILimitSaleGoodsStateUpdate update) {
        this.limitSaleGoodsStateUpdate = update;
    }

    public void setComissionRateUpdate(IComissionRateUpdate update) {
        this.comissionRateUpdate = update;
    }

    public void setFansOrderDataUpdate(IFansOrderDataUpdate update) {
        this.fansOrderDataUpdate = update;
    }

    public ConcurrentHashMap<String, HomeCouponItemInfoBean> getCouponItems() {
        return couponItems;
    }

    /**
     * Returns couponMap, the 8984 coupon-list map, not summaryCouponMap, which getCouponSummaryMap
     * returns.
     */
    public ConcurrentHashMap<String, CommodityCoupon> getSummaryCouponMap() {
        return couponMap;
    }

    public ConcurrentHashMap<String, GoodRateInfo> getGroupCouponMap() {
        return groupCouponMap;
    }

    public ConcurrentHashMap<String, SuperPriceBean> getSecondCouponMap() {
        return secondCouponMap;
    }

    public ConcurrentHashMap<String, PriceInfoBean> getThirdCouponMap() {
        return thirdCouponMap;
    }

    /**
     * Returns the 8984 flash-sale summaries keyed by commodity code plus padded supplier code.
     */
    public ConcurrentHashMap<String, CouponSummaryBean> getCouponSummaryMap() {
        return summaryCouponMap;
    }

    public ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> getSaleCountMap() {
        return saleCountMap;
    }

    public ConcurrentHashMap<String, FloorItemGoodBean> getFloorGoodsMap() {
        return floorGoodsMap;
    }

    public ConcurrentHashMap<String, SaleListBean.CachedCount> getPgSaleItemMap() {
        return pgSaleItemMap;
    }

    public ConcurrentHashMap<String, PgPriceBean.PgPriceItemBean> getPgPriceMap() {
        return pgPriceMap;
    }

    /**
     * Returns the live HashMap that the 8738 branch merges into, not a copy.
     */
    public HashMap<String, PgGoodItemBean> getPgGoodsMap() {
        return pgGoodsMap;
    }

    public HashMap<String, LimitSalePreRobItem> getLimitSaleGoodsMap() {
        return limitSaleGoodsMap;
    }

    public HashMap<String, FloorItemGoodBean> getFloorGoodsByRateMap() {
        return floorGoodsByRateMap;
    }

    public HashMap<String, QueryFansOrderDataBean.QueryFansOrderItemBean> getFansOrderMap() {
        return fansOrderMap;
    }

    public HashMap<String, SaleListBean.CachedCount> getPgSaleMap() {
        return pgSaleMap;
    }

    /**
     * showPrivacyDialogIfNeeded (or onItemUpdated) runs after coupon results (8595/8817, 8984) and grppur sale counts
     * (8995). onSecondCouponUpdated runs after on-shelf status (8704). onSaleStoreUpdated runs
     * after sale-store results (8708).
     */
    public interface IUpdateItem {
        /** Coupon results arrived; pages implement it under this name or as onItemUpdated. */
        default void showPrivacyDialogIfNeeded() {
            // A page that overrides this method without calling onItemUpdated stops onItemUpdated
            // from running for coupon results.
            onItemUpdated();
        }

        /**
         * Empty by default, so a page that only cares about sale-store or on-shelf updates can
         * leave it alone.
         */
        default void onItemUpdated() {
        }

        /**
         * Empty by default; runs only after a successful, non-empty 8704 result has filled
         * floorGoodsMap.
         */
        default void onSecondCouponUpdated() {
        }

        /**
         * Empty by default; runs only after a non-empty 8708 sale list has filled pgSaleItemMap.
         */
        default void onSaleStoreUpdated() {
        }

    }

    /**
     * Fired only after a non-empty 8711 price list has been stored in pgPriceMap.
     */
    public interface IPgPriceUpdate {
        void onPgPriceUpdated();
    }

    /**
     * Fired after a non-null 8738 map has been merged into pgGoodsMap.
     */
    public interface IPgCommodityActUpdate {
        void onPgCommodityActUpdated();
    }

    /**
     * Fired only after a non-empty 8834 list has been stored in limitSaleGoodsMap.
     */
    public interface ILimitSaleGoodsStateUpdate {
        void onLimitSaleGoodsUpdated();
    }

    /**
     * Fired only after a non-empty 8836 list has been stored in floorGoodsByRateMap.
     */
    public interface IComissionRateUpdate {
        void onComissionRateUpdated();
    }

    /**
     * Fired only after a non-empty 8848 order list has been stored in fansOrderMap.
     */
    public interface IFansOrderDataUpdate {
        void onFansOrderUpdated();
    }

    /**
     * Fired by the 9009 branch after pgSaleMap has been filled, even when the result held no sale
     * items.
     */
    public interface OnCompleteListener{
        void onComplete();
    }
}
