/*
 * Shows the first item of a FloorBean as a title image that can be clicked. Each bind records an
 * exposure, loads the image when its URL has no CJK character, and sets a click listener only when
 * the item has a target URL. A click records the event, stores a fixed key in ShareUrlStore,
 * requests the ad URL for ad items that have one, and then routes to the target URL.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.RawUrlTask;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 大促标题 - 测试b
 */
public class TitleBannerCell extends BaseFloorCell<BaseBean> {
    private int floorIndex;

    public TitleBannerCell(Activity activity, BaseBean bean, int floorIndex) {
        super(bean);
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the layout's root are not applied.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_dacu_title_testb, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        // data is cast to FloorBean with no type check, so this cell needs FloorBean data.
        List floorDacuTitleTestbs = ((FloorBean) data).getFloorBeen();
        if (floorDacuTitleTestbs != null && !floorDacuTitleTestbs.isEmpty()) {
            // Only the first entry is used; a null or empty list leaves the holder untouched.
            final FloorItemBean item = (FloorItemBean) floorDacuTitleTestbs.get(0);
            //曝光
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("dclcmc").withSubtitle("mingcheng").build(), false);
            ImageView img = (ImageView) viewHolder.getView(R.id.img_dacu_title_testb);
            // An empty image URL skips loading, and the image keeps whatever it showed before.
            if (!TextUtils.isEmpty(item.getImgUrl())) {
                // 图片地址含中文字符时不加载
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = p.matcher(item.getImgUrl());
                if (!m.find()) {
                    Meteor.with(activity).loadImage(item.getImgUrl(), img);
                }
            }
            // Without a target URL, this bind sets no click listener on the image.
            if (TextUtils.isEmpty(item.getUrl())) {
                return;
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击
                    UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("dclcmc").withSubtitle("mingcheng").build(), false);
                    ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.dclcmc.mingcheng");
                    // The ad URL request runs only for ad items that carry one, with loading type
                    // 0.
                    if (item.isAd2() && !TextUtils.isEmpty(item.getAdApsUrl())) {
                        RawUrlTask rawUrlTask = new RawUrlTask();
                        rawUrlTask.setUrl(item.getAdApsUrl());
                        rawUrlTask.setLoadingType(0);
                        rawUrlTask.execute();
                    }
                    // Routing runs on every click, whether or not the ad request was sent.
                    AdRouter.getInstance().route(item.getUrl());
                }
            });
        }
    }

    @Override
    public void release() {

    }

}
