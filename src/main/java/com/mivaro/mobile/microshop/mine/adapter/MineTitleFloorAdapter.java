/*
 * Shows a single title image as a floor cell, inflating mine_floor_commdities_title. On bind it
 * loads the image URL of the first FloorItemBean into the ImageView with Meteor. Items beyond the
 * first are ignored. Nothing is loaded when the list is empty, the URL is empty, or the URL
 * contains any character in the U+4E00–U+9FA5 range.
 */
package com.mivaro.mobile.microshop.mine.adapter;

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

import java.util.List;
import java.util.regex.Pattern;

/**
 * 个人中心商品楼层标题图片
 */
public class MineTitleFloorAdapter extends BaseFloorCell<BaseBean> {

    private int floorType;

    public MineTitleFloorAdapter(Activity activity, BaseBean data, int floorType) {
        super(data);
        this.activity = activity;
        this.floorType = floorType;
    }

    @Override
    public int getViewType() {
        // Uses the same floorType * 1000 scheme as the grid cell, so floorType 4 gives 4000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_commdities_title, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Precondition: data must be a non-null FloorBean, because the cast here has no instanceof
        // check before it.
        List<FloorItemBean> floorBeens = ((FloorBean)data).getFloorBeen();
        if (floorBeens != null && !floorBeens.isEmpty()) {
            ImageView mTitleImg = (ImageView) holder.getView(R.id.img_mine_commodities_title);
            String mTitleUrl = floorBeens.get(0).getImgUrl();
            if (!TextUtils.isEmpty(mTitleUrl)) {
                // 图片地址含中文字符时不加载
                String regex = "[\u4e00-\u9fa5]";
                // find() matches anywhere in the string, so a single ideograph in any part of the
                // URL suppresses loading, and the view then keeps whatever image it showed before.
                if (!Pattern.compile(regex).matcher(mTitleUrl).find()) {
                    Meteor.with(activity).loadImage(floorBeens.get(0).getImgUrl(), mTitleImg);
                }
            }
        }
    }

    @Override
    public void release() {

    }

}
