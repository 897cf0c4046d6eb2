/*
 * Builds a gift-activity page with a pull-to-refresh list and a separate pop-up product panel. A
 * refresh runs three requests one after another: the banner request (HEADER_ID), then the header
 * coupon request (COUPON_LIST_ID), then the first gift page (LIST_ID). Each step fires from the
 * previous one's result, whether it succeeded or failed. All results arrive in onResult, keyed by
 * task id, and are merged into displayItems in a fixed order before being handed to the adapter.
 * The product panel is opened through loadProducts; it pages its own list with productPageNo, then
 * asks for price info that is matched back onto productItems.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.custom.views.PlatformGiftLoadRecyclerView;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.sulijin.fragment.commodity.bean.CommodityBean;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.ActivityPageResponse;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.CommodityListResponse;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.CouponActivity;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.CouponListResponse;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBanner;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.adapter.CommodityAdapter;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.adapter.PlatformGiftAdapter;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.task.HeadPicTask;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.task.PtShareListTask;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.task.RelatedGoodsTask;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.task.ReportCountTask;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.util.ColorParser;

import java.util.ArrayList;
import java.util.List;

public class PlatformGiftFragment extends WidgetBaseFragment implements SuningNetTask.OnResultListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * 请求id：苏礼金列表
     */
    private static final int LIST_ID = 1;

    /**
     * 请求id：头部优惠券
     */
    private static final int COUPON_LIST_ID = 2;

    /**
     * 请求id：苏礼金列表加载更多
     */
    private static final int LIST_MORE_ID = 3;

    /**
     * 请求id：头部信息
     */
    private static final int HEADER_ID = 4;

    /**
     * 请求id：商品列表
     */
    private static final int RELATED_GOODS_ID = 5;

    /**
     * 请求id：商品列表加载更多
     */
    private static final int RELATED_GOODS_MORE_ID = 6;

    private View rootView;

    /**
     * Header coupon data from the last successful COUPON_LIST_ID result; a failed request leaves
     * the previous value in place.
     */
    private CouponListResponse headerData;
    private ActivityPageResponse giftListData;
    /**
     * The one list shown by giftAdapter. It holds the banner (type 1), header coupons (type 2), a
     * hint row (type 3), activities (type 4) and an optional end footer (type 5), in that order.
     */
    private List<GiftBase> displayItems = new ArrayList<>();

    /**
     * Banner from the last successful HEADER_ID result; it stays unchanged when a later banner
     * request fails.
     */
    private GiftBanner topInfo = null;
    /**
     * Next gift page to request, starting at 1; it moves forward only after a successful page
     * result.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private RecyclerView contentRecyclerView;
    private PlatformGiftAdapter giftAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_platform_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        refreshData();
    }

    /**
     * 请求苏礼金列表
     */
    private void showPrivacyDialogIfNeeded() {
        // The first gift page is requested under LIST_ID, so onResult replaces the list rather
        // than appending to it.
        PtShareListTask task = new PtShareListTask(pageIndex, pageSize);
        task.setId(LIST_ID);
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }


    /**
     * 加载更多苏礼金
     */
    private void loadMoreGifts() {
        // The same task as the first page but under LIST_MORE_ID, so onResult appends the page at
        // the current pageIndex.
        PtShareListTask task = new PtShareListTask(pageIndex, pageSize);
        task.setId(LIST_MORE_ID);
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }


    /**
     * 请求头部数据
     */
    private void loadHeaderInfo() {
        // Its result triggers the gift list request in onResult, so this call must come after the
        // banner step for the chain to reach the list.
        ReportCountTask task = new ReportCountTask();
        task.setId(COUPON_LIST_ID);
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }


    /**
     * Starts the refresh chain. Paging is reset here, before any request, so the LIST_ID result
     * counts from page 1.
     */
    private void refreshData() {
        pageIndex = 1;
        // Re-enables pull-up loading, which showEndFooter may have turned off on the last page.
        setLoadMoreEnabled(true);
        HeadPicTask task = new HeadPicTask();
        task.setId(HEADER_ID);
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }


    private RefreshLoadRecyclerView mainListView;

    private PlatformGiftLoadRecyclerView productListView;
    private RecyclerView productRecyclerView;
    private CommodityAdapter productAdapter;
    private View visibleContainer;
    private View bottomContainer;
    private ImageView closeButton;

    /**
     * 初始化View
     */
    private void initViews(View view) {
        rootView = view.findViewById(R.id.root_view);
        mainListView = (RefreshLoadRecyclerView) view.findViewById(R.id.main_rv);
        // Main list: manual pull-up loading, with this fragment handling both refresh and load.
        // onLoad checks the target so it reacts only to this list.
        mainListView.setHeaderPullDistance(R.mipmap.icon_pull_refresh_light);
        mainListView.setPullRefreshEnabled(true);
        mainListView.setPullLoadEnabled(true);
        mainListView.setPullAutoLoadEnabled(false);
        mainListView.setOnRefreshListener(this);
        mainListView.setOnLoadListener(this);
        contentRecyclerView = mainListView.getContentView();
        giftAdapter = new PlatformGiftAdapter(getActivity(), this);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        contentRecyclerView.setAdapter(giftAdapter);

        visibleContainer = view.findViewById(R.id.rl_is_visible);
        bottomContainer = view.findViewById(R.id.rl_bottom_container);
        productListView = (PlatformGiftLoadRecyclerView) view.findViewById(R.id.product_rv);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_product_dialog);
        // Product panel: no refresh, automatic load-more through its own listener, so its loads
        // never reach this fragment's onLoad.
        productListView.setPullRefreshEnabled(false);
        productListView.setPullLoadEnabled(true);
        productListView.setPullAutoLoadEnabled(true);
        productListView.setOnRefreshListener(this);
        productListView.setOnLoadListener(new IPullAction.OnLoadListener<RecyclerView>() {
            @Override
            public void onLoad(RecyclerView target) {
                loadMoreProducts();
            }
        });
        productRecyclerView = productListView.getContentView();
        productAdapter = new CommodityAdapter(getActivity().getApplicationContext());
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productRecyclerView.setAdapter(productAdapter);
        // Close only hides the panel; productItems and categoryCode stay, and are reset on the
        // next loadProducts call.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibleContainer == null) {
                    return;
                }
                if (visibleContainer.getVisibility() != View.GONE) {
                    visibleContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private CommodityListResponse productPageData;
    /**
     * Products shown in the panel, with price info merged in by fetchCoupons. It can end with a
     * bottom-type placeholder added by handleHasMore.
     */
    private List<CommodityBean> productItems;
    private int productPageNo = 1;
    /**
     * Category of the open panel; while empty, loadMoreProducts does nothing.
     */
    private String categoryCode = "";

    /**
     * 首次请求商品列表
     */
    public void loadProducts(String code, String sceneId) {
        // Clears all earlier panel state before the first request, so results from a previous
        // category are not mixed in.
        productPageNo = 1;
        categoryCode = code;
        if (productItems != null) {
            productItems.clear();
        }
        visibleContainer.setVisibility(View.VISIBLE);
        productPageData = null;
        if (null != productAdapter) {
            productAdapter.clearCommodities();
        }
        if (productListView != null) {
            productListView.setPullLoadEnabled(true);
            productListView.setPullAutoLoadEnabled(true);
        }
        RelatedGoodsTask task = new RelatedGoodsTask(code, productPageNo, 10);
        // The scene id travels as the task tag and comes back in onResult, where it is passed to
        // the adapter as the click position.
        task.setTag(sceneId);
        task.setId(RELATED_GOODS_ID);
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }

    private void loadMoreProducts() {
        // Guards against load-more before any category was opened with a non-empty code.
        if (TextUtils.isEmpty(categoryCode)) {
            return;
        }
        RelatedGoodsTask task = new RelatedGoodsTask(categoryCode, productPageNo, 10);
        task.setId(RELATED_GOODS_MORE_ID);
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        switch (task.getId()) {
            // First page: replace the list. Example with pageCount 3: pageIndex 1 shows no footer
            // and becomes 2. If pageCount is 1, the end footer is added at once and load-more is
            // disabled.
            case LIST_ID:
                if (result.isSuccess() && result.getData() != null) {
                    giftListData = (ActivityPageResponse) result.getData();
                    showGiftList();
                    if (pageIndex >= giftListData.getPageCount()) {
                        showEndFooter();
                    }
                    pageIndex++;
                } else {
                    // On failure the list falls back to banner and header only. The end footer is
                    // added only when this was not the first page.
                    showHeaderOnly();
                    if (pageIndex != 1) {
                        showEndFooter();
                    }
                    enablePullActions();
                }
                break;
            case COUPON_LIST_ID:
                if (result.isSuccess() && result.getData() != null) {
                    headerData = (CouponListResponse) result.getData();
                } else {
                    enablePullActions();
                }
                // Called on success and on failure, so a missing header never blocks the gift
                // list.
                showPrivacyDialogIfNeeded();
                break;
            case LIST_MORE_ID:
                if (result.isSuccess() && result.getData() != null) {
                    ActivityPageResponse data = (ActivityPageResponse) result.getData();
                    // Appended after the existing items; pageIndex moves forward only on success,
                    // so a failed load retries the same page.
                    appendGiftItems(data.getDatas());
                    if (pageIndex >= data.getPageCount()) {
                        showEndFooter();
                    }
                    pageIndex++;
                }
                break;
            case HEADER_ID:
                if (result.isSuccess() && result.getData() != null) {
                    topInfo = (GiftBanner) result.getData();
                    // Type 1 marks the banner row for the adapter.
                    topInfo.setType(1);
                    applyBackgroundColor();
                }
                // Runs even when the banner failed, continuing the refresh chain.
                loadHeaderInfo();
                break;
            case RELATED_GOODS_ID:
                if (result.isSuccess() && result.getData() != null) {
                    productPageData = (CommodityListResponse) result.getData();
                    Object tag = task.getTag();
                    // Only a String or null tag is used; any other tag type skips showing the
                    // page.
                    if (tag == null || tag instanceof String) {
                        handleProductResult((String) tag);
                    }
                }
                break;
            case RELATED_GOODS_MORE_ID:
                // Ends the loading indicator first, so it also stops when the request fails.
                productListView.completeLoad(true);
                if (result.isSuccess() && result.getData() != null) {
                    CommodityListResponse data = (CommodityListResponse) result.getData();
                    handleProductPage(data);
                    handleHasMore(data);
                }
                break;
            default:
                break;
        }
    }


    private void handleProductResult(String clickPos) {
        // An empty or missing page shows nothing and leaves productPageNo unchanged, so the panel
        // stays empty.
        if (productPageData == null || productPageData.getCommodities() == null || productPageData.getCommodities().size() <= 0) {
            return;
        }
        // The response list itself becomes productItems, so later pages are added to this same
        // list.
        productItems = productPageData.getCommodities();
        for (int i = 0; i < productItems.size(); i++) {
            productItems.get(i).setFloorType(CommodityAdapter.floorType);
        }

        String products = buildProductIdParam(productItems);
        // Moves to page 2 only after a non-empty first page, which loadMoreProducts then requests.
        productPageNo++;
        if (productAdapter != null) {
            productAdapter.setCommodities(productItems, clickPos);
        }
        // Price lookup covers only this page's ids but matches against all of productItems.
        fetchCoupons(products);
    }

    /**
     * Later pages are appended to productItems. The panel is made visible again in case it was
     * closed while the load was running.
     */
    private void handleProductPage(CommodityListResponse data) {
        if (data != null && data.getCommodities() != null && data.getCommodities().size() > 0) {
            visibleContainer.setVisibility(View.VISIBLE);
            List<CommodityBean> products = data.getCommodities();
            for (int i = 0; i < products.size(); i++) {
                CommodityBean productModelBean = products.get(i);
                productModelBean.setFloorType(CommodityAdapter.floorType);
            }
            if (productItems == null) {
                productItems = new ArrayList<>();
            }
            productItems.addAll(products);
            if (productAdapter != null) {
                productAdapter.setCommodities(productItems);
            }
            productPageNo++;
            String productIds = buildProductIdParam(products);
            fetchCoupons(productIds);
        }
    }

    private void handleHasMore(CommodityListResponse data) {
        // The server sends the last-page flag as the string "true". On the last page a null-backed
        // bean of bottomType is added as a footer row, and load-more is turned off.
        if ("true".equals(data.getIsLastPage())) {
            if (productItems != null) {
                CommodityBean modelBean = new CommodityBean(null);
                modelBean.setFloorType(CommodityAdapter.bottomType);
                productItems.add(modelBean);
            }
            if (productAdapter != null) {
                productAdapter.setCommodities(productItems);
            }
            productListView.setPullLoadEnabled(false);
        } else {
            productListView.setPullLoadEnabled(true);
        }
    }

    /**
     * Joins the commodity and supplier codes as "[code_supplier,...]", skipping entries with an
     * empty code. blankIndex counts the skipped entries, so the first entry that is kept opens the
     * bracket. Example: codes c1/s1, an empty one, then c3/s3 give "[c1_s1,c3_s3]"; at i=2,
     * blankIndex is 1, so a comma is used. If each entry has an empty code, the result is "".
     */
    public String buildProductIdParam(List<CommodityBean> products) {
        StringBuilder printlls = new StringBuilder();
        int blankIndex = 0;
        for (int i = 0; i < products.size(); i++) {
            CommodityBean productModelBean = products.get(i);
            if (productModelBean == null || productModelBean.getProduct() == null) {
                continue;
            }
            String partNumber = productModelBean.getProduct().getCommodityCode();
            String vendorCode = productModelBean.getProduct().getSupplierCode();
            if (TextUtils.isEmpty(partNumber) || TextUtils.isEmpty(vendorCode)) {
                blankIndex++;
                continue;
            }
            if (i == blankIndex) {
                printlls.append("[");
            } else {
                printlls.append(",");
            }
            printlls.append(partNumber);
            printlls.append("_");
            printlls.append(vendorCode);
        }
        // The bracket is closed only when some entry was written, that is, when not all entries
        // were counted as blank.
        if (blankIndex != products.size()) {
            printlls.append("]");
        }
        return printlls.toString();
    }

    /**
     * 查询商品价格信息并回填到商品列表
     */
    private void fetchCoupons(String productIds) {
        SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
        spotPriceRequest.setLoadingType(0);
        spotPriceRequest.setProducts(productIds);
        // Requests price info for the listed ids; the result is merged into productItems when it
        // arrives, not returned.
        spotPriceRequest.setSingleProduce("1");
        spotPriceRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.getData() != null && result.isSuccess()) {
                    List<PriceInfoBean> entrance = ((CouponResponse) result.getData()).getCouponCommodities();
                    if (entrance != null && !entrance.isEmpty()) {
                        for (int i = 0; i < entrance.size(); i++) {
                            // Compares every returned price record with every product, pairing
                            // them on part number with commodity code and vendor code with
                            // supplier code. Rows missing any of these codes are skipped.
                            for (int j = 0; j < productItems.size(); j++) {
                                PriceInfoBean model = entrance.get(i);
                                CommodityBean productModelBean = productItems.get(j);
                                if (TextUtils.isEmpty(model.getPartNumber()) || productModelBean.getProduct() == null || TextUtils.isEmpty(productModelBean.getProduct().getCommodityCode()) || TextUtils.isEmpty(model.getVendorCode()) || TextUtils.isEmpty(productModelBean.getProduct().getSupplierCode())) {
                                    continue;
                                }
                                if (model.getPartNumber().equals(productModelBean.getProduct().getCommodityCode()) && model.getVendorCode().equals(productModelBean.getProduct().getSupplierCode())) {
                                    productModelBean.getProduct().setExtraInfo(model);
                                }
                            }
                        }
                        // The adapter is refreshed only when some price records came back, even if
                        // none of them matched.
                        if (productAdapter != null) {
                            productAdapter.setCommodities(productItems);
                        }
                    }
                }
            }
        });
        spotPriceRequest.execute();
    }

    /**
     * 设置页面背景色
     */
    private void applyBackgroundColor() {
        if (topInfo == null || TextUtils.isEmpty(topInfo.getDescription())) {
            return;
        }
        // The banner description is parsed as a color string, with the resource id given as the
        // fallback argument.
        int color = ColorParser.parseColor(topInfo.getDescription(), R.color.color_F7F7F7);
        rootView.setBackgroundColor(color);
    }


    /**
     * Used by load-more. Each item is cast to CouponActivity and marked type 4, and the adapter
     * gets new sort indexes for the whole list.
     */
    private void appendGiftItems(List<GiftBase> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                GiftBase goodsListBean = items.get(i);
                ((CouponActivity) goodsListBean).setType(4);
            }
            displayItems.addAll(items);
            updateGiftAdapter(giftAdapter, displayItems);
        }
    }

    private void showHeaderOnly() {
        // Ends the refresh and load indicators before the list is rebuilt.
        enablePullActions();
        if (displayItems == null) {
            return;
        }
        displayItems.clear();
        if (topInfo != null) {
            displayItems.add(topInfo);
        }
        if (headerData != null) {
            // Type 2 marks the header coupon row; it is set on every rebuild because the same
            // object is reused.
            headerData.setType(2);
            displayItems.add(headerData);
        }
        updateGiftAdapter(giftAdapter, displayItems);
    }

    private void showGiftList() {
        enablePullActions();
        List<CouponActivity> tempItems = new ArrayList<>();
        // With an empty or missing page, the current list is left as it is instead of being
        // cleared.
        if (giftListData != null && giftListData.getDatas() != null && giftListData.getDatas().size() > 0) {
            displayItems.clear();
            for (int i = 0; i < giftListData.getDatas().size(); i++) {
                GiftBase listItemBean = giftListData.getDatas().get(i);
                // Entries that are not CouponActivity are dropped from the first page.
                if (listItemBean instanceof CouponActivity) {
                    listItemBean.setType(4);
                    tempItems.add((CouponActivity) listItemBean);
                }
            }
            if (topInfo != null) {
                displayItems.add(topInfo);
            }
            if (headerData != null) {
                headerData.setType(2);
                displayItems.add(headerData);
            }
            // The type 3 hint row is a bare GiftBase placed between the header rows and the
            // activities.
            GiftBase hintItem = new GiftBase();
            hintItem.setType(3);
            displayItems.add(hintItem);
            displayItems.addAll(tempItems);
            updateGiftAdapter(giftAdapter, displayItems);
        }
    }

    private void enablePullActions() {
        // Stops both indicators and keeps refresh on; it does not turn load-more back on, which
        // only refreshData does.
        mainListView.completeLoad(true);
        mainListView.completeRefresh(true);
        setRefreshEnabled(true);
    }

    private void showEndFooter() {
        // Turns load-more off so no page after the last is requested, then adds a type 5 footer
        // row.
        setLoadMoreEnabled(false);
        GiftBase endItem = new GiftBase();
        endItem.setType(5);
        displayItems.add(endItem);
        updateGiftAdapter(giftAdapter, displayItems);
    }

    private void setLoadMoreEnabled(boolean open) {
        mainListView.setPullLoadEnabled(open);
    }


    private void setRefreshEnabled(boolean open) {
        mainListView.setPullRefreshEnabled(open);
    }

    @Override
    public void onLoad(Object target) {
        // Only the main list triggers gift paging. The load indicator is ended before the request
        // rather than when its result comes back.
        if (target == contentRecyclerView) {
            enablePullActions();
            loadMoreGifts();
        }
    }

    @Override
    public void onRefresh(Object target) {
        refreshData();
    }

    /**
     * Numbers the type 4 activities from 0 in list order, skipping banner, header, hint and footer
     * rows. Example: banner, header, hint, A, B gives A index 0 and B index 1. A null adapter
     * skips both the numbering and the update.
     */
    private void updateGiftAdapter(PlatformGiftAdapter adapter, List<GiftBase> items) {
        if (adapter != null) {
            int position = 0;
            if (ListUtils.getSize(items) > 0) {
                for (GiftBase item : items) {
                    if (item != null && item.getType() == 4 && item instanceof CouponActivity) {
                        CouponActivity bean = (CouponActivity) item;
                        bean.setSortIndex(position);
                        position++;
                    }
                }
            }
            adapter.setItems(items);
        }
    }
}
