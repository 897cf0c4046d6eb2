/*
 * Shows a placeholder floor when a list has nothing to display, using an image and title from a
 * FloorNoMoreBean. Each bind wraps the item view in a new NoDataViewHolder to look up its views.
 * The image is set only for a non-zero resource id and the title only when non-empty; otherwise
 * the layout's values stay.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.mine.bean.FloorNoMoreBean;

/**
 * 通用无数据楼层
 */
public class MineNoDataFloor extends BaseFloorCell<FloorNoMoreBean> {

    /**
     * Looks up the image, title and subtitle views once per construction. bindViewHolder builds a
     * new one on every bind rather than caching it.
     */
    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        public TextView noDataTitle;
        public TextView noDataSubTitle;
        public ImageView noDataImage;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImage = (ImageView) view.findViewById(R.id.iv_no_data);
            noDataTitle = (TextView) view.findViewById(R.id.tv_no_data_title);
            noDataSubTitle = (TextView) view.findViewById(R.id.tv_no_data_sub_title);
        }
    }

    private int floorIndex;

    public MineNoDataFloor(Activity act, FloorNoMoreBean data, int type) {
        super(data);
        this.activity = act;
        this.floorIndex = type;
    }

    @Override
    public int getViewType() {
        // View type is the floor index times 1000, e.g. type 3 gives 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_no_data, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        NoDataViewHolder myHolder = new NoDataViewHolder(holder.itemView);
        // A zero resource id means no image, so the layout's own drawable is kept.
        if (data.getmNoDataImgRes() != 0) {
            myHolder.noDataImage.setImageResource(data.getmNoDataImgRes());
        }
        if (!TextUtils.isEmpty(data.getmIitle())) {
            myHolder.noDataTitle.setText(data.getmIitle());
        }
    }


    @Override
    public void release() {

    }
}
