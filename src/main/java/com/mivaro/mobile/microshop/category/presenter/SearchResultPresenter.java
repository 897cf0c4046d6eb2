/*
 * Drives the two search-result tabs of the holder fragment. It reads filter state from the holder
 * and sends network tasks. It then writes the replies into commodity items and asks the matching
 * tab to refresh. The main (promote) tab is fed by a reused SearchListTask2 and the other tab by a
 * reused SearchListTask, and their latest replies are kept in mainBean and subBean. All replies
 * arrive through onJsonResult, which first hands each one to the selected tab's product controller
 * and then dispatches on the task type. Follow-up requests for coupons, prices, sale counts and
 * item marks carry their target list in the task tag or fall back by id: 1 picks mainBean, any
 * other value picks subBean, so an untagged follow-up relies on that tab's search reply having
 * been stored.
 */
package com.mivaro.mobile.microshop.category.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityListResult;
import com.mivaro.mobile.microshop.bean.CommodityWithTags;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SearchResultBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.SearchResultActivity;
import com.mivaro.mobile.microshop.category.adapter.SearchResultAdapter;
import com.mivaro.mobile.microshop.category.bean.SearchBrandBean;
import com.mivaro.mobile.microshop.category.bean.SearchConditionBean;
import com.mivaro.mobile.microshop.category.request.BatchCommodityMarkTask;
import com.mivaro.mobile.microshop.category.request.CouponInfoRequest;
import com.mivaro.mobile.microshop.category.request.FilterParamTask;
import com.mivaro.mobile.microshop.category.request.SearchBrandTask;
import com.mivaro.mobile.microshop.category.request.SearchListTask;
import com.mivaro.mobile.microshop.category.request.SearchListTask2;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.fragment.SearchResultFragmentNew;
import com.mivaro.mobile.microshop.category.fragment.TabSearchResultFragment;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.popularize.presenter.FragmentPresenter;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.popularize.task.GrppurSaleCountTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds weak references to the two tab fragments, so a reply that arrives after a tab is gone is
 * dropped instead of keeping the tab reachable. Every use checks both the reference and its target
 * for null.
 */
public class SearchResultPresenter extends FragmentPresenter<SearchResultFragmentNew> implements SearchResultAdapter.ISearchBranchClickListener {

    /**
     * Created on first use and then reused for every main-tab search. Its params object is read
     * back, updated and set again on each call.
     */
    private SearchListTask2 searchTask;
    /**
     * Sub-tab request, also created only once; its loading type is set only at creation.
     */
    private SearchListTask filterTask;
    private WeakReference<TabSearchResultFragment> tabFragment;
    private WeakReference<TabSearchResultFragment> subTabFragment;
    /**
     * Last successful main search reply. It stays null until one arrives and is the fallback item
     * list for follow-ups with id 1.
     */
    private SearchResultBean mainBean;
    /**
     * Last successful sub-tab reply, and the fallback item list for follow-ups with any id other
     * than 1.
     */
    private CommodityListResult subBean;
    /**
     * Set to true by showPrivacyDialogIfNeeded. Once true, shouldLoadSearch returns false, so
     * every later main search asks for branch 2.
     */
    public boolean disabled = false;
    /**
     * Passed to sendSearchTask as its token, which becomes the request's current index. When it is
     * 0, the main task also uses loading type 1.
     */
    private int sortType = 0;
    /**
     * Both store fields stay empty unless internal_c_switch reads "1" at construction, and they
     * are sent only with the main search request.
     */
    private String storeType = "";
    private String storeCode = "";
    /**
     * True when the latest main reply had neither commodities nor related commodities.
     */
    private boolean hasExtraData;
    /**
     * True when the latest sub-tab reply reported a last-page value of exactly 1.
     */
    private boolean subEnabled;
    /**
     * Correction text taken from the latest main reply.
     */
    public String hintText;
    /**
     * Sent as the recorrect flag of the next main search. It starts true and is then reset from
     * each main reply, true only when that reply's isRecorrect is exactly "1".
     */
    public boolean sortable = true;

    public SearchResultPresenter(SearchResultFragmentNew holder) {
        super(holder);
        Context context = holder.getActivity();
        // The switch defaults to "1", so without a stored value the store fields are filled.
        String switchValue = SwitchManager.getInstance(context).getSwitchValue("internal_c_switch", "1");
        if (TextUtils.equals("1", switchValue)) {
            storeType = "1";
            // The stored code may be null; it is passed as is to setInternalCCode.
            storeCode = SearchPrefsUtils.getStringOrNull("store_code");
        }
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public void setTabFragment(TabSearchResultFragment fragment) {
        this.tabFragment = new WeakReference<>(fragment);
    }

    public void setSubTabFragment(TabSearchResultFragment fragment) {
        this.subTabFragment = new WeakReference<>(fragment);
    }

    /**
     * Pushes the same encoded keyword to both tabs, skipping a tab whose reference is unset or
     * cleared.
     */
    public void applyKeyword(String encodedKeyword) {
        if (tabFragment != null && tabFragment.get() != null) {
            tabFragment.get().setEncodedKeyword(encodedKeyword);
        }
        if (subTabFragment != null && subTabFragment.get() != null) {
            subTabFragment.get().setEncodedKeyword(encodedKeyword);
        }
    }

    /**
     * Returns the promote tab's controller when the holder has that tab selected, otherwise the
     * sub tab's. It returns null if the holder or the chosen tab is gone, so callers must check.
     */
    private HomeProductController getProductController() {
        if (fragmentRef == null || fragmentRef.get() == null) return null;
        if (fragmentRef.get().isPromoteTabSelected()) {
            if (tabFragment != null && tabFragment.get() != null) {
                return tabFragment.get().getProductController();
            }
        } else {
            if (subTabFragment != null && subTabFragment.get() != null) {
                return subTabFragment.get().getProductController();
            }
        }
        return null;
    }

    /**
     * Reads every filter from the holder for the main tab (argument true) and sends the main
     * search. Nothing is sent once the holder is gone.
     */
    public void loadSearchPage(String sort, String key, boolean sure) {
        if (fragmentRef.get() == null) return;
        String price = fragmentRef.get().getPriceRange(true);
        boolean suningDelivery = fragmentRef.get().isFirstItemSelected(true);
        int pgSearch = fragmentRef.get().getSuningPinFlag(true);
        boolean onlyCoupon = fragmentRef.get().isCouponSelected(true);
        String brandCode = fragmentRef.get().getBrandCode(true);
        String conditionJson = fragmentRef.get().getConditionJson(true);
        sendSearchTask(sort, sortType, key, price, suningDelivery, pgSearch, onlyCoupon, sure, brandCode, conditionJson);
    }

    /**
     * Makes the same filter reads with argument false for the sub tab, but the request goes
     * through sendFilterTask instead.
     */
    public void loadSearchPageSub(String sort, String key, boolean sure) {
        if (fragmentRef.get() == null) return;
        String price = fragmentRef.get().getPriceRange(false);
        boolean suningDelivery = fragmentRef.get().isFirstItemSelected(false);
        int pgSearch = fragmentRef.get().getSuningPinFlag(false);
        boolean onlyCoupon = fragmentRef.get().isCouponSelected(false);
        String brandCode = fragmentRef.get().getBrandCode(false);
        String conditionJson = fragmentRef.get().getConditionJson(false);
        sendFilterTask(sort, sortType, key, price, suningDelivery, pgSearch, onlyCoupon, sure, brandCode, conditionJson);
    }

    /**
     * Both callers pass the sortType field as token, and it ends up as the current index. The
     * field itself also chooses the loading type.
     */
    private void sendSearchTask(String sort, int token, String key, String price, boolean suningDelivery
            , int pgSearch, boolean onlyCoupon, boolean sure, String brandCode, String conditionJson) {
        if (searchTask == null) {
            searchTask = new SearchListTask2();
        }
        // Uses loading type 1 only for index 0 and 0 for any later index.
        searchTask.setLoadingType(sortType == 0 ? 1 : 0);
        SearchListTask2.SearchParams params = searchTask.getParams();
        // Page size is fixed at 10 and picture size at 300. The branch is 1 when shouldLoadSearch
        // agrees and 2 otherwise, and recorrect carries the sortable flag from the previous main
        // reply.
        params = params
                .setSearchKey(key)
                .setCurrIndex(token)
                .setPrice(price)
                .setPageSize(10)
                .setSuningDelivery(suningDelivery)
                .setPgSearch(pgSearch)
                .setOnlyCoupon(onlyCoupon)
                .setSort(sort)
                .setCityCode(Utils.getDefaultCityCode())
                .setPicSize(300)
                .setBranch(shouldLoadSearch(sort, sure, searchTask) ? 1 : 2)
                .setBrandCodes(brandCode)
                .setFilterParam(conditionJson)
                .setInternalC(storeType)
                .setInternalCCode(storeCode)
                .setRecorrect(sortable);
        // The updated params are stored back on the reused task before it runs.
        searchTask.setParams(params);
        execute(searchTask);
    }

    private void sendFilterTask(String sort, int token, String key, String price
            , boolean suningDelivery, int pgSearch, boolean onlyCoupon, boolean sure, String brandCode, String conditionJson) {
        // Created once; later calls only replace the search key, sort, index and filters.
        if (filterTask == null) {
            filterTask = new SearchListTask();
            filterTask.setLoadingType(0);
        }
        filterTask.setSearchParams(key, sort, token);
        // The delivery flag is sent as "1" or "0" and the pin flag as its decimal text.
        filterTask.setFilters(conditionJson, suningDelivery ? "1" : "0",
                Integer.toString(pgSearch), price);
        execute(filterTask);
    }

    // A non-default sort always takes branch 1; with the default ("zonghe" or none) the caller's flag decides,
    // except that an explicit "zonghe" never does.
    private boolean shouldLoadSearch(String sort, boolean sure, SearchListTask2 searchTask2) {
        // Once the privacy-dialog path has set disabled, the branch is always 2.
        if(disabled) return false;
        // A "zonghe" value in either the new sort or the sort key already on the task forces
        // branch 2.
        if(TextUtils.equals(sort, "zonghe") || TextUtils.equals(searchTask2.getSortKey(), "zonghe")) return false;
        // Since "zonghe" was handled above, this fires only when both the new sort and the task's
        // sort key are empty, and then the caller's sure flag decides. Example: sort "" with no
        // key on the task and sure false gives branch 2.
        if(TextUtils.isEmpty(sort) || TextUtils.equals(sort, "zonghe")) if(TextUtils.isEmpty(searchTask2.getSortKey()) || TextUtils.equals(searchTask2.getSortKey(), "zonghe")) return sure;
        // Any other sort value, such as a price sort, gives branch 1.
        return true;
    }

    /**
     * Uses a new task per call; onJsonResult routes its reply to addConditionViews on the holder.
     */
    public void sendCategoryTask(String key) {
        FilterParamTask categoryTask = new FilterParamTask();
        categoryTask.setKeyword(key);
        categoryTask.setLoadingType(0);
        execute(categoryTask);
    }

    public void sendBrandTask(SearchConditionBean searchConditionBean) {
        SearchBrandTask brandTask = new SearchBrandTask();
        // Brand codes come from the condition bean's brand list, and onJsonResult passes the reply
        // to setBrandData on the holder.
        String brandCodes = SearchConditionBean.getBrandLogoQueryString(searchConditionBean.getBrandList());
        brandTask.setBrandCodes(brandCodes);
        brandTask.setLoadingType(0);
        execute(brandTask);
    }

    /**
     * id tells the handlers which tab to refresh: 1 for the main tab, any other value for the sub
     * tab. An empty product string sends nothing.
     */
    public void sendCouponTask(String commodities, int id, List<CommodityItem> commodityItems) {
        if (TextUtils.isEmpty(commodities)) return;
        // The context comes from the main tab even when id names the sub tab.
        Context context = tabFragment.get().getActivity();
        String switchValue = SwitchManager.getInstance(context)
                .getSwitchValue("new_coupon_switch", "1");
        // With new_coupon_switch at "1" (its default), the spot-price request is used and carries
        // the item list as its tag. Otherwise the legacy coupon request has no tag, and its
        // handler falls back to the stored bean for the id.
        if (TextUtils.equals("1", switchValue)) {
            SpotPriceRequest task = new SpotPriceRequest();
            task.setLoadingType(0);
            task.setProducts(commodities);
            task.setTag(commodityItems);
            task.setId(id);
            execute(task);
        } else {
            CouponInfoRequest task = new CouponInfoRequest();
            task.setLoadingType(2);
            task.setProducts(commodities);
            task.setId(id);
            execute(task);
        }
    }

    /**
     * Chained only from handleItemResult when its reply lists flash sales, and it needs both lists
     * non-empty.
     */
    private void sendGroupTask(List<CommodityItem> homeCouponItemBeen, List<CouponSummaryBean> tags, int id) {
        if (CollectionUtils2.isEmpty(homeCouponItemBeen) || CollectionUtils2.isEmpty(tags)) return;
        // Items and tags travel together in the tag, so handleSaleCountResult can match them
        // without the stored beans.
        CommodityWithTags commodityWithTags = new CommodityWithTags(homeCouponItemBeen, tags);
        String[] parts = Utils.buildCodeArrays(tags);
        // The request is sent only when the tags yield exactly two non-empty code strings; in any
        // other case the lookup is dropped silently.
        if (parts != null && parts.length == 2
                && !TextUtils.isEmpty(parts[0])
                && !TextUtils.isEmpty(parts[1])) {
            GrppurSaleCountTask grppurTask = new GrppurSaleCountTask();
            grppurTask.setLoadingType(0);
            grppurTask.setSaleCountParams(parts[0], parts[1]);
            grppurTask.setTag(commodityWithTags);
            grppurTask.setId(id);
            execute(grppurTask);
        }
    }

    /**
     * Joins the ids with commas, so ["A","B","C"] becomes "A,B,C". An empty list gives an empty
     * string, but the task is still sent.
     */
    public void sendSkuTask(List<String> skuIds, List<CommodityItem> myProducts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < skuIds.size(); i++) {
            if (i != skuIds.size() - 1) {
                builder.append(skuIds.get(i));
                builder.append(",");
            } else {
                builder.append(skuIds.get(i));
            }
        }
        BatchCommodityMarkTask task = new BatchCommodityMarkTask();
        task.setLoadingType(0);
        task.setCommodityCodes(builder.toString());
        task.setTag(myProducts);
        // The reply handler in onJsonResult matches on task type and tag rather than this id, and
        // refreshes only the main tab.
        task.setId(8992);
        execute(task);
    }

    /**
     * Resets sorting on whichever of the two tabs is still alive.
     */
    public void refreshAll() {
        if (tabFragment != null && tabFragment.get() != null) {
            tabFragment.get().resetSort();
        }
        if (subTabFragment != null && subTabFragment.get() != null) {
            subTabFragment.get().resetSort();
        }
    }

    /**
     * Only sets disabled, after which every later main search asks for branch 2.
     */
    @Override
    public void showPrivacyDialogIfNeeded() {
        disabled = true;
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The base class sees the reply first, then the selected tab's product controller. The
        // type dispatch below runs whatever the controller does with the reply.
        super.onJsonResult(task, result);
        if (getProductController() != null) {
            getProductController().onTaskResult(task, result, fragmentRef.get());
        }
        // Each task type maps to one handler. A type not listed here, or a BatchCommodityMarkTask
        // reply that fails or holds another data type, has no effect beyond the controller.
        if (task instanceof SearchListTask2) {
            handleSearchResult(result);
        } else if (task instanceof SearchListTask) {
            handleSubResult(result);
        } else if (task instanceof CouponInfoRequest) {
            handleCouponResult(task, result);
        } else if (task instanceof SpotPriceRequest) {
            handleItemResult(task, result);
        } else if (task instanceof GrppurSaleCountTask) {
            handleSaleCountResult(task, result);
        } else if (task instanceof FilterParamTask) {
            // Success with data updates the holder. A failure and a success with null data are
            // reported under separate keys, so exactly one of the three paths runs.
            if (result.isSuccess() && result.getData() != null) {
                SearchConditionBean searchConditionBean = (SearchConditionBean) result.getData();
                if (fragmentRef.get() != null) {
                    fragmentRef.get().addConditionViews(searchConditionBean, task.getId());
                }
            } else if (!result.isSuccess()) {
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_filter_param_fail", "搜索筛选_获取筛选分类_失败");
            } else if (result.getData() == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_filter_param_data_space", "搜索筛选_获取筛选分类_无数据");
            }
        } else if (task instanceof SearchBrandTask) {
            // Uses the same three-way split as the filter reply, with brand-specific report keys.
            if (result.isSuccess() && result.getData() != null) {
                SearchBrandBean searchBrandBean = (SearchBrandBean) result.getData();
                if (fragmentRef.get() != null) {
                    fragmentRef.get().setBrandData(searchBrandBean);
                }
            } else if (!result.isSuccess()) {
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_filter_brandUrl_fail", "搜索筛选_获取品牌商_失败");
            } else if (result.getData() == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_filter_brandUrl_data_space", "搜索筛选_获取品牌商_无数据");
            }
        } else if (task instanceof BatchCommodityMarkTask && result.isSuccess() && result.getData() != null && result.getData() instanceof CommodityInfoList) {
            List<CommodityItem> aboutProducts = null;
            if (task.getTag() instanceof List) {
                aboutProducts = (List<CommodityItem>) task.getTag();
            }
            if (CollectionUtils2.isEmpty(aboutProducts)) return;
            CommodityInfoList data = (CommodityInfoList) result.getData();
            if (CollectionUtils2.isEmpty(data.getCommodities())) {
                return;
            }
            List<CommodityInfo> commodities = data.getCommodities();
            // For each returned commodity, only the first item with the same commodity and
            // supplier code is updated; later duplicates in the item list are left alone.
            for (int i = 0; i < commodities.size(); i++) {
                List<CommodityItem> temps = aboutProducts;
                if (temps == null || temps.isEmpty()) return;
                for (int j = 0; j < aboutProducts.size(); j++) {
                    CommodityItem search = aboutProducts.get(j);
                    if (!TextUtils.equals(search.getCommodityCode(),
                            commodities.get(i).getCommodityCode())) {
                        continue;
                    }
                    if (!TextUtils.equals(search.getSupplierCode(),
                            commodities.get(i).getSupplierCode())) {
                        continue;
                    }
                    String rewardFlag = commodities.get(i).getRewardFlag();
                    // An empty reward flag is stored as "0", while presale and allowance are
                    // copied unchanged.
                    aboutProducts.get(j).setDisplayText(TextUtils.isEmpty(rewardFlag) ? "0" : commodities.get(i).getRewardFlag());
                    aboutProducts.get(j).setDisplayTitle(commodities.get(i).getIsPresale());
                    aboutProducts.get(j).setDisplaySubtitle(commodities.get(i).getAllowance());
                    String supplierType = commodities.get(i).getSupplierType();
                    // Supplier type is written only when non-empty, so otherwise the item keeps
                    // its earlier display count.
                    if (!TextUtils.isEmpty(supplierType)) {
                        aboutProducts.get(j).setDisplayCount(commodities.get(i).getSupplierType());
                    }
                    break;
                }
            }
            // Only the main tab is refreshed for this reply.
            if (tabFragment != null && tabFragment.get() != null) {
                tabFragment.get().notifyAdapterChanged();
            }
        }
    }

    /**
     * A failure shows the main tab's network error. A success with missing or wrongly typed data
     * is ignored without any refresh.
     */
    private void handleSearchResult(SuningNetResult result) {
        if (!result.isSuccess()) {
            if (tabFragment != null && tabFragment.get() != null) {
                tabFragment.get().showNetworkError(true);
            }
            return;
        }
        if (result.getData() == null) return;
        if (!(result.getData() instanceof SearchResultBean)) return;
        mainBean = (SearchResultBean) result.getData();
        // Checked with "1".equals, so a null flag sets sortable to false.
        sortable = "1".equals(mainBean.getIsRecorrect());
        hintText = mainBean.getRecorrect();
        // True only when both commodity lists are empty.
        hasExtraData = ListUtils.isEmpty(mainBean.getCommodities()) && ListUtils.isEmpty(mainBean.getRelateCommodities());
        if (tabFragment != null && tabFragment.get() != null) {
            // The tab is told to load after the bean is stored, so getMainBean already returns
            // this reply.
            tabFragment.get().loadSearchData();
        }
    }

    /**
     * Mirrors handleSearchResult for the sub tab, storing into subBean and signalling
     * subTabFragment.
     */
    private void handleSubResult(SuningNetResult result) {
        if (!result.isSuccess()) {
            if (subTabFragment != null && subTabFragment.get() != null) {
                subTabFragment.get().showNetworkError(true);
            }
            return;
        }
        if (result.getData() == null) return;
        if (!(result.getData() instanceof CommodityListResult)) return;
        subBean = (CommodityListResult) result.getData();
        // Only a last-page value of exactly 1 sets the flag.
        subEnabled = subBean.getLastPage() == 1;
        if (subTabFragment != null && subTabFragment.get() != null) {
            subTabFragment.get().loadSearchData();
        }
    }

    /**
     * Handles the reply to the legacy coupon request, which carries no item list, so the list
     * always comes from the stored bean chosen by id.
     */
    private void handleCouponResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) return;
        if (!(result.getData() instanceof HomeCouponInfoBean)) {
            return;
        }
        HomeCouponInfoBean data = (HomeCouponInfoBean) result.getData();
        List<CommodityItem> homeCouponItemBeen = null;
        if (task.getId() == 1) {
            homeCouponItemBeen = mainBean.getCommodities();
        } else {
            homeCouponItemBeen = subBean.getCommodities();
        }
        if(CollectionUtils2.isEmpty(homeCouponItemBeen)) return;
        // Each item takes the first coupon entry whose commodity and supplier codes both match;
        // items with no match keep what they had.
        for (CommodityItem home : homeCouponItemBeen) {
            for(HomeCouponItemInfoBean itemInfo : data.getCouponInfoBeen()) {
                if (TextUtils.equals(home.getCommodityCode(), itemInfo.getCommodityCode())
                        && TextUtils.equals(home.getSupplierCode(), itemInfo.getSupplierCode())) {
                    home.setLegacyCoupon(itemInfo);
                    break;
                }
            }
        }
        // Refreshes the tab that the id points to.
        if(task.getId() == 1) {
            if (tabFragment != null && tabFragment.get() != null) {
                tabFragment.get().notifyAdapterChanged();
            }
        } else {
            if (subTabFragment != null && subTabFragment.get() != null) {
                subTabFragment.get().notifyAdapterChanged();
            }
        }
    }

    /**
     * The tagged item list takes priority. The stored bean chosen by id is used only when the tag
     * is missing or empty.
     */
    private void handleItemResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) return;
        if (!(result.getData() instanceof CouponResponse)) return;
        CouponResponse data = (CouponResponse) result.getData();
        if (data == null) {
            return;
        }
        List<CommodityItem> homeCouponItemBeen = null;
        if (task.getTag() instanceof List) {
            homeCouponItemBeen = (List<CommodityItem>) task.getTag();
        }
        if (CollectionUtils2.isEmpty(homeCouponItemBeen)) {
            if (task.getId() == 1) {
                homeCouponItemBeen = mainBean.getCommodities();
            } else {
                homeCouponItemBeen = subBean.getCommodities();
            }
        }
        if(CollectionUtils2.isEmpty(homeCouponItemBeen)) return;

        // Flash-sale entries trigger a second request for sale counts, while the rest of this
        // reply is applied right away.
        if (!CollectionUtils2.isEmpty(data.getFlashSales())) {
            sendGroupTask(homeCouponItemBeen, data.getFlashSales(), task.getId());
        }
        List<CommodityCoupon> couponLists = data.getCouponList();
        List<GoodRateInfo> goodRateInfos = data.getGoodRates();
        List<SuperPriceBean> extraInfos = data.getExtraInfos();
        List<PriceInfoBean> couponCommodities = data.getCouponCommodities();
        // Runs four independent lookups per item (coupons, good rates, extra price info and coupon
        // commodities), each taking the first entry that matches both commodity and supplier code.
        // A missing or empty list skips its lookup, and unmatched items keep their earlier values.
        for (CommodityItem home : homeCouponItemBeen) {
            if (!CollectionUtils2.isEmpty(couponLists)) {
                for (CommodityCoupon couponInfoBean : couponLists) {
                    if (TextUtils.equals(home.getCommodityCode(), couponInfoBean.getCommodityCode()) &&
                            TextUtils.equals(home.getSupplierCode(), couponInfoBean.getSupplierCode())) {
                        home.setCouponInfo(couponInfoBean);
                        break;
                    }
                }
            }
            if (!CollectionUtils2.isEmpty(goodRateInfos)) {
                for (GoodRateInfo rateInfo : goodRateInfos) {
                    if (TextUtils.equals(home.getCommodityCode(), rateInfo.getCommodityCode()) &&
                            TextUtils.equals(home.getSupplierCode(), rateInfo.getSupplierCode())) {
                        home.setActivityInfo(rateInfo);
                        break;
                    }

                }
            }
            if (!CollectionUtils2.isEmpty(extraInfos)) {
                for (SuperPriceBean priceBean : extraInfos) {
                    if (TextUtils.equals(home.getCommodityCode(), priceBean.getCommodityCode()) &&
                            TextUtils.equals(home.getSupplierCode(), priceBean.getSupplierCode())) {
                        home.setPgInfo(priceBean);
                        break;
                    }
                }
            }
            if (!CollectionUtils2.isEmpty(couponCommodities)) {
                for (PriceInfoBean coupon : couponCommodities) {
                    if (TextUtils.equals(home.getCommodityCode(), coupon.getCommodityCode()) &&
                            TextUtils.equals(home.getSupplierCode(), coupon.getSupplierCode())) {
                        home.setExtraInfo(coupon);
                        break;
                    }
                }
            }
        }
        // The tab to refresh follows the id, whichever list was updated.
        if(task.getId() == 1) {
            if (tabFragment != null && tabFragment.get() != null) {
                tabFragment.get().notifyAdapterChanged();
            }
        } else {
            if (subTabFragment != null && subTabFragment.get() != null) {
                subTabFragment.get().notifyAdapterChanged();
            }
        }
    }

    /**
     * Handles the reply to sendGroupTask. Its tag must be the CommodityWithTags built there,
     * otherwise the reply is dropped.
     */
    private void handleSaleCountResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) return;
        if (!(result.getData() instanceof GrppurSaleCounttBean)) return;
        if (task == null) return;
        if (!(task.getTag() instanceof CommodityWithTags)) return;
        CommodityWithTags commodityWithTags = (CommodityWithTags) task.getTag();
        if (commodityWithTags == null) return;
        List<CouponSummaryBean> tags = commodityWithTags.getTags();
        // Keyed by part number plus padded supplier code, matching the lookup below
        ConcurrentHashMap<String, CouponSummaryBean> tagMaps = new ConcurrentHashMap<String, CouponSummaryBean>();
        if (tags != null && !CollectionUtils2.isEmpty(tags)) {
            for(CouponSummaryBean tag : tags) {
                // Tags lacking a group id, part number or supplier code are left out. When two
                // tags share a key, the later one stays in the map.
                if(tag == null || TextUtils.isEmpty(tag.getGrppurId())
                        || TextUtils.isEmpty(tag.getPartNumber()) || TextUtils.isEmpty(tag.getSupplierCode())) continue;
                tagMaps.put(tag.getPartNumber()
                                + Utils.padTo10Digits(tag.getSupplierCode())
                        , tag);
            }
        }

        GrppurSaleCounttBean data = (GrppurSaleCounttBean) result.getData();
        List<CommodityItem> products = commodityWithTags.getCommodities();
        // Falls back to the stored bean chosen by id when the tag carries no items.
        if(CollectionUtils2.isEmpty(products)) {
            if (task.getId() == 1) {
                products = mainBean.getCommodities();
            } else {
                products = subBean.getCommodities();
            }
        }
        if(CollectionUtils2.isEmpty(products)) return;

        if(data == null || CollectionUtils2.isEmpty(data.getList())) return;
        for (CommodityItem home : products) {
            // In this key, the item's commodity code takes the place of the tag's part number.
            CouponSummaryBean tag = tagMaps
                    .get(home.getCommodityCode() + Utils.padTo10Digits(home.getSupplierCode()));
            if(tag == null)
                continue;
            // Among the sale-count entries, the first with the same group id and part number
            // supplies the count, written through setCommodityType.
            for (GrppurSaleCounttBean.GrppurSaleCounttItemBean livebean : data.getList()) {
                boolean c = TextUtils.equals(tag.getGrppurId(), livebean.getGrppurId());
                boolean l = TextUtils.equals(tag.getPartNumber(), livebean.getPartNumber());
                if (c && l) {
                    home.setCommodityType(livebean.getSaleCount());
                    break;
                }
            }
        }
        if(task.getId() == 1) {
            if (tabFragment != null && tabFragment.get() != null) {
                tabFragment.get().notifyAdapterChanged();
            }
        } else {
            if (subTabFragment != null && subTabFragment.get() != null) {
                subTabFragment.get().notifyAdapterChanged();
            }
        }
    }

    // Builds "[code_supplier_type_price_priceType,...]" from the priced items that are not internal
    public String buildCartParam(List<CommodityItem> list) {
        StringBuilder builder = new StringBuilder();
        int skip = 0;
        // skip counts entries rejected by the condition below. While every earlier index was
        // rejected, i equals skip, so the first accepted entry opens with "[" and each later one
        // starts with a comma.
        for (int i = 0; i < list.size(); i++) {
            CommodityItem item = list.get(i);
            if(item == null) continue;
            String commordityCode = item.getCommodityCode();
            String supplierCode = item.getSupplierCode();
            // Type, price and price type code must all be non-empty, the price must parse to a
            // non-zero value, and the internal flag must not be "1".
            if (!TextUtils.isEmpty(item.getCommodityType()) && !TextUtils.isEmpty(item.getCommodityPrice())
                    && !TextUtils.isEmpty(item.getPriceTypeCode())
                    && Utils.parseFloatSafe(item.getCommodityPrice()) != 0
                    && !TextUtils.equals(item.getInternalC(), "1")) {
                if(i == skip) {
                    builder.append("[");
                } else {
                    builder.append(",");
                }
                builder.append(commordityCode);
                builder.append("_");
                builder.append(supplierCode);
                builder.append("_");
                builder.append(item.getCommodityType());
                builder.append("_");
                builder.append(item.getCommodityPrice());
                builder.append("_");
                builder.append(item.getPriceTypeCode());
            } else {
                skip++;
            }
        }
        // Example: with three items where only the second and third qualify, index 0 raises skip
        // to 1, index 1 writes "[A_S1_T_9.9_P", index 2 appends ",…", and since 1 differs from 3
        // the bracket closes. If every entry is rejected, nothing is written and an empty string
        // is returned.
        if(skip != list.size()) builder.append("]");
        return builder.toString();
    }

    // Builds "[code_supplier,...]" from the items that have both codes
    public String buildSkuIdParam(List<CommodityItem> list) {
        StringBuilder builder = new StringBuilder();
        int skip = 0;
        // Uses the same opening-bracket and comma logic as buildCartParam.
        for (int i = 0; i < list.size(); i++) {
            CommodityItem item = list.get(i);
            if(item == null) continue;
            String commordityCode = item.getCommodityCode();
            String supplierCode = item.getSupplierCode();
            if(!TextUtils.isEmpty(commordityCode) && !TextUtils.isEmpty(supplierCode)) {
                if(i == skip) {
                    builder.append("[");
                } else {
                    builder.append(",");
                }
                builder.append(commordityCode);
                builder.append("_");
                builder.append(supplierCode);
            } else {
                skip++;
            }
        }
        // Example: items (A,S1), (empty,S2), (B,S3) give "[A_S1,B_S3]"; a list with no usable item
        // gives "".
        if(skip != list.size()) builder.append("]");
        return builder.toString();
    }

    /**
     * Returns the latest stored main reply, which is null before the first one arrives.
     */
    public SearchResultBean getMainBean() {
        return mainBean;
    }

    /**
     * Returns the latest stored sub-tab reply, which is null before the first one arrives.
     */
    public CommodityListResult getSubBean() {
        return subBean;
    }
}
