/*
 * Shows a two-column product feed beneath optional header floors built from cached CMS JSON.
 * onCreate styles the status bar, sets up a pull-to-refresh RecyclerView where product cells take
 * one span and other cells two, adds the header floor and requests page 0 of chosen products.
 * Results are matched by task id. A page-0 chosen response without product data falls back to
 * recommended products. Either source becomes product cells, which are appended and followed by
 * coupon, store and shelf-status requests whose callbacks refresh the product rows. resultFlag
 * from the chosen response decides which request onLoad sends next.
 */
package com.mivaro.mobile.microshop.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HomeCMSBeanTestB;
import com.mivaro.mobile.microshop.home.bean.HomeProductBean;
import com.mivaro.mobile.microshop.home.bean.HomeRecommendationBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorCommodityTitleCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorProductAdapter;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.ProductItemCell;
import com.mivaro.mobile.microshop.home.request.ChosenCommodityTask;
import com.mivaro.mobile.microshop.home.request.RecommendedCommodityTask;
import com.mivaro.mobile.microshop.home.ui.GridItemDecoration;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyActivity extends SuningActivity implements IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private GridItemDecoration itemDecoration;
    private RefreshLoadRecyclerView refreshView;
    /**
     * Number of header floor cells ahead of the products (0 or 1). It is given to the item
     * decoration and used as the first position when product rows are refreshed.
     */
    private int headerCount = 0;
    /**
     * Zero-based page index: onRefresh resets it and onLoad increments it before requesting. Page
     * 0 gets special handling when data is missing or empty.
     */
    private int pageNo = 0;
    private HomeProductController productController;
    /**
     * Taken from each chosen-products response and sent back with the next chosen request; the
     * value "5" makes onLoad request recommendations instead.
     */
    private String resultFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21+ the window draws the status bar in a fixed colour; on 23+ content is laid out
        // behind the status bar, which gets light-status-bar (dark icon) styling.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //由窗口绘制状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#f7f7f7"));
            if (Build.VERSION.SDK_INT >= 23) {//设置状态栏文字颜色
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }

        setContentView(R.layout.activity_empty);

        // Pull-refresh and manual pull-to-load are on and auto-load is off; this activity handles
        // both callbacks.
        refreshView = this.findViewById(R.id.goods_rv);
        refreshView.setHeaderPullDistance(R.mipmap.icon_pull_refresh_light);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        recyclerView = refreshView.getContentView();
        //商品格子占1列，其余占满2列
        MyHomeGrideLayoutManager layoutManager = new MyHomeGrideLayoutManager(this, 2);
        // Either product cell type takes one of the two spans, giving two products per row, while
        // headers and the no-more footer span the full width. Items are read by position from the
        // adapter, so its list must match what the RecyclerView shows.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (adapter.getItems().get(position) instanceof FloorProductAdapter ||
                        adapter.getItems().get(position) instanceof ProductItemCell) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Spacings of 6dp and 12dp are converted to pixels. The header count of 1 set here is
        // replaced by loadCmsFloors with the real count.
        itemDecoration = new GridItemDecoration(DensityUtils.dp2px(SuningApplication.getInstance(), 6f), DensityUtils.dp2px(SuningApplication.getInstance(), 12f));
        itemDecoration.setSpecialBlock(false);
        itemDecoration.setHeaderCount(1);

        recyclerView.addItemDecoration(itemDecoration);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);

        // A top margin equal to the status-bar height keeps the list clear of the status bar that
        // content is laid out behind.
        ConstraintLayout.LayoutParams pramas = (ConstraintLayout.LayoutParams) refreshView.getLayoutParams();
        pramas.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        refreshView.setLayoutParams(pramas);
        // Header floors go into sortedFloors first, so every later refreshAdapter places them
        // ahead of the products.
        loadCmsFloors();

        requestProducts();
    }

    //设置CMS楼层显示
    private void loadCmsFloors() {
        // Adds at most one header, from the first floor of type "tk_btt", and only if that floor
        // is a FloorBean with a non-empty list; the loop stops at that floor either way. An empty
        // cache adds nothing, and bad JSON is only logged. The finally block always passes the
        // resulting headerCount to the item decoration.
        try {
            // Reset because this also runs on every refresh.
            headerCount = 0;
            String json = PrefsCache.getInstance().getString("home_cms", "");
            if (!TextUtils.isEmpty(json)) {
                HomeCMSBeanTestB bean = new HomeCMSBeanTestB(new JSONObject(json));
                ArrayList<BaseBean> floorList = bean.getFloorList();
                if (CollectionUtils2.isNotEmpty(floorList)) {
                    for (int i = 0; i < floorList.size(); i++) {
                        BaseBean item = floorList.get(i);
                        if (item == null) {
                            continue;
                        }
                        String model = item.getFloorType();
                        if ("tk_btt".equals(model)) {
                            if (item instanceof FloorBean) {
                                List<?> floorBeen = ((FloorBean) item).getFloorBeen();
                                if (floorBeen != null && !floorBeen.isEmpty()) {
                                    FloorCommodityTitleCell cell = new FloorCommodityTitleCell(this, item, 9);
                                    // sortedFloors orders cells by FloorComparator, not by
                                    // insertion; a cell that compares equal to one already held is
                                    // not added.
                                    sortedFloors.add(cell);
                                    headerCount++;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            itemDecoration.setHeaderCount(headerCount);
        }


    }

    //获取商品数据
    private void requestProducts() {
        // Pull-refresh stays off until finishRefreshAndLoad runs on the result. Id 8596 is how
        // onNetResult recognises this response, and pageNo and resultFlag go with the request.
        setRefreshEnabled(false);
        ChosenCommodityTask task = new ChosenCommodityTask();
        task.setParams(pageNo, 20, 640, resultFlag);
        task.setLoadingType(0);
        task.setId(8596);
        executeNetTask(task);
    }

    //获取推荐商品
    private void requestRecommendations() {
        // Same pattern with id 8999 and the current pageNo, so a fallback from the first chosen
        // page asks for recommendation page 0.
        setRefreshEnabled(false);
        RecommendedCommodityTask task = new RecommendedCommodityTask();
        task.setPageIndex(pageNo);
        task.setLoadingType(0);
        task.setId(8999);
        executeNetTask(task);
    }

    /**
     * 网络请求回调
     * @param task : the  interface for all tasks
     * @param result : network load result
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A null task or result only ends the refresh and load indicators.
        if (task == null || result == null) {
            finishRefreshAndLoad();
            return;
        }
        // Every non-null result first goes to the product controller; ids other than 8596 and 8999
        // get no further handling here.
        getProductController().onTaskResult(task, result, null);
        int id = task.getId();
        if (id == 8596) {
            finishRefreshAndLoad();
            // A failed chosen request only ends the indicators. On success, data that is not a
            // HomeProductBean triggers the recommendation fallback on page 0 and is ignored on
            // later pages.
            if (result.isSuccess()) {
                // 解析精选商品接口
                // 正常展示，否则取推荐商品
                if (result.getData() != null && result.getData() instanceof HomeProductBean) {
                    HomeProductBean data = (HomeProductBean) result.getData();
                    if (data == null) {
                        if (pageNo == 0) {
                            requestRecommendations();
                        }
                        return;
                    }
                    // Stored before appending, so the next onLoad picks its request type from this
                    // page's flag.
                    resultFlag = data.getResultFlag();
                    // true marks the chosen source, which enables the missing-data report for an
                    // empty page 0.
                    appendProducts(data, task, true);
                } else if (pageNo == 0) {
                    requestRecommendations();
                }
            }

        } else if (id == 8999) {
            finishRefreshAndLoad();
            if (result.isSuccess()) {
                // Recommendation products are converted to the same item bean and wrapped with the
                // last-page flag, so appendProducts treats both sources alike.
                HomeRecommendationBean data = (HomeRecommendationBean) result.getData();
                if (data == null) {
                    return;
                }
                // 转换为统一 Bean
                ArrayList<FloorItemGoodBean> saleList = CommodityConverter.toFloorItems(data.getProductList());
                HomeProductBean homeProductBean = new HomeProductBean(saleList, data.getIsLastPage());
                appendProducts(homeProductBean, task, false);
            }
        }
    }

    //商品数据填充
    private void appendProducts(HomeProductBean data, SuningJsonTask task, boolean isNewUrl) {
        // An empty list from the chosen source on page 0 is reported as a business exception with
        // the request URL; any other empty list can only end paging. A non-empty list becomes one
        // cell per product, appended after the existing cells, before the adapter is rebuilt.
        ArrayList<FloorItemGoodBean> productList = data.getProductList();
        if (productCells == null) {
            productCells = new ArrayList<>();
        }
        // 商品数据判空。
        if (CollectionUtils2.isEmpty(productList)) {
            if (pageNo == 0 && isNewUrl) {
                String errUrl = task.getUrl();
                BusiExceptionUtil.reportBusiExceptionForClass(EmptyActivity.class, errUrl, "tuike-home-1005", "首页-精选商品数据缺失");
            } else if (1 == data.getIsLastPage()) {
                // An empty list that is not a page-0 chosen response ends paging only when the
                // response marks it as the last page (flag 1), adding one no-more footer.
                setLoadMoreEnabled(false);
                NoMoreDataCell moreCell = new NoMoreDataCell(new FloorNoMoreBean());
                moreCell.setBgColor(getResources().getColor(R.color.transparent));
                appendFooter(productCells, moreCell);
                refreshAdapter();
            }
            return;
        }

        // 存放 isPgGood 为 true 的商品
        ArrayList<FloorItemGoodBean> pgSaleList = new ArrayList<>();

        for (int i = 0; i < productList.size(); i++) {
            // Each cell gets the shared product controller and this adapter, and is tagged with
            // the response's flag URL.
            FloorProductAdapter cell = new FloorProductAdapter(this, null, productList.get(i),
                    getProductController(), 14,
                    adapter, 0, false, null);
            cell.setSourceTag(data.getFlagUrl());
            productCells.add(cell);

            // isPgGood products are also collected for the store sale-info request below.
            if (productList.get(i).isPgGood()) {
                pgSaleList.add(productList.get(i));
            }
        }

        // Rebuilt before the last-page check, which adds the footer and rebuilds a second time.
        refreshAdapter();

        // 最后一页显示暂无更多
        if (1 == data.getIsLastPage()) {
            setLoadMoreEnabled(false);
            NoMoreDataCell cell = new NoMoreDataCell(new FloorNoMoreBean());
            cell.setBgColor(getResources().getColor(R.color.transparent));
            appendFooter(productCells, cell);
            refreshAdapter();
        }

        // 异步获取优惠信息
        boolean isNewCoupon = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1");
        // The "new_coupon_switch" value, defaulting to "1", selects code-based commodity-status
        // requests over price-based coupon requests. Nothing is sent if the built list is null or
        // empty.
        ArrayList<String> couponSkuList;
        if (isNewCoupon) {
            couponSkuList = getProductController().buildFloorCodeParams(productList);
        } else {
            couponSkuList = getProductController().buildFloorPriceParams(productList);
        }
        if (couponSkuList != null && !couponSkuList.isEmpty()) {
            if (isNewCoupon) {
                getProductController().requestCommodityStatusForActivity(this, couponSkuList);
            } else {
                getProductController().requestCouponsForActivity(this, couponSkuList);
            }
        }

        // The store-batch, shelf-status and sale-store requests cover only this page's products.
        ArrayList<String> storeItems = getProductController().buildFloorCodeSuffixParams(productList);
        if (storeItems != null && !storeItems.isEmpty()) {
            getProductController().requestPgCommodityBatchForActivity(this, storeItems);
        }

        // 拉取商品是否上下架
        getProductController().requestCommodityOnShelfForActivity(this, productList);

        // 拉取门店售卖信息
        if (!pgSaleList.isEmpty()) {
            getProductController().requestSaleStoreForActivity(this, pgSaleList);
        }

        // The listener is replaced on every page. Each callback marks rows as changed starting at
        // headerCount, so the header floors are not rebound.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void onItemUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(headerCount, adapter.getItemCount());
                }
            }

            @Override
            public void onSecondCouponUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(headerCount, adapter.getItemCount());
                }
            }

            @Override
            public void onSaleStoreUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(headerCount, adapter.getItemCount());
                }
            }
        });
    }

    /**
     * Header floor cells, kept in FloorComparator order and placed before all products.
     */
    private Set<BaseFloorCell> sortedFloors = new TreeSet<>(new FloorComparator());
    /**
     * Product cells in arrival order; appendFooter allows only one no-more footer at the end.
     */
    private List<BaseFloorCell> productCells = new ArrayList<>();

    /**
     * Rebuilds the adapter's whole list as the sorted headers followed by the product cells, so
     * product positions start at headerCount.
     */
    private void refreshAdapter() {
        List<BaseFloorCell> floorCells = new ArrayList<>(sortedFloors);
        floorCells.addAll(productCells);
        adapter.getItems().clear();
        adapter.addItems(floorCells);
    }

    /**
     * Skips a null list and a list already ending in a NoMoreDataCell, so repeated last-page
     * responses add only one footer.
     */
    private void appendFooter(List<BaseFloorCell> cells, NoMoreDataCell footerCell) {
        if (cells == null) {
            return;
        }
        if (cells.size() > 0) {
            if (cells.get(cells.size() - 1) instanceof NoMoreDataCell) {
                return;
            }
        }
        cells.add(footerCell);
    }

    /**
     * 商品类model
     *
     * @return model
     */
    public HomeProductController getProductController() {
        // Created on first use and reused, so the product cells, the follow-up requests and the
        // update callbacks all share one controller.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void finishRefreshAndLoad() {
        // Ends both indicators and turns pull-refresh back on after the request methods turned it
        // off.
        refreshView.completeLoad(true);
        refreshView.completeRefresh(true);
        setRefreshEnabled(true);
    }

    /**
     * @param enabled true-启用加载功能
     */
    private void setLoadMoreEnabled(boolean enabled) {
        refreshView.setPullLoadEnabled(enabled);
    }

    /**
     * @param enabled true-刷新功能可使用
     */
    private void setRefreshEnabled(boolean enabled) {
        refreshView.setPullRefreshEnabled(enabled);
    }

    @Override
    public void onLoad(Object data) {
        // The page index is bumped before requesting. After a chosen response with resultFlag "5",
        // later pages come from recommendations.
        pageNo++;
        SuningLog.d("请求第" + pageNo + "页");
        if ("5".equals(resultFlag)) {
            requestRecommendations();
        } else {
            requestProducts();
        }
    }

    @Override
    public void onRefresh(Object data) {
        // Restarts at page 0, turns load-more back on after a footer turned it off, clears every
        // cell, reloads the cached header floor and requests the first chosen page.
        pageNo = 0;
        setLoadMoreEnabled(true);
        adapter.clearItems();
        sortedFloors.clear();
        productCells.clear();
        loadCmsFloors();
        requestProducts();

    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

}
