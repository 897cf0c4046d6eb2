/*
 * Drives the goods list of a live-broadcast dialog: it builds a product adapter, loads commodity
 * pages for one record id, and enriches the loaded items with coupon and commission data.
 * bindArguments must run first, since it sets the live detail and record id that the requests use,
 * then creates the adapter and requests page one. Responses arrive in onJsonResult, routed by task
 * id. A goods page is appended and closed with a footer when nothing more is expected, and coupon
 * results passed to onQueryCouponResult lead to a commission-rate request. onJsonResult and the
 * click listener check that the dialog still exists before touching it.
 */
package com.mivaro.mobile.microshop.found.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityPage;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.found.adapter.NoDataAdapter;
import com.mivaro.mobile.microshop.found.adapter.ProductAdapter;
import com.mivaro.mobile.microshop.found.dialog.LiveDialogFragment;
import com.mivaro.mobile.microshop.found.bean.CommodityRateBean;
import com.mivaro.mobile.microshop.found.bean.LiveDetailBean;
import com.mivaro.mobile.microshop.found.request.CommodityRateTask;
import com.mivaro.mobile.microshop.found.request.LiveVideoCommodityTask;
import com.mivaro.mobile.microshop.home.adapter.BaseAdapter;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.popularize.presenter.CouponListPresenter;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class LiveGoodsPresenter extends CouponListPresenter {
    private static final int CODE_COMMODITY_PAGE = 3;
    private static final int CODE_COMMODITY_RATE = 5;
    /**
     * The next page to request; it advances only after a page that returned commodities.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private ProductAdapter adapter;
    private LiveDetailBean liveDetail;
    private String recordId;

    public LiveGoodsPresenter(LiveDialogFragment liveDialogFragment) {
        super(liveDialogFragment);
    }

    /**
     * Does nothing for a null bundle; otherwise it expects a LiveDetailBean under
     * live_detail_bean, which must be set before requestCommissionRate runs because that method
     * reads its divide id and anchor number.
     */
    public void bindArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        liveDetail = (LiveDetailBean) arguments.getSerializable("live_detail_bean");
        recordId = "" + liveDetail.getRecordId();
        setupAdapter();
    }

    private void setupAdapter() {
        if (fragmentRef.get() == null) {
            return;
        }

        LiveDialogFragment dialogFragment = (LiveDialogFragment) fragmentRef.get();
        if (dialogFragment == null || dialogFragment.getActivity() == null) {
            return;
        }
        adapter = new ProductAdapter(R.layout.live_good_item_layout, dialogFragment.getActivity());
        adapter.setSourceTag(recordId);
        // Each click records a statistics event tagged with the record id and the item's commodity
        // and supplier codes, then opens a guide for the item.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CommodityItem item) {
                if (fragmentRef.get() == null) {
                    return;
                }
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("AMRjeIaaaa")
                        .withTitle("list")
                        .withSubtitle("fxz")
                        .withTagText(recordId)
                        .withCategory(item.getCommodityCode())
                        .withShopId(item.getSupplierCode())
                        .withShopName(item.getSupplierCode())
                        .build());

                LiveDialogFragment dialogFragment = (LiveDialogFragment) fragmentRef.get();

                // Items with price type code "99" and a non-empty pg action id get the share
                // guide; every other item gets the plain commodity guide.
                if ("99".equals(item.getPriceTypeCode()) && !TextUtils.isEmpty(item.getPgActionId())) {
                    CommodityKeyUtils.showCommodityShareGuide(dialogFragment.getActivity(), 0, item, false);
                } else {
                    CommodityKeyUtils.showCommodityGuide(dialogFragment.getActivity(), 0, item, false);
                }
            }
        });
        // The product adapter joins the dialog's composite adapter before the first page is
        // requested, so that page has an adapter to fill.
        dialogFragment.getAdapter().addAdapter(adapter);
        requestGoodsPage();
    }


    private void requestGoodsPage() {
        LiveVideoCommodityTask task = new LiveVideoCommodityTask();
        task.setId(CODE_COMMODITY_PAGE);
        task.setCityCode(Utils.getDefaultCityCode());
        task.setRecordId(recordId);
        task.setPageNum(pageNum);
        task.setPageSize(pageSize);
        task.setLoadingType(1);
        execute(task);
    }


    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        LiveDialogFragment dialogFragment = (LiveDialogFragment) fragmentRef.get();
        if (dialogFragment == null || dialogFragment.getActivity() == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            case CODE_COMMODITY_PAGE:
                if (!result.isSuccess()) {
                    return;
                }
                CommodityPage commodityPage = (CommodityPage) result.getData();
                // Only the first page sets the total count shown in the dialog.
                if (pageNum == 1) {
                    dialogFragment.setGoodNum(commodityPage.getTotalCount());
                }
                List<CommodityItem> commodityList = commodityPage.getCommodities();
                // An empty page shows the empty state when nothing has been loaded yet; otherwise,
                // including when no adapter exists, a no-data footer is added and loading is
                // finished.
                if (CollectionUtils2.isEmpty(commodityList)) {
                    if (adapter != null && CollectionUtils2.isEmpty(adapter.getItems())) {
                        dialogFragment.showEmptyState();
                    } else {
                        NoDataAdapter noDataAdapter = new NoDataAdapter(dialogFragment.getActivity());
                        dialogFragment.getAdapter().addAdapter(noDataAdapter);
                        dialogFragment.finishLoad();
                        noDataAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                pageNum++;
                adapter.addItems(commodityList);
                dialogFragment.hideEmptyState();
                // More is expected only when the total exceeds one page and fewer items than the
                // total are loaded. With a total of 45 and a page size of 20, pages of 20, 20 and
                // 5 bring the count to 20, 40 and then 45, so the footer appears after the third
                // page; with a total of 12 it is added after the first.
                if (commodityPage.getTotalCount() > pageSize) {
                    if (adapter.getItems().size() != commodityPage.getTotalCount()) {
                        // 还有数据可加载
                    } else {
                        // 加载到最后一页
                        NoDataAdapter noData = new NoDataAdapter(dialogFragment.getActivity());
                        dialogFragment.getAdapter().addAdapter(noData);
                        dialogFragment.finishLoad();
                    }
                } else {
                    // 加载到最后一页
                    NoDataAdapter noData = new NoDataAdapter(dialogFragment.getActivity());
                    dialogFragment.getAdapter().addAdapter(noData);
                    dialogFragment.finishLoad();
                }
                adapter.notifyDataSetChanged();

                // Only the newly received page goes to the coupon query, not the whole list.
                requestCouponInfo(commodityList, dialogFragment.getActivity(), 2, 2);
                break;
            case CODE_COMMODITY_RATE:
                if (!result.isSuccess()) {
                    return;
                }
                List<CommodityRateBean> rateData = (List<CommodityRateBean>) result.getData();
                if (CollectionUtils2.isEmpty(rateData)) {
                    return;
                }
                // The tag is the item list attached in requestCommissionRate. Rates with an empty
                // commission rate are ignored, and each other rate updates only the first tagged
                // item with the same commodity code.
                List<CommodityItem> tag = (List<CommodityItem>) task.getTag();
                for (CommodityRateBean rateBean : rateData) {
                    if (TextUtils.isEmpty(rateBean.getCommissionRate())) {
                        continue;
                    }
                    for (CommodityItem item : tag) {
                        if (item.getCommodityCode().equals(rateBean.getCommodityCode())) {
                            item.setRebateCommissionRate(rateBean.getCommissionRate());
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onQueryCouponResult(List<CommodityItem> commodityItemList) {
        super.onQueryCouponResult(commodityItemList);
        adapter.notifyDataSetChanged();
        requestCommissionRate(commodityItemList);
    }


    /**
     * Sends one request covering all the items, with their keys joined by CommodityKeyUtils and
     * the settlement type and anchor taken from the live detail.
     */
    private void requestCommissionRate(List<CommodityItem> commodityItemList) {

        String egCommodityKeys = CommodityKeyUtils.joinEgCommodityKeys(commodityItemList);

        CommodityRateTask task = new CommodityRateTask();
        task.setCommodities(egCommodityKeys);
        task.setOrderSettleType(liveDetail.getDivideId());
        task.setAnchorId(liveDetail.getAnchorCustNo());
        task.setTag(commodityItemList);
        task.setId(CODE_COMMODITY_RATE);
        execute(task);
    }

    /**
     * Requests the page at the current pageNum, which after a non-empty page is the next one, so
     * the results are appended rather than reloaded from page one.
     */
    public void refresh() {
        requestGoodsPage();
    }
}
