/*
 * Titled filter section for one search parameter: it shows the parameter's values in a
 * three-column grid, cut to the first three with an arrow toggle when there are more. setCondition
 * stores the parameter, keeps a copied snapshot and builds the adapter, passing on the parameter's
 * multi-select setting. The arrow click, the click callback, getSelectedParam and reset all work
 * on the stored parameter's value list, so they need that call first. Selection flags live on the
 * value items and are updated by name from adapter clicks. The arrow is red or gray pointing down
 * when collapsed, by whether anything is selected, and red pointing up when expanded.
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
import com.mivaro.mobile.microshop.category.adapter.SearchConditionAdapter;
import com.mivaro.mobile.microshop.category.bean.SSearvice;
import com.mivaro.mobile.microshop.category.bean.SearchConditionBean.SearchConditionParam;

import java.util.ArrayList;
import java.util.List;

public class SearchConditionItemView extends LinearLayout implements SearchConditionAdapter.ISearchConditionClick {

    private Context context;
    private TextView titleView;
    private RecyclerView detailRecycler;
    private ImageView arrowView;

    /**
     * Parameter whose value items carry the live selection flags; only set when its list is
     * non-empty.
     */
    private SearchConditionParam condition;
    private SearchConditionAdapter paramAdapter;
    /**
     * Snapshot built by copyCondition from new value objects, so later flag changes on condition
     * do not reach it.
     */
    private SearchConditionParam selectedCondition;

    private boolean expanded = false;

    public SearchConditionItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.view_search_condition, this);
        initViews(root);
    }

    public SearchConditionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.view_search_condition, this);
        initViews(root);
    }

    public SearchConditionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_search_condition_title);
        arrowView = (ImageView) root.findViewById(R.id.iv_search_condition_arrow);
        detailRecycler = (RecyclerView) root.findViewById(R.id.rv_search_condition_detail);
        // Three columns, so the three-value collapsed view is exactly one row.
        detailRecycler.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL,
                false));

        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing recomputes the down-arrow colour and cuts back to three values;
                // expanding shows the red up arrow and every value.
                if (expanded) {
                    expanded = false;
                    if (isAnySelected())
                        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
                    else
                        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
                    showLimitedParams();
                } else {
                    expanded = true;
                    arrowView.setImageResource(R.mipmap.search_condition_arrow_up_red);
                    showAllParams();
                }
            }
        });
    }

    public void setCondition(SearchConditionParam bean) {

        copyCondition(bean);

        // The layout's own title is kept when the description is null or empty.
        if (!TextUtils.isEmpty(bean.getFiledNameDesc()))
            titleView.setText(bean.getFiledNameDesc());

        List<SSearvice> beans = bean.getParamList();

        // An empty or missing list hides the arrow and leaves any earlier condition and adapter in
        // place.
        if (beans == null || beans.isEmpty()) {
            arrowView.setVisibility(View.GONE);
            return;
        }

        this.condition = bean;
        ArrayList<SSearvice> limitedParams = new ArrayList<>();

        // Example: 3 values are all shown with no arrow; 5 values show the first three with the
        // arrow visible.
        if (beans.size() <= 3) {
            arrowView.setVisibility(View.GONE);
            limitedParams = condition.getParamList();
        } else {
            arrowView.setVisibility(View.VISIBLE);
            // Copies up to three values, fewer if the list is shorter.
            for (int i = 0; i < beans.size() && i != 3; i++) {
                limitedParams.add(beans.get(i));
            }
            if (isAnySelected())
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
            else
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
        }

        paramAdapter = new SearchConditionAdapter(limitedParams);
        paramAdapter.setSearchConditionClickListener(this);
        paramAdapter.setSelectType(condition.getIsMultiSel());
        detailRecycler.setAdapter(paramAdapter);
    }


    /**
     * Copies the description, field name and multi-select setting, and for each value only its
     * name and flag; a null list becomes an empty one.
     */
    private void copyCondition(SearchConditionParam bean) {
        selectedCondition = new SearchConditionParam();
        selectedCondition.setFiledNameDesc(bean.getFiledNameDesc());
        selectedCondition.setFieldName(bean.getFieldName());
        selectedCondition.setIsMultiSel(bean.getIsMultiSel());
        ArrayList<SSearvice> sSearvices = new ArrayList<>();
        if (bean.getParamList() != null) {
            for (SSearvice sSearvice : bean.getParamList()) {
                SSearvice sAttribut = new SSearvice();
                sAttribut.setName(sSearvice.getName());
                sAttribut.setSelect(sSearvice.isSelect());
                sSearvices.add(sAttribut);
            }
        }
        selectedCondition.setParamList(sSearvices);
    }

    @Override
    public void onConditionClick(String name, boolean isSelected) {
        // Colour is refreshed only while collapsed, since the expanded view always shows the red
        // up arrow.
        if (!expanded) {
            if (isAnySelected())
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
            else
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
        }
        // Sets the flag on every value with the clicked name, so duplicate names change together.
        List<SSearvice> paramList = condition.getParamList();
        for (SSearvice item : paramList) {
            if (TextUtils.equals(name, item.getName())) {
                item.setSelect(isSelected);
            }
        }
    }

    /**
     * Returns true at the first selected value; needs a stored condition.
     */
    public boolean isAnySelected() {
        List<SSearvice> list = condition.getParamList();
        for (SSearvice item : list) {
            if (item.isSelect())
                return true;
        }
        return false;
    }

    private void showAllParams() {
        paramAdapter.setData(condition.getParamList());
    }

    private void showLimitedParams() {
        List<SSearvice> allParams = condition.getParamList();
        ArrayList<SSearvice> limitedParams = new ArrayList<>();
        // Same first-three cut as in setCondition, rebuilt from the current list on each collapse.
        for (int i = 0; i < allParams.size() && i != 3; i++) {
            limitedParams.add(allParams.get(i));
        }
        paramAdapter.setData(limitedParams);
    }

    /**
     * Builds a new parameter with field name, description and only the selected values; those
     * values are the same objects as in condition, not copies, and the multi-select setting is not
     * carried over.
     */
    public SearchConditionParam getSelectedParam() {
        SearchConditionParam param = new SearchConditionParam();
        param.setFieldName(condition.getFieldName());
        param.setFiledNameDesc(condition.getFiledNameDesc());
        List<SSearvice> params = condition.getParamList();
        ArrayList<SSearvice> selectedParams = new ArrayList<>();
        for (SSearvice item : params) {
            if (item.isSelect())
                selectedParams.add(item);
        }
        param.setParamList(selectedParams);
        return param;
    }

    /**
     * Clears the adapter's selection, greys the arrow and drops every flag on the stored values;
     * expanded stays as it was. Needs setCondition with a non-empty list first.
     */
    public void reset() {
        if (paramAdapter != null)
            paramAdapter.clearSelection();
        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
        List<SSearvice> list = condition.getParamList();
        for (SSearvice item : list) {
            if (item.isSelect())
                item.setSelect(false);
        }
    }

    public SearchConditionParam getCondition() {
        return condition;
    }

    public SearchConditionParam getSelectedCondition() {
        return selectedCondition;
    }

}
