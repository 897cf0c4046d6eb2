/*
 * Shows a paged product ranking page in two stages. First a CMS request supplies the title,
 * background color and three icon images. Its success clears the list, puts a header cell in
 * allCells and then requests goods. Each goods batch becomes FloorGoodsCell rows that refreshCells
 * copies from pendingCells into allCells and the FloorAdapter. The "precise_push" switch decides
 * whether pages come from pull-up loading or from getMoreClick with a page size of 5. Scrolling
 * and pull distance fade the title bar and swap the back icon and status bar style, and failed
 * requests either show the error layout or only toast.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.PresidentGoodsListBean;
import com.mivaro.mobile.microshop.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.task.PresidentListCMSTask;
import com.mivaro.mobile.microshop.home.task.PresidentGoodsTask;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorGoodsCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorHeaderCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 总裁榜
 */
public class PresidentListActivityNew extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Static field read by every PatchProxy.proxy call in this class, including the calls inside
     * the anonymous listeners and runnables. When a call reports isSupported, the proxy's result
     * replaces the method body.
     */
    public static ChangeQuickRedirect quickRedirect;

    //新的listview刷新控件 提供下拉刷新 支持上拉加载更多
    private RefreshLoadRecyclerView refreshLoadView;
    /**
     * Shown in place of refreshLoadView by showErrorState; holds the retry button handled in
     * onClick.
     */
    private LinearLayout netErrorLayout;
    /**
     * Gets the CMS bgColor as its background once a non-empty goods batch arrives.
     */
    private RelativeLayout contentLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Rows on screen; allCells mirrors its content and pendingCells holds the batch appended last.
     */
    private FloorAdapter<BaseFloorCell> adapter;
    //标题
    private RelativeLayout headTitleLayout;
    //动态加载的title
    private TextView headTitle;
    //动态加载的背景颜色
    private String bgColor;
    /**
     * Height of the item at position 0, recorded by computeScrollDistance while that item is
     * visible. It is reused after the item scrolls away so the distance keeps growing smoothly.
     */
    private int firstItemHeight;
    private ImageView backIcon;
    /**
     * True after updateTitleBarAlpha has applied the opaque state (icon_back and dark status bar).
     * It lets the icon and status bar be switched only when the state flips, not on every scroll
     * event.
     */
    private boolean backIconWhite;
    /**
     * Status bar height plus 39dp in pixels, passed to FloorHeaderCell. It stays 0 if the head
     * bar's layout params carry no margins.
     */
    private float titleBarHeight;
    private HomeProductController productController;
    private ImageLoader imageLoader;
    /**
     * Set once any goods batch has been shown and never cleared. It decides whether a failed goods
     * request replaces the page with the error layout or only toasts.
     */
    private boolean hasProductList = false;
    /**
     * Every cell the adapter shows, header first, then goods batches in arrival order.
     */
    private ArrayList<BaseFloorCell> allCells = new ArrayList<>();
    /**
     * Cells from the latest result only; refreshCells appends them to allCells and the adapter.
     */
    private List<BaseFloorCell> pendingCells = new ArrayList<>();

    /**
     * First, second and third icon images from the CMS bean, shared by every FloorGoodsCell. They
     * are filled before goods are requested.
     */
    private String[] iconImages = new String[3];
    //记录当前最后一页
    private int pageIndex = 0;
    //控制显示已经最后一页了
    private NoMoreDataCell noMoreCell = null;
    private String placeholderText = "";

    /**
     * Footer added when a freshly loaded page fits entirely on screen; getMoreClick removes it
     * again before the next page arrives.
     */
    private LoadMoreCell noMoreFooter = null;

    /**
     * 头部下拉距离监听
     */
    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener pullDistanceListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        @Override
        public void onPullDistanceChanged(int distance) {
            if (PatchProxy.proxy(new Object[]{new Integer(distance)}, this, quickRedirect, false, 10968, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Forwards the header pull distance so the title bar fades while the list is pulled
            // down.
            onPullDistance(distance);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 10942, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_president_list);
        // Content is drawn under the status bar, which is why initViews sizes the head bar to the
        // status bar height.
        StatusBarUtils.setImmersive(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }
        // Both end-of-list cells are built once here and reused by the result handlers, which add
        // the same instances instead of new ones.
        noMoreCell = new NoMoreDataCell(new FloorNoMoreBean());
        noMoreCell.setBgColor(getResources().getColor(R.color.transparent));
        noMoreFooter = new LoadMoreCell(new FloorNoMoreBean(),this);
        noMoreFooter.setBackgroundColor(getResources().getColor(R.color.transparent));
        // initViews must run before initAdapter, because initAdapter attaches the adapter to
        // recyclerView and starts the first request.
        initViews();
        initAdapter();

    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 公共组件
        findRefreshViews();


        headTitle = (TextView) findViewById(R.id.head_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        ///title的背景view
        View headBarView = findViewById(R.id.rl_head_bar);
        // headbar
        headTitleLayout = (RelativeLayout) findViewById(R.id.rl_head_title_layout);
        // The head bar is resized and titleBarHeight computed only when its params support
        // margins; otherwise the header cell gets a height of 0.
        if (headBarView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            //设置title的背景高度为状态栏的高度 适配沉浸式状态栏
            ((ViewGroup.MarginLayoutParams) headBarView.getLayoutParams()).height = DensityUtils.getStatusBarHeight(this);
            headBarView.requestLayout();
            //页面view需要整体下移title的高度
            titleBarHeight = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 39.0F);
        }
        imageLoader = new ImageLoader(this);
        // 数据列表
        recyclerView = refreshLoadView.getContentView();
        // Every scroll recomputes the scroll distance and updates the title bar alpha.
        recyclerView.setOnScrollListener(scrollListener);
        //配置加载和刷新属性
        refreshLoadView.setPullRefreshEnabled(true);
        refreshLoadView.setPullAutoLoadEnabled(false);
        // Pull-up loading is on only when the "precise_push" switch is "1"; otherwise more pages
        // come through getMoreClick.
        refreshLoadView.setPullLoadEnabled(isPrecisePushEnabled());
        //设置刷新和加载监听
        refreshLoadView.setOnRefreshListener(this);
        refreshLoadView.getContentView().setFocusable(false);
        // Lets the title bar react to how far the list header is pulled.
        refreshLoadView.setOnHeadLayoutPullDistanceListener(pullDistanceListener);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 绑定事件
        bindClickListeners();
    }

    /**
     * 异常页面引入和下拉刷新组件载入
     */
    private void findRefreshViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshLoadView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_layout);
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The retry button in the error layout and the back icon both go to onClick.
        findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter is attached before the CMS request, so results always have a list to fill.
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        loadPresidentList();
    }

    /**
     * 加载页面CMS信息
     */
    private void loadPresidentList() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result comes back through onNetResult, which routes it to handleCmsResult.
        PresidentListCMSTask cmsTask = new PresidentListCMSTask(1);
        cmsTask.setLoadingType(0);
        executeNetTask(cmsTask);
    }

    private boolean isPrecisePushEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10948, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A missing switch value falls back to "1", so precise push counts as enabled unless the
        // switch says otherwise.
        return TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("precise_push", "1"));
    }

    /**
     * 加载商品数据
     */
    private void loadGoodsList() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In precise mode only list type "1" is sent; otherwise list type "2" pages by 5. For
        // example, pageIndex 2 asks for the third group of five when paging starts at 0.
        PresidentGoodsTask task = new PresidentGoodsTask();
        task.setLoadingType(1);
        if (isPrecisePushEnabled()) {
            task.setListType("1");
        } else {
            task.setListType("2");
            //每页加载5条
            task.setPageSize(5);
            task.setPageIndex(pageIndex);
        }
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Null tasks or results are dropped before any handling.
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 10950, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported || task == null || result == null) {
            return;
        }
        // The product controller sees every result first, including the sale-store and
        // commodity-status replies it requested itself.
        getProductController().onTaskResult(task, result, null);
        if (task instanceof PresidentListCMSTask) {
            handleCmsResult(task, result);
        } else if (task instanceof PresidentGoodsTask) {
            handleGoodsResult(task, result);
        }
    }

    private void handleCmsResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 10951, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stops both spinners and re-enables refresh and load before the outcome is known; later
        // branches switch load off again where needed.
        stopRefreshAndLoad();
        if (result.isSuccess()) {
            if (result.getData() != null && result.getData() instanceof PresidentListCMSBean) {
                PresidentListCMSBean cmsBean = (PresidentListCMSBean) result.getData();
                // A successful CMS response wipes all rows, so a refresh or retry rebuilds the
                // page from the header down.
                adapter.clearData();
                pendingCells.clear();
                allCells.clear();
                // Hides the error layout and shows the list again.
                showErrorState(false, true);
                //头部cell
                FloorHeaderCell header = new FloorHeaderCell(cmsBean, titleBarHeight, 1, imageLoader);
                //添加头部cell
                allCells.add(header);
                bgColor = cmsBean.getBgColor();
                headTitle.setText(cmsBean.getTitle());
                // Stored before loadGoodsList so every goods cell built later gets these icons.
                iconImages[0] = cmsBean.getFirstIconImg();
                iconImages[1] = cmsBean.getSecondIconImg();
                iconImages[2] = cmsBean.getThirdIconImg();
                //开始加载商品列表
                loadGoodsList();
            } else {
                // Success without a usable bean is only reported; the list keeps whatever it
                // showed.
                BusiExceptionUtil.reportBusiExceptionForClass(PresidentListActivityNew.class, task.getUrl(), "tk_zcbd_btuikebangdan_data_space", "总裁榜_总裁榜CMS信息_无数据");
            }
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(PresidentListActivityNew.class, task.getUrl(), "tk_zcbd_btuikebangdan_fail", "总裁榜_总裁榜CMS信息_失败");
            //禁用加载更多
            setLoadEnabled(false);
            // The error layout is shown whether or not the network is reachable; only the second
            // argument differs.
            if (!isNetworkAvailable()) {
                showErrorState(true, false);
            } else {
                showErrorState(true, true);
            }
        }
    }

    private void handleGoodsResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 10952, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        //无论失败成功都需要停止刷新
        stopRefreshAndLoad();
        if (result.isSuccess()) {
            // Only a PresidentGoodsListBean payload is handled; any other data type leaves the
            // list untouched.
            if (result.getData() != null && result.getData() instanceof PresidentGoodsListBean) {
                PresidentGoodsListBean goodList = (PresidentGoodsListBean) result.getData();
                if (goodList == null) {
                    return;
                }
                // An empty batch ends paging. Since the header reaches the adapter only with the
                // first batch, an empty adapter means no goods were ever shown.
                if (goodList.getProductList().size() == 0) {
                    if (adapter.getItemCount() == 0) {
                        setLoadEnabled(false);
                        // allCells holds the header plus the no-data cell, so both appear
                        // together: two rows.
                        allCells.add(new NoDataFloorCell(new FloorNoMoreBean(), 6));
                        adapter.addData(allCells);
                    } else {
                        setLoadEnabled(false);
                        pendingCells.clear();
                        // Only the shared noMoreCell is appended to the adapter; allCells does not
                        // get it.
                        pendingCells.add(noMoreCell);
                        adapter.addData(pendingCells);
                    }
                    return;
                }
                // The page background changes only once real goods arrive and a color was given.
                if (!TextUtils.isEmpty(bgColor)) {
                    contentLayout.setBackgroundColor(Color.parseColor(bgColor));
                }
                showGoods(goodList, task);
            }
        } else {
            // On failure the error layout replaces the page only while no goods have been shown;
            // otherwise the list stays and a toast appears.
            BusiExceptionUtil.reportBusiExceptionForClass(PresidentListActivityNew.class, task.getUrl(), "tk_zcbd_president_fail", "总裁榜_总裁榜主数据_失败");
            if (!hasProductList) {
                if (!isNetworkAvailable()) {
                    showErrorState(true, false);
                } else {
                    showErrorState(true, true);
                }
            } else {
                displayToast(R.string.network_error_title);
            }
        }
    }

    /**
     * 更新商品列表
     */
    private void showGoods(PresidentGoodsListBean goodList, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{goodList, task}, this, quickRedirect, false, 10953, new Class[]{PresidentGoodsListBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // pendingCells is emptied so the coming batch holds only this response's rows.
        ArrayList<FloorItemGoodBean> productList = goodList.getProductList();
        if (null == pendingCells) {
            pendingCells = new ArrayList<>();
        } else {
            pendingCells.clear();
        }
        if (productList != null && !productList.isEmpty()) {
            //至少有一条数据
            hasProductList = true;
            ArrayList<FloorItemGoodBean> pgPriceGoodList = new ArrayList<>();
            for (int i = 0; i < productList.size(); i++) {
                // Each cell shares the icons, the adapter and the single product controller.
                FloorGoodsCell cell = new FloorGoodsCell(this, productList.get(i), iconImages, 2, adapter, getProductController());
                pendingCells.add(cell);
                // Goods flagged by isPgGood are collected for one sale-store request after the
                // loop.
                if (productList.get(i).isPgGood()) {
                    pgPriceGoodList.add(productList.get(i));
                }
            }
            // Appends the batch before the post below, so the layout it checks includes the new
            // rows.
            refreshCells();
            // Runs after layout. If the last row is fully visible the page does not fill the
            // screen, so loading is switched off and noMoreFooter is added as one more row.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10971, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    //如果已经滑到底
                    if ((layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1)) {
                        setLoadEnabled(false);
                        pendingCells.clear();
                        pendingCells.add(noMoreFooter);
                        refreshCells();
                    }
                }
            });
            // Each batch installs a new callback in place of the previous one; both updates redraw
            // the whole adapter, and only when it has rows.
            getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void onItemUpdated() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10972, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10973, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            if (!pgPriceGoodList.isEmpty()) {
                // The sale-store request goes out only when at least one collected good needs it.
                getProductController().requestSaleStoreForActivity(this, pgPriceGoodList);
            }
            // The controller derives codes from the batch, and a commodity-status request is made
            // only when it returns any.
            ArrayList<String> presaleGoodList = getProductController().buildFloorCodeParams(productList);
            if (presaleGoodList != null && !presaleGoodList.isEmpty()) {
                getProductController().requestCommodityStatusForActivity(this, presaleGoodList);
            }
        } else {
            if (adapter.getItemCount() == 0) {
                BusiExceptionUtil.reportBusiExceptionForClass(PresidentListActivityNew.class, task.getUrl(), "tk_zcbd_president_data_space", "总裁榜_总裁榜主数据_无数据");
                setLoadEnabled(false);
                pendingCells.add(new NoDataFloorCell(new FloorNoMoreBean(), 6));
                adapter.addData(allCells);
            } else {
                setLoadEnabled(false);
                //提示已经到底了
                pendingCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(allCells);
            }
            refreshCells();
        }
    }

    /**
     * 新添加的加入
     */
    private void refreshCells() {
        // Keeps allCells and the adapter in step. Example: after the CMS step allCells is
        // [header]. A 5-item batch makes it 6, and the empty adapter gets setData with all 6. The
        // next 5-item batch is appended, giving 11 rows.
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        allCells.addAll(pendingCells);
        if (adapter.getItemCount() == 0) {
            adapter.setData(allCells);
        } else {
            adapter.addData(pendingCells);
        }
    }

    /**
     * 获取商品控制器
     */
    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10955, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        // Created lazily, so the cells, the callbacks and onNetResult all share one controller for
        // the activity's lifetime.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }


    /**
     * 停止刷新与加载
     */
    private void stopRefreshAndLoad() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10956, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every result handler calls this first; the end-of-list branches that follow rely on
        // running after it to turn loading back off.
        refreshLoadView.completeLoad(true);
        refreshLoadView.onPullRefreshCompleted(true);
        setRefreshEnabled(true);
        setLoadEnabled(true);
    }

    /**
     * 设置是否可下拉刷新
     */
    private void setRefreshEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10957, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshLoadView.setPullRefreshEnabled(enabled);
    }

    /**
     * 上拉加载
     */
    private void setLoadEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10958, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isPrecisePushEnabled()) {
            refreshLoadView.setPullLoadEnabled(false);
        }
        refreshLoadView.setPullLoadEnabled(enabled);
    }

    @Override
    public void onRefresh(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, quickRedirect, false, 10959, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Offline, refresh only closes the pull header and the current list stays; online it
        // restarts from page 0.
        if (isNetworkAvailable()) {
            pageIndex = 0;
            loadPresidentList();
        } else {
            refreshLoadView.onPullRefreshCompleted(true);
        }
    }

    @Override
    public void onLoad(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, quickRedirect, false, 10965, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // pageIndex advances only when a request is actually made.
        if (isNetworkAvailable()) {
            pageIndex++;
            loadGoodsList();
        } else {
            stopRefreshAndLoad();
            displayToast(R.string.network_error_tips);
        }
    }

    /**
     * 显示错误/无网页面 主页面内容区域的展示 错误/无网页面
     */
    private void showErrorState(boolean netError, boolean loadData) {
        if (PatchProxy.proxy(new Object[]{new Byte(netError ? (byte) 1 : (byte) 0), new Byte(loadData ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10960, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The list and the error layout are never visible at the same time.
        refreshLoadView.setVisibility(netError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(netErrorLayout, netError ? View.VISIBLE : View.GONE);
    }

    /**
     * 监听下拉距离
     */
    public void onPullDistance(int distance) {
        if (PatchProxy.proxy(new Object[]{new Integer(distance)}, this, quickRedirect, false, 10961, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 顶部渐变处理
        int changeAlpha = 255 - distance * -4;
        if (changeAlpha <= 0) {
            headTitleLayout.setAlpha(0);
        } else if (changeAlpha > 0 && changeAlpha < 255) {
            headTitleLayout.setAlpha((float) changeAlpha / 255);
        } else if (changeAlpha == 255) {
            // At distance 0 the bar returns to full opacity only after 500 ms, through a new
            // main-thread handler each time.
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10974, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    headTitleLayout.setAlpha(1);
                }
            }, 500L);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 10964, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view.getId() == R.id.tv_network_error_refresh) {
            // The retry button restarts paging and reloads the CMS info, which rebuilds the page
            // and then requests goods again.
            pageIndex = 0;
            loadPresidentList();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }


    /**
     * 滑动事件监听
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, quickRedirect, false, 10969, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, quickRedirect, false, 10970, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The distance is an estimate rebuilt from the first visible row on each scroll event,
            // not an accumulated sum of dy.
            int scrollHeight = computeScrollDistance();
            updateTitleBarAlpha(scrollHeight);
        }
    };

    /**
     * 滑动监听 标题头部的背景动态渐变处理
     *
     * @param scrollHeight 滑动距离
     */
    public void updateTitleBarAlpha(int scrollHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(scrollHeight)}, this, quickRedirect, false, 10962, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The first 255 pixels map directly to alpha. For example, 100 px gives the background
        // alpha 100 and the title 100/255 ≈ 0.39. Beyond that range, or below 0, the bar is fully
        // opaque.
        if (scrollHeight >= 0 && scrollHeight <= 255) {
            headTitleLayout.getBackground().mutate().setAlpha(scrollHeight);
            headTitle.setAlpha(scrollHeight / 255f);
            // The icon and status bar change only when switching from the opaque state back to the
            // faded one.
            if (backIconWhite) {
                backIcon.setImageResource(R.mipmap.icon_back_white);
                if (StatusBarUtil2.isDarkModeSupported()) {
                    StatusBarUtil2.setDarkStatusBar(this, false);
                }
            }
            backIconWhite = false;
        } else {
            headTitleLayout.getBackground().mutate().setAlpha(255);
            headTitle.setAlpha(1.0f);
            // Switches to icon_back and a dark status bar on entering the opaque state.
            if (!backIconWhite) {
                backIcon.setImageResource(R.mipmap.icon_back);
                if (StatusBarUtil2.isDarkModeSupported()) {
                    StatusBarUtil2.setDarkStatusBar(this, true);
                }
            }
            backIconWhite = true;
        }
    }

    private int computeScrollDistance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10963, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Assumes rows after the first share one height. Example: firstItemHeight 600 and first
        // visible position 3 with height 300 and top -50 give 300 * 2 + 600 + 50 = 1250.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Without a layout manager the list counts as unscrolled.
        if (linearLayoutManager == null) {
            return 0;
        }
        //获取第一个view的位置
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        //获取对应位置的View
        View firstVisibleItem = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleItem != null) {
            //获取view高度
            int itemHeight = firstVisibleItem.getHeight();
            if (firstVisibleItemPosition > 0) {
                return itemHeight * (firstVisibleItemPosition - 1) + firstItemHeight - firstVisibleItem.getTop();
            } else {
                // Recorded only while the top item is visible; if the list starts scrolled past
                // it, the earlier value (0 at first) is used.
                firstItemHeight = itemHeight;
                //当前滑动距离为 滑动过的整view个数*view高度 + 当前view滑动的距离
                return firstVisibleItemPosition * itemHeight - firstVisibleItem.getTop();
            }

        }
        // No view at the first visible position, as in an empty list, counts as distance 0.
        return 0;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The image loader is released and nulled after the activity is destroyed.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    /**
     * Loads the next page directly. It also removes noMoreFooter from the adapter data, allCells
     * and pendingCells, so the next batch is appended without it.
     */
    public void getMoreClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 10967, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isNetworkAvailable()) {
            pageIndex++;
            loadGoodsList();
            //判断集合里是否有noMoreFooter,有则移除
            if (adapter.getData().contains(noMoreFooter)){
                adapter.getData().remove(noMoreFooter);
            }
            if (allCells.contains(noMoreFooter)){
                allCells.remove(noMoreFooter);
            }
            if (pendingCells.contains(noMoreFooter)){
                pendingCells.remove(noMoreFooter);
            }

        } else {
            // Offline, the spinners stop, refresh and load are re-enabled and a toast is shown;
            // pageIndex does not change.
            stopRefreshAndLoad();
            displayToast(R.string.network_error_tips);
        }
        // The clicked view is made clickable again whether or not a request was made.
        v.setClickable(true);
    }

    @Override
    public String getStatisticsTitle() {
        // No statistics title is supplied for this page.
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Page statistics stay enabled for this activity.
        return true;
    }
}
