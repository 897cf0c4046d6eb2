/*
 * Runs a group-buy product search screen: the search box, history and hot-keyword blocks feed a
 * keyword into a paged search request, and onNetResult routes each reply by task id into either
 * the result list, a recommendation fallback or an error state. The hot-keyword request fires at
 * creation and supplies the hint text used when the box is empty. pageIndex and emptyResult are
 * shared by the request, adapter and scroll code, so page 0 replaces the list while later pages
 * append. After items are shown, HomeProductController is asked for activity, price, shelf-status,
 * coupon and commission data, and each of its update callbacks redraws the whole adapter.
 */
package com.mivaro.mobile.microshop.pingou.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;
import com.mivaro.mobile.microshop.home.bean.PgPriceBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.pingou.adapter.PgProductAdapter;
import com.mivaro.mobile.microshop.pingou.adapter.StringListAdapter;
import com.mivaro.mobile.microshop.pingou.bean.IPgCommodity;
import com.mivaro.mobile.microshop.pingou.bean.PgCommodity;
import com.mivaro.mobile.microshop.pingou.bean.PgGoodsListBean;
import com.mivaro.mobile.microshop.pingou.bean.PgRecommendBean;
import com.mivaro.mobile.microshop.pingou.bean.SearchKeywordBean;
import com.mivaro.mobile.microshop.pingou.e.EnrollsTask;
import com.mivaro.mobile.microshop.pingou.e.LpgSearchTask;
import com.mivaro.mobile.microshop.pingou.e.SearchConfigTask;
import com.mivaro.mobile.microshop.pingou.util.PinSearchUtil;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.pingou.view.PinBlockView;
import com.mivaro.mobile.microshop.pingou.view.PinSearchDelFrameLayout;
import com.mivaro.mobile.microshop.pingou.view.TouchFrameLayout;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拼购搜索页
 */
public class PgSearchActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Kept so the anonymous price-update callbacks can pass the activity to the controller's
     * coupon request.
     */
    private SuningActivity activity;

    private ImageView backView;
    private ViewGroup editLayout;
    private EditText searchEdit;
    private PinSearchDelFrameLayout searchDelLayout;
    private TextView searchText;
    private TouchFrameLayout touchFrame;

    private ViewGroup searchCondLayout;
    //历史搜索
    private ViewGroup historyLayout;
    private ImageView clearHistoryView;
    private PinBlockView historyBlockView;
    private StringListAdapter historyAdapter;
    //热门搜索
    private ViewGroup hotLayout;
    private PinBlockView hotBlockView;
    private StringListAdapter hotAdapter;

    /**
     * Default keyword from the hot-word reply; shown as the edit hint and substituted by doSearch
     * when the box is empty or whitespace.
     */
    private String hintText;
    /**
     * Raw value from the hot-word reply, handed as-is to PinSearchUtil.bindKeywordBlock, which
     * builds the hot block from it.
     */
    private String hotKeywords; //热门词
    /**
     * Search origin from the hot-word reply, sent with every search request; it stays null until
     * that reply arrives.
     */
    private String searchId;

    //商品列表
    private ViewGroup resultLayout;
    private RefreshLoadRecyclerView resultList;
    private RecyclerView resultRecycler;
    private DividerDecoration searchDecoration; //商品列表分割线
    /**
     * Created lazily by getProductController, so it is available even to the first onNetResult
     * before any list exists.
     */
    private HomeProductController productController;
    private PgProductAdapter productAdapter;

    /**
     * True when page 0 of a search came back with no goods and the recommendation list is shown
     * instead; read by updateAdapter and the scroll listener to decide whether the first divider
     * is skipped.
     */
    private boolean emptyResult;

    private LinearLayout networkErrorLayout;
    private RelativeLayout networkErrorView;//加载无网络或者请求失败显示布局
    private TextView networkRefreshView;
    private ImageView backToTopView;

    /**
     * Zero-based page sent with each search; onLoad increments it before searching, and refresh,
     * history taps, hot taps and returning to history reset it to 0, so page 0 always means a
     * fresh list.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_search);
        initViews();

        // The hot-word request and the history binding are independent; history comes from
        // PinSearchUtil at once, while hot words fill in later through onNetResult.
        requestHotWords();
        PinSearchUtil.bindHistoryBlock(historyLayout, historyBlockView, historyAdapter, searchClickCallback);
    }

    private void initViews() {
        activity = this;
        //搜索
        backView = (ImageView) findViewById(R.id.img_search_back);
        editLayout = (ViewGroup) findViewById(R.id.layout_pin_edit_to_search);
        searchEdit = (EditText) findViewById(R.id.edt_to_search);
        searchDelLayout = (PinSearchDelFrameLayout) findViewById(R.id.layout_pin_search_edit_del);
        searchText = (TextView) findViewById(R.id.txt_pin_search);
        touchFrame = (TouchFrameLayout) findViewById(R.id.layout_pin_touch_frame);
        //搜索词
        searchCondLayout = (ViewGroup) findViewById(R.id.layout_search_cond);
        historyLayout = (ViewGroup) findViewById(R.id.layout_pin_search_history);
        clearHistoryView = (ImageView) findViewById(R.id.img_pin_search_clear_history);
        historyBlockView = (PinBlockView) findViewById(R.id.bv_pin_search_history);
        hotLayout = (ViewGroup) findViewById(R.id.layout_pin_search_hot);
        hotBlockView = (PinBlockView) findViewById(R.id.bv_pin_search_hot);
        historyAdapter = new StringListAdapter(this);
        historyAdapter.setBackgroundRes(R.drawable.pin_search_history_item_bg);
        historyAdapter.setTextColor(getResources().getColor(R.color.color_818181));
        hotAdapter = new StringListAdapter(this);
        hotAdapter.setBackgroundRes(R.drawable.pin_search_hot_item_bg);
        hotAdapter.setTextColor(getResources().getColor(R.color.color_ff5c54));

        backToTopView = (ImageView) findViewById(R.id.iv_pg_search_back_top);
        backToTopView.setOnClickListener(this);

        //网络错误布局
        networkErrorLayout = (LinearLayout) findViewById(R.id.layout_pg_search_network_error);
        networkErrorView = (RelativeLayout) networkErrorLayout.findViewById(R.id.layout_pg_error_network);
        networkRefreshView = (TextView) networkErrorView.findViewById(R.id.tv_network_error_refresh);
        networkRefreshView.setOnClickListener(this);

        //搜索结果
        resultLayout = (ViewGroup) findViewById(R.id.layout_search_result);
        resultList = (RefreshLoadRecyclerView) findViewById(R.id.lst_search_result);
        // Both pull directions are enabled but auto-load is off, so the next page only loads on an
        // explicit pull, which calls onLoad.
        resultList.setPullRefreshEnabled(true);
        resultList.setPullLoadEnabled(true);
        resultList.setPullAutoLoadEnabled(false);
        resultList.setOnRefreshListener(this);
        resultList.setOnLoadListener(this);

        resultRecycler = resultList.getContentView();
        resultRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        resultRecycler.addOnScrollListener(scrollListener);
        searchDecoration = new DividerDecoration();
        // The divider drawing is tuned here; the skip-first flag is switched later by
        // updateAdapter and the scroll listener depending on emptyResult.
        searchDecoration.setSkipLast(true);
        searchDecoration.setDivider(ActivityCompat.getDrawable(this, R.drawable.common_divider));
        searchDecoration.setDividerSize(getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        resultRecycler.addItemDecoration(searchDecoration);

        backView.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchDelLayout.setOnClickListener(this);
        // Binding lets the delete control react to the edit text's contents; its click is still
        // handled in onClick.
        searchDelLayout.bindEditText(searchEdit);
        searchText.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; any other action returns false so
                // the keyboard keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return doSearch();
                }
                return false;
            }
        });

        touchFrame.setOnTouchHideKeyBoardListener(new TouchFrameLayout.OnTouchHideKeyBoardListener() {
            @Override
            public void onTouch() {
                hideKeyboard(searchEdit);
            }
        });

        clearHistoryView.setOnClickListener(this);
    }

    /**
     * 填充兜底搜索文案到热搜词列表
     */
    private void initHotSearch() {
        // An empty hint from the server leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(hintText)) {
            searchEdit.setHint(hintText);
        }
        PinSearchUtil.bindKeywordBlock(hotLayout, hotKeywords, hotBlockView, hotAdapter, hotClickCallback);
    }

    /**
     * Lazy creation means every caller, including onNetResult, shares one controller and the
     * listeners registered on it.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void search(String keyword) {
        // Blank keywords only toast; no history is saved and no request is made, so pageIndex is
        // left unchanged.
        if (TextUtils.isEmpty(keyword)) {
            displayToast(getResources().getString(R.string.pin_please_input_content));
            return;
        }

        // History is saved before the request, so a failed search still appears in the history
        // block.
        PinSearchUtil.saveSearchHistory(keyword);
        requestSearch(keyword);
    }

    private void requestHotWords() {
        SearchConfigTask task = new SearchConfigTask();
        // The id set here is what onNetResult switches on to recognise the hot-word reply.
        task.setId(8736);
        task.setLoadingType(1);
        task.setVersion(3);
        executeNetTask(task);
    }

    private void requestSearch(String text) {
        LpgSearchTask task = new LpgSearchTask();
        task.setId(8737);
        // City code, keyword, current page as a string and the search origin; the page comes from
        // the shared pageIndex, so callers set it before calling search.
        task.setSearchParams(Utils.getDefaultCityCode(), text, Integer.toString(pageIndex), this.searchId);
        executeNetTask(task);
    }

    private void requestRecommend() {
        EnrollsTask task = new EnrollsTask();
        // Sent only when page 0 of a search is empty; its reply is handled under this id and never
        // paginates.
        task.setId(8739);
        executeNetTask(task);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showSearchHistory() {
        // Posting with a 100 ms delay runs showKeyboard after the current click has finished,
        // rather than inside it.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(searchEdit);
            }
        }, 100);

        // Switches to the history and hot-word panel, re-reads history so newly saved keywords
        // appear, and resets paging so the next search starts from page 0.
        searchCondLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        searchText.setVisibility(View.VISIBLE);
        PinSearchUtil.bindHistoryBlock(historyLayout, historyBlockView, historyAdapter, searchClickCallback);
        setNetworkErrorVisible(false);
        pageIndex = 0;
    }

    public void showSearchResult() {
        hideKeyboard(searchEdit);
        // Moves the cursor to the end of the keyword before the result panel replaces the
        // search-condition panel.
        searchEdit.setSelection(searchEdit.getText().length());
        searchCondLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        searchText.setVisibility(View.GONE);
        setNetworkErrorVisible(false);
    }

    /**
     * The error view takes over the whole content area; both the condition panel and the result
     * list are hidden.
     */
    private void showNetworkError() {
        setNetworkErrorVisible(true);
        searchCondLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        searchText.setVisibility(View.GONE);
    }

    /**
     * Returns false in every case, so the IME listener never consumes the search action. Example:
     * empty box with hint "abc" writes "abc" into the box and searches it; empty box and empty
     * hint reaches search with "" and only toasts.
     */
    private boolean doSearch() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(hintText)) {
            keyword = hintText;
            searchEdit.setText(keyword);
            searchEdit.setSelection(searchEdit.getText().length());
        }
        search(keyword);
        return false;
    }

    /**
     * 显示键盘
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Every task result, including the controller's own requests started with this activity,
        // is passed to the product controller before the id switch.
        getProductController().onTaskResult(task, result, null);

        switch (task.getId()) {
            case 8736: //获取热门词
                if (result.isSuccess()) {
                    // A successful reply with a missing or wrong data type is ignored silently,
                    // leaving the previous hint and hot block in place.
                    if (result.getData() == null || !(result.getData() instanceof SearchKeywordBean)) {
                        return;
                    }
                    SearchKeywordBean bean = (SearchKeywordBean) result.getData();
                    hintText = bean.getDefaultKeyword();
                    hotKeywords = bean.getHotKeywords();
                    searchId = bean.getSearchOrigin();
                    initHotSearch();
                } else {
                    displayToast(getResources().getString(R.string.pin_search_get_data_failed));
                }
                break;
            case 8737: //搜索
                stopRefresh();
                if (result.isSuccess()) {
                    // The result panel is shown before the data is checked, so a success with no
                    // usable data still leaves the result panel visible.
                    showSearchResult();
                    if (result.getData() == null || !(result.getData() instanceof PgGoodsListBean)) {
                        return;
                    }

                    PgGoodsListBean bean = (PgGoodsListBean) result.getData();
                    List<PgCommodity> goods = bean.getGoods();
                    if (goods == null) {
                        return;
                    }

                    // Only an empty first page triggers the recommendation request; an empty later
                    // page goes through handleGoodsResult with no items, which updates the list
                    // and pull state.
                    if (pageIndex == 0 && goods.size() < 1) {
                        emptyResult = true;
                        requestRecommend();
                    } else {
                        emptyResult = false;
                        handleGoodsResult(bean.getGoods());
                    }
                } else {
                    // On failure further loading is turned off; page 0 switches to the error view
                    // with its retry button, while later pages keep the current list and only
                    // toast.
                    setLoadMoreEnabled(false);
                    if (pageIndex == 0) {
                        showNetworkError();
                    } else {
                        displayToast(getResources().getString(R.string.pin_search_get_data_failed));
                    }
                }
                break;
            case 8739: //推荐
                stopRefresh();
                if (result.isSuccess()) {
                    showSearchResult();
                    if (result.getData() == null || !(result.getData() instanceof PgRecommendBean)) {
                        return;
                    }
                    PgRecommendBean bean = (PgRecommendBean) result.getData();
                    if (bean.getGoodsItems() == null) {
                        return;
                    }
                    handlePgGoodsResult(bean.getGoodsItems());
                } else {
                    showNetworkError();
                }
                // Recommendations are a single list, so load-more is disabled whether the reply
                // succeeded or failed.
                setLoadMoreEnabled(false);
                break;
            default:
                break;
        }
    }

    private void updateGoodsWithCallback(final List<PgCommodity> goods, final ArrayList<FloorItemGoodBean> floorItems) {
        // Joins activity ids with dashes and removes the leading one. Example: ids 101 and 102
        // give "-101-102", then "101-102"; an empty list gives "" and returns before any request
        // or listener is set.
        StringBuffer pgActIdBuffer = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            PgCommodity item = goods.get(i);
            pgActIdBuffer.append("-");
            pgActIdBuffer.append(item.getPgActivityId());
        }
        String pgActIds = pgActIdBuffer.toString().replaceFirst("-", "");
        if (TextUtils.isEmpty(pgActIds)) {
            return;
        }
        getProductController().requestPgActivity(this, pgActIds);
        // Prices, shelf status and commission are requested only after the activity data arrives,
        // since this callback starts them in that order.
        getProductController().setPgCommodityActUpdate(new HomeProductController.IPgCommodityActUpdate() {
            @Override
            public void onPgCommodityActUpdated() {
                productAdapter.notifyItemRangeChanged(0, productAdapter.getItemCount());
                updatePrices(goods, floorItems);
                updateItemStatus(floorItems);
                updateCommissionRate(floorItems);
            }
        });
    }

    private void updatePrices(List<PgCommodity> goods, final ArrayList<FloorItemGoodBean> floorItems) {
        // Copies the goods into a list of the IPgCommodity interface type that the controller
        // request takes.
        final ArrayList<IPgCommodity> pgCommodityList = new ArrayList<>();
        for (PgCommodity commodity : goods) {
            pgCommodityList.add(commodity);
        }
        if (!pgCommodityList.isEmpty()) {
            getProductController().requestPgCommodityInfoForActivity(this, pgCommodityList);
        }
        // When prices arrive, the list is redrawn, the new prices are written into the floor
        // items, and a coupon request follows only if the controller can build price parameters
        // from them.
        getProductController().setPgPriceUpdate(new HomeProductController.IPgPriceUpdate() {
            @Override
            public void onPgPriceUpdated() {
                productAdapter.notifyItemRangeChanged(0, productAdapter.getItemCount());
                applyPgPrices(floorItems);

                ArrayList<String> priceParams = getProductController().buildFloorPriceParams(floorItems);
                if (priceParams == null || priceParams.isEmpty()) {
                    return;
                }
                getProductController().requestCouponsForActivity(activity, priceParams);
            }
        });
    }

    private void applyPgPrices(ArrayList<FloorItemGoodBean> floorItems) {
        if (floorItems == null || floorItems.isEmpty()) {
            return;
        }
        // The map is filled by the controller after the price request; if nothing has arrived yet,
        // prices stay as converted.
        ConcurrentHashMap<String, PgPriceBean.PgPriceItemBean> priceItems = getProductController().getPgPriceMap();
        if (priceItems.isEmpty()) {
            return;
        }

        for (FloorItemGoodBean item : floorItems) {
            // Keys join commodity code and supplier code with no separator. Example: code "123"
            // and supplier "456" look up "123456".
            PgPriceBean.PgPriceItemBean pgPrice = priceItems.get(item.getCommodityCode() + item.getSupplierCode());
            if (pgPrice == null) {
                continue;
            }
            String price = item.getCommodityPrice();
            // Items marked independent take the plain price, others the group price; a value of
            // "0.00" is treated as no price and the item keeps its current one.
            if (1L == item.getIsIndepent()) { //独享
                if (!TextUtils.equals("0.00", pgPrice.getPrice())) {
                    price = pgPrice.getPrice();
                }
            } else { //拼购价
                if (!TextUtils.equals("0.00", pgPrice.getPgPrice())) {
                    price = pgPrice.getPgPrice();
                }
            }

            // Rewrites every matched item, even when the price is unchanged.
            item.setCommodityPrice(price);
        }
    }

    /**
     * 处理拼购搜索结果
     */
    private void handleGoodsResult(List<PgCommodity> goods) {
        ArrayList<FloorItemGoodBean> floorItems = new ArrayList<>();
        for (PgCommodity item : goods) {
            floorItems.add(convertGoodItem(item));
        }
        // Items are shown with converted data first; activity and price details arrive later
        // through the controller callbacks and redraw the list.
        showGoodsList(floorItems);
        updateGoodsWithCallback(goods, floorItems);
    }

    /**
     * 处理拼购推荐搜索结果
     */
    private void handlePgGoodsResult(List<PgGoodItemBean> goods) {
        // Recommendation items skip the activity-id step used for search results and request
        // prices directly, because the converter already fills in the price and member count.
        final ArrayList<FloorItemGoodBean> floorItems = new ArrayList<>();
        final ArrayList<IPgCommodity> pgCommodityList = new ArrayList<>();
        for (PgGoodItemBean item : goods) {
            floorItems.add(convertGoodItem(item));
            pgCommodityList.add(item);
        }
        showGoodsList(floorItems);

        if (!pgCommodityList.isEmpty()) {
            getProductController().requestPgCommodityInfoForActivity(this, pgCommodityList);
        }

        // Same price-then-coupon flow as updatePrices, registered on the shared controller.
        getProductController().setPgPriceUpdate(new HomeProductController.IPgPriceUpdate() {
            @Override
            public void onPgPriceUpdated() {
                productAdapter.notifyItemRangeChanged(0, productAdapter.getItemCount());
                applyPgPrices(floorItems);

                ArrayList<String> priceParams = getProductController().buildFloorPriceParams(floorItems);
                if (priceParams == null || priceParams.isEmpty()) {
                    return;
                }
                getProductController().requestCouponsForActivity(activity, priceParams);
            }
        });

        // Shelf status and commission are requested right away here, in parallel with the price
        // request.
        updateItemStatus(floorItems);
        updateCommissionRate(floorItems);
    }

    private void showGoodsList(List<FloorItemGoodBean> data) {
        updateAdapter(data);

        // Resolves to true for empty or fewer than 10 items, false for 10 or more, and
        // setPullEnabled passes the negation on. Example: 7 items end with completeLoad(false), 10
        // items with completeLoad(true). The threshold matches the adapter page size of 10.
        boolean enable = false;
        if (data == null || data.isEmpty()) {
            enable = true;
        }
        setPullEnabled(enable);

        if (!enable) {
            enable = data.size() < 10;
            setPullEnabled(enable);
        } else {
            setPullEnabled(enable);
        }
    }

    private void updateAdapter(List<FloorItemGoodBean> data) {
        // The first reply creates the adapter with the current emptyResult; later page-0 replies
        // replace its data and update the first-divider skip, while later pages append.
        if (productAdapter == null) {
            productAdapter = new PgProductAdapter(this, data, getProductController(), emptyResult);
            productAdapter.setPageSize(10);
            resultRecycler.setAdapter(productAdapter);
        } else if (pageIndex == 0) {
            productAdapter.showNoMore(emptyResult);
            if (emptyResult) {
                searchDecoration.setSkipFirst(true);
            } else {
                searchDecoration.setSkipFirst(false);
            }
            productAdapter.setData(data);
        } else {
            productAdapter.addAll2(data);
        }
    }

    private void updateItemStatus(final ArrayList<FloorItemGoodBean> floorItemGoods) {
        if (floorItemGoods == null || floorItemGoods.isEmpty()) {
            return;
        }
        getProductController().requestCommodityOnShelfForActivity(this, floorItemGoods);
        // onSaleStoreUpdated does nothing here; the other two callbacks redraw every row, and only
        // when the adapter exists and has items.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void onSaleStoreUpdated() {
            }

            @Override
            public void showPrivacyDialogIfNeeded() {
                if (productAdapter != null && productAdapter.getItemCount() > 0) {
                    productAdapter.notifyItemRangeChanged(0, productAdapter.getItemCount());
                }
            }

            @Override
            public void onSecondCouponUpdated() {
                if (productAdapter != null && productAdapter.getItemCount() > 0) {
                    productAdapter.notifyItemRangeChanged(0, productAdapter.getItemCount());
                }
            }
        });
    }

    private void updateCommissionRate(final ArrayList<FloorItemGoodBean> floorItemGoods) {
        if (floorItemGoods == null || floorItemGoods.isEmpty()) {
            return;
        }
        getProductController().requestCommodityCouponForActivity(this, floorItemGoods);
        // Commission updates redraw all rows, guarded the same way against a missing or empty
        // adapter.
        getProductController().setComissionRateUpdate(new HomeProductController.IComissionRateUpdate() {
            @Override
            public void onComissionRateUpdated() {
                if (productAdapter != null && productAdapter.getItemCount() > 0) {
                    productAdapter.notifyItemRangeChanged(0, productAdapter.getItemCount());
                }
            }
        });
    }

    /**
     * 搜索历史点击回调
     */
    private PinSearchUtil.PinBlockItemCallBack searchClickCallback = new PinSearchUtil.PinBlockItemCallBack() {
        @Override
        public void onItemClick(View view, int position, String value) {
            searchEdit.setText(value);
            searchEdit.setSelection(searchEdit.getText().length());
            // Resets paging before searching, so a history tap always fetches the first page and
            // replaces the list.
            pageIndex = 0;
            search(value);
        }
    };

    /**
     * 热门搜索点击回调
     */
    private PinSearchUtil.PinBlockItemCallBack hotClickCallback = new PinSearchUtil.PinBlockItemCallBack() {
        @Override
        public void onItemClick(View view, int position, String value) {
            // Position offsets the click event code. Example: position 2 sends "120001004".
            StatisticsTools.setClickEvent("" + (120001002 + position));
            searchEdit.setText(value);
            searchEdit.setSelection(searchEdit.getText().length());
            pageIndex = 0;
            search(value);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                finish();
                break;
            case R.id.layout_pin_edit_to_search:
            case R.id.txt_pin_search:
                doSearch();
                break;
            case R.id.layout_pin_search_edit_del:
                // Clearing the text returns to the history panel and resets pageIndex there.
                searchEdit.setText(null);
                showSearchHistory();
                break;
            case R.id.edt_to_search:
                // Tapping the box only leaves the result view; in the history view the tap does
                // nothing else.
                if (resultLayout.getVisibility() == View.VISIBLE) {
                    showSearchHistory();
                }
                break;
            case R.id.img_pin_search_clear_history:
                PinSearchUtil.showClearHistoryDialog(this, historyLayout);
                break;
            case R.id.iv_pg_search_back_top:
                resultRecycler.smoothScrollToPosition(0);
                break;
            case R.id.tv_network_error_refresh:
                // Retry hides the error view and searches again with the current pageIndex and the
                // text in the box.
                ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
                doSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad(Object o) {
        // Incremented before doSearch, so the request asks for the next page and its reply is
        // appended by updateAdapter.
        pageIndex++;
        doSearch();
    }

    @Override
    public void onRefresh(Object o) {
        pageIndex = 0;
        doSearch();
    }

    /**
     * 停止刷新动画
     */
    private void stopRefresh() {
        // Called as soon as a search or recommendation reply arrives, success or failure, to end
        // any pull animation.
        resultList.completeLoad(true);
        resultList.completeRefresh(true);
    }

    /**
     * 结束加载与刷新
     */
    private void setPullEnabled(boolean enable) {
        // Takes the inverted flag from showGoodsList; true from there means a short or empty list.
        resultList.completeLoad(!enable);
        resultList.completeRefresh(!enable);
    }

    private void setLoadMoreEnabled(boolean enable) {
        // Changes whether pull-to-load is allowed at all, unlike setPullEnabled.
        resultList.setPullLoadEnabled(enable);
    }

    private FloorItemGoodBean convertGoodItem(PgCommodity item) {
        FloorItemGoodBean floorItemGoodBean = new FloorItemGoodBean();
        floorItemGoodBean.setCommodityName(item.getDescription());
        floorItemGoodBean.setCommodityCode(item.getPartNumber());
        floorItemGoodBean.setSupplierCode(item.getVendorCode());
        // Converts search results; price and member count are left unset here and filled in later
        // by applyPgPrices.
        floorItemGoodBean.setCommodityType(SearchTypeMapper.convertType(item.getOrigin()));
        floorItemGoodBean.setPgGood(true);
        floorItemGoodBean.setPgInterface(true);
        floorItemGoodBean.setPriceTypeCode("99");
        floorItemGoodBean.setBaoyou(1);
        floorItemGoodBean.setPgActionId(item.getPgActivityId());
        // The listed origin codes mark an item as independent, which makes applyPgPrices use the
        // plain price. The first three are read from the group-buy origin, the last from the
        // general origin.
        if ("6".equals(item.getPgOrigin()) || "7".equals(item.getPgOrigin()) || "10".equals(item.getPgOrigin()) || "14".equals(item.getOrigin())) {
            floorItemGoodBean.setIsIndepent(1L);
        }
        return floorItemGoodBean;
    }

    private FloorItemGoodBean convertGoodItem(PgGoodItemBean item) {
        FloorItemGoodBean floorItemGoodBean = new FloorItemGoodBean();
        floorItemGoodBean.setCommodityName(item.getItemName());
        floorItemGoodBean.setCommodityCode(item.getProductCode());
        floorItemGoodBean.setSupplierCode(item.getVenderCode());
        floorItemGoodBean.setCommodityType(SearchTypeMapper.convertType(item.getOrigin()));
        // Numbers are turned into strings with "" concatenation, so they are never null here.
        floorItemGoodBean.setPgNum("" + item.getMemberNum());
        floorItemGoodBean.setCommodityPrice("" + item.getPrice());
        floorItemGoodBean.setPgGood(true);
        floorItemGoodBean.setPgInterface(true);
        floorItemGoodBean.setPriceTypeCode("99");
        floorItemGoodBean.setBaoyou(1);
        floorItemGoodBean.setPgActionId("" + item.getActId());
        // All four codes are checked against the item's single origin field here.
        if ("6".equals(item.getOrigin()) || "7".equals(item.getOrigin()) || "10".equals(item.getOrigin()) || "14".equals(item.getOrigin())) {
            floorItemGoodBean.setIsIndepent(1L);
        }
        return floorItemGoodBean;
    }

    private void setNetworkErrorVisible(boolean showError) {
        ViewUtils2.setVisibility(networkErrorLayout, showError ? View.VISIBLE : View.GONE);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // While an empty search's first row is visible the first divider is skipped; scrolling
            // past it restores it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            if (firstPos == 0 && emptyResult) {
                searchDecoration.setSkipFirst(true);
            } else {
                searchDecoration.setSkipFirst(false);
            }

            int offset = Utils.getScrollOffset((LinearLayoutManager) resultRecycler.getLayoutManager());
            // The back-to-top button appears once the offset goes past 2000 and hides again below
            // it; at exactly 2000 its state is kept.
            if (offset > 2000 && backToTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backToTopView, View.VISIBLE);
            } else if (offset < 2000 && backToTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backToTopView, View.GONE);
            }
        }
    };
}
