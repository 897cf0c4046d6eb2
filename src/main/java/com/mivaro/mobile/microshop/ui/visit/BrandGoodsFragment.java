package com.mivaro.mobile.microshop.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand sales of one category of the brand discount page (10 a page, the next asked for at the
 * list's end); a tap opens the brand's goods.
 */
public class BrandGoodsFragment extends android.support.v4.app.Fragment {

    private final List<StoreInfo.BrandInfo> brandList = new ArrayList<StoreInfo.BrandInfo>();
    private String categoryId;
    private String pageIndex;
    private Handler handler;
    private boolean loading;
    private int requestedCount = -1;
    private TextRowAdapter<StoreInfo.BrandInfo> adapter;

    public static BrandGoodsFragment newInstance(List<StoreInfo.BrandInfo> brands, ImageFetcher imageLoader,
            String categoryId, Context context, String pageIndex) {
        BrandGoodsFragment fragment = new BrandGoodsFragment();
        if (brands != null) {
            fragment.brandList.addAll(brands);
        }
        fragment.categoryId = categoryId;
        fragment.pageIndex = pageIndex;
        return fragment;
    }

    /** The page's handler, which the brand requests of this category answer. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public List<StoreInfo.BrandInfo> getBrandList() {
        return brandList;
    }

    public void updateBrandList(List<StoreInfo.BrandInfo> brands) {
        loading = false;
        if (brands != null) {
            brandList.addAll(brands);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** A failed load leaves the brands already shown. */
    public void onLoadFailed() {
        loading = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new TextRowAdapter<StoreInfo.BrandInfo>(getActivity(), brandList) {
            @Override
            protected CharSequence text(StoreInfo.BrandInfo brand) {
                return brand.brandName + "  " + brand.discount;
            }
        };
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    requestedCount = -1;
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // At the end of a full list the next brands of this category are asked for.
                if (!loading && handler != null && total > 0 && first + visible >= total && total % 10 == 0
                        && brandList.size() != requestedCount) {
                    loading = true;
                    requestedCount = brandList.size();
                    BrandRequestManager.getInstance().setHandler(handler);
                    BrandRequestManager.getInstance().requestRecomBrands(pageIndex, categoryId,
                            String.valueOf(brandList.size()), "10");
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreInfo.BrandInfo brand = brandList.get(position);
                Intent intent = new Intent(getActivity(), BrandDiscountDetailActivity.class);
                intent.putExtra("brandName", brand.brandName);
                intent.putExtra("collectId", brand.collectId);
                intent.putExtra("logo", brand.logo);
                intent.putExtra("discount", brand.discount);
                startActivity(intent);
            }
        });
        return list;
    }
}
