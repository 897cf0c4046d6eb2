/*
 * Shows a product's picture description as a collapsible floor. createViewHolder inflates the
 * layout and fills a nested RecyclerView with an ItemDescPicAdapter built from the bean's image
 * URLs. bindViewHolder wires the header so that it shows or hides that list. The constructor
 * passes null to the superclass, so content arrives only through the inherited data field. While
 * data is not a CommodityPicDesBean, bindViewHolder requests a refresh through postRefresh instead
 * of wiring the header.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.bean.CommodityPicDesBean;

/**
 * 图文详情固定样式楼层
 */
public class CommodityPicDesFloor extends BaseFloorCell<BaseBean> {
    private int position;

    protected CommodityPicDesFloor() {
        super(null);
    }


    /**
     * Scales the position by 1000 so that other floors can add small offsets to the same base.
     * This class never assigns position, so it keeps its default of 0 and the type returned is 0.
     */
    @Override
    public int getViewType() {
        return position * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PicDesHolder holder = new PicDesHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_detail_commidity_dec_info, parent,
                false));
        // The cast requires data to already be a CommodityPicDesBean when the holder is created.
        // The adapter is built once per holder from the image list at that moment, and later binds
        // never replace it, so a reused holder keeps the images it was created with.
        CommodityPicDesBean commodityPicDesBean = (CommodityPicDesBean) this.data;
        holder.adapter = new ItemDescPicAdapter(this.activity, commodityPicDesBean.getImageUrls());
        holder.recyclerView.setAdapter(holder.adapter);
        return holder;
    }

    @Override
    public void bindViewHolder(final FloorViewHolder viewHolder, int position) {
        if( data != null && data instanceof CommodityPicDesBean) {
            final PicDesHolder picHolder = (PicDesHolder) viewHolder;
            // Tapping the header switches the image list between VISIBLE and GONE and sets the
            // matching arrow: right when collapsed, down when expanded.
            picHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (picHolder.recyclerView.getVisibility() == View.VISIBLE) {
                        picHolder.recyclerView.setVisibility(View.GONE);
                        picHolder.arrowIcon.setImageResource(R.drawable.arrow_right);
                    } else {
                        picHolder.recyclerView.setVisibility(View.VISIBLE);
                        picHolder.arrowIcon.setImageResource(R.drawable.arrow_down);
                    }
                }
            });
        }else{
            // With no usable bean, this cell is handed to postRefresh and the header gets no click
            // handler on this bind.
            postRefresh(this);
        }

    }

    public class PicDesHolder extends FloorViewHolder {
        private RecyclerView recyclerView;
        private ItemDescPicAdapter adapter;
        private RelativeLayout titleLayout;
        private ImageView arrowIcon;

        public PicDesHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView
                    .findViewById(R.id.commodity_recycle_pic);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_head_title);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
            // Uses the enclosing cell's activity, so activity must be set before createViewHolder
            // runs. Vertical scrolling is turned off, so the image list does not scroll by itself
            // and vertical drags are left to the enclosing scrolling parent.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(
                    activity) {
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.invalidateItemDecorations();
            recyclerView.setLayoutManager(layoutManager);
        }


    }

    @Override
    public void release() {

    }

}
