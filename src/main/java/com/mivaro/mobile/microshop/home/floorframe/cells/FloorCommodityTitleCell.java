/*
 * Shows a floor's title banner. On bind it takes the first FloorItemBean of the FloorBean, reports
 * an exposure event, and loads that item's image into the title ImageView. Binding stops early
 * when the floor has no items or the first item has no image URL, and a URL holding a character in
 * the range U+4E00 to U+9FA5 is never loaded.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 商品楼层标题图片
 */
public class FloorCommodityTitleCell extends BaseFloorCell<BaseBean> {

    private int floorIndex;

    public FloorCommodityTitleCell(Activity activity, BaseBean data, int floorIndex) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        // Every cell of one floor shares this view type; floor 3 gives 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_floor_commdities_title_testb, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

        List<FloorItemBean> floorItems = ((FloorBean) data).getFloorBeen();

        if (floorItems == null || floorItems.isEmpty()) {
            return;
        }

        // Runs on every bind that has items, before the URL checks, so it is reported even when no
        // image gets loaded.
        UnionStatisticsUtil.exposureWithShop("o6Cs", "dclcmc", "name", "", "");

        ImageView titleImage = (ImageView) holder.getView(R.id.img_commodities_title);
        String url1 = floorItems.get(0).getImgUrl();
        if (TextUtils.isEmpty(url1)) {
            return;
        }
        //地址中含有中文时不加载
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");

        if (!p.matcher(url1).find()) {
            Meteor.with(activity).loadImage(floorItems.get(0).getImgUrl(), titleImage);
        }

    }

    @Override
    public void release() {

    }
}
