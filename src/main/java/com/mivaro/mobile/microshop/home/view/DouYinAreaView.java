/*
 * Shows a home-page floor with a title, a subtitle and two commodity slots, each with an image, a
 * commission amount and an earn tip, all driven by a CMS node tree. setNode stores the node, sets
 * the title and subtitle, and pre-fills the slots from the "dydd" child's tag descriptions and
 * pictures. bindInstantKill then either binds a product list through bindKillItems or, when the
 * list is empty, requests the "dydd" commodities and binds the response in bindProducts. Every
 * binding path shows a slot's earn tip only when that slot gets a commission text. Clicking the
 * floor records a statistics event and forwards to the "dytitle" link.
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
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.MergedCommodityList;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeTAGBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.microshop.home.request.FavoriteCommodityPicTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillProduct;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillProductList;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class DouYinAreaView extends ConstraintLayout implements View.OnClickListener {

    private ImageView firstImage;
    private ImageView secondImage;
    private TextView firstCommission;
    private TextView secondCommission;
    private TextView subtitleView;
    private TextView titleView;
    private Context context;
    /**
     * Node stored by setNode and read by loadProducts and onClick. loadProducts dereferences it
     * directly, so setNode must come before an empty list reaches bindInstantKill.
     */
    private HomeCmsNodeBean nodeBean;
    /**
     * “赚￥”提示头
     */
    private View firstEarnTip;
    /**
     * Earn tip for slot two; each binder toggles it together with slot two's commission text.
     */
    private View secondEarnTip;

    public DouYinAreaView(Context context) {
        super(context);
        initView(context);
    }

    public DouYinAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children here. The layout
        // includes the two earn-tip views looked up below.
        View view = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_day_low_price_now_layout, this);
        titleView = (TextView) view.findViewById(R.id.tv_name);
        subtitleView = (TextView) view.findViewById(R.id.tv_second_name);
        firstImage = (ImageView) view.findViewById(R.id.img1);
        secondImage = (ImageView) view.findViewById(R.id.img2);
        firstCommission = (TextView) view.findViewById(R.id.tv_commission1);
        secondCommission = (TextView) view.findViewById(R.id.tv_commission2);
        firstEarnTip = view.findViewById(R.id.tv_earn_tip);
        secondEarnTip = view.findViewById(R.id.tv_earn_tip2);
        setOnClickListener(this);

    }

    /**
     * Builds commodity keys of part number and vendor code from each non-null tag of the first
     * "dydd" child, then requests them. The search stops at that child even if its tags are empty,
     * in which case nothing is requested.
     */
    private void loadProducts() {
        List<CommodityItem> commodityItems = new ArrayList<>();
        List<HomeCmsChildNodeBean> nodes = nodeBean.getNodes();
        for (HomeCmsChildNodeBean node : nodes) {
            if (node == null) {
                continue;
            }
            if ("dydd".equals(node.getModelFullCode())) {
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
     * Sends the default city code and the joined keys through FavoriteCommodityPicTask. On success
     * the data is cast to MergedCommodityList and bound through bindProducts; a failed result
     * leaves the slots as they are.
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
                MergedCommodityList mergedCommodityList = (MergedCommodityList) result.getData();
                bindProducts(mergedCommodityList.getCommodities());
            }
        });
        task.execute();
    }


    /**
     * Stores the node, including a null one, and scans every child. "dytitle" sets the title and
     * "dyfbt" the subtitle from the first tag's element name. "dydd" pre-fills up to two slots
     * from its first two tags.
     */
    public void setNode(HomeCmsNodeBean nodeBean) {
        this.nodeBean = nodeBean;
        if (nodeBean == null) {
            return;
        }
        List<HomeCmsChildNodeBean> nodes = nodeBean.getNodes();
        for (HomeCmsChildNodeBean node : nodes) {
            if (node == null || TextUtils.isEmpty(node.getModelFullCode())) {
                continue;
            }
            if (node.getModelFullCode().equals("dytitle")) {
                if (CollectionUtils2.isNotEmpty(node.getTag())) {
                    titleView.setText(node.getTag().get(0).getElementName());
                }
            } else if (node != null && "dyfbt".equals(node.getModelFullCode())) {
                if (CollectionUtils2.isNotEmpty(node.getTag())) {
                    subtitleView.setText(node.getTag().get(0).getElementName());
                }
            } else if (node != null && "dydd".equals(node.getModelFullCode())) {
                if (CollectionUtils2.isNotEmpty(node.getTag())) {
                    if (node.getTag().size() > 0) {
                        // A tag's element description becomes the slot's commission at 14sp and
                        // shows the earn tip. An empty description hides the tip and loads no
                        // image, so the slot keeps its previous picture and text.
                        if (!TextUtils.isEmpty(node.getTag().get(0).getElementDesc())) {
                            firstEarnTip.setVisibility(View.VISIBLE);
                            firstCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), node.getTag().get(0).getElementDesc(),
                                    R.dimen
                                            .android_public_textsize_14sp));
                            // Picture URLs starting with "http" load as given; any other value is
                            // appended to UrlConfig.imageUrl. For example, "a/b.jpg" loads
                            // UrlConfig.imageUrl + "a/b.jpg".
                            if (!TextUtils.isEmpty(node.getTag().get(0).getPicUrl()) && node.getTag().get(0).getPicUrl().startsWith("http")) {
                                Meteor.with(context).loadImage(node.getTag().get(0).getPicUrl(), firstImage);
                            } else {
                                Meteor.with(context).loadImage(UrlConfig.imageUrl + node.getTag().get(0).getPicUrl(), firstImage);
                            }
                        } else {
                            firstEarnTip.setVisibility(View.GONE);
                        }
                    }
                    // Slot two is handled the same way from tag 1, only when the "dydd" child has
                    // at least two tags.
                    if (node.getTag().size() > 1) {
                        if (!TextUtils.isEmpty(node.getTag().get(1).getElementDesc())) {
                            secondEarnTip.setVisibility(View.VISIBLE);
                            secondCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), node.getTag().get(1).getElementDesc(),
                                    R.dimen
                                            .android_public_textsize_14sp));
                            if (!TextUtils.isEmpty(node.getTag().get(1).getPicUrl()) && node.getTag().get(1).getPicUrl().startsWith("http")) {
                                Meteor.with(context).loadImage(node.getTag().get(1).getPicUrl(), secondImage);
                            } else {
                                Meteor.with(context).loadImage(UrlConfig.imageUrl + node.getTag().get(1).getPicUrl(), secondImage);
                            }
                        } else {
                            secondEarnTip.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null page or an empty product list falls back to the CMS "dydd" commodities through
     * loadProducts. Otherwise the products are bound directly.
     */
    public void bindInstantKill(InstantKillProductList commodityPage, boolean isInfoFlow) {
        if (commodityPage == null || CollectionUtils2.isEmpty(commodityPage.getProducts())) {
            loadProducts();
            return;
        }
        bindKillItems(commodityPage.getProducts());
    }

    /**
     * Binds product 0 to slot one and, when there are two or more, product 1 to slot two. Each
     * slot uses cosFee at 12sp and the cover image. An empty cosFee hides the earn tip but leaves
     * the earlier commission text, and the cover image is loaded either way.
     */
    public void bindKillItems(final ArrayList<InstantKillProduct> commodityItems) {
        if (CollectionUtils2.isNotEmpty(commodityItems)) {
            InstantKillProduct commodityItem = commodityItems.get(0);
            if (!TextUtils.isEmpty(commodityItem.getCosFee())) {
                firstEarnTip.setVisibility(View.VISIBLE);
                firstCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), commodityItem.getCosFee(),
                        R.dimen.android_public_textsize_12sp));
            } else {
                firstEarnTip.setVisibility(View.GONE);
            }
            Meteor.with(context).loadImage(commodityItem.getCover(), firstImage);
            if (commodityItems.size() > 1) {
                if (!TextUtils.isEmpty(commodityItems.get(1).getCosFee())) {
                    secondEarnTip.setVisibility(View.VISIBLE);
                    secondCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), commodityItems.get(1).getCosFee(),
                            R.dimen.android_public_textsize_12sp));
                } else {
                    secondEarnTip.setVisibility(View.GONE);
                }
                Meteor.with(context).loadImage(commodityItems.get(1).getCover(), secondImage);
            }
        }
    }

    /**
     * Binds the commodities from the CMS fallback request using each item's commission at 14sp and
     * image URL. The earn tip follows whether the commission is empty. A null or empty list
     * changes nothing.
     */
    public void bindProducts(List<CommodityItem> commodityItems) {
        if (CollectionUtils2.isNotEmpty(commodityItems)) {
            if (!TextUtils.isEmpty(commodityItems.get(0).getCommission())) {
                firstEarnTip.setVisibility(View.VISIBLE);
                firstCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), commodityItems.get(0).getCommission(),
                        R.dimen.android_public_textsize_14sp));
            } else {
                firstEarnTip.setVisibility(View.GONE);
            }
            Meteor.with(context).loadImage(commodityItems.get(0).getImageUrl(), firstImage);
            if (commodityItems.size() > 1) {
                Meteor.with(context).loadImage(commodityItems.get(1).getImageUrl(), secondImage);
                if (!TextUtils.isEmpty(commodityItems.get(1).getCommission())) {
                    secondEarnTip.setVisibility(View.VISIBLE);
                    secondCommission.setText(CommodityLabelSpans.buildYuanSizedText(this.getContext(), commodityItems.get(1).getCommission(),
                            R.dimen.android_public_textsize_14sp));
                } else {
                    secondEarnTip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking and caching run on every click before the node check. The cached value is the
        // dot-joined "eYv.AGe15jAAaA.yxpdq.yxpd5".
        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("yxpdq").withSubtitle("yxpd5").build(),
                true);
        ShareUrlStore.setCachedValue("eYv.AGe15jAAaA." + "yxpdq" + "." + "yxpd5");
        if (nodeBean == null) {
            return;
        }
        List<HomeCmsChildNodeBean> nodes = nodeBean.getNodes();
        for (HomeCmsChildNodeBean node : nodes) {
            if (node == null) {
                continue;
            }
            // Navigation uses the first tag's link of the first "dytitle" child. The search stops
            // there even without tags, and an empty link does nothing.
            if ("dytitle".equals(node.getModelFullCode())) {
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
