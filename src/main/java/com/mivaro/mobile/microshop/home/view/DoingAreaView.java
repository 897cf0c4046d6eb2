/*
 * Shows a home-page floor with a title, a subtitle and two commodity slots, each an image plus a
 * commission amount, all driven by a CMS node tree. The host calls setNode to store the node and
 * fill the title and subtitle, then calls bindInstantKill with a page of kill commodities. A
 * non-empty page goes to bindKillItems, which may send a spot-price request whose callback later
 * overwrites the commission texts with coupon-based values. An empty page makes loadProducts build
 * keys from the stored node, request them, and pass the response to bindProducts. Clicking the
 * floor records a statistics event and forwards to the title node's link.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.MergedCommodityList;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeTAGBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.microshop.home.request.FavoriteCommodityPicTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.instantkill.bean.CommodityPage;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillCommodityInfo;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class DoingAreaView extends ConstraintLayout implements View.OnClickListener {

    private ImageView firstImage;
    private ImageView secondImage;
    private TextView firstCommission;
    private TextView secondCommission;
    private TextView subtitleView;
    private TextView titleView;
    /**
     * Context captured at construction and used for image loading and the coupon switch lookup.
     */
    private Context context;
    /**
     * Node stored by setNode and read by loadProducts and onClick. loadProducts dereferences it
     * directly, so setNode has to run before an empty page reaches bindInstantKill.
     */
    private HomeCmsNodeBean nodeBean;

    public DoingAreaView(Context context) {
        super(context);
        initView(context);
    }

    public DoingAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find the slot views inside this floor.
        View view = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_day_low_price_now_layout, this);
        titleView = (TextView) view.findViewById(R.id.tv_name);
        subtitleView = (TextView) view.findViewById(R.id.tv_second_name);
        firstImage = (ImageView) view.findViewById(R.id.img1);
        secondImage = (ImageView) view.findViewById(R.id.img2);
        firstCommission = (TextView) view.findViewById(R.id.tv_commission1);
        secondCommission = (TextView) view.findViewById(R.id.tv_commission2);
        // The listener is set on the whole floor, not on a single slot, so a tap anywhere triggers
        // onClick.
        setOnClickListener(this);

    }

    /**
     * Looks for the first child whose model code is "tk_snmsdd" and turns each non-null tag into a
     * commodity key of part number and vendor code. For example, tags (A,V1), null, (B,V2) yield
     * two items, A/V1 and B/V2.
     */
    private void loadProducts() {
        List<CommodityItem> commodityItems = new ArrayList<>();
        List<HomeCmsChildNodeBean> nodes = nodeBean.getNodes();
        for (HomeCmsChildNodeBean node : nodes) {
            if (node == null) {
                continue;
            }
            // The loop breaks at the first "tk_snmsdd" child even when its tag list is null or
            // empty. In that case no request is sent and the slots keep their current content.
            if ("tk_snmsdd".equals(node.getModelFullCode())) {
                List<HomeCmsChildNodeTAGBean> tag = node.getTag();
                if (tag != null && tag.size() > 0) {
                    for (HomeCmsChildNodeTAGBean childNodeTAGBean : tag) {
                        if (childNodeTAGBean == null) {
                            continue;
                        }
                        CommodityItem commodity = new CommodityItem.CommodityBuilder().setCommodityCode(childNodeTAGBean.getPartnumber())
                                .setSupplierCode(childNodeTAGBean.getVendorCode()).build();
                        commodityItems.add(commodity);
                    }
                    requestProducts(commodityItems);
                }
                break;
            }
        }
    }

    /**
     * Sends the default city code and the joined code/supplier keys through
     * FavoriteCommodityPicTask. On success the result data is cast to MergedCommodityList and its
     * commodities are bound. A failed result returns early, leaving the slots unchanged.
     */
    private void requestProducts(List<CommodityItem> commodityItems) {
        String cityCode = Utils.getDefaultCityCode();
        FavoriteCommodityPicTask task = new FavoriteCommodityPicTask();
        task.setRequestParams(cityCode, CommodityKeyUtils.joinCommodityCodeSupplier(commodityItems), "200", "200");
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                // The cast assumes this task always delivers a MergedCommodityList on success; any
                // other payload type would throw here.
                MergedCommodityList mergedCommodityList = (MergedCommodityList) result.getData();
                bindProducts(mergedCommodityList.getCommodities());
            }
        });
        task.execute();
    }


    /**
     * Stores the node, including a null one, which onClick later checks. It then scans every
     * child, filling the title from "tk_snmstitle" and the subtitle from "tk_snmsfbt". Each uses
     * the element name of the first tag.
     */
    public void setNode(HomeCmsNodeBean nodeBean) {
        this.nodeBean = nodeBean;
        if (nodeBean == null) {
            return;
        }
        List<HomeCmsChildNodeBean> nodes = nodeBean.getNodes();
        for (HomeCmsChildNodeBean node : nodes) {
            // Children without a model code are skipped before the comparisons below, so equals is
            // never called on a null code.
            if (node == null || TextUtils.isEmpty(node.getModelFullCode())) {
                continue;
            }
            if (node.getModelFullCode().equals("tk_snmstitle")) {
                // When a code appears on several children, each match overwrites the text, so the
                // last such child with tags decides what is shown.
                if (CollectionUtils2.isNotEmpty(node.getTag())) {
                    titleView.setText(node.getTag().get(0).getElementName());
                }
            } else if (node != null && "tk_snmsfbt".equals(node.getModelFullCode())) {
                if (CollectionUtils2.isNotEmpty(node.getTag())) {
                    subtitleView.setText(node.getTag().get(0).getElementName());
                }
            }
        }
    }

    /**
     * The CMS-configured commodities are requested only for a null or empty page, which then
     * binds no kill items. The CMS result arrives asynchronously and rebinds the slots at 14sp.
     */
    public void bindInstantKill(CommodityPage commodityPage, boolean isInfoFlow) {
        if (commodityPage == null || CollectionUtils2.isEmpty(commodityPage.getCommodities())) {
            loadProducts();
            return;
        }
        bindKillItems(commodityPage.getCommodities());
    }

    /**
     * Fills slot one from item 0 and, only when the list has two or more items, slot two from item
     * 1. Each slot gets the no-coupon commission at 12sp and the commodity image; items past index
     * 1 are never displayed. A one-item list leaves slot two's previous text and image in place.
     */
    public void bindKillItems(final ArrayList<InstantKillCommodityInfo> commodityItems) {
        if (CollectionUtils2.isNotEmpty(commodityItems)) {
            InstantKillCommodityInfo commodityItem = commodityItems.get(0);
            firstCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), commodityItem.getNoCouponCommission(),
                    R.dimen.android_public_textsize_12sp));
            Meteor.with(context).loadImage(commodityItem.getCommodityUrl(), firstImage);
            if (commodityItems.size() > 1) {
                secondCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), commodityItems.get(1).getNoCouponCommission(),
                        R.dimen.android_public_textsize_12sp));
                Meteor.with(context).loadImage(commodityItems.get(1).getCommodityUrl(), secondImage);
            }
            // Recalculate the commissions from coupon prices when the coupon switch is on
            if (TextUtils.equals(SwitchManager.getInstance(context).getSwitchValue("new_coupon_switch", "1"),
                    "1")) {
                // The switch lookup defaults to "1", so the coupon recalculation also runs when
                // the switch has no configured value.
                ArrayList<String> products = CommodityKeyUtils.buildInstantKillKeys(commodityItems);
                if (CollectionUtils2.isNotEmpty(products) && CollectionUtils2.isNotEmpty(commodityItems)) {
                    // Wraps the keys in brackets and separates them with commas, with no comma
                    // after the last key. For example, keys k1 and k2 become "[k1,k2]" and a
                    // single key k1 becomes "[k1]".
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    for (int x = 0; x < products.size(); x++) {
                        if (x != products.size() - 1) {
                            builder.append(products.get(x)).append(",");
                        } else {
                            builder.append(products.get(x));
                        }
                    }
                    builder.append("]");
                    SpotPriceRequest request = new SpotPriceRequest();
                    request.setLoadingType(0);
                    request.setProducts(builder.toString());
                    request.setId(8984);
                    // The callback compares response entries against the commodityItems list
                    // captured when the request was built, not against whatever the view shows
                    // when the response arrives.
                    request.setOnResultListener(new SuningNetTask.OnResultListener() {
                        @Override
                        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                            // Failed results and payloads that are not a CouponResponse are
                            // ignored, so the 12sp no-coupon commissions stay on screen.
                            if (!result.isSuccess() || !(result.getData() instanceof CouponResponse)) {
                                return;
                            }
                            CouponResponse response = (CouponResponse) result.getData();
                            if (response != null && firstCommission != null && secondCommission != null) {
                                List<PriceInfoBean> priceBeans = response.getCouponCommodities();
                                // The response is read one way or the other: coupon commodities
                                // take priority. The coupon list is consulted only when that
                                // collection is null or empty.
                                if (!CollectionUtils2.isEmpty(priceBeans)) {
                                    for (int x = 0; x < priceBeans.size(); x++) {
                                        PriceInfoBean bean = priceBeans.get(x);
                                        if (bean != null) {
                                            // Each price entry is first matched against item 0 by
                                            // both commodity code and supplier code, and is tried
                                            // against item 1 only when that match fails. An entry
                                            // matching item 0 but lacking a price or rebate rate
                                            // is skipped without trying item 1.
                                            InstantKillCommodityInfo commodityItem1 = commodityItems.get(0);
                                            if (commodityItem1 != null && TextUtils.equals(bean.getCommodityCode(), commodityItem1.getCommodityCode()) &&
                                                    TextUtils.equals(bean.getSupplierCode(), commodityItem1.getSupplierCode())) {
                                                if (TextUtils.isEmpty(bean.getPrice()) || TextUtils.isEmpty(commodityItem1.getRebateCommissionRate())) {
                                                    continue;
                                                }
                                                // The new commission is the entry's price multiplied
                                                // by the item's rebate commission rate via
                                                // PriceUtils.multiplySafe. The result is shown at
                                                // the same 12sp size as before.
                                                String coupon = PriceUtils.multiplySafe(bean.getPrice(), commodityItem1.getRebateCommissionRate());
                                                firstCommission.setText(CommodityLabelSpans.buildYuanSizedText(DoingAreaView.this.getContext(), coupon, R.dimen
                                                        .android_public_textsize_12sp));
                                            } else if (commodityItems.size() > 1) {
                                                // Reached only for entries that did not match item
                                                // 0. Entries matching neither item, or missing a
                                                // price or rate, leave slot two unchanged.
                                                commodityItem1 = commodityItems.get(1);
                                                if (commodityItem1 == null || !TextUtils.equals(bean.getCommodityCode(), commodityItem1.getCommodityCode()) ||
                                                        !TextUtils.equals(bean.getSupplierCode(), commodityItem1.getSupplierCode())) {
                                                    continue;
                                                }
                                                if (TextUtils.isEmpty(bean.getPrice()) || TextUtils.isEmpty(commodityItem1.getRebateCommissionRate())) {
                                                    continue;
                                                }
                                                String coupon = PriceUtils.multiplySafe(bean.getPrice(), commodityItem1.getRebateCommissionRate());
                                                secondCommission.setText(CommodityLabelSpans.buildYuanSizedText(DoingAreaView.this.getContext(),
                                                        coupon, R.dimen
                                                                .android_public_textsize_12sp));
                                            }
                                        }
                                    }
                                } else {
                                    // Fallback used when there are no coupon commodities. If the
                                    // coupon list is also empty the callback returns without
                                    // changing anything.
                                    List<CommodityCoupon> commodityCoupons = response.getCouponList();
                                    if (CollectionUtils2.isEmpty(commodityCoupons)) {
                                        return;
                                    }
                                    for (int i = 0; i < commodityCoupons.size(); i++) {
                                        CommodityCoupon coupon = commodityCoupons.get(i);
                                        // Entries without coupon data are skipped. Otherwise the
                                        // same item-0-then-item-1 matching applies, but the
                                        // after-coupon price replaces the price field as the
                                        // multiplicand.
                                        if (coupon != null && coupon.getCouponData() != null) {
                                            InstantKillCommodityInfo commodityItem1 = commodityItems.get(0);
                                            if (commodityItem1 != null && TextUtils.equals(coupon.getCommodityCode(), commodityItem1.getCommodityCode()) &&
                                                    TextUtils.equals(coupon.getSupplierCode(), commodityItem1.getSupplierCode())) {
                                                if (TextUtils.isEmpty(coupon.getCouponData().getAfterCouponPrice()) || TextUtils.isEmpty(commodityItem1.getRebateCommissionRate())) {
                                                    continue;
                                                }
                                                // Slot one's commission becomes the after-coupon
                                                // price times item 0's rebate commission rate. If
                                                // either string is empty the entry is skipped
                                                // instead.
                                                String commission = PriceUtils.multiplySafe(coupon.getCouponData().getAfterCouponPrice(), commodityItem1.getRebateCommissionRate());
                                                firstCommission.setText(CommodityLabelSpans.buildYuanSizedText(DoingAreaView.this.getContext(), commission, R
                                                        .dimen
                                                        .android_public_textsize_12sp));
                                            } else if (commodityItems.size() > 1) {
                                                commodityItem1 = commodityItems.get(1);
                                                if (commodityItem1 == null || !TextUtils.equals(coupon.getCommodityCode(), commodityItem1.getCommodityCode()) ||
                                                        !TextUtils.equals(coupon.getSupplierCode(), commodityItem1.getSupplierCode())) {
                                                    continue;
                                                }
                                                if (TextUtils.isEmpty(coupon.getCouponData().getAfterCouponPrice()) || TextUtils.isEmpty(commodityItem1.getRebateCommissionRate
                                                        ())) {
                                                    continue;
                                                }
                                                // Slot two's commission is computed the same way,
                                                // but from item 1's rebate rate.
                                                String commission = PriceUtils.multiplySafe(coupon.getCouponData().getAfterCouponPrice(), commodityItem1.getRebateCommissionRate());
                                                secondCommission.setText(CommodityLabelSpans.buildYuanSizedText(DoingAreaView.this.getContext(),
                                                        commission, R.dimen
                                                                .android_public_textsize_12sp));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    request.execute();
                }
            }
        }
    }

    /**
     * Binds the commodities returned by the CMS fallback request, using each item's commission and
     * image URL. A null or empty list changes nothing. Unlike bindKillItems, no coupon
     * recalculation follows.
     */
    public void bindProducts(List<CommodityItem> commodityItems) {
        if (CollectionUtils2.isNotEmpty(commodityItems)) {
            firstCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), commodityItems.get(0).getCommission
                    (), R.dimen.android_public_textsize_14sp));
            Meteor.with(context).loadImage(commodityItems.get(0).getImageUrl(), firstImage);
            if (commodityItems.size() > 1) {
                Meteor.with(context).loadImage(commodityItems.get(1).getImageUrl(), secondImage);
                secondCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), commodityItems.get(1).getCommission(),
                        R.dimen.android_public_textsize_14sp));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking and caching run on every click, before the node check, so they happen even when
        // no node has been set.
        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("yxpdq").withSubtitle("yxpd4").build(),
                true);
        // The cached value joins a prefix with the same primary key, title and subtitle used for
        // tracking, separated by dots, giving "eYv.AGe15jAAaA.yxpdq.yxpd4".
        ShareUrlStore.setCachedValue("eYv.AGe15jAAaA." + "yxpdq" + "." + "yxpd4");
        if (nodeBean == null) {
            return;
        }
        List<HomeCmsChildNodeBean> nodes = nodeBean.getNodes();
        for (HomeCmsChildNodeBean node : nodes) {
            if (node == null) {
                continue;
            }
            // Navigation uses the first tag of the first "tk_snmstitle" child. The search stops at
            // that child even if it has no tags, and an empty link means no navigation.
            if ("tk_snmstitle".equals(node.getModelFullCode())) {
                if (CollectionUtils2.isNotEmpty(node.getTag())) {
                    String linkUrl = node.getTag().get(0).getLinkUrl();
                    if (!TextUtils.isEmpty(linkUrl)) {
                        PageRouterUtils.homeBtnForward(linkUrl);
                    }
                }
                break;
            }
        }
    }
}
