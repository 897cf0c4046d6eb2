/*
 * Shows an empty-state floor from a FloorNoMoreBean: an image, a title, a subtitle and an optional
 * back-to-home button. bindViewHolder copies each field into the view only when it is set, so
 * unset fields keep whatever the view already shows, and shows the button only when the tag is
 * "1". A click on the button posts a ToHomeEvent on the default EventBus.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.event.ToHomeEvent;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class NoDataFloorCell extends BaseFloorCell<FloorNoMoreBean> {
    private int floorType;

    public NoDataFloorCell(FloorNoMoreBean data, int floorType) {
        super(data);
        this.floorType = floorType;
    }

    @Override
    public int getViewType() {
        // Scales the floor type by 1000 so it maps to a distinct view type, e.g. type 7 gives
        // 7000.
        return 1000 * floorType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.floor_no_data, parent, false);
        return new FloorViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        // A fresh NoDataViewHolder is built on each bind, repeating the four view lookups over the
        // same item view.
        NoDataViewHolder noDataViewHolder = new NoDataViewHolder(viewHolder.itemView);

        // A zero resource id means no image, so the layout's default image is left in place.
        if (data.getmNoDataImgRes() != 0) {
            noDataViewHolder.noDataImage.setImageResource(data.getmNoDataImgRes());
        }
        if (!TextUtils.isEmpty(data.getmIitle())) {
            noDataViewHolder.noDataTitle.setText(data.getmIitle());
        }
        if (!TextUtils.isEmpty(data.getmDec())) {
            noDataViewHolder.noDataSubTitle.setText(data.getmDec());
        }
        // An empty tag or any value other than "1" hides the button.
        if (!TextUtils.isEmpty(data.getTag())) {
            if ("1".equals(data.getTag())) {
                noDataViewHolder.toHomeButton.setVisibility(View.VISIBLE);
            } else {
                noDataViewHolder.toHomeButton.setVisibility(View.GONE);
            }
        } else {
            noDataViewHolder.toHomeButton.setVisibility(View.GONE);
        }
        noDataViewHolder.toHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves navigation to whichever subscriber handles ToHomeEvent; the cell only
                // posts it with the code 900312.
                EventBus.getDefault().post(new ToHomeEvent(900312));
            }
        });
    }

    @Override
    public void release() {

    }

    /**
     * Wrapper that resolves the four empty-state views by id; it is used only inside
     * bindViewHolder and never handed to the RecyclerView.
     */
    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        public ImageView noDataImage;
        public TextView noDataTitle;
        public TextView noDataSubTitle;
        public TextView toHomeButton;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImage = itemView.findViewById(R.id.iv_no_data);
            noDataTitle = itemView.findViewById(R.id.tv_no_data_title);
            noDataSubTitle = itemView.findViewById(R.id.tv_no_data_sub_title);
            toHomeButton = itemView.findViewById(R.id.tv_to_home);
        }
    }

}
