/*
 * Renders the home-page group-buy floor: a title and two product tiles, each with an image and a
 * commission label. bindNode stores the CMS node, sets the title and redraws any products already
 * held. The three result binders turn the node's tk_pgdadi tags into fallback items. When the
 * result is not a hit or is empty, those items are fetched through FavoriteCommodityPicTask.
 * Otherwise the result list becomes the shared products field, is drawn at once and is handed to a
 * presenter along with this view as refresh listener. bindNode must run first, because the binders
 * read nodeBean without a null check.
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
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.ActivityCommodity;
import com.mivaro.mobile.microshop.bean.BaseCommodity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityList;
import com.mivaro.mobile.microshop.bean.CommodityList2;
import com.mivaro.mobile.microshop.bean.MergedCommodityList;
import com.mivaro.mobile.microshop.bean.SimpleCommodity;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeTAGBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.microshop.home.request.FavoriteCommodityPicTask;
import com.mivaro.mobile.microshop.home.interfaces.IRefreshListener;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.pingou.bean.PgCommodityPage;
import com.mivaro.mobile.microshop.pingou.d.ProductListPresenter;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IRefreshListener so it can be passed to ProductListPresenter.loadProducts as the
 * listener whose onRefresh redraws commissions.
 */
public class PinGouAreaView extends ConstraintLayout implements View.OnClickListener, IRefreshListener<Void> {

    private ImageView image1;
    private TextView commission1Text;

    private ImageView image2;
    private TextView commission2Text;

    private TextView titleText;
    private View rootView;
    private Context context;
    /**
     * Created on first use by a result binder and then reused. It stays null when the context is
     * not a SuningActivity, and the presenter step is then skipped.
     */
    private ProductListPresenter presenter;
    /**
     * Last node from bindNode; each result binder iterates its children, so it must be set before
     * them.
     */
    private HomeCmsNodeBean nodeBean;
    /**
     * Products currently shown. They are replaced by a hit result or by the fetched list, and read
     * by bindNode and onRefresh.
     */
    List<CommodityItem> products;

    public PinGouAreaView(Context context) {
        super(context);
        initView(context);
    }

    public PinGouAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with this as root, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_pin_gou_layout, this);
        titleText = rootView.findViewById(R.id.tv_name);
        image1 = rootView.findViewById(R.id.img1);
        image2 = rootView.findViewById(R.id.img2);
        commission1Text = rootView.findViewById(R.id.tv_commission1);
        commission2Text = rootView.findViewById(R.id.tv_commission2);
        setOnClickListener(this);
    }

    /**
     * Only the first tag of a tk_pgtitle child sets the title, and null children are skipped.
     * Products kept from an earlier bind are drawn again, so binding the node late keeps the tiles
     * filled.
     */
    public void bindNode(HomeCmsNodeBean node) {
        this.nodeBean = node;
        if (node == null) return;
        for (HomeCmsChildNodeBean bean : node.getNodes()) {
            if (bean == null) continue;
            if (bean.getModelFullCode().equals("tk_pgtitle")) {
                if (CollectionUtils2.isNotEmpty(bean.getTag())) {
                    this.titleText.setText(bean.getTag().get(0).getElementName());
                }
            }
        }
        if (CollectionUtils2.isNotEmpty(products)) {
            bindProducts(products);
        }
    }

    /**
     * Draws item 0 into tile 1 and item 1 into tile 2, ignoring any further items. With one item,
     * tile 2 keeps its previous image and label; an empty list changes nothing.
     */
    public void bindProducts(List<CommodityItem> items) {
        if (CollectionUtils2.isNotEmpty(items)) {
            // The commission label is built as a span sized to the 12sp public text size.
            commission1Text.setText(CommodityLabelSpans.buildMakeMoneySpanSized(getContext(), items.get(0).getCommission(), R.dimen.android_public_textsize_12sp));
            Meteor.with(context).loadImage(items.get(0).getImageUrl(), image1);
            if (items.size() > 1) {
                Meteor.with(context).loadImage(items.get(1).getImageUrl(), image2);
                commission2Text.setText(CommodityLabelSpans.buildMakeMoneySpanSized(getContext(), items.get(1).getCommission(), R.dimen.android_public_textsize_12sp));
            }
        }
    }

    /**
     * Handles a CommodityList2 query result. The fallback list is built from every tag of every
     * tk_pgdadi child and holds only commodity and supplier codes. If isHit is false, or result is
     * null or empty, those codes are fetched instead and result is ignored.
     */
    public void bindQueryResult(CommodityList2 result, boolean isHit) {
        final List<CommodityItem> nodeProducts = new ArrayList<>();
        String vendorCode;
        String partnumber;
        for (HomeCmsChildNodeBean bean : nodeBean.getNodes()) {
            if (bean.getModelFullCode().equals("tk_pgtitle")) {

            } else if (bean.getModelFullCode().equals("tk_pgdadi") && bean.getTag() != null) {
                for (HomeCmsChildNodeTAGBean tag : bean.getTag()) {
                    partnumber = tag.getPartnumber();
                    vendorCode = tag.getVendorCode();
                    CommodityItem product = new CommodityItem.CommodityBuilder()
                            .setCommodityCode(partnumber)
                            .setSupplierCode(vendorCode)
                            .build();
                    nodeProducts.add(product);
                }
            }
        }
        // A miss always takes the fallback fetch, even when result has commodities.
        if (!isHit) {
            loadProducts(nodeProducts);
            return;
        }
        if (result == null || CollectionUtils2.isEmpty(result.getCommodities())) {
            loadProducts(nodeProducts);
            return;
        }

        // The hit list is stored before the presenter gets it, so onRefresh works on the same list
        // that is drawn below.
        products = result.getCommodities();
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.loadProducts(products, this);
        }

        // Drawn immediately with the commissions the result already carries; any later onRefresh
        // redraws with recomputed ones.
        bindProducts(products);
    }

    /**
     * Same flow as bindQueryResult, for a PgCommodityPage. When isHit is true, result is read
     * without a null check, so it must not be null; only an empty commodity list falls back.
     */
    public void bindListResult(PgCommodityPage result, boolean isHit) {
        final List<CommodityItem> nodeProducts = new ArrayList<>();
        String vendorCode;
        String partnumber;
        for (HomeCmsChildNodeBean bean : nodeBean.getNodes()) {
            if (bean.getModelFullCode().equals("tk_pgtitle")) {

            } else if (bean.getModelFullCode().equals("tk_pgdadi") && bean.getTag() != null) {
                for (HomeCmsChildNodeTAGBean tag : bean.getTag()) {
                    partnumber = tag.getPartnumber();
                    vendorCode = tag.getVendorCode();
                    CommodityItem product = new CommodityItem.CommodityBuilder()
                            .setCommodityCode(partnumber)
                            .setSupplierCode(vendorCode)
                            .build();
                    nodeProducts.add(product);
                }
            }
        }
        if (!isHit) {
            loadProducts(nodeProducts);
            return;
        }
        List<CommodityItem> commodities = result.getCommodities();
        if(CollectionUtils2.isEmpty(commodities)) {
            loadProducts(nodeProducts);
            return;
        }

        products = commodities;
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.loadProducts(products, this);
        }

        bindProducts(products);
    }


    /**
     * Same flow, for a CommodityList. Here tk_pgtitle is not matched, and null children and null
     * tags are skipped while the fallback list is built.
     */
    public void bindPageResult(CommodityList result, boolean isHit) {
        final List<CommodityItem> nodeProducts = new ArrayList<>();
        String partnumber;
        String vendorCode;
        for (HomeCmsChildNodeBean bean : nodeBean.getNodes()) {
            if(bean == null)continue;
            if (bean.getModelFullCode().equals("tk_pgdadi") && bean.getTag() != null) {
                for (HomeCmsChildNodeTAGBean tag : bean.getTag()) {
                    if(tag == null)continue;
                    partnumber = tag.getPartnumber();
                    vendorCode = tag.getVendorCode();
                    CommodityItem product = new CommodityItem.CommodityBuilder()
                            .setCommodityCode(partnumber)
                            .setSupplierCode(vendorCode)
                            .build();
                    nodeProducts.add(product);
                }
            }
        }
        if (!isHit) {
            loadProducts(nodeProducts);
            return;
        }
        if (result == null || CollectionUtils2.isEmpty(result.getCommodities())) {
            loadProducts(nodeProducts);
            return;
        }

        products = result.getCommodities();
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.loadProducts(products, this);
        }
        bindProducts(products);
    }

    /**
     * Requests the given items, keyed by the default city and their joined commodity and supplier
     * codes, and replaces the shared products with the response. The parameter shadows the field,
     * hence the qualified PinGouAreaView.this.products in the callback. A failed response leaves
     * the previous products and tiles, and no presenter step runs on this path.
     */
    public void loadProducts(List<CommodityItem> products) {
        FavoriteCommodityPicTask task = new FavoriteCommodityPicTask();
        task.setRequestParams(Utils.getDefaultCityCode(), CommodityKeyUtils.joinCommodityCodeSupplier(products), "200", "200");
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) return;
                // A successful result is cast to MergedCommodityList, and its list becomes the
                // shown products.
                MergedCommodityList data = (MergedCommodityList) result.getData();
                PinGouAreaView.this.products = data.getCommodities();
                bindProducts(PinGouAreaView.this.products);
            }
        });
        task.execute();
    }

    /**
     * Records this floor's tracking event, caches its share key and then opens the group-buy page;
     * the target does not depend on any bound data.
     */
    @Override
    public void onClick(View view) {
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("AGe15jAAaA")
                .withTitle("yxpdq")
                .withSubtitle("yxpd1").build(), true);
        ShareUrlStore.setCachedValue("eYv" + ".AGe15jAAaA" + ".yxpdq" + ".yxpd1");
        new IntentNavigator(context).goToPinGou();
    }

    /**
     * Returns a presenter only when the view's context is a SuningActivity; otherwise it returns
     * null, and each later hit bind tries again.
     */
    private ProductListPresenter createPresenter() {
        if (context instanceof SuningActivity) {
            return new ProductListPresenter((SuningActivity) context);
        }
        return null;
    }

    /**
     * Recomputes each product's commission as its displayed price times its union commission rate,
     * truncated to 2 decimals. Only a non-empty, non-zero result overwrites the old value. ActivityCommodity
     * stores it as its no-coupon commission, and other commodity types are left unchanged. The
     * list is rebound even when nothing changed.
     */
    @Override
    public void onRefresh(Void aVoid) {
        // A null or empty list skips the loop but is still passed to bindProducts.
        if (products != null && products.size() > 0) {
            for (CommodityItem product : products) {
                if (product == null) {
                    continue;
                }
                BaseCommodity item = product.getCommodity();
                if (item instanceof PgCommodityPage.PgCommodityDetail) {
                    String payStage = ProductListPresenter.getDisplayName(product);
                    String red = product.getUnionCommissionRate();
                    String newRed = Utils.applyRate(payStage, red, 2);
                    if (!TextUtils.isEmpty(newRed) && !Utils.isZeroAmount(newRed)) {
                        ((PgCommodityPage.PgCommodityDetail) item).setCommission(newRed);
                    }
                } else if (item instanceof SimpleCommodity) {
                    String payStage = ProductListPresenter.getDisplayName(product);
                    String red = product.getUnionCommissionRate();
                    String newRed = Utils.applyRate(payStage, red, 2);
                    if (!TextUtils.isEmpty(newRed) && !Utils.isZeroAmount(newRed)) {
                        ((SimpleCommodity) item).setCommission(newRed);
                    }
                } else if (item instanceof ActivityCommodity) {
                    String payStage = ProductListPresenter.getDisplayName(product);
                    String red = product.getUnionCommissionRate();
                    String newRed = Utils.applyRate(payStage, red, 2);
                    if (!TextUtils.isEmpty(newRed) && !Utils.isZeroAmount(newRed)) {
                        ((ActivityCommodity) item).setNoCouponCommission(newRed);
                    }
                }
            }
        }
        // Redraws the tiles so any updated commissions appear, because bindProducts reads
        // getCommission from each item.
        bindProducts(products);
    }
}
