/*
 * Renders a promotional floor of up to six rounded images laid out in three rows, filled from the
 * item list of the bound bean. bindViewHolder reads the list and picks how many rows to show from
 * its size. For each item it records an exposure, loads the image and attaches a click handler
 * that records the click, caches a share key, may fire an ad request and then routes to the item's
 * link. The last non-empty item color seen becomes the floor background. That color is held in a
 * field that keeps its value between binds.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorDaCuBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.RawUrlTask;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

public class FloorDaCuCell extends BaseFloorCell<BaseBean> {

    private int floorIndex;
    /**
     * Six image slots in display order. Items past the sixth still get tracked and can set the
     * color, but no image is drawn for them.
     */
    private static final int[] dacuImageIds = new int[]{
            R.id.img_dacu_01,
            R.id.img_dacu_02,
            R.id.img_dacu_03,
            R.id.img_dacu_04,
            R.id.img_dacu_05,
            R.id.img_dacu_06
    };
    private RoundRectImageView[] imageViews;
    private String bgColor;

    @Override
    public int getViewType() {
        // The view type is floorIndex × 1000, so floor 2 gives 2000.
        return floorIndex * 1000;
    }

    public FloorDaCuCell(Activity activity, BaseBean data, int floorIndex) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_dacu_testb, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        final List<FloorDaCuBean.FloorDaCuItemBean> dacuList = ((FloorDaCuBean) data).getDacuList();
        // A null list or a list with fewer than two items returns before any view is touched, so
        // the holder keeps whatever it showed before.
        if (dacuList == null || dacuList.size() < 2) {
            return;
        }

        // Looked up again from the holder passed in on every bind, and each slot gets the same
        // corner radius from a dimension resource.
        imageViews = new RoundRectImageView[dacuImageIds.length];
        for (int i = 0; i < dacuImageIds.length; ++i) {
            imageViews[i] = (RoundRectImageView) viewHolder.getView(dacuImageIds[i]);
            imageViews[i].setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_3dp));
        }

        LinearLayout layoutDaCu01 = (LinearLayout) viewHolder.getView(R.id.layout_dacu_item_01);
        LinearLayout layoutDaCu02 = (LinearLayout) viewHolder.getView(R.id.layout_dacu_item_02);
        LinearLayout layoutDaCu03 = (LinearLayout) viewHolder.getView(R.id.layout_dacu_item_03);

        // Row count follows list size: 2–3 items show row 1 only, 4–5 items show rows 1–2, and 6
        // or more show all three rows.
        if (dacuList.size() <= 3) {
            layoutDaCu01.setVisibility(View.VISIBLE);
            layoutDaCu02.setVisibility(View.GONE);
            layoutDaCu03.setVisibility(View.GONE);
        } else if (dacuList.size() <= 5) {
            layoutDaCu01.setVisibility(View.VISIBLE);
            layoutDaCu02.setVisibility(View.VISIBLE);
            layoutDaCu03.setVisibility(View.GONE);
        } else {
            layoutDaCu01.setVisibility(View.VISIBLE);
            layoutDaCu02.setVisibility(View.VISIBLE);
            layoutDaCu03.setVisibility(View.VISIBLE);
        }

        // An exposure is recorded for every item in the list, including any beyond the six slots.
        for (int i = 0; i < dacuList.size(); i++) {
            final FloorDaCuBean.FloorDaCuItemBean item = dacuList.get(i);
            // A final copy of the index for the click listener. Labels are 1-based, so index 0
            // becomes "nr1".
            final int itemPosition = i;
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().
                    withPrimaryKey("AGe15jAAaA").
                    withTitle("dclcnr").
                    withSubtitle("nr" + (itemPosition + 1)).
                    build(), false);

            // 背景色
            if (!TextUtils.isEmpty(item.getColor())) {
                // Later items overwrite earlier ones, so the last non-empty color wins. An item
                // with no color leaves the previous value in place.
                bgColor = item.getColor();
            }

            if (i >= this.imageViews.length) {
                continue;
            }
            // A null URL leaves the slot's current image as it is. An empty URL is still passed to
            // the loader.
            if (item.getPicUrl() != null) {
                Meteor.with(activity).loadImage(item.getPicUrl(), this.imageViews[i], R.mipmap.icon_default_img);
            }
            // Only items with a non-empty link get a click listener here.
            if (!TextUtils.isEmpty(item.getLinkUrl())) {
                this.imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().
                                withPrimaryKey("AGe15jAAaA").
                                withTitle("dclcnr").
                                withSubtitle("nr" + (itemPosition + 1)).
                                build());
                        // The cached share key embeds the same 1-based position as the click
                        // label.
                        ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.dclcnr.nr" + (itemPosition + 1));
                        // For ad items with a request URL, the request is started before routing,
                        // and routing happens either way.
                        if (item.isAd2()) {
                            if (!TextUtils.isEmpty(item.getAdApsUrl())) {
                                RawUrlTask rawUrlTask = new RawUrlTask();
                                rawUrlTask.setUrl(item.getAdApsUrl());
                                rawUrlTask.setLoadingType(0);
                                rawUrlTask.execute();
                            }
                        }
                        AdRouter.getInstance().route(item.getLinkUrl());
                    }
                });
            }
        }

        LinearLayout dacuLayout = (LinearLayout) viewHolder.getView(R.id.layout_dacu);
        // Only "#RRGGBB" or "#AARRGGBB" forms are applied. "#FF5500" (length 7) parses, while
        // "FF5500" or "#F50" are skipped and the background is left unchanged.
        if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#") && (bgColor.length() == 7 || bgColor.length() == 9)) {
            dacuLayout.setBackgroundColor(Color.parseColor(bgColor));
        }
    }
    @Override
    public void release() {
    }
}
