/*
 * Shows a product's package list as a collapsible floor: a header with the total count, and a
 * CustomListView whose rows open the tapped product. The data is the package list taken from
 * either a PgCommodityMergeBean or a ProductDetailBean, with the commodity count copied alongside
 * it. bindViewHolder does all the work on every bind. It looks up the views into fields, builds a
 * fresh PackageGoodsAdapter filled with data, and attaches the row and header click listeners.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.bean.PackageListBean;
import com.mivaro.mobile.microshop.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.widget.CustomListView;

import java.util.List;

public class PackageListFloor extends BaseFloorCell<List<PackageListBean>> {
    private int position;
    private PackageGoodsAdapter packageAdapter;
    private CustomListView listView;
    private RelativeLayout totalLayout, listLayout;
    private TextView packageCountView;
    private ImageView arrowIcon;
    private View packageLine;
    /**
     * An int copied at construction, so later changes to the source bean's count are not shown.
     */
    private int commodityCount;

    public PackageListFloor(FloorAdapter<BaseFloorCell> adapter, PgCommodityMergeBean pgCommodityMergeBean, SuningActivity activity, int position) {
        super(pgCommodityMergeBean.getPackageList());
        this.adapter = adapter;
        this.activity = activity;
        this.position = position;
        commodityCount = pgCommodityMergeBean.getCommodityCount();
    }

    public PackageListFloor(FloorAdapter<BaseFloorCell> adapter, ProductDetailBean goodsDetailInfo, SuningActivity activity, int position) {
        super(goodsDetailInfo.getPackageList());
        this.adapter = adapter;
        this.activity = activity;
        this.position = position;
        commodityCount = goodsDetailInfo.getCommodityCount();
    }

    /**
     * Puts the floor 50 below its position's base; for example, position 3 gives 2950.
     */
    @Override
    public int getViewType() {
        return position * 1000 - 50;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_floor_package, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        packageLine = holder.getView(R.id.v_package_line);
        listLayout = (RelativeLayout) holder.getView(R.id.rl_package_list_layout);
        totalLayout = (RelativeLayout) holder.getView(R.id.rl_total_packages_layout);
        packageCountView = (TextView) holder.getView(R.id.tv_package_num);
        arrowIcon = (ImageView) holder.getView(R.id.iv_arrow_right);
        listView = (CustomListView) holder.getView(R.id.lv_package_list);
        // The header text comes from the package_total_num format string with the copied commodity
        // count.
        packageCountView.setText(String.format(activity.getString(R.string.package_total_num), commodityCount));
        // A new adapter is built on every bind and given the current data, so the rows always
        // match data; notifyDataSetChanged then redraws the list.
        packageAdapter = new PackageGoodsAdapter(activity);
        listView.setAdapter(packageAdapter);
        packageAdapter.clearList();
        packageAdapter.setPackageList(data);
        packageAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The bean is read from the list's own adapter using the tapped row index.
                PackageListBean bean = (PackageListBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    IntentNavigator intent = new IntentNavigator(activity);
                    // An empty pgActionId opens the plain commodity page, passing the commodity
                    // code, supplier code and activity id in a Bundle. Otherwise the Pg detail
                    // page receives those values plus pgActionId, and its Bundle carries the
                    // tapped row index under position.
                    if (TextUtils.isEmpty(bean.getPgActionId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", bean.getCommodityCode());
                        bundle.putString("supplierCode", bean.getSupplierCode());
                        bundle.putString("activityId", bean.getActivityId());
                        intent.goToCommodityNew(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        intent.goToPgCommodityDetail(bean.getCommodityCode(), bean.getSupplierCode(),
                                bean.getPgActionId(), bean.getActivityId(), bundle);
                    }
                }
            }
        });
        // Reads the listView and arrowIcon fields at click time, so it toggles the views stored by
        // the most recent bind. The list switches between VISIBLE and GONE, and the arrow points
        // right when collapsed and down when expanded.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.drawable.arrow_right);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    arrowIcon.setImageResource(R.drawable.arrow_down);
                }
            }
        });
    }

    @Override
    public void release() {

    }

}
