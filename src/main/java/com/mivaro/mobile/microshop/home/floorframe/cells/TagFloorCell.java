/*
 * Lays out up to three tag images in one row, filling fixed slots from the data list by index and
 * hiding slots without a bean. Each shown slot loads its picture, reports an exposure on bind, and
 * on tap reports a click, sends any mode-specific extra events and routes to the bean's link. The
 * mode set through setMode decides which tracking events are sent; only modes 10 and 11 send any.
 * imageStyle changes both the view type and whether a placeholder is used while loading.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.TagCMSBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

/**
 * 一行多列布局样式内容
 */
public class TagFloorCell extends BaseFloorCell<List<TagCMSBean>> {

    /**
     * Combined with imageStyle so that each floor and style pair gets its own view type.
     */
    private final int floorIndex;
    private final int imageStyle;
    /**
     * Defaults to 0, which sends no tracking; only 10 and 11 are recognised.
     */
    private int mode;

    public TagFloorCell(List<TagCMSBean> data, int floorIndex, int imageStyle) {
        super(data);
        this.floorIndex = floorIndex;
        this.imageStyle = imageStyle;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getViewType() {
        // Example: floor 2 with image style 1 gives 2000 + 10 + 1 = 2011.
        return floorIndex * 1000 + 10 + imageStyle;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_floor_tag, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Only indexes 0 to 2 are shown; further beans in the list are never bound.
        bindTagItem(holder.itemView, 0, R.id.item1);
        bindTagItem(holder.itemView, 1, R.id.item2);
        bindTagItem(holder.itemView, 2, R.id.item3);
    }

    private void bindTagItem(View view, int index, int id) {
        // A null result hides the slot; a slot id absent from the layout is skipped without
        // changes.
        TagCMSBean bean = ListUtils.getItem(data, index);
        View itemView = view.findViewById(id);
        if (itemView == null) {
            return;
        }

        if (bean == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        if (imageView == null) {
            return;
        }

        // The order on click is: exposure marked as a click, then the extra events for the mode,
        // then routing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportExposure(index, true);

                // Mode 11 sends an extra event only for index 0; mode 10 sends one for index 0 or
                // 1; other indexes and modes send none.
                if (mode == 11) {
                    if (index == 0) {
                        UnionStatisticsUtil.trackClick(
                                new CommodityDetail2.Builder()
                                        .withExtraInfo("eYv.AGe15jAAaA.dclcht.dcht1")
                                        .withFooter("eYv.AGe15jAAaA.hdtab.hdfx")
                                        .build());
                    }
                } else if (mode == 10) {
                    if (index == 0) {
                        UnionStatisticsUtil.trackClick(
                                new CommodityDetail2.Builder()
                                        .withExtraInfo("eYv.AGe15jAAaA.dclckw.lckw1")
                                        .withFooter("eYv.AGe15jAAaA.hdtab.hdfx")
                                        .build());
                    } else if (index == 1) {
                        UnionStatisticsUtil.trackClick(
                                new CommodityDetail2.Builder()
                                        .withExtraInfo("eYv.AGe15jAAaA.dclckw.lckw2")
                                        .withFooter("eYv.AGe15jAAaA.hdtab.hdfx")
                                        .build());
                    }
                }

                // An empty link URL leaves the tap with tracking only.
                if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                    AdRouter.getInstance()
                            .route(bean.getLinkUrl());
                }
            }
        });
        if (!TextUtils.isEmpty(bean.getPicUrl())) {
            // Style 1 loads with a default placeholder; every other style loads without one.
            if (imageStyle == 1) {
                Meteor.with(view.getContext())
                        .loadImage(bean.getPicUrl(), imageView, R.mipmap.default_img);
            }else {
                Meteor.with(view.getContext())
                        .loadImage(bean.getPicUrl(), imageView);
            }

        }

        // An exposure is sent on every bind, so rebinding the cell reports it again.
        reportExposure(index, false);
    }

    /**
     * The subtitle numbers slots from 1, so index 1 in mode 10 reports "lckw2" and in mode 11
     * "dcht2". Other modes report nothing.
     */
    private void reportExposure(int index, boolean isClick) {
        if (mode == 10) {
            UnionStatisticsUtil.track(
                    new CommodityDetail2.Builder()
                            .withPrimaryKey("AGe15jAAaA")
                            .withTitle("dclckw")
                            .withSubtitle("lckw" + (index + 1))
                            .build(),
                    isClick);
        } else if (mode == 11) {
            UnionStatisticsUtil.track(
                    new CommodityDetail2.Builder()
                            .withPrimaryKey("AGe15jAAaA")
                            .withTitle("dclcht")
                            .withSubtitle("dcht" + (index + 1))
                            .build(),
                    isClick);
        }
    }

    @Override
    public void release() {

    }
}
