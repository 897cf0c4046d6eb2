/*
 * Shows the paged product list for one category tab. Its arguments give the category code and tab
 * index, and every request (id 9105) sends the category, page number and sort type. Replies go
 * through onJsonResult into handleProductList, which turns products into cells and hands them to
 * the FloorAdapter through showPrivacyDialogIfNeeded: they replace the list for page 1 and are
 * appended for later pages. pageNo is the shared state. Pull-refresh, sort changes and retry reset
 * it to 1, load-more increments it, and a failed later page rolls it back. hasMore, taken from the
 * last-page flag, controls pull-to-load and whether a failure shows the error page or only a
 * toast.
 */
package com.mivaro.mobile.microshop.douyin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.DouYinHomeSortLayout;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.douyin.task.ProductListTask;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HomeDouYinProductBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.DouyinProductCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.ui.ColumnSpacingDecoration;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/*
* 抖音子tab的ProductListFragment
*/
public class DouYinProductListFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, DouYinHomeSortLayout.OnGoodSortListener {

    private View rootView;
    private SuningActivity activity;
    private ImageLoader imageLoader;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;

    private LinearLayout contentLayout;//本页总体内容
    private DouYinHomeSortLayout sortLayout;//排序栏布局
    private String pagerName;
    /**
     * A per-reply buffer of cells that is cleared on each call, so it only ever holds the newest
     * page before being handed to the adapter.
     */
    private List<BaseFloorCell> floorList;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private MyHomeGrideLayoutManager layoutManager;
    /**
     * 1-based page number sent with each request.
     */
    private int pageNo = 1;//页数
    /**
     * Replaced by the argument value, which is null if the bundle lacks the "categorycode" key.
     */
    private String categoryCode = "0";
    private ArrayList<CommodityInfo> productList;
    private String sortType;//用于表示接口排序类型(1综合，2销量，3佣金比例，4佣金金额)
    private int tabIndex;//当前Fragment所属的TabIndex
    /**
     * Stays false until a page reports that more pages exist. The failure branch uses it to choose
     * between the full error page and a toast.
     */
    private boolean hasMore = false;
    private LoadMoreCell noMoreFloor = null;
    private ColumnSpacingDecoration itemDecoration;
    private RelativeLayout networkErrorLayout;//本页-加载失败布局
    private LinearLayout errorContainer;
    private RelativeLayout noDataLayout;
    private TextView refreshButton;//重试按钮
    /**
     * Shown in initAdapter and hidden at the start of every onJsonResult, whatever the reply.
     */
    View loadingView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_sub_douyin, container, false);
        readArguments();
        this.initViews();
        return rootView;
    }

    /**
     * views
     */
    private void initViews() {
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        sortLayout = (DouYinHomeSortLayout) rootView.findViewById(R.id.ssl_fragment_result);
        sortLayout.setGoodSortListener(this);
        loadingView2 = rootView.findViewById(R.id.layout_loading_progress);
        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_sub_home);
        // Gives each instance's list a view id derived from its own root, so the several copies of
        // this layout inside the pager don't share one id.
        refreshRecyclerView.setId(rootView.hashCode());
        recyclerView = refreshRecyclerView.getContentView();
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setAutoLoadEnabled(true);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        refreshRecyclerView.getContentView().setFocusable(false);
        //网格
        layoutManager = new MyHomeGrideLayoutManager(getSuningActivity(), 2);
        itemDecoration = new ColumnSpacingDecoration(DensityUtils.dip2px(SuningApplication.getInstance(), 6.0F), DensityUtils.dip2px(SuningApplication.getInstance(), 12.0F));
        recyclerView.addItemDecoration(itemDecoration);

        errorContainer = (LinearLayout) rootView.findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) errorContainer.findViewById(R.id.layout_sub_tab_error_network);
        refreshButton = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorContainer.findViewById(R.id.layout_sub_tab_error_no_data);

        noMoreFloor = new LoadMoreCell(new FloorNoMoreBean(), this);
        noMoreFloor.setBackgroundColor(getResources().getColor(R.color.transparent));

        refreshButton.setOnClickListener(this);
        itemDecoration.setFullWidth(true);
        // With a span count of 2 and every position spanning 2, each cell fills a whole row, so
        // the grid shows as a single column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryCode = bundle.getString("categorycode");
            tabIndex = bundle.getInt("tabIndex");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (sortLayout != null) {
            // Selects the first sort tab once the activity exists.
            sortLayout.selectTabAt(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The decoration added in initViews is removed along with the view, and the image loader
        // is released and nulled.
        recyclerView.removeItemDecoration(itemDecoration);
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    private void initAdapter() {
        // Every list starts with sort type "1", matching the first sort tab.
        sortType = "1";
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        loadingView2.setVisibility(View.VISIBLE);
    }


    /**
     * 请求数据
     */
    private void loadProducts() {
        ProductListTask productTask = new ProductListTask();
        productTask.setParams(categoryCode, pageNo, sortType);
        productTask.setId(9105);
        // Passes true for the loading flag only on the first page.
        executeTaskWithLoading(productTask, pageNo == 1);
    }

    private void handleProductList(HomeDouYinProductBean ranking) {
        BaseBean product;
        if (floorList == null) {
            floorList = new ArrayList<>();
        } else {
            floorList.clear();
        }
        // Removes a lone "no data" cell so that appended products don't appear below it.
        if (floorAdapter.getItemCount() == 1 && floorAdapter.getDataList().get(0) instanceof NoDataFloorCell) {
            floorAdapter.clearData();//清除原"暂无商品"提示cell
        }
        if (pageNo == 1) {
            floorAdapter.clearData();
        }
        productList = ranking.getProductList();
        // An empty reply while the adapter is also empty (a first page, or one just cleared)
        // switches off load-more, shows the no-data cell and stops. An empty later page with items
        // already shown continues and may only add the "no more" cell.
        if (CollectionUtils2.isEmpty(productList) && floorAdapter.getItemCount() == 0) {  //第一页即无数据时
            hasMore = false;
            setLoadEnabled(hasMore);
            refreshRecyclerView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            floorList.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无商品数据", "赶紧去推广其他商品吧～"), 6));
            floorAdapter.addData(floorList);
            return;
        }
        // An isLastPage of 1 means no further pages; any other value allows loading more.
        if (1 == ranking.getIsLastPage()) {
            hasMore = false;
            setLoadEnabled(hasMore);
        } else {
            hasMore = true;
            setLoadEnabled(hasMore);
        }
        refreshRecyclerView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        sortLayout.setVisibility(View.VISIBLE);
        // Hides the error container and shows the content.
        showErrorState(false, true);
        for (int i = 0; i < productList.size(); i++) {//商品池cell
            product = productList.get(i);
            DouyinProductCell floorCell = new DouyinProductCell(activity, product, floorAdapter, tabIndex);
            floorList.add(floorCell);
        }
        if (!hasMore) {
            floorList.add(new NoMoreDataCell(new FloorNoMoreBean()));
        }
        showPrivacyDialogIfNeeded();

        // Fills short lists automatically. For example, page 1 returns 4 products and more pages
        // exist, so 4 is below 10 and onLoad requests page 2 right away. This repeats until the
        // adapter holds 10 items, no page has more, or pageNo reaches 10.
        if (hasMore && floorAdapter.getItemCount() < 10 && pageNo < 10) {//少于一屏继续请求更多
            onLoad(null);
        }
    }

    /**
     * 将楼层数据放入适配器
     */
    public void showPrivacyDialogIfNeeded() {
        // The first batch replaces the adapter data; later batches are appended.
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setData(floorList);
        } else {
            floorAdapter.addData(floorList);
        }
    }

    @Override
    public void onLoad(Object load) {
        // The page number is incremented before the request, and onJsonResult steps it back if a
        // later page fails.
        pageNo++;
        loadProducts();
    }

    @Override
    public void onRefresh(Object load) {
        pageNo = 1;
        loadProducts();
    }

    @Override
    public String getPagerStatistics() {
        // pagerName is only assigned here, so this returns "全部".
        if (TextUtils.isEmpty(pagerName)) {
            pagerName = "全部";
        }
        return pagerName;
    }


    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Hidden before the null check, so the spinner disappears even when the reply is null.
        loadingView2.setVisibility(View.GONE);
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 9105://抖音商品内容
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof HomeDouYinProductBean) {
                    handleProductList((HomeDouYinProductBean) result.getData());
                    // hasMore has just been updated by handleProductList, so the list's completion
                    // state reflects the new page.
                    setRefreshComplete(hasMore);
                } else {
                    setRefreshComplete(hasMore);
                    // Without hasMore, the error container replaces the content; the network check
                    // only changes the second argument passed.
                    if (!hasMore) {//第一页的请求失败了，显示加载失败页面
                        if (!isNetworkAvailable3()) {//网络加载失败
                            showErrorState(true, false);
                        } else {
                            showErrorState(true, true);
                        }
                    } else {//第N页请求失败了，toast提示
                        // Steps back so that the next load asks for the same page again. For
                        // example, if page 3 fails, pageNo returns to 2 and the next onLoad
                        // requests 3 again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        showToast(R.string.network_error_title);
                    }
                }
                break;
        }
    }

    /**
     * 刷新完成
     */
    private void setRefreshComplete(boolean enable) {
        // Both are completed because either a load or a refresh may be the one in progress.
        refreshRecyclerView.completeLoad(enable);
        refreshRecyclerView.completeRefresh(enable);
    }

    private void setLoadEnabled(boolean enable) {
        refreshRecyclerView.setPullLoadEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh://划重点，重试加载布局！
                // Retry hides the error container and starts again from page 1.
                ViewUtils2.setVisibility(errorContainer, View.INVISIBLE);
                pageNo = 1;//重试需要重置页码
                loadProducts();
                break;
        }
    }

    /**
     * 显示加载失败页面
     */
    private void showErrorState(boolean showError, boolean isErrorNetwork) {
        // showError switches between content and the error container. The no-data layout is always
        // hidden here.
        contentLayout.setVisibility(showError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorContainer, showError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, showError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /*
    *   Tab排序
    */
    @Override
    public void onGoodSort(int index, String tabText) {
        //重置RecyclerView为顶部
        if (refreshRecyclerView != null) {
            // The list scrolls back to the top before the reload, so the new first page is in
            // view.
            refreshRecyclerView.getContentView().scrollToPosition(0);
        }
        //重新请求数据
        if (DouYinHomeSortLayout.titleResIds[index] == R.string.act_search_comprehensive_ranking) {//综合排序，sortType=1
            // Maps the tapped tab's title resource to a sort type from 1 to 4. A title matching
            // none of them keeps the previous sort type, and onRefresh then reloads from page 1.
            sortType = "1";
        } else if (DouYinHomeSortLayout.titleResIds[index] == R.string.act_search_sales) {//销量，sortType=2
            sortType = "2";
        } else if (DouYinHomeSortLayout.titleResIds[index] == R.string.act_search_commission_rate) {//佣金比例，sortType=3
            sortType = "3";
        } else if (DouYinHomeSortLayout.titleResIds[index] == R.string.act_search_commission_price) {//佣金金额，sortType=4
            sortType = "4";
        }
        onRefresh(null);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
