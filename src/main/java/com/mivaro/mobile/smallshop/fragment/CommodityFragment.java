package com.mivaro.mobile.smallshop.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.smallshop.adapter.BaseListAdapter;
import com.mivaro.mobile.smallshop.adapter.CommodityItem;
import com.mivaro.mobile.smallshop.adapter.base.AdapterItem;
import com.mivaro.mobile.smallshop.item.FooterItem;
import com.mivaro.mobile.smallshop.model.CommodityBeans;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.task.CommodityListTask;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One sub-category page of the shop's category pager (the arguments name the category, store and
 * supplier): its commodities, ten a page, the next page asked for when the list is scrolled to
 * its end. The first page is asked for when the page is first selected (onSelected), or at once
 * for the first page of the pager.
 */
public class CommodityFragment extends Fragment {
    private static final int PAGE_SIZE = 10;

    private final BaseListAdapter<AdapterItem> adapter = new BaseListAdapter<>();
    private String categoryCode;
    private String storeCode;
    private String supplierCode;
    private int categoryIndex;
    private int pageIndex = 1;
    private boolean loaded;
    private boolean loading;
    private boolean allLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        categoryCode = args.getString("categorycode");
        storeCode = args.getString("store_code");
        supplierCode = args.getString("supplier_code");
        try {
            categoryIndex = Integer.parseInt(args.getString("category_index", "1"));
        } catch (NumberFormatException e) {
            categoryIndex = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView list = new RecyclerView(inflater.getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    requestPage();
                }
            }
        });
        if (categoryIndex == 1) {
            onSelected();
        }
        return list;
    }

    /**
     * The page was selected in the pager: its first page is asked for once.
     */
    public void onSelected() {
        if (!loaded) {
            loaded = true;
            requestPage();
        }
    }

    private void requestPage() {
        if (loading || allLoaded || getActivity() == null) {
            return;
        }
        loading = true;
        CommodityListTask task = new CommodityListTask();
        task.setCategoryIndex(categoryIndex);
        task.setRequestParams(storeCode, categoryCode, PAGE_SIZE, pageIndex, null, "0", supplierCode, "task_other",
                PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                loading = false;
                showPage(result);
            }
        });
        task.execute();
    }

    private void showPage(SuningNetResult result) {
        if (getActivity() == null || !result.isSuccess() || !(result.getData() instanceof CommodityBeans)) {
            return;
        }
        CommodityBeans page = (CommodityBeans) result.getData();
        List<AdapterItem> items = new ArrayList<>();
        if (page.getCommodityList() != null) {
            for (QueryCommodityBean.Commodity commodity : page.getCommodityList()) {
                items.add(new CommodityItem(getActivity(), commodity, 0, categoryIndex));
            }
        }
        if (page.getCommodityList() == null || page.getCommodityList().isEmpty()
                || pageIndex * PAGE_SIZE >= page.getRelCount()) {
            allLoaded = true;
            if (adapter.getItemCount() + items.size() > 0) {
                items.add(new FooterItem(null));
            }
        }
        pageIndex++;
        adapter.addItems(items);
    }
}
