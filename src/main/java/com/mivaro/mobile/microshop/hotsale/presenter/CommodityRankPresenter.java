/*
 * Loads ranked commodities page by page for one category and pushes them into a
 * HotSaleListFragment. loadCategory sends a RankCommoditiesTask tagged with id 2, and onJsonResult
 * handles its reply after the parent presenter has seen it. A first page that fails or comes back
 * empty is requested one more time, and a second failure shows the error view. Each successful
 * page is shown, its commodities are flattened into one list for the coupon, commodity-info and
 * sku-mark requests, and the page counter moves forward.
 */
package com.mivaro.mobile.microshop.hotsale.presenter;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.hotsale.fragment.HotSaleListFragment;
import com.mivaro.mobile.microshop.hotsale.bean.RankCommodityList;
import com.mivaro.mobile.microshop.hotsale.bean.RankData;
import com.mivaro.mobile.microshop.hotsale.request.RankCommoditiesTask;
import com.mivaro.mobile.microshop.popularize.presenter.CouponListPresenter;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class CommodityRankPresenter extends CouponListPresenter {
    /**
     * The next page to request; it starts at 1, rises after each shown page and is changed
     * otherwise only by setPageNo.
     */
    private int pageNo2 = 1;
    private String categoryCode;
    /**
     * Allows one automatic retry of the first page; once cleared, nothing in this class sets it
     * back to true.
     */
    private boolean firstLoad = true;

    public CommodityRankPresenter(HotSaleListFragment fragment) {
        super(fragment);
    }

    /**
     * The code is stored so that a retry from onJsonResult can request the same category again.
     */
    public void loadCategory(String categoryCode) {
        if (TextUtils.isEmpty(categoryCode)){
            return;
        }

        this.categoryCode = categoryCode;
        RankCommoditiesTask task = new RankCommoditiesTask();
        task.setCategoryCode(categoryCode);
        // The page number is not reset here, so a new category starts from wherever pageNo2 is
        // unless setPageNo(1) is called first.
        task.setPageNo(pageNo2);
        // Id 2 is the value onJsonResult checks; responses to other task ids get only the parent
        // handling.
        task.setId(2);
        task.setLoadingType(0);
        execute(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The parent runs first for every task, including the follow-up requests this presenter
        // starts.
        super.onJsonResult(task, result);

        // The fragment is held through a reference that can come back empty, so a response that
        // arrives after the fragment is gone is dropped.
        HotSaleListFragment fragment = (HotSaleListFragment) fragmentRef.get();
        if (fragment == null){
            return;
        }

        // An empty or failed first page is requested once more before the error view is shown.
        if (task.getId() == 2){
            if (result.isSuccess()){
                // A successful result whose data is missing or of another type is handled as a
                // failed page.
                if (result.getData() == null || !(result.getData() instanceof RankData)){
                    if (pageNo2 == 1){
                        if (firstLoad) {
                            firstLoad = false;
                            loadCategory(categoryCode);
                        } else {
                            fragment.showError(true);
                        }
                    } else {
                        fragment.showLoadingView();
                    }

                    // Even when the retry branch ran, this leaves the flag cleared, so a second
                    // failure on page 1 reaches showError.
                    firstLoad = false;

                    return;
                }

                RankData data = (RankData) result.getData();
                if (data != null){
                    RankCommodityList list = data.getRankList();
                    // An empty first page counts as a failure, but an empty later page is still
                    // passed on to showGoods.
                    if (pageNo2 == 1 && (list == null || CollectionUtils2.isEmpty(list.getCommodities()))){
                        if (firstLoad) {
                            firstLoad = false;
                            loadCategory(categoryCode);
                        } else {
                            fragment.showError(true);
                        }
                    } else {
                        fragment.showGoods(list);

                        List<CommodityItem> items = new ArrayList<>();
                        // Each category can hold several commodities; they are merged into one
                        // flat list so each follow-up request runs once per page.
                        ArrayList<CommodityCategory> categories = data.getRankList().getCommodities();

                        if (!CollectionUtils2.isEmpty(categories)) {
                            for (int i = 0; i < categories.size(); i++) {
                                if (categories.get(i) != null
                                        && !CollectionUtils2.isEmpty(categories.get(i).getCommodities())) {
                                    items.addAll(categories.get(i).getCommodities());
                                }
                            }
                        }

                        if (!CollectionUtils2.isEmpty(items)) {
                            // All three requests get pageNo2 before the increment below, so they
                            // refer to the page that was just shown.
                            requestCouponInfo(items, fragment.getActivity(), pageNo2, 4);
                            requestCommodityInfo(items, pageNo2, 4);
                            requestSkuMarks(items, pageNo2, 4);
                        }

                        pageNo2++;

                        // The remain flag is compared as the text "0"; a missing flag reads as an
                        // empty string and does not match.
                        if (TextUtils.equals(data.getRemainFlag(), "0")){
                            fragment.showLoadingView();
                        }

                        firstLoad = false;
                    }
                } else {
                    if (pageNo2 == 1){
                        if (firstLoad) {
                            firstLoad = false;
                            loadCategory(categoryCode);
                        } else {
                            fragment.showError(true);
                        }
                    } else {
                        fragment.showLoadingView();
                    }

                    firstLoad = false;
                }
            } else {
                // Network and parse failures take the same retry-or-error path as an empty result.
                if (pageNo2 == 1) {
                    if (firstLoad) {
                        firstLoad = false;
                        loadCategory(categoryCode);
                    } else {
                        fragment.showError(true);
                    }
                } else {
                    fragment.showLoadingView();
                }

                firstLoad = false;
            }
        }
    }

    @Override
    public void refreshListView() {
        super.refreshListView();

        HotSaleListFragment fragment = (HotSaleListFragment) fragmentRef.get();
        if (fragment == null){
            return;
        }

        // Runs after the parent's refresh, and only while the fragment still exists.
        fragment.showPrivacyDialogIfNeeded();
    }

    public void setPageNo(int pageNo) {
        pageNo2 = pageNo;
    }
}
