package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

/**
 * Head of a ranking list page (president, high-commission, lock-fans list): the CMS top picture
 * at the given height, under the title bar, and the list's subtitle.
 */
public class FloorHeaderCell extends BaseFloorCell<PresidentListCMSBean> {

    private final float headerHeight;
    private final int floorIndex;

    public FloorHeaderCell(PresidentListCMSBean data, float headerHeight, int floorIndex, ImageLoader imageLoader) {
        super(data);
        this.headerHeight = headerHeight;
        this.floorIndex = floorIndex;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getViewType() {
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_list_header, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        ImageView topImage = (ImageView) holder.itemView.findViewById(R.id.rank_header_img);
        if (headerHeight > 0) {
            ViewGroup.LayoutParams params = topImage.getLayoutParams();
            params.height = (int) headerHeight;
            topImage.setLayoutParams(params);
        }
        if (imageLoader != null && !TextUtils.isEmpty(data.getTopBgImg())) {
            imageLoader.loadImage(data.getTopBgImg(), topImage);
        }
        TextView subTitle = (TextView) holder.itemView.findViewById(R.id.rank_header_subtitle);
        if (TextUtils.isEmpty(data.getSubTitle())) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(data.getSubTitle());
        }
    }

    @Override
    public void release() {
    }
}
