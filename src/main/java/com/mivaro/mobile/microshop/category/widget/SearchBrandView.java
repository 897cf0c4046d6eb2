/*
 * Brand filter section of a search-condition panel: it shows the brands of a SearchConditionBean
 * in a three-column grid, cut to the first six with an arrow toggle when there are more.
 * setCondition must run first. It stores the bean, keeps a copied snapshot of it, and builds the
 * adapter that the arrow toggle, setSelectedBrands and the click callback then work on. Selection
 * flags live on the stored bean's items: onConditionClick updates them by brand name, and
 * isAnySelected, buildBrandQuery and reset read or clear them. The arrow is red or gray pointing
 * down when collapsed, depending on whether anything is selected, and red pointing up when
 * expanded.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.adapter.SearchBrandAdapter;
import com.mivaro.mobile.microshop.category.bean.SearchBrandBean.SearchBrandItemBean;
import com.mivaro.mobile.microshop.category.bean.SearchConditionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchBrandView extends LinearLayout implements SearchBrandAdapter.ISearchConditionClick {

    private Context context;
    private RecyclerView detailRecycler;
    private ImageView arrowView;

    private SearchConditionBean condition;
    /**
     * Brand selections pushed in through setSelectedBrands; setCondition hands them to each newly
     * built adapter when the map holds entries.
     */
    private Map<String, SearchBrandItemBean> selectedBrands = new HashMap<>();
    private SearchBrandAdapter brandAdapter;
    /**
     * Copy made at setCondition time with fresh item objects, so later clicks, which change the
     * items of condition, leave its flags as they were.
     */
    private SearchConditionBean selectedCondition;

    /**
     * True while the full brand list is shown; only the arrow click changes it, and reset leaves
     * it as it is.
     */
    private boolean expanded = false;

    public SearchBrandView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.view_search_condition, this);
        initViews(root);
    }

    public SearchBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.view_search_condition, this);
        initViews(root);
    }

    public SearchBrandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(View root) {
        TextView desc = (TextView) root.findViewById(R.id.tv_search_condition_title);
        desc.setText("品牌");
        arrowView = (ImageView) root.findViewById(R.id.iv_search_condition_arrow);
        detailRecycler = (RecyclerView) root.findViewById(R.id.rv_search_condition_detail);
        // Three columns, so the six-brand collapsed view fills two rows.
        detailRecycler.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL,
                false));

        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing picks the down-arrow colour from the current selection, then cuts the
                // list back to six; expanding always shows the red up arrow and the full list.
                if (expanded) {
                    expanded = false;
                    if (isAnySelected())
                        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
                    else
                        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
                    showLimitedBrands();
                } else {
                    expanded = true;
                    arrowView.setImageResource(R.mipmap.search_condition_arrow_up_red);
                    showAllBrands();
                }
            }
        });
    }

    public void setCondition(SearchConditionBean bean) {

        // The copy is taken before the empty check, so getSelectedCondition is refreshed even for
        // a bean with no brands, and a null brand list is copied as an empty one.
        copyCondition(bean);

        List<SearchBrandItemBean> beans = bean.getBrandList();

        // With no brands the view keeps its earlier condition and adapter and only hides the
        // arrow.
        if (beans == null || beans.isEmpty()) {
            arrowView.setVisibility(View.GONE);
            return;
        }

        this.condition = bean;
        ArrayList<SearchBrandItemBean> limitedBrands = new ArrayList<>();
        // Example: 4 brands are all shown with no arrow; 8 brands show the first six and a visible
        // arrow, red if any of the eight is already flagged selected, gray otherwise.
        if (beans.size() <= 6) {
            arrowView.setVisibility(View.GONE);
            limitedBrands = condition.getBrandList();

        } else {
            arrowView.setVisibility(View.VISIBLE);
            // Stops at six or at the end of the list, whichever comes first.
            for (int i = 0; i < beans.size() && i != 6; i++) {
                limitedBrands.add(beans.get(i));
            }

            if (isAnySelected())
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
            else
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
        }

        // Each call replaces any earlier adapter, and the stored selection map is handed to the
        // new one only if it holds entries.
        brandAdapter = new SearchBrandAdapter(limitedBrands);
        brandAdapter.setSearchConditionClickListener(this);
        detailRecycler.setAdapter(brandAdapter);

        if (!selectedBrands.isEmpty())
            brandAdapter.setBrandMap(selectedBrands);
    }

    private void copyCondition(SearchConditionBean bean) {
        selectedCondition = new SearchConditionBean();
        List<SearchBrandItemBean> brandList = bean.getBrandList();
        if (brandList == null)
            brandList = new ArrayList<>();
        ArrayList<SearchBrandItemBean> selectList = new ArrayList<>();
        for (SearchBrandItemBean item : brandList) {

            SearchBrandItemBean selected = new SearchBrandItemBean();

            selected.setBrandCode(item.getBrandCode());
            selected.setBrandName(item.getBrandName());
            selected.setBrandUrl(item.getBrandUrl());
            selected.setSelect(item.isSelect());

            selectList.add(selected);
        }
        selectedCondition.setBrandList(selectList);
    }

    /**
     * 设置已经选中的品牌
     */
    public void setSelectedBrands(Map<String, SearchBrandItemBean> brandMap) {
        // The adapter must already exist, so call this after setCondition has been given a
        // non-empty brand list.
        brandAdapter.setBrandMap(brandMap);
        selectedBrands = brandMap;
    }

    @Override
    public void onConditionClick(String name, boolean isSelected) {
        // While expanded the arrow stays the red up arrow, so its colour is refreshed only when
        // collapsed.
        if (!expanded) {
            if (isAnySelected())
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
            else
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
        }

        // Every item with the clicked name gets the new flag, so duplicate names change together;
        // a name with no match changes nothing.
        List<SearchBrandItemBean> brandList = condition.getBrandList();
        for (SearchBrandItemBean item : brandList) {
            if (TextUtils.equals(name, item.getBrandName())) {
                item.setSelect(isSelected);
            }
        }
    }

    public boolean isAnySelected() {
        // Reads the stored bean, so setCondition must have run with a non-empty list.
        List<SearchBrandItemBean> list = condition.getBrandList();
        for (SearchBrandItemBean item : list) {
            if (item.isSelect())
                return true;
        }
        return false;
    }

    private void showAllBrands() {
        brandAdapter.setData(condition.getBrandList());
    }

    private void showLimitedBrands() {
        List<SearchBrandItemBean> allBrands = condition.getBrandList();
        ArrayList<SearchBrandItemBean> limitedBrands = new ArrayList<>();
        // Same first-six cut as in setCondition, rebuilt from the current list on each collapse.
        for (int i = 0; i < allBrands.size() && i != 6; i++) {
            limitedBrands.add(allBrands.get(i));
        }
        brandAdapter.setData(limitedBrands);
    }

    /**
     * Passes only the items flagged selected, in list order, to the bean's static query builder;
     * with nothing selected it gets an empty list.
     */
    public String buildBrandQuery() {
        List<SearchBrandItemBean> list = condition.getBrandList();
        ArrayList<SearchBrandItemBean> brandList = new ArrayList<>();
        for (SearchBrandItemBean item : list) {
            if (item.isSelect())
                brandList.add(item);
        }

        return SearchConditionBean.getBrandLogoQueryString(brandList);
    }

    /**
     * Clears the adapter's selection and greys the arrow even when no condition is stored; the
     * expanded flag and the selectedBrands map are not touched.
     */
    public void reset() {
        if (brandAdapter != null)
            brandAdapter.clearSelection();
        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
        if (condition == null)
            return;
        List<SearchBrandItemBean> list = condition.getBrandList();
        for (SearchBrandItemBean item : list) {
            if (item.isSelect())
                item.setSelect(false);
        }
    }

    public SearchConditionBean getCondition() {
        return condition;
    }

    /**
     * Snapshot from the last setCondition call; null before the first one.
     */
    public SearchConditionBean getSelectedCondition() {
        return selectedCondition;
    }
}
