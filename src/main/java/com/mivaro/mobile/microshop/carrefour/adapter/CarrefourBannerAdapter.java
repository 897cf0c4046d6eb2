/*
 * Feeds a ViewPager with banner images from a list of CmsChildBean entries, and shows two or more
 * banners as an endless loop by reporting a huge page count and folding each position back onto
 * the list. setBanners replaces the list and notifies the pager. instantiateItem then builds each
 * page, loads its picture, tracks an exposure and wires a click that tracks a click and routes to
 * the banner's link.
 */
package com.mivaro.mobile.microshop.carrefour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.bean.CmsChildBean;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class CarrefourBannerAdapter extends PagerAdapter {
    /**
     * The adapter's own list, filled only by setBanners; it starts empty, so getCount is 0 before
     * any data arrives.
     */
    private List<CmsChildBean> banners = new ArrayList<>();
    private Context context;

    public CarrefourBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = LayoutInflater.from(context).inflate(R.layout.carre_four_banner_item, container, false);
        // When looping, positions run far past the list length; with 3 banners, position 7 maps to
        // index 1. An empty list gives a count of 0, so this modulo is never reached then.
        int index = position % banners.size();
        final CmsChildBean banner = banners.get(index);
        CustomRoundAngleImageView img = (CustomRoundAngleImageView) root.findViewById(R.id.img);
        String url = ImageUrlUtil.toImageUrl(banner.getPicUrl());
        Meteor.with(context).loadImage(url, img);
        container.addView(root);

        // The subtitle is 1-based on the folded index, so index 1 always yields "banner2" however
        // often the loop has wrapped; an exposure is tracked each time a page is instantiated.
        final CommodityDetail2 detail =
                new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("banner").withSubtitle("banner" + (index + 1)).build();
        UnionStatisticsUtil.track(detail, false);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionStatisticsUtil.trackClick(detail);
                PageRouterUtils.homeBtnForward(banner.getLinkUrl());
            }
        });
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (CollectionUtils2.isNotEmpty(banners)) {
            if (banners.size() == 1) {
                return 1;
            }
            // Two or more banners get Integer.MAX_VALUE pages so swiping never hits an end; a
            // single banner returns 1 and does not loop.
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }

    public void setBanners(List<CmsChildBean> banners) {
        this.banners.clear();
        if (CollectionUtils2.isNotEmpty(banners)) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so identity
        // comparison is enough.
        return view == object;
    }
}
