/*
 * Loads a paged ranking list of commodities into a RankListFragment, and falls back to a stored
 * CMS list when the first page is empty or fails. loadRankList sends a task with id 2, loadCmsRank
 * sends one with id cmsRequestId, and onJsonResult routes each response by that id. Each list
 * shown is passed to the inherited coupon, commodity-info and SKU-mark requests with the page
 * index and a category index. pageIndex is shared state: it picks the loading type, gates the
 * fallback, and advances only after a ranking page is shown.
 */
package com.mivaro.mobile.microshop.home.presenter;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityPage2;
import com.mivaro.mobile.microshop.bean.MergedCommodityList;
import com.mivaro.mobile.microshop.home.activity.RankListActivity;
import com.mivaro.mobile.microshop.home.bean.BangDanCmsBean;
import com.mivaro.mobile.microshop.home.bean.BangDanCmsListBean;
import com.mivaro.mobile.microshop.home.request.FavoriteCommodityPicTask;
import com.mivaro.mobile.microshop.home.request.RecommendListTask;
import com.mivaro.mobile.microshop.home.RankListFragment;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.popularize.presenter.CouponListPresenter;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class RankPresenter extends CouponListPresenter {
    /**
     * Ranking type last passed to loadRankList or loadCmsRank; getCategoryIndex reads it, so a
     * load must set it before any result is reported.
     */
    private String categoryId;
    /**
     * Next page to request, starting at 0; onJsonResult increments it after each ranking page it
     * shows, and setPageIndex resets it.
     */
    private int pageIndex = 0;
    /**
     * Task id that onJsonResult matches to recognise the CMS fallback response, kept apart from
     * the ranking task's id 2.
     */
    private static int cmsRequestId = 3;
    /**
     * Second argument of the last loadRankList call; when it is empty, an empty or failed first
     * page falls back to loadCmsRank instead of showing an error.
     */
    private String cmsKey;

    public RankPresenter(RankListFragment fragment) {
        super(fragment);
    }

    /**
     * 根据排行榜类型从CMS配置文件中取出商品cms配置文件并使用过滤接口获取商品列表，用于当排行榜接口无数据情况下请求
     *
     * @param cmsKey 排行榜对应值
     */
    private void loadCmsRank(String cmsKey) {
        // The stored object under "band_dan_cms_data" is looked up by cmsKey; if it or the entry
        // is missing, the method returns without a request and the fragment is left as it was,
        // with no list and no error shown.
        this.categoryId = cmsKey;
        BangDanCmsListBean bangDanCmsListBean = (BangDanCmsListBean) SuningSP.getInstance().getObject("band_dan_cms_data");
        if (bangDanCmsListBean == null) {
            return;
        }
        BangDanCmsBean bangDanCmsBean = bangDanCmsListBean.getDataList().get(cmsKey);
        if (bangDanCmsBean == null) {
            return;
        }
        FavoriteCommodityPicTask commodityPicTask = new FavoriteCommodityPicTask();
        // The entry's data is joined into one item-code parameter by CommodityKeyUtils and sent
        // with the default city code and the two fixed "200" values.
        commodityPicTask.setRequestParams(Utils.getDefaultCityCode(), CommodityKeyUtils.joinFloorItemCodeSupplier(bangDanCmsBean.getData()), "200", "200");
        commodityPicTask.setId(cmsRequestId);
        commodityPicTask.setPicEnabled(true);
        // Loading type 1 is used only for the first page and 0 for later pages, the same rule
        // loadRankList applies.
        if (pageIndex == 0) {
            commodityPicTask.setLoadingType(1);
        } else {
            commodityPicTask.setLoadingType(0);
        }
        execute(commodityPicTask);
    }

    /**
     * Requests one page of 20 items for the given type, using the current pageIndex as a string;
     * for example, after two pages have been shown, pageIndex is 2 and "2" is sent. The id 2
     * routes the reply to the ranking branch of onJsonResult.
     */
    public void loadRankList(String type, String id) {
        this.categoryId = type;
        this.cmsKey = id;
        RecommendListTask recommendTask = new RecommendListTask();
        if (pageIndex == 0) {
            recommendTask.setLoadingType(1);
        } else {
            recommendTask.setLoadingType(0);
        }
        recommendTask.setNeedFilter(true);// 设置需要过滤
        recommendTask.setId(2);
        recommendTask.setParams(type, id, String.valueOf(pageIndex), "20");
        execute(recommendTask);
    }

    /**
     * Runs the inherited handling first, then drops the result if the fragment reference yields
     * null, so nothing is touched after the view is gone.
     */
    @Override
    public void onJsonResult(SuningJsonTask processor, SuningNetResult result) {
        super.onJsonResult(processor, result);
        RankListFragment fragment = (RankListFragment) fragmentRef.get();
        if (fragment == null) {
            return;
        }
        int id = processor.getId();
        if (id == 2) { // 排行榜接口
            if (result.isSuccess()) {
                // A success whose data is missing or is not a CommodityPage2 returns without
                // showing a list, stopping load-more or reporting anything.
                if (null == result.getData() || !(result.getData() instanceof CommodityPage2)) {
                    return;
                }
                CommodityPage2 commodityPage = (CommodityPage2) result.getData();
                List<CommodityItem> commoditys = commodityPage.getCommodities();
                // Only an empty first page triggers the fallback. For example, after
                // loadRankList("3148", "") returns no items, the no-data event for index 0 is
                // reported and loadCmsRank("3148") runs. An empty later page skips this block and
                // is shown as an empty list.
                if (pageIndex == 0 && CollectionUtils2.isEmpty(commoditys)) {
                    reportRankStatus(1, processor);
                    if (TextUtils.isEmpty(cmsKey)) {
                        loadCmsRank(categoryId);
                    } else {
                        fragment.showError(true);
                    }
                    return;
                }
                fragment.showList(commoditys);
                // The follow-up requests use pageIndex before it is incremented, so they are
                // tagged with the page that was just shown.
                int index = getCategoryIndex();
                requestCouponInfo(commoditys, fragment.getActivity(), pageIndex, index);
                requestCommodityInfo(commoditys, pageIndex, index);
                requestSkuMarks(commoditys, pageIndex, index);
                pageIndex++;
                // A lastPage value of 1 marks the end of the ranking, so the empty state is shown
                // below the items.
                if (commodityPage.getLastPage() == 1) {
                    fragment.showEmptyState();
                }
            } else {
                // A failure ends the load-more. After the first page there is no report and no
                // error, so the items already shown stay visible.
                fragment.stopLoadMore();
                // A failed first page is reported with op 2 and takes the same fallback as an
                // empty first page: the CMS list when cmsKey is empty, otherwise the error view.
                if (pageIndex == 0) {
                    reportRankStatus(2, processor);
                    if (TextUtils.isEmpty(cmsKey)) {
                        loadCmsRank(categoryId);
                    } else {
                        fragment.showError(true);
                    }
                }
            }
        } else if (id == cmsRequestId) {    //CMS配置文件
            if (result.isSuccess()) {
                // A null payload is reported as no data, and no list is shown.
                MergedCommodityList cmsDataList = (MergedCommodityList) result.getData();
                if (cmsDataList == null) {
                    reportCmsStatus(1, processor);
                    return;
                }
                List<CommodityItem> commodityItemList = cmsDataList.getCommodities();
                fragment.showList(commodityItemList);
                // The CMS list arrives whole, so the end-of-list state is shown at once and
                // pageIndex is not advanced; the follow-up requests use the current page, which is
                // 0 when this comes from the first-page fallback.
                fragment.showEmptyState();
                int index = getCategoryIndex();
                requestCommodityInfo(commodityItemList, pageIndex, index);
                requestCouponInfo(commodityItemList, fragment.getActivity(), pageIndex, index);
                requestSkuMarks(commodityItemList, pageIndex, index);
            } else {
                // A failed CMS request is only reported; the fragment gets no list and no error
                // view from this branch.
                reportCmsStatus(2, processor);
            }
        }
    }

    @Override
    public void refreshListView() {
        // After the inherited refresh, the fragment may show its privacy dialog, but only while it
        // is still reachable.
        super.refreshListView();
        RankListFragment fragment = (RankListFragment) fragmentRef.get();
        if (fragment == null) {
            return;
        }
        fragment.showPrivacyDialogIfNeeded();
    }

    /**
     * Setting 0 makes the next load use loading type 1 and re-enables the first-page CMS fallback.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 上报数据(不包含CMS数据接口)
     */
    public void reportRankStatus(int op, SuningJsonTask processor) {
        // The category index chooses one of five event keys and messages, sent with the task URL
        // under RankListActivity. An op other than 1 or 2 reports nothing; since getCategoryIndex
        // returns only 0 to 4, each valid op always hits one case.
        if (op == 1) {// 排行榜接口无数据
            switch (getCategoryIndex()) {
                case 0:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_highcommission_commodity_data_space", "\u9ad8\u4f63\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
                case 1:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_hotcommission_data_space", "\u70ed\u63a8\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
                case 2:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_newcommission_data_space", "\u65b0\u54c1\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
                case 3:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_dailyrecommend_commodity_data_space", "\u6bcf\u65e5\u5fc5\u63a8_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
                case 4:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_highcommission_specialcommodity_data_space", "\u9ad8\u4f63\u699c_\u7279\u6b8a\u5904\u7406\u5546\u54c1\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
            }
        } else if (op == 2) {// 排行榜接口失败
            switch (getCategoryIndex()) {
                case 0:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_highcommission_commodity_fail", "\u9ad8\u4f63\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
                    break;
                case 1:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_hotcommission_commodity_fail", "\u70ed\u63a8\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
                    break;
                case 2:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_newcommission_commodity_fail", "\u65b0\u54c1\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
                    break;
                case 3:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_dailyrecommend_commodity_fail", "\u6bcf\u65e5\u5fc5\u63a8_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
                    break;
                case 4:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_highcommission_specialcommodity_fail", "\u9ad8\u4f63\u699c_\u7279\u6b8a\u5904\u7406\u5546\u54c1\u63a5\u53e3_\u5931\u8d25");
                    break;
            }
        }
    }

    /**
     * 上报CMS数据接口
     */
    public void reportCmsStatus(int op, SuningJsonTask processor) {
        // Works like reportRankStatus, but uses the CMS-specific event keys for the fallback
        // request. As there, the index from getCategoryIndex selects the case.
        if (op == 1) {// cms接口无数据
            switch (getCategoryIndex()) {
                case 0:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_highcommission_cmsbase_data_space", "\u9ad8\u4f63\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
                case 1:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_hotrecommend_cmsbase_data_space", "\u70ed\u63a8\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
                case 2:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_hotrecommend_cmsbase_data_space", "\u65b0\u54c1\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
                case 3:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_dailyrecommend_cmsbase_data_space", "\u6bcf\u65e5\u5fc5\u63a8_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
                case 4:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_highcommission_cmsbase_data_space", "\u9ad8\u4f63\u699c_\u7279\u6b8a\u5904\u7406\u5546\u54c1\u63a5\u53e3_\u65e0\u6570\u636e");
                    break;
            }
        } else if (op == 2) {// cms接口失败
            switch (getCategoryIndex()) {
                case 0:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_highcommission_cmsbase_fail", "\u9ad8\u4f63\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
                    break;
                case 1:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_hotrecommend_cmsbase_fail", "\u70ed\u63a8\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
                    break;
                case 2:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_hotrecommend_cmsbase_fail", "\u65b0\u54c1\u699c_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
                    break;
                case 3:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_dailyrecommend_cmsbase_fail", "\u6bcf\u65e5\u5fc5\u63a8_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
                    break;
                case 4:
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, processor.getUrl(),
                            "tk_rank_highcommission_cmsbase_fail", "\u9ad8\u4f63\u699c_\u7279\u6b8a\u5904\u7406\u5546\u54c1\u63a5\u53e3_\u5931\u8d25");
                    break;
            }
        }
    }

    /**
     * Maps the stored categoryId to 0–4 by exact string match; any other value falls back to 0.
     * For example, "8888" gives 4 and "1234" gives 0.
     */
    private int getCategoryIndex() {
        String type = categoryId;
        if (type.equals("3148")) {// 高佣榜
            return 0;
        } else if (type.equals("3332")) {// 热推榜
            return 1;
        } else if (type.equals("3152")) {// 新品榜
            return 2;
        } else if (type.equals("4079")) {// 每日必推
            return 3;
        } else if (type.equals("8888")) {// 高佣特殊处理
            return 4;
        }
        return 0;
    }
}
