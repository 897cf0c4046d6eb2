/*
 * Shows a floor's items in a ViewFlipper, one child per FloorItemBean, and a tap opens the URL of
 * the child on screen. Every bind reports exposure. The children and click listener are rebuilt
 * only when needsBind is set or the holder differs from boundHolder. Each child is tagged with its
 * list index, and the click handler reads that tag from the flipper's current view to pick the
 * item.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.bean.FloorScrollBeanTestB;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;

/**
 * 滚动楼层
 */
public class ScrollFlipperCell extends BaseFloorCell<BaseBean> {
    /**
     * Also decides the view type.
     */
    private int floorIndex;
    /**
     * The flipper's children are built once per view holder. Later binds to the same holder skip
     * building and only report exposure.
     */
    private boolean needsBind = true;
    /**
     * Holder last filled by this cell; binding to any other holder forces a rebuild.
     */
    private FloorViewHolder boundHolder;

    /**
     * Sets the inherited adapter and activity fields, which the bind and click code use.
     */
    public ScrollFlipperCell(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, BaseBean bean, int floorIndex) {
        super(bean);
        this.adapter = adapter;
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        // Shared by cells of the same floor index, for example 2000 for floor 2.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the layout's root are not applied.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_scroll_testb, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (data != null && data instanceof FloorScrollBeanTestB) {
            // Exposure is sent on every bind, including binds that skip the rebuild.
            UnionStatisticsUtil.exposureWithAb("AGe15jAAaA", "zhuanqu", "tuikesudi", AbTestManager.getInstance().getChannel(), AbTestManager.getInstance().getRegion(), "", "", "", "", "", "");
            if (needsBind || boundHolder != viewHolder) {
                ArrayList<FloorItemBean> floorscrollItems = ((FloorScrollBeanTestB) data).getFloorLists();
                // With a null or empty list nothing is built and needsBind stays true, so the next
                // bind tries again.
                if (floorscrollItems != null && floorscrollItems.size() > 0) {
                    ImageView imageIcon = (ImageView) viewHolder.getView(R.id.iv_floor_scroll_icon);
                    imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    final ViewFlipper viewFlipper = (ViewFlipper) viewHolder.getView(R.id.viewFlipper_testb);
                    // Clears children from an earlier build, since another cell may have used this
                    // holder.
                    viewFlipper.removeAllViews();
                    for (int i = 0; i < floorscrollItems.size(); i++) {
                        FloorItemBean floorItemBean = floorscrollItems.get(i);
                        final View view = LayoutInflater.from(activity).inflate(R.layout.home_floor_scroll_item_testb, null);
                        // Stores the child's list index, which the click handler reads back.
                        view.setTag(i);
                        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_floor_scroll_icon_testb);
                        final TextView textView = (TextView) view.findViewById(R.id.tv_floor_scroll_title_testb);
                        if (!TextUtils.isEmpty(floorItemBean.getImg())) {
                            imageView.setVisibility(View.VISIBLE);
                            Meteor.with(activity).loadImage(floorItemBean.getImg(), imageView, R.mipmap.icon_default_img);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(floorItemBean.getTitle())) {
                            textView.setText(floorItemBean.getTitle());
                        }
                        viewFlipper.addView(view);
                    }
                    // A single item stays still; flipping starts only with two or more.
                    if (floorscrollItems.size() > 1) {
                        viewFlipper.startFlipping();
                    }
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is read again from data at click time, while the tag
                            // indexes the list as it was at build time.
                            ArrayList<FloorItemBean> floorscrollItems2 = ((FloorScrollBeanTestB) data).getFloorLists();
                            if (floorscrollItems2.size() > 0) {
                                StatisticsTools.setClickEvent("100009001");
                                UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "zhuanqu", "tuikesudi", AbTestManager.getInstance().getChannel(), AbTestManager.getInstance().getRegion(), "", "", "", "", "", "");
                                FloorItemBean item = floorscrollItems2.get((int) viewFlipper.getCurrentView().getTag());
                                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                                    PageRouterUtils.homeBtnForward(item.getUrl());
                                }
                            }
                        }
                    });
                    // Recording the holder here makes the skip apply only to this same holder.
                    needsBind = false;
                    boundHolder = viewHolder;
                }
            }
        }
    }

    @Override
    public void release() {

    }
}
