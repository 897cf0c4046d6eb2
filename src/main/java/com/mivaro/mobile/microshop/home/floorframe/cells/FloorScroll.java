/*
 * Shows a rotating list of items in a ViewFlipper built from a FloorScrollBean. Each valid bind
 * records an exposure, then two flags gate the work. While firstLoad is set, the bind only stores
 * the first item's picture as the header icon URL. After that, the flipper is rebuilt only while
 * needsBind is set, and the flag is cleared at the end. A rebuilt list that is empty calls
 * removeListener. A tap opens the item currently on screen: goToPgCommodity when it has a pg
 * action id, otherwise goToCommodityNew with its commodity and supplier codes.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.custom.views.shape.RoundImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorScrollBean;
import com.mivaro.mobile.microshop.home.bean.FloorScrollItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;

public class FloorScroll extends BaseFloorCell<BaseBean> {

    private int floorType;//楼层type

    /**
     * firstLoad turns the first bind into a setup pass that records currentPicUrl without touching
     * any views. needsBind gates the full rebuild so it happens only when the flag has been
     * raised, not on every rebind.
     */
    private boolean firstLoad;
    private boolean needsBind;

    /**
     * Header icon URL, taken from the first item during the firstLoad pass and reused by later
     * binds.
     */
    private String currentPicUrl;
    public interface OnFloorScrollRemove {
        void onRemove();
    }

    private OnFloorScrollRemove removeListener;

    protected FloorScroll() {
        super(null);
    }

    @Override
    public int getViewType() {
        // The view type is floorType scaled by 1000; for example, floorType 2 gives 2000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_scroll, null));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        // A missing or wrong-typed bean removes the floor when a removeListener is set.
        if (data == null || !(data instanceof FloorScrollBean)) {
            if (removeListener != null) {
                removeListener.onRemove();
            }
            return;
        }
        // Recorded on every bind with valid data, before the flag checks, so binds that return
        // early still count.
        UnionStatisticsUtil.exposureWithShop("o6Cs", "zuixindongtai", "zuixindongtai", "", "");
        if (firstLoad){
            // Only the first item's picture is kept; an empty list leaves currentPicUrl as it was.
            if(((FloorScrollBean) data).getFloorBeen().size() > 0) {
                currentPicUrl = ((FloorScrollBean) data).getFloorBeen().get(0).getPicUrl();
            }
            firstLoad = false;
            return;
        }
        if (!needsBind) {
            return;
        }
        ArrayList<FloorScrollItemBean> floorScrollItemBeanList = ((FloorScrollBean) data).getFloorBeen();
        if(floorScrollItemBeanList == null || floorScrollItemBeanList.size() <=0)
        {
            removeListener.onRemove();
            return;
        }

        ImageView icon = (ImageView) holder.getView(R.id.iv_floor_scroll_icon);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!TextUtils.isEmpty(currentPicUrl))
        {
            Meteor.with(activity).loadImage(currentPicUrl,icon);
        }
        final ViewFlipper flipper = (ViewFlipper) holder.getView(R.id.viewFlipper);
        // Clearing first stops a rebind from appending a second copy of every item.
        flipper.removeAllViews();
        for (int i=0; i< floorScrollItemBeanList.size(); i++) {
            FloorScrollItemBean floorScrollItemBean = floorScrollItemBeanList.get(i);
            View view = LayoutInflater.from(activity).inflate(R.layout.home_floor_scroll_item, null);
            // The tag stores the item's index so the click handler can map the visible child back
            // to its bean.
            view.setTag(i);
            RoundImageView itemIcon = (RoundImageView) view.findViewById(R.id.iv_floor_scroll_icon);
            itemIcon.setCornerRadius(DensityUtils.dip2px(activity, 8.0f));
            TextView title = (TextView) view.findViewById(R.id.tv_floor_scroll_title);

            String picUrl;
            // Uses the item's own picture when one is given; otherwise builds one from the
            // commodity and supplier codes.
            if(!TextUtils.isEmpty(floorScrollItemBean.getPicUrl())){
                picUrl = floorScrollItemBean.getPicUrl();
            }else{
                picUrl = ImageUrlBuilder.buildImgMoreURI(floorScrollItemBean.getCommodityCode(), floorScrollItemBean.getSupplierCode(),
                        1, 100, "");
            }
            if (!TextUtils.isEmpty(picUrl)) {
                Meteor.with(activity).loadImage(picUrl, itemIcon);
            }
            title.setText(String.format(activity.getString(R.string.fragment_home_flipper_text),
                    floorScrollItemBean.getNickName(), floorScrollItemBean.getCommission()));

            flipper.addView(view);
        }
        // A single item has nothing to rotate, so flipping starts only for two or more items.
        if(floorScrollItemBeanList.size() > 1) {
            flipper.startFlipping();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<FloorScrollItemBean> floorScrollItemBeanList = ((FloorScrollBean) data).getFloorBeen();
                //点击统计
                if(floorScrollItemBeanList.size() > 0){
                    StatisticsTools.setClickEvent("100009001");

                    //最新动态点击统计
                    UnionStatisticsUtil.commClickWithShop("o6Cs", "zuixindongtai", "zuixindongtai", "", "");

                    // getCurrentView is the child on screen, and its tag is the loop index; for
                    // example, the third child maps to item 2.
                    FloorScrollItemBean floorScrollItemBean = floorScrollItemBeanList.get((int)flipper.getCurrentView().getTag());
                    IntentNavigator intentNavigator = new IntentNavigator(activity);
                    if (!TextUtils.isEmpty(floorScrollItemBean.getPgActionId())) {
                        intentNavigator.goToPgCommodity(floorScrollItemBean.getCommodityCode(),
                                floorScrollItemBean.getSupplierCode(), floorScrollItemBean.getPgActionId(), "");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", floorScrollItemBean.getCommodityCode());
                        bundle.putString("supplierCode", floorScrollItemBean
                                .getSupplierCode());
                        intentNavigator.goToCommodityNew(bundle);
                    }

                }
            }
        });

        // Cleared only after a full rebuild, so later binds return at the needsBind check until
        // the flag is raised again.
        needsBind = false;
    }


    @Override
    public void release() {

    }
}
