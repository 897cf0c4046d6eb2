/*
 * Shows one tab of a paged product list. readArguments picks a page type, requestGoods sends the
 * matching list request, and onJsonResult routes each reply by task id into renderGoods, which
 * turns goods into floor cells for FloorAdapter. All requests share pageIndex: onRefresh and the
 * error-refresh tap reset it to 0, onLoad advances it, and a page-0 reply clears the adapter
 * before rendering. On the coupon page with a logged-in user, a CMS request and then a grade query
 * run before the coupon goods request, so a banner can lead the list. One lazily built
 * HomeProductController, returned by showPrivacyDialogIfNeeded, receives every reply and sends
 * follow-up status, coupon and shelf requests for the shown goods.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.views.MagicViewPager;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.activity.HomeAdCommoditiesActivity;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.GradeCouponCMSBean;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorGoodCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.GradeCouponHeadCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.GradeCouponPicCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.request.AdCommodityPicTask;
import com.mivaro.mobile.microshop.home.request.CategoryCommodityTask;
import com.mivaro.mobile.microshop.home.request.CouponCommodityPicTask;
import com.mivaro.mobile.microshop.home.request.GradeCouponCmsTask;
import com.mivaro.mobile.microshop.membershipmarkup.task.CommodityListTask;
import com.mivaro.mobile.microshop.mine.bean.GradeBean;
import com.mivaro.mobile.microshop.mine.request.QueryGradeTask;
import com.mivaro.mobile.microshop.popularize.event.ResultEvent;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模板
 *
 */
public class HomeSubTabFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Set by the CMS reply (task 8835). renderGoods puts a banner cell first only when this bean
     * has an image URL and gradeCode is neither empty nor "1".
     */
    private GradeCouponCMSBean gradeCouponBean;
    /**
     * Filled by the grade reply (task 8745) only when the returned code is non-empty, so an
     * earlier value otherwise stays in place.
     */
    private String gradeCode;
    /**
     * Holds only the goods of the most recent non-empty page. The batch info reply (id 8992)
     * patches reward flag and supplier type into these beans.
     */
    private List<FloorItemGoodBean> goodsList;

    private String modId, adId, flag;
    /**
     * hasData turns true at the first non-empty page and is never cleared. The failure branch of
     * onJsonResult uses it to choose between an error panel and a toast. isDragged is set on
     * ACTION_UP.
     */
    private boolean isDragged = false, hasData = false, showGradeCoupon = false;
    /**
     * This default applies until the couponPageSize switch holds a positive number. Once it is
     * overridden, the new value stays for later requests even if the switch returns to 0.
     */
    private int couponPageSize = 150; //专享良券每页的商品数
    private ImageLoader imageLoader;
    private View rootView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private HomeProductController productController;
    private DividerDecoration itemDecoration;
    private SuningActivity activity;
    private LinearLayout errorLayout;
    private RelativeLayout noDataLayout, networkErrorLayout;
    private TextView refreshErrorText;
    View loadingProgressView;
    private ImageView backTopButton;
    private LinearLayoutManager layoutManager;
    /**
     * Rounded Y of the last ACTION_DOWN, used as the base for the header swipe distance.
     */
    int touchDownY = 0;
    /**
     * pageIndex is the zero-based page of the current list request. pageType comes from the
     * arguments and stays 0 when none are given.
     */
    private int pageIndex = 0, pageType;
    /**
     * Scratch list reused by renderGoods. Each call clears it and fills it with only the new
     * page's cells before handing them to the adapter.
     */
    private List<BaseFloorCell> itemList;
    private boolean isMembershipPage;
    private String cityCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_sub, container, false);
        // readArguments() must run before initViews(), because initViews() ends in
        // initListAdapter() and requestGoods(), which choose the request by the pageType that
        // readArguments() reads from the arguments.
        readArguments();
        initViews();
        return rootView;
    }

    private void initViews() {
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);
        loadingProgressView = rootView.findViewById(R.id.layout_loading_progress);
        loadingProgressView.setVisibility(View.GONE);
        errorLayout = rootView.findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = errorLayout.findViewById(R.id.layout_sub_tab_error_network);
        refreshErrorText = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = errorLayout.findViewById(R.id.layout_sub_tab_error_no_data);
        backTopButton = rootView.findViewById(R.id.iv_back_top);
        backTopButton.setOnClickListener(this);
        refreshErrorText.setOnClickListener(this);
        refreshRecyclerView = rootView.findViewById(R.id.rrv_sub_home);
        refreshRecyclerView.setId(rootView.hashCode());
        recyclerView = refreshRecyclerView.getContentView();
        refreshRecyclerView.setOnRefreshListener(this);
        // Pull-to-refresh and manual pull-up loading are on, and automatic loading at the bottom
        // is off. A new page is therefore requested only when the user pulls, through onLoad.
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        refreshRecyclerView.getContentView().setFocusable(false);
        layoutManager = new LinearLayoutManager(getSuningActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The scroll listener drives the back-to-top button. The touch listener added below drives
        // the host activity's header.
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.requestDisallowInterceptTouchEvent(false);
        itemDecoration = new DividerDecoration();
        itemDecoration.setDivider(getResources().getDrawable(R.drawable.common_divider));
        itemDecoration.setDividerSize(getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        // Dividers go between rows but not after the last one.
        itemDecoration.setSkipLast(true);
        itemDecoration.setSkipFirst(false);
        recyclerView.addOnItemTouchListener(touchListener);
        recyclerView.addItemDecoration(itemDecoration);
        initListAdapter();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            modId = args.getString("modID");
            adId = args.getString("adId");
            flag = args.getString("flag");
            // A missing key defaults to 1. Without any arguments pageType stays 0, requestGoods()
            // matches no case, and nothing is requested.
            pageType = args.getInt("adCommoditiesPageTypeFlag", 1); // 1 实时好货; 2 猜你喜欢; 3 首页分类商品; 4 会员尝鲜
            showGradeCoupon = args.getBoolean("adShowGradeCouponPic");
            // A missing city_code falls back to "025", which requestMemberGoods sends unchanged.
            cityCode = args.getString("city_code", "025");
            // isMembershipPage is set only here, and only ever to true.
            if (pageType == 4) {
                // 会员尝鲜
                isMembershipPage = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removal pairs with the addItemDecoration call in initViews(), which runs again
        // whenever a new view is created.
        recyclerView.removeItemDecoration(itemDecoration);
        if (imageLoader != null) {
            // The loader is released together with the view, and initViews() builds a new one for
            // the next view.
            imageLoader.destory();
            imageLoader = null;
        }
    }

    private void initListAdapter() {
        // Each new view gets a fresh adapter before its first request, so replies render into the
        // adapter of the current view.
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        requestGoods();
    }

    private void requestGoods() {
        // Every list request reads the current pageIndex, so onLoad and onRefresh adjust it before
        // calling here. The id set on each task decides which case in onJsonResult handles the
        // reply.
        switch (pageType) {
            case 1:
                // 首页
                requestAdGoods();
                break;
            case 2:
                // 猜你喜欢
                if (showGradeCoupon && getUserService2().isLogin()) {
                    requestGradeCouponCms();
                } else {
                    requestCouponGoods();
                }
                break;
            case 3:
                // 首页分类
                requestCategoryGoods();
                break;
            case 4:
                // 会员尝鲜
                requestMemberGoods();
                break;
        }
    }

    /**
     * 专享良券cms接口
     */
    private void requestGradeCouponCms() {
        GradeCouponCmsTask cmsTask = new GradeCouponCmsTask();
        // Id 8835 routes the reply to the CMS case. That case continues to requestGrade or
        // requestCouponGoods.
        cmsTask.setId(8835);
        executeTask(cmsTask);
    }

    /**
     * 查询会员商品
     */
    private void requestMemberGoods() {
        // The member request sends a one-based page number, so pageIndex 0 goes out as "1", with
        // 10 items per page. The other list requests send pageIndex as it is. Every list starts at
        // pageIndex 0, so the toast and clear checks in renderGoods and onJsonResult test 0.
        CommodityListTask commodityListTask = new CommodityListTask(flag, "" + (pageIndex + 1), "10", cityCode, adId);
        commodityListTask.setId(13209);
        executeTask(commodityListTask);
    }

    /**
     * 首页模块商品
     */
    private void requestAdGoods() {
        AdCommodityPicTask adCommodityTask = new AdCommodityPicTask();
        // Asks for 20 items per page and sends pageIndex zero-based.
        adCommodityTask.setRequestParams(adId, flag, pageIndex, 20, "640", "640");
        adCommodityTask.setId(8601);
        executeTask(adCommodityTask);
    }

    /**
     * 良券查询
     */
    private void requestCouponGoods() {
        CouponCommodityPicTask couponCommodityTask = new CouponCommodityPicTask();
        // The switch value replaces couponPageSize only when it is non-empty and above 0. With the
        // default "0" the size stays 150, and a value of "60" makes it 60 for this and later
        // requests.
        String switchPageSize = SwitchManager.getInstance(activity).getSwitchValue("couponPageSize", "0");
        if (!TextUtils.isEmpty(switchPageSize) && Integer.parseInt(switchPageSize) > 0) {
            couponPageSize = Integer.parseInt(switchPageSize);
        }
        couponCommodityTask.setParams(flag, pageIndex, couponPageSize, "640", "640");
        couponCommodityTask.setId(8713);
        executeTask(couponCommodityTask);
    }

    /**
     * 首页分类商品接口
     */
    private void requestCategoryGoods() {
        CategoryCommodityTask categoryCommodityTask = new CategoryCommodityTask();
        // Asks for 10 items per page and sends pageIndex zero-based.
        categoryCommodityTask.setParams(flag, pageIndex, 10, "640", "640");
        categoryCommodityTask.setId(8854);
        executeTask(categoryCommodityTask);
    }

    private void requestGrade() {
        // This is called only from the CMS reply once a banner image is known. Its reply sets
        // gradeCode and then requests the coupon goods. The exception is a successful reply
        // without a GradeBean, which requests nothing more.
        QueryGradeTask queryGradeTask = new QueryGradeTask();
        queryGradeTask.setId(8745);
        executeTask(queryGradeTask);
    }


    public HomeProductController showPrivacyDialogIfNeeded() {
        // Creates the controller on first use and returns the same instance afterwards.
        // renderGoods passes it to each FloorGoodCell, and onJsonResult hands it every reply, so
        // all cells and follow-up requests share its state, such as the floor goods map.
        if (null == productController) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void renderGoods(List<FloorItemGoodBean> goods, int isLastPageFlag, int taskId) {
        if (null == itemList) {
            itemList = new ArrayList<>();
        } else {
            itemList.clear();
        }
        // A non-empty page shows the list. An empty page shows the no-data panel when nothing is
        // listed yet; otherwise it ends the list with a footer.
        if (null != goods && !goods.isEmpty()) {
            this.goodsList = goods;
            showContent(false, true);
            hasData = true;
            // The banner goes first only on page 0 of the coupon page, and only when the CMS bean
            // has an image and gradeCode is set and not "1". For example, gradeCode "3" with an
            // image URL puts the banner at position 0, while gradeCode "1" leaves it out.
            if (pageType == 2 && showGradeCoupon && pageIndex == 0 && gradeCouponBean != null
                    && !TextUtils.isEmpty(gradeCouponBean.getImgUrl()) && !TextUtils.isEmpty(gradeCode)
                    && !TextUtils.equals("1", gradeCode)) {
                itemList.add(new GradeCouponPicCell(gradeCouponBean, activity, 4, gradeCode));
            }
            List<FloorItemGoodBean> pgGoodsList = new ArrayList<>();
            for (int index = 0; index < goods.size(); index++) {
                FloorItemGoodBean floorItemGoodBean = goods.get(index);
                // Each bean is stamped with pageType before its cell is made, so the bean carries
                // the list type into its cell.
                floorItemGoodBean.setPageCommodityType(pageType);
                // The 215 passed here is the same status that onSuningEvent(ResultEvent) checks
                // for selection updates.
                itemList.add(new FloorGoodCell(
                        activity,
                        imageLoader,
                        floorItemGoodBean,
                        5,
                        floorAdapter,
                        showPrivacyDialogIfNeeded(),
                        "",
                        modId,
                        showGradeCoupon,
                        215,
                        null));
                // Goods flagged by isPgGood are also gathered, so one requestSaleStore call covers
                // the whole page.
                if (goods.get(index).isPgGood()) {
                    pgGoodsList.add(goods.get(index));
                }
            }
            // 由于会员接口有返回值能够判断是否是最后一页
            if (pageType == 4 && isLastPageFlag == 1) {
                // Only the member list reports its last page. The other lists end when a later
                // page comes back empty, which the final else below handles.
                setLoadMoreEnabled(false);
                itemList.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            // An empty adapter receives the cells through setData; otherwise the page is appended
            // with addData. Page 0 normally arrives here with an empty adapter, because
            // onJsonResult has just cleared it.
            if (floorAdapter.getItemCount() == 0) {
                floorAdapter.setData(itemList);
            } else {
                floorAdapter.addData(itemList);
            }

            if (!pgGoodsList.isEmpty()) {
                showPrivacyDialogIfNeeded().requestSaleStore(this, new ArrayList<ICommodity>(pgGoodsList));
            }
            // The callback is installed after each non-empty render. Each of its three hooks
            // redraws every row from 0 to the current count, and does nothing when the adapter is
            // empty.
            showPrivacyDialogIfNeeded().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void showPrivacyDialogIfNeeded() {
                    if (null != floorAdapter && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                    if (null != floorAdapter && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (null != floorAdapter && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }
            });
        } else if (floorAdapter.getItemCount() == 0) {
            showNoData();
        } else {
            // Rows already exist, so an empty page means the list has ended: loading more is
            // turned off and a NoMoreDataCell footer is appended. For example, page 3 returning no
            // goods after 60 rows keeps the 60 rows and adds one footer.
            if (pageIndex == 0) {
                showToast(R.string.network_error_title);
            }
            setLoadMoreEnabled(false);
            refreshRecyclerView.setVisibility(View.VISIBLE);
            itemList.add(new NoMoreDataCell(new FloorNoMoreBean()));
            floorAdapter.addData(itemList);
        }
    }

    @Override
    public void onLoad(Object o) {
        // The page advances before the request, so its reply is appended. A failed reply does not
        // step pageIndex back; the failure branch turns loading more off instead.
        pageIndex++;
        requestGoods();
    }

    @Override
    public void onRefresh(Object o) {
        // Resetting to 0 makes the reply clear the adapter before rendering, so the list is
        // rebuilt from the first page.
        pageIndex = 0;
        requestGoods();
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Every reply, whatever its id, is offered to the controller first, so replies to its own
        // follow-up requests reach it here too.
        showPrivacyDialogIfNeeded().onTaskResult(task, result, this);
        switch (task.getId()) {
            // The four list requests share one handler through case fall-through.
            case 8601:
                // 首页模块商品
            case 8713:
                // 良券商品
            case 8854:
                // 首页分类商品
            case 13209:
                // 会员商品
                enablePull();
                if (result.isSuccess()) {
                    if (result.getData() != null && (result.getData() instanceof HomeAdCommoditiesListBean)) {
                        // Any usable reply ends the first-load phase, so later empty or failed
                        // replies no longer trigger the retry.
                        firstLoad = false;
                        if (pageIndex == 0) {
                            if (null != floorAdapter) {
                                floorAdapter.clearData();
                            }
                        }
                        HomeAdCommoditiesListBean adCommoditiesListBean = (HomeAdCommoditiesListBean) result.getData();
                        renderGoods(adCommoditiesListBean.getCommodityList(), adCommoditiesListBean.getIsLastPage(), task.getId());
                        // Member pages skip these follow-up requests. For the others,
                        // new_coupon_switch (default "1") picks the variant. "1" builds code
                        // params for requestCommodityStatus, and any other value builds price
                        // params for requestCouponsForPg. Either request is sent only for a
                        // non-empty parameter list.
                        if (pageType != 4) {
                            boolean isCouponNew = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
                            ArrayList<String> formatCommodityList = null;
                            if (isCouponNew) {
                                formatCommodityList = showPrivacyDialogIfNeeded().buildFloorCodeParams(adCommoditiesListBean.getCommodityList());
                            } else {
                                formatCommodityList = showPrivacyDialogIfNeeded().buildFloorPriceParams(adCommoditiesListBean.getCommodityList());
                            }
                            if (formatCommodityList != null && !formatCommodityList.isEmpty()) {
                                if (isCouponNew) {
                                    showPrivacyDialogIfNeeded().requestCommodityStatus(this, formatCommodityList);
                                } else {
                                    showPrivacyDialogIfNeeded().requestCouponsForPg(this, formatCommodityList);
                                }
                            }
                            // The PG batch and on-shelf requests go out regardless of the switch.
                            // Their replies come back through onJsonResult and are passed to the
                            // controller.
                            List<String> pgList = showPrivacyDialogIfNeeded().buildFloorCodeSuffixParams(adCommoditiesListBean.getCommodityList());
                            if (pgList != null && !pgList.isEmpty()) {
                                showPrivacyDialogIfNeeded().requestPgCommodityBatch(this, pgList);
                            }
                            showPrivacyDialogIfNeeded().requestCommodityOnShelf(this, adCommoditiesListBean.getCommodityList());
                        }
                    } else {
                        if (task.getId() == 8601) {
                            // 首页模块商品接口无数据上报
                            String url = UrlConfig.sucsUrl + "/api/tuike/cmmdty/adCmmdtyPic.json";
                            BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class,
                                    url, "tkapp-1209-2001", "调用商品模板广告商品与图片合并接口无数据");
                        }
                        // An empty reply on the very first load sends the request once more.
                        // firstLoad is cleared before requestGoods(), so the retry cannot repeat
                        // itself.
                        if (firstLoad) {
                            firstLoad = false;
                            requestGoods();
                        }
                        // Unlike the failure branch, there is no return after the retry, so the
                        // page-0 status below is shown while the retry is pending.
                        firstLoad = false;
                        // On page 0, rows already on screen give a toast. Otherwise
                        // showContent(true, ...) hides the list, with its second argument
                        // following isNetworkAvailable3.
                        if (pageIndex == 0) {
                            if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                                showToast(R.string.network_error_title);
                            } else if (!isNetworkAvailable3()) {
                                showContent(true, false);
                            } else {
                                showContent(true, true);
                            }
                        }
                    }
                } else {
                    // Only the coupon (8713) and module (8601) failures are reported.
                    if (task.getId() == 8713) {
                        // 专享良券接口失败上报
                        String url = UrlConfig.sucsUrl + "/api/tuike/cmmdty/couponCmmdtyPic.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class,
                                url, "tkapp-1208-2001", "调用专享好券商品与图片合并接口失败");
                    } else if (task.getId() == 8601) {
                        // 首页模块商品接口失败上报
                        String url = UrlConfig.sucsUrl + "/api/tuike/cmmdty/adCmmdtyPic.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class,
                                url, "tkapp-1209-2001", "调用商品模板广告商品与图片合并接口失败");
                    }
                    // The first failure repeats the request once, and the return skips the status
                    // display for this reply.
                    if (firstLoad) {
                        firstLoad = false;
                        requestGoods();
                        return;
                    }
                    firstLoad = false;
                    // Loading more is turned off on every later failure. The next successful list
                    // reply turns it back on through enablePull.
                    setLoadMoreEnabled(false);
                    // When hasData is false, being offline shows the error panel even if rows
                    // exist. When it is true, existing rows always give a toast, and only an empty
                    // adapter shows the panel.
                    if (!hasData) {
                        if (!isNetworkAvailable3()) {
                            showContent(true, false);
                        } else {
                            if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                                showToast(R.string.network_error_title);
                            } else {
                                showContent(true, true);
                            }
                        }
                    } else {
                        if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                            showToast(R.string.network_error_title);
                        } else {
                            if (!isNetworkAvailable3()) {
                                showContent(true, false);
                            } else {
                                showContent(true, true);
                            }
                        }

                    }
                }
                break;
            case 8745:
                // 查询等级优惠券等级接口
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof GradeBean)) {
                        return;
                    }
                    GradeBean gradeBean = (GradeBean) result.getData();
                    if (!TextUtils.isEmpty(gradeBean.getGradeCode())) {
                        gradeCode = gradeBean.getGradeCode();
                    }
                }
                requestCouponGoods();
                break;
            case 8835:
                // 专享良券cms查询接口
                if (result.isSuccess()) {
                    if (result.getData() != null && (result.getData() instanceof GradeCouponCMSBean)) {
                        // For page 0 the adapter is cleared at this step, before the coupon goods
                        // arrive. A CMS bean without an image URL skips the grade query and
                        // requests the goods straight away.
                        if (pageIndex == 0 && null != floorAdapter) {
                            floorAdapter.clearData();
                        }
                        gradeCouponBean = (GradeCouponCMSBean) result.getData();
                        if (gradeCouponBean != null && !TextUtils.isEmpty(gradeCouponBean.getImgUrl())) {
                            requestGrade();
                        } else {
                            requestCouponGoods();
                        }
                    }
                } else {
                    requestCouponGoods();
                }
                break;
            case 8992:
                // 批量商品信息
                if (result.isSuccess()) {
                    if (result.getData() != null && (result.getData() instanceof CommodityInfoList)) {
                        CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
                        if (!CollectionUtils2.isEmpty(commodityInfoList.getCommodities())) {
                            List<CommodityInfo> commodityList = commodityInfoList.getCommodities();
                            for (int j = 0; j < commodityList.size(); j++) {
                                for (int i = 0; i < goodsList.size(); i++) {
                                    if (TextUtils.equals(goodsList.get(i).getCommodityCode(), commodityList.get(j).getCommodityCode()) &&
                                            TextUtils.equals(goodsList.get(i).getSupplierCode(), commodityList.get(j).getSupplierCode())) {
                                        goodsList.get(i).setRewardFlag(TextUtils.isEmpty(commodityList.get(j).getRewardFlag()) ? "0" : commodityList.get(j).getRewardFlag());
                                        if (!TextUtils.isEmpty(commodityList.get(j).getSupplierType())) {
                                            goodsList.get(i).setSupplierType(commodityList.get(j).getSupplierType());
                                        }
                                        break;
                                    }
                                }
                            }
                            floorAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    private void enablePull() {
        // Turns both pull directions back on and leaves the auto-load setting from initViews as it
        // is.
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setPullRefreshEnabled(true);
    }

    /**
     * 加载更多
     */
    private void setLoadMoreEnabled(boolean isCanLoad) {
        refreshRecyclerView.setPullLoadEnabled(isCanLoad);
    }

    /**
     * True until the first list reply is handled. While it is true, an empty or failed list reply
     * triggers one repeat of requestGoods.
     */
    private boolean firstLoad = true;

    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            // 切换用户，更新楼层的状态
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
            // On the coupon page, the banner head is also redrawn half a second later through
            // refreshGradeCouponHeadLater.
            if (pageType == 2 && showGradeCoupon) {
                refreshGradeCouponHeadLater();
            }
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            // The coupon page reloads from the CMS step, because the banner depends on the user's
            // grade. Other pages keep their rows and only re-check the on-shelf status of all
            // listed goods.
            if (pageType == 2 && showGradeCoupon) {
                floorAdapter.clearData();
                requestGradeCouponCms();
            } else {
                List<FloorItemGoodBean> items = new ArrayList<>();
                // This local list is the adapter's data and shadows the itemList field. Cells
                // other than FloorGoodCell, such as banner or footer cells, are skipped.
                List<BaseFloorCell> itemList = floorAdapter.getData();
                for (BaseFloorCell cell : itemList) {
                    if (cell instanceof FloorGoodCell) {
                        items.add((FloorItemGoodBean) cell.data);
                    }
                }
                if (!items.isEmpty()) {
                    showPrivacyDialogIfNeeded().requestCommodityOnShelf(this, items);
                }
            }
        }
    }

    public void onSuningEvent(ResultEvent productListData) {
        // Only status 215 is handled: getScore gives the row index and getLabel the commodity
        // code. Out-of-range indexes and rows that are not goods cells are ignored. When the codes
        // match, the bean is marked selected and mirrored into the controller's floor goods map:
        // an existing entry is marked selected, otherwise this bean is stored under its code. The
        // row is redrawn even when the codes differ.
        if (productListData.getData() == null) {
            return;
        }
        ResultEvent.EventData eventData = productListData.getData();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + eventData.getStatus());
        if (215 == eventData.getStatus()) {
            int index = eventData.getScore();
            if (index < 0 || index >= floorAdapter.getData().size() || !(floorAdapter.getData().get(index) instanceof FloorGoodCell)) {
                return;
            }
            FloorGoodCell floorCard = (FloorGoodCell) floorAdapter.getData().get(index);
            if (floorCard.data instanceof FloorItemGoodBean && TextUtils.equals(((FloorItemGoodBean) floorCard.data).getCommodityCode(), (eventData.getLabel()))) {
                ((FloorItemGoodBean) floorCard.data).setSelected(true);
                if (null != showPrivacyDialogIfNeeded().getFloorGoodsMap().get(((FloorItemGoodBean) floorCard.data).getCommodityCode())) {
                    showPrivacyDialogIfNeeded().getFloorGoodsMap().get(((FloorItemGoodBean) floorCard.data).getCommodityCode()).setSelected(true);
                } else {
                    showPrivacyDialogIfNeeded().getFloorGoodsMap().put(((FloorItemGoodBean) floorCard.data).getCommodityCode(), (FloorItemGoodBean) floorCard.data);
                }
            }
            floorAdapter.notifyItemChanged(index);
        }
    }


    /**
     * The listener only watches gestures and returns false, so it never takes events away from the
     * list's own scrolling.
     */
    RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Adding 0.5f rounds to the nearest pixel, so 10.6 becomes 11.
                    touchDownY = (int) (event.getY() + 0.5f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) (event.getY() + 0.5f);
                    int dY = moveY - touchDownY;
                    // This is twice the system touch slop, clamped to 46 to 80 px. A slop of 16
                    // gives 32, raised to 46; 30 gives 60, kept; 48 gives 96, cut to 80.
                    int slop = ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 2;
                    if (slop < 46) {
                        slop = 46;
                    } else if (slop > 80) {
                        slop = 80;
                    }
                    // The distance is measured from the ACTION_DOWN point, so on a long drag the
                    // header call repeats on every further move past the threshold.
                    if (dY < 0) {
                        // 手势向上滑
                        if (-dY > slop) {
                            if (getActivity() instanceof HomeAdCommoditiesActivity) {
                                ((HomeAdCommoditiesActivity) getActivity()).hideHeader();
                            }
                        }
                    } else {
                        if (dY > slop) {
                            if (getActivity() instanceof HomeAdCommoditiesActivity) {
                                ((HomeAdCommoditiesActivity) getActivity()).showHeader();
                            }
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    int upY = (int) (event.getY() + 0.5f);
                    // Any nonzero difference, even 1 px, counts as a drag.
                    isDragged = Math.abs(upY - touchDownY) > 0;
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            onRequestDisallowInterceptTouchEvent(MagicViewPager.disallowParentIntercept);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The button shows past 1000 px of scroll and hides below it. At exactly 1000 it keeps
            // its state, and the visibility checks avoid setting the same state twice.
            int scrollOffset = Utils.getScrollOffset((LinearLayoutManager) HomeSubTabFragment.this.recyclerView.getLayoutManager());
            if (scrollOffset > 1000 && backTopButton.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else if (scrollOffset < 1000 && backTopButton.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                // Scrolls to the first row and brings the header back, the same result as a
                // downward swipe.
                recyclerView.smoothScrollToPosition(0);
                if (getActivity() instanceof HomeAdCommoditiesActivity) {
                    ((HomeAdCommoditiesActivity) getActivity()).showHeader();
                }
                break;
            case R.id.tv_network_error_refresh:
                // Restarts from page 0 with an empty adapter. The error frame is made invisible
                // rather than gone, and showContent adjusts it when the reply arrives.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                pageIndex = 0;
                floorAdapter.clearData();
                requestGoods();
                break;
        }
    }

    /**
     * With isError true, the list hides and the error frame shows its network-error panel. With
     * false, the list shows and the frame hides. The no-data panel is hidden in both cases.
     */
    private void showContent(boolean isError, boolean isNetworkError) {
        refreshRecyclerView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * Hides the list and shows the error frame with only its no-data panel visible.
     */
    private void showNoData() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }


    /**
     * 重置专享良券item定位位置
     */
    private void refreshGradeCouponHeadLater() {
        // The Handler binds to the calling thread's looper. After 500 ms, the first
        // GradeCouponHeadCell row, if there is one, is redrawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int index = findGradeCouponHead();
                if (-1 != index) {
                    floorAdapter.notifyItemChanged(index);
                }
            }
        }, 500);

    }

    /**
     * 获取专享良券item位置
     */
    private int findGradeCouponHead() {
        // A linear scan returns the index of the first GradeCouponHeadCell, or -1 when there is
        // none or the data is null.
        List<BaseFloorCell> itemList = floorAdapter.getData();
        if (null != itemList) {
            for (int i = 0; i < itemList.size(); i++) {
                BaseFloorCell cell = itemList.get(i);
                if (null != cell && cell instanceof GradeCouponHeadCell) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public String getPagerStatistics() {
        // Returns an empty statistics name for this page.
        return "";
    }
}
