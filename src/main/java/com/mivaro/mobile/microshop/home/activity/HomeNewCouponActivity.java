/*
 * Shows the goods of a coupon bean passed in the intent as swipeable pages, one per non-null good,
 * each with coupon value, limit, image, name, after-coupon price and an optional commission label,
 * and a row of dots marking the current page. buildPages inflates every page and dot up front; the
 * pager adapter only attaches and detaches these prebuilt views. The page listener keeps
 * currentPage and the enabled dot in step, and the share button uses currentPage to choose which
 * good's details go to the create-share screen. Destroying the screen posts an event on the
 * default EventBus.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.microshop.home.vi.ViLayoutAdjuster;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeNewCouponActivity extends SuningActivity implements View.OnClickListener {

    private TextView titleView;
    private ViewPager viewPager;
    private LinearLayout guideLayout;
    private Button shareButton;
    private Button cancelButton;

    /**
     * Filled by buildPages; the same list object is handed to CouponPagerAdapter.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Starts empty so page building and the share click still work when the intent carries no
     * bean.
     */
    private List<FloorItemGoodBean> goods = new ArrayList<>();
    /**
     * Index of the selected page; starts at 0 and is changed only by pageChangeListener.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new_coupon);
        setSatelliteMenuVisible(false);
        // Makes the window fill the screen in both directions whatever size the theme gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Goods must be read before pages are built, and views found before buildPages fills the
        // pager and the dot row.
        readIntentBean();
        initViews();
        buildPages();
    }

    private void readIntentBean() {
        HomeGradeCouponBean bean = (HomeGradeCouponBean) getIntent().getSerializableExtra("couponBean");
        if (bean != null) {
            goods = bean.getProductList();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_new_coupon_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager_new_coupon);
        shareButton = (Button) findViewById(R.id.dialog_new_coupon_share);
        cancelButton = (Button) findViewById(R.id.dialog_new_coupon_cancel);
        guideLayout = (LinearLayout) findViewById(R.id.layout_new_coupon_guide);

        Utils.setBoldText(titleView);
        shareButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void buildPages() {
        View pageItem = null;
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < goods.size(); i++) {
            // Inflated without a parent; the pager attaches each page when it is shown.
            pageItem = inflater.inflate(R.layout.view_new_coupon_item, null);
            if (pageItem == null) {
                continue;
            }
            TextView valueText = (TextView) pageItem.findViewById(R.id.tv_new_coupon_value);
            TextView limitText = (TextView) pageItem.findViewById(R.id.tv_new_coupon_limit);
            ImageView goodImg = (ImageView) pageItem.findViewById(R.id.iv_new_coupon_good_img);
            TextView nameText = (TextView) pageItem.findViewById(R.id.tv_new_coupon_good_name);
            TextView priceText = (TextView) pageItem.findViewById(R.id.tv_new_coupon_good_special_price);
            TextView earnText = (TextView) pageItem.findViewById(R.id.tv_new_coupon_good_earn);
            Utils.setBoldText(earnText);

            FloorItemGoodBean bean = goods.get(i);
            // A null good gets neither a page nor a dot.
            if (bean != null) {
                Meteor.with(this).loadImage(bean.getImgUrl(), goodImg, R.mipmap.icon_default_img);
                if (!TextUtils.isEmpty(bean.getCouponLimit())) {
                    // The limit is formatted into the string resource; an empty limit leaves the
                    // field blank.
                    limitText.setText(String.format(getString(R.string.new_coupon_limit), bean.getCouponLimit()));
                } else {
                    limitText.setText("");
                }
                nameText.setText(bean.getCommodityName());
                priceText.setText(new StringBuilder(getString(R.string.dialog_new_coupon_ticket_after)).append(CommodityLabelSpans.buildYuanText(this, bean.getCouponSpecialPrice())));

                // 设置佣金标签
                if (!TextUtils.isEmpty(bean.getCommissionPrice())) {
                    earnText.setVisibility(View.VISIBLE);
                    earnText.setText(CommodityLabelSpans.buildMakeMoneyText(this, bean.getCommissionPrice()));
                } else {
                    earnText.setVisibility(View.INVISIBLE);
                }

                String couponPrice;
                // Examples: null or "" gives " 0.00", "5" gives " 5.00", "12.5" gives " 12.50";
                // the leading space separates the value from the currency text.
                if (null == bean.getCouponPrice() || "".equals(bean.getCouponPrice())) {
                    couponPrice = " " + "0.00";
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                    couponPrice = " " + decimalFormat.format(Double.parseDouble(bean.getCouponPrice()));
                }
                if (!TextUtils.isEmpty(couponPrice)) {
                    SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.home_global_yuan));
                    style.append(couponPrice);
                    // 获取小数点的位置
                    int index = couponPrice.contains(".") ? couponPrice.indexOf(".") : couponPrice.length();
                    // 若券面值为整数则index为券面值字符串的长度
                    // 设置“.”之前的字体大小
                    style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.android_public_textsize_23sp)),
                            1, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    valueText.setText(style);
                }

                pageViews.add(pageItem);

                // 对应指示小圆点
                View pointView = new View(this);
                pointView.setBackgroundResource(R.drawable.new_coupon_guide);
                // Dots start disabled; the enabled state marks the current page, switched by
                // pageChangeListener.
                pointView.setEnabled(false);
                // Each dot is 5 by 5 after conversion through ViLayoutAdjuster, and every dot
                // after the first gets a left margin of 7.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ViLayoutAdjuster.getInstance().convert(5.0),
                        (int) ViLayoutAdjuster.getInstance().convert(5.0));
                if (i != 0) {
                    layoutParams.leftMargin = (int) ViLayoutAdjuster.getInstance().convert(7.0);
                }
                guideLayout.addView(pointView, layoutParams);
            }
        }

        // Compares against the goods count, not the dot count; INVISIBLE keeps the row's space
        // when there is only one good.
        if (1 == goods.size()) {
            guideLayout.setVisibility(View.INVISIBLE);
        }
        viewPager.setAdapter(new CouponPagerAdapter(pageViews));
        // The first dot starts out selected, which matches currentPage being 0. Without goods (the
        // page router gives none) there is no dot.
        if (guideLayout.getChildCount() > 0) {
            guideLayout.getChildAt(0).setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_new_coupon_share:
                // 创建分享
                FloorItemGoodBean bean = goods.isEmpty() ? null : goods.get(currentPage);
                if (bean != null) {
                    IntentNavigator navigator = new IntentNavigator(this);
                    // A logged-in user gets the good's fields sent to the create-share screen and
                    // this screen closes; otherwise the login screen opens and this one stays.
                    if (isLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", bean.getCommodityCode());
                        bundle.putString("supplierCode", bean.getSupplierCode());
                        bundle.putString("commodityName", bean.getCommodityName());
                        bundle.putString("commodityPrice", bean.getCommodityPrice());
                        bundle.putString("couponPrice", bean.getCouponPrice());
                        bundle.putString("couponSpecialPrice", bean.getCouponSpecialPrice());
                        bundle.putString("isOwnCommodity", bean.getIsOwnCommodity());
                        bundle.putString("IMG_VERSION", bean.getImgVersion());
                        bundle.putString("commodityType", bean.getCommodityType());
                        bundle.putString("priceTypeCode", bean.getPriceTypeCode());
                        bundle.putString("snPrice", bean.getSnPrice());

                        ArrayList<String> picList = new ArrayList<>();
                        picList.add(bean.getImgUrl());
                        bundle.putStringArrayList("picList", picList);

                        // The activity id comes from the good's coupon commodity id; the type and
                        // source values are fixed.
                        bundle.putString("activityId", bean.getCouponCmmdtyId());
                        bundle.putString("activityType", "2");
                        bundle.putInt("createShareFromType", 1);
                        bundle.putString("couponType", "1");
                        bundle.putString("couponText", bean.getCouponPrice());
                        bundle.putString("couponId", bean.getCouponActiveId());

                        navigator.goToCreateShare(bundle);
                        finish();
                    } else {
                        navigator.goToLogin();
                    }
                }
                break;
            case R.id.dialog_new_coupon_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The old dot is disabled using currentPage before it is overwritten with the new
            // position.
            guideLayout.getChildAt(currentPage).setEnabled(false);
            guideLayout.getChildAt(position).setEnabled(true);
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Serves the prebuilt views; nothing is inflated or recycled here.
     */
    public class CouponPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private List<View> pageViews;

        public CouponPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is added and returned as the page key, so isViewFromObject can
            // compare by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in the list, ready for the next
            // instantiateItem.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted with code 1 and no payload each time the screen is destroyed, whether by cancel,
        // share or back.
        EventBus.getDefault().post(new CommonEvent<String>(1, null));
    }

    @Override
    public String getStatisticsTitle() {
        return "HomeNewCouponActivity";
    }


}
