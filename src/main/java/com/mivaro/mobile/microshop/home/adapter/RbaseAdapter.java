/*
 * Holds a list of BaseGoodBean wrappers for RecyclerView subclasses and binds each row through the
 * holder type H. A row's layout type is its view type. The add methods wrap commodities or
 * categories, append them and refresh the whole list. Binding handles only layout types 0 and 3:
 * commodity rows get bindItemAt and then bindItem, and type 3 rows also get bindBean with the
 * stored user info.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.bean.BaseGoodBean;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class RbaseAdapter<H extends BaseHolder> extends RecyclerView.Adapter {

    public OnItemClickListener itemClickListener;

    public int type;
    public List<BaseGoodBean> goodsList = new ArrayList<BaseGoodBean>();
    /**
     * Used only for layout type 3 rows. setBestManInfo does not refresh the list, so a new value
     * appears at the next bind.
     */
    private BullBoardUser bestManInfo;

    public Context context;


    public RbaseAdapter(int type,Context context) {
        this.type = type;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 返回布局索引
     */
    @Override
    public int getItemViewType(int position) {
        return  goodsList.get(position).getLayoutType();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast requires every holder returned by onCreateViewHolder to be a
        // BaseHolder.
        bindItem((H) holder, position);
    }

    /**
     * position is final because the click handlers below capture it and pass it to the listener.
     */
    public void bindItem(H holder, final int position) {
        BaseGoodBean bean = goodsList.get(position);
        if (bean!=null){
            if (bean.getLayoutType()==0||bean.getLayoutType()==3){
                final CommodityItem suningGoods = goodsList.get(position).getUnionCommodity();
                if (suningGoods != null) {
                    holder.bindItemAt(suningGoods, position);
                    holder.bindItem(suningGoods);
                    // Type 3 rows respond to clicks only on the commodity_icd view, while type 0
                    // rows listen on the whole item view.
                    if (bean.getLayoutType()==3){
                        holder.bindBean(bestManInfo);
                        holder.itemView.findViewById(R.id.commodity_icd).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(position, suningGoods);
                                }
                            }
                        });
                    }else {
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(position, suningGoods);
                                }
                            }
                        });
                    }
                }
                // A category wrapper is bound only inside the type 0 and 3 branch, so it is shown
                // only if its bean carries one of those layout types.
                CommodityCategory hotSaleCommdity = goodsList.get(position).getHotSaleCommodityList();
                if (hotSaleCommdity != null) {
                    holder.bindBeanAt(hotSaleCommdity, position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /*
     * 添加新数据
     */
    public void addCommodities(List<CommodityItem> suningList) {
        // Null or empty input returns without adding anything and without notifying.
        if (CollectionUtils2.isEmpty(suningList)) {
            return;
        }
        for (CommodityItem bean : suningList) {
            BaseGoodBean baseGoodBean=new BaseGoodBean();
            baseGoodBean.setUnionCommodity(bean);
            goodsList.add(baseGoodBean);
        }
        notifyDataSetChanged();
    }


    public void addHotSaleLists(ArrayList<CommodityCategory> suningList) {
        if (CollectionUtils2.isEmpty(suningList)) {
            return;
        }
        for (CommodityCategory bean : suningList) {
            BaseGoodBean baseGoodBean=new BaseGoodBean();
            baseGoodBean.setHotSaleCommodityList(bean);
            goodsList.add(baseGoodBean);
        }
        notifyDataSetChanged();
    }




    /**
     * With isDataError true, only the first item is marked layout type 3. For three items that
     * gives type 3, then BaseGoodBean's default type twice.
     */
    public void addCommoditiesWithTitle(List<CommodityItem> commodityItems, boolean isDataError) {
        if (CollectionUtils2.isEmpty(commodityItems)) {
            return;
        }
        for (int i = 0; i < commodityItems.size(); i++) {
            BaseGoodBean baseGoodBean=new BaseGoodBean();
            if (isDataError && i == 0) {
                baseGoodBean.setLayoutType(3);
            }
            baseGoodBean.setUnionCommodity(commodityItems.get(i));
            goodsList.add(baseGoodBean);
        }
        notifyDataSetChanged();
    }

    /**
     * A null bean is ignored and does not trigger a refresh.
     */
    public void addItem(BaseGoodBean baseGoodBean) {
        if (baseGoodBean != null) {
            goodsList.add(baseGoodBean);
            notifyDataSetChanged();
        }
    }

    public void setBestManInfo(BullBoardUser bestManInfo){
        this.bestManInfo = bestManInfo;
    }

    /**
     * Throws for a position outside the list, and returns null for rows that wrap only a category.
     */
    public CommodityItem getCommodity(int position) {
        return goodsList.get(position).getUnionCommodity();
    }

    public void clear() {
        goodsList.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CommodityItem recommendBySugGoods);
    }

}
