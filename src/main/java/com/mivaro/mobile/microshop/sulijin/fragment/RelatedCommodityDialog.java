/*
 * Shows a bottom dialog listing the commodities related to one commodity and supplier, ten per
 * page, with pull-to-refresh and pull-to-load-more. newInstance packs the two codes and a tip into
 * arguments that onCreate reads, and onViewCreated binds the list and loads page 1. Each page
 * result becomes CashGiftPriceItem cells appended to items, while the products themselves go to a
 * ProductListPresenter that calls back to redraw the adapter. refreshAdapter rebuilds the adapter
 * from sortedItems followed by items. A last-page flag appends a no-more cell and turns off
 * load-more until the next refresh.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.interfaces.IRefreshListener;
import com.mivaro.mobile.microshop.pingou.d.ProductListPresenter;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.sulijin.adapter.CashGiftPriceItem;
import com.mivaro.mobile.microshop.sulijin.fragment.commodity.bean.CommodityBean;
import com.mivaro.mobile.microshop.sulijin.model.CommodityListResult;
import com.mivaro.mobile.microshop.sulijin.network.RelCommodityTask;
import com.mivaro.mobile.microshop.weex.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RelatedCommodityDialog extends SuningDialogFragment implements IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private FloorAdapter<BaseFloorCell> adapter; // 适配器
    private RefreshLoadRecyclerView listView;
    private RecyclerView recyclerView;
    private Activity activity;
    private List<BaseFloorCell> items;
    private int pageNo;
    private String commodityCode;
    private String supplierCode;
    /**
     * Cells placed ahead of items on every rebuild, kept in FloorComparator order.
     */
    private Set<BaseFloorCell> sortedItems = new TreeSet<>(new FloorComparator());
    /**
     * Created lazily on the first successful page, and only when the host activity is a
     * SuningActivity.
     */
    private ProductListPresenter pingouAdapter;
    /**
     * The presenter calls this once its product data is ready, so the existing cells redraw
     * without the list being rebuilt.
     */
    private final IRefreshListener<Void> refreshListener = new IRefreshListener<Void>() {
        @Override
        public void onRefresh(Void aVoid) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    private String perGiftValue;
    private ImageView closeButton;

    /**
     * The tip is stored as per_gift_value and later set as the activity tip on every commodity
     * cell.
     */
    public static RelatedCommodityDialog newInstance(String commodityCode, String supplierCode, String tip) {
        RelatedCommodityDialog dialog = new RelatedCommodityDialog();
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", commodityCode);
        bundle.putString("supplierCode", supplierCode);
        bundle.putString("per_gift_value", tip);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so all inputs
     * travel in the arguments Bundle set by newInstance.
     */
    @Deprecated
    public RelatedCommodityDialog() {
        items = new ArrayList<>();
        pageNo = 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            commodityCode = bundle.getString("commodityCode");
            supplierCode = bundle.getString("supplierCode");
            perGiftValue = bundle.getString("per_gift_value");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Sizes the window as a bottom sheet at 32.6% of screen height; a 2000-pixel screen
            // gives (int) 652.0 = 652 pixels.
            params.height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.326);
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title and making the window background transparent lets the inflated layout
        // set the dialog's whole look.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_related_commodity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadFirstPage();
    }

    private void initViews(View view) {
        activity = getActivity();
        listView = view.findViewById(R.id.rrv_related_commodity);
        closeButton = view.findViewById(R.id.iv_related_commodity_close);
        listView.setHeaderPullDistance(R.mipmap.icon_pull_refresh_light);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(true);
        listView.setPullAutoLoadEnabled(false);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        recyclerView = listView.getContentView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void loadFirstPage() {
        // items is replaced and the adapter rebuilt before the response, so the old rows disappear
        // while page 1 loads.
        items = new ArrayList<>();
        this.pageNo = 1;
        requestItems();
        refreshAdapter();
    }

    private void requestItems() {
        // Captures the page this request is for, so the failure branch can tell whether pageNo has
        // moved since.
        final int requestedPage = pageNo;
        RelCommodityTask commodityTask = new RelCommodityTask(commodityCode, supplierCode, String.valueOf(pageNo), 10);
        commodityTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (getActivity() == null) {
                    return;
                }
                // Loading indicators stop on both success and failure, before the check that the
                // dialog is still showing.
                stopLoading();
                if (suningNetResult.isSuccess()) {
                    // Results arriving after the dialog is dismissed, or after its activity starts
                    // finishing, are dropped.
                    if (!isDialogShowing()) {
                        return;
                    }
                    CommodityListResult commodityListResult = (CommodityListResult) suningNetResult.getData();
                    if (commodityListResult == null) {
                        return;
                    }
                    List<CommodityBean> commodityBeans = commodityListResult.getCommodities();
                    List<CommodityItem> commodityItems = new ArrayList<>();
                    for (int i = 0; i < commodityBeans.size(); i++) {
                        CommodityBean commodityBean = commodityBeans.get(i);
                        // A bean without a product still becomes a cell, but only non-null
                        // products are passed to the presenter.
                        if (commodityBean != null && commodityBean.getProduct() != null) {
                            commodityItems.add(commodityBean.getProduct());
                        }
                        CashGiftPriceItem converted = new CashGiftPriceItem(commodityBean, activity);
                        converted.setActivityTip(perGiftValue);
                        items.add(converted);
                    }
                    if (pingouAdapter == null) {
                        if (getActivity() instanceof SuningActivity) {
                            pingouAdapter = new ProductListPresenter((SuningActivity) getActivity());
                        }
                    }
                    if (pingouAdapter != null) {
                        pingouAdapter.loadProducts(commodityItems, refreshListener);
                    }
                    refreshAdapter();
                    // A lastPage of "1" ends paging: showNoMore appends the footer and rebuilds
                    // once more.
                    if (TextUtils.equals(commodityListResult.getLastPage(), "1")) {
                        showNoMore();
                    }
                } else if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
            }
        });
        commodityTask.execute();
    }

    private boolean isDialogShowing() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    private void refreshAdapter() {
        // Rebuilds the whole adapter list each time instead of appending, so positions and order
        // stay consistent after every page.
        List<BaseFloorCell> origin = new ArrayList<BaseFloorCell>(sortedItems);
        origin.addAll(items);
        int pos = 0;
        // Only CashGiftPriceItem cells get a position, so the no-more footer takes no number; with
        // sortedItems empty and ten commodity cells, the positions run from 0 to 9.
        for (BaseFloorCell floorCellItem : origin) {
            if (floorCellItem instanceof CashGiftPriceItem) {
                ((CashGiftPriceItem) floorCellItem).setPosition(pos++);
            }
        }
        adapter.getData().clear();
        adapter.addData(origin);
    }

    @Override
    public void onLoad(Object o) {
        // Reached by pulling past the end of the list; loadNextPage advances pageNo and requests
        // that page.
        loadNextPage();
    }

    @Override
    public void onRefresh(Object o) {
        // Re-enabling load-more undoes any showNoMore from an earlier last page.
        items.clear();
        setLoadMoreEnabled(true);
        loadFirstPage();
    }

    private void stopLoading() {
        listView.completeLoad(true);
        listView.completeRefresh(true);
        // Pull-to-refresh is switched back on after each response, whatever its outcome.
        setRefreshEnabled(true);
    }

    private void showNoMore() {
        // Load-more stays off until onRefresh turns it back on.
        setLoadMoreEnabled(false);
        NoMoreDataCell floorCell = new NoMoreDataCell(new FloorNoMoreBean());
        floorCell.setBgColor(activity.getResources().getColor(R.color.transparent));
        items.add(floorCell);
        refreshAdapter();
    }

    private void setLoadMoreEnabled(boolean enable) {
        listView.setPullLoadEnabled(enable);
    }

    private void setRefreshEnabled(boolean enable) {
        listView.setPullRefreshEnabled(enable);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    private void loadNextPage() {
        // The page number advances before the request and is stepped back if the request fails.
        pageNo++;
        requestItems();
    }
}
