/*
 * Shows one commodity's detail page. onCreate builds an ICommodityDetailPresenterImpl around this
 * activity and passes it the launch intent, and the public show and bind methods are the view
 * operations that presenter can call. bindCommodity fills the name, price, sold count, commission
 * and banner according to the commodity type. It also stores the bean as JSON for sharing and asks
 * the presenter for recommendations when a catalog code and stored location codes exist.
 * bindRecommendations lists those items and reopens this same activity for a tapped one, while the
 * share and retry clicks route back to the presenter.
 */
package com.mivaro.mobile.smallshop.mvp.commoditydetails.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.CommodityListAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.bean.ClickEventBean;
import com.mivaro.mobile.smallshop.custom.BannerHelper;
import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;
import com.mivaro.mobile.smallshop.mvp.commoditydetails.presenter.ICommodityDetailPresenter;
import com.mivaro.mobile.smallshop.mvp.commoditydetails.presenter.ICommodityDetailPresenterImpl;
import com.mivaro.mobile.smallshop.util.CommodityTextUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.widget.MyScrollView;
import com.mivaro.mobile.smallshop.widget.banner.BannerImageBean;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the click listener for the share and retry views and as the ICommodityDetailView
 * that the presenter is constructed with.
 */
public class SSCommodityDetailActivity extends SmallShopBaseActivity implements View.OnClickListener,ICommodityDetailView {

    /**
     * Gson JSON of the last bound SSCommodityInfoBean; it stays null until bindCommodity runs, and
     * onClick refuses to share while it is empty.
     */
    private String commodityJson;
    private RecyclerView recommendRecycler;
    private MyScrollView scrollView;
    private ImageLoader imageLoader;
    private LinearLayout shareLayout;
    private LinearLayout recommendFootLayout;
    private FrameLayout bannerContainer;
    private TextView nameText,sellingPointText,priceText,soldText,commissionText,tipsText,repriceText,noMoreText;
    private TextView preSaleTimeText, preSaleSendText;
    private RelativeLayout preSaleTimeLayout;
    private LinearLayout networkErrorLayout;
    private TextView retryButton;
    private LinearLayout noDataLayout;

    /**
     * Type codes are compared with the getCommodityType() string; a type matching none of typePg,
     * typePreSale or typeMonthly falls into the last branch of bindCommodity.
     */
    private final String typeNormal = "0";

    /**
     * 拼购
     */
    private final String typePg = "2";
    /**
     * 预售
     */
    private final String typePreSale = "9";

    private final String typeMonthly = "8";
    private ICommodityDetailPresenter presenter;
    private BannerHelper<BannerImageBean> bannerView;
    /**
     * Holds only the non-empty banner URLs actually shown, at most four; it is cleared on every
     * loadBannerImages call and stays empty when only placeholders are shown.
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_commodity_detail, true);
        setHeaderTitle(R.string.ss_commodity_detail);
        setSatelliteMenuVisible(false);
        // The presenter is created and handed the intent before initViews looks up any view, so
        // any view callback from the presenter has to arrive after initViews has run.
        presenter = new ICommodityDetailPresenterImpl(this);
        presenter.parseIntent(getIntent());
        imageLoader = new ImageLoader(this);
        initViews();
        // The statistics page name joins fixed category and page id segments with the localized
        // title, separated by semicolons.
        getPageStatisticsData().setLayerPageName(
                "pgcate=" + "10008" + ";" + "pgtitle=" + getResources().getString(R.string.small_detail_home) + ";" + "pageid=" + "AH4G2IaAAA");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so getIntent returns the new one; otherwise the
        // presenter would parse the old extras again.
        setIntent(intent);
        presenter.parseIntent(getIntent());
    }

    private void initViews(){
        networkErrorLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        retryButton = (TextView) findViewById(R.id.tv_network_error_refresh);
        scrollView = (MyScrollView) findViewById(R.id.ss_commodity_detail_scrollview);

        bannerContainer = (FrameLayout) findViewById(R.id.ss_commodity_detail_banner_img);
        nameText = (TextView) findViewById(R.id.ss_commodity_detail_name);
        sellingPointText = (TextView) findViewById(R.id.ss_commodity_detail_sale_point);
        priceText = (TextView) findViewById(R.id.ss_commodity_detail_price);
        soldText = (TextView) findViewById(R.id.ss_commodity_detail_soldout);

        commissionText = (TextView) findViewById(R.id.ss_commodity_detail_commision);
        preSaleTimeLayout = (RelativeLayout) findViewById(R.id.rl_detail_pre_time);
        preSaleTimeText = (TextView) findViewById(R.id.tv_detail_pre_sale_time);
        preSaleSendText = (TextView) findViewById(R.id.tv_detail_pre_sale_send);
        tipsText = (TextView) findViewById(R.id.ss_commodity_detail_tips);
        repriceText = (TextView) findViewById(R.id.ss_commodity_detail_sale_reprice);
        recommendFootLayout = (LinearLayout) findViewById(R.id.ss_commodity_detail_more_tuijian_foot);
        noMoreText = (TextView) findViewById(R.id.ss_commodity_detail_no_more_tv);
        shareLayout = (LinearLayout) findViewById(R.id.ss_commodity_detail_share);
        noDataLayout = (LinearLayout) findViewById(R.id.ss_commodity_detail_no_data);
        recommendRecycler = (RecyclerView) findViewById(R.id.ss_commodity_detail_more_tuijain_rv);
        // The list sits inside MyScrollView, so nested scrolling is turned off and
        // bindRecommendations gives it an explicit height instead of letting it scroll by itself.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecycler.setLayoutManager(mLayoutManager);
        recommendRecycler.setNestedScrollingEnabled(false);
        shareLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    public void showNoMoreRecommendations() {
        noMoreText.setVisibility(View.VISIBLE);
        recommendRecycler.setVisibility(View.GONE);
        recommendFootLayout.setVisibility(View.GONE);
    }

    public void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
    }

    public void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Restores the scroll content and share button after showNetworkError hid them.
     */
    public void showContent() {
        networkErrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    public void bindCommodity(final SSCommodityInfoBean commodityinfoBean){
        // Expects a non-null bean with a non-null commodity detail, since both are dereferenced
        // without checks.
        SSCommodityInfoBean.Commodityinfo commodityDetail = commodityinfoBean.getCommodityDetail();
        // Serialising here is what enables sharing, because onClick checks this string before
        // calling presenter.share.
        commodityJson = new Gson().toJson(commodityinfoBean);
        nameText.setText(CommodityTextUtil.buildTitle(this ,commodityDetail.getCommodityName(),commodityDetail.getCommodityType(),commodityDetail.getCommoditySoure()));
        sellingPointText.setText(commodityDetail.getSellingPoint());
        // For typePg the main price comes from getPgPrice, the regular commodity price is shown
        // struck through in repriceText, and the sold line uses getSaledStore.
        if(typePg.equals(commodityDetail.getCommodityType())){
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.smalshop_pg_price));
            repriceText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(commodityDetail.getPgPrice())){
                // Each price is the text Html.fromHtml returns for "&yen" concatenated with the
                // raw price string; an empty price clears the field rather than showing the prefix
                // alone.
                priceText.setText(Html.fromHtml("&yen") + commodityDetail.getPgPrice());
            } else {
                priceText.setText("");
            }
            if(!TextUtils.isEmpty(commodityDetail.getCommodityPrice())){
                repriceText.setText(Html.fromHtml("&yen") + commodityDetail.getCommodityPrice());
                // The strike-through flag is set on repriceText's paint only in the typePg and
                // typePreSale branches; the other branches hide repriceText instead.
                repriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                repriceText.getPaint().setAntiAlias(true);
            } else {
                repriceText.setText("");
            }
            if(!TextUtils.isEmpty(commodityDetail.getSaledStore())){
                // formatCount receives the raw count string; when that string is empty, the
                // literal zero text is used and formatCount is not called.
                soldText.setText("已拼"+CommonUtil.formatCount(commodityDetail.getSaledStore(),this)+getResources().getString(R.string.jianshu));
            } else {
                soldText.setText("已拼0件");
            }
            preSaleTimeLayout.setVisibility(View.GONE);
        } else if(typePreSale.equals(commodityDetail.getCommodityType())){
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.smalshop_pre_sale_price));
            repriceText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(commodityDetail.getYsPrice())){
                priceText.setText(Html.fromHtml("&yen") + commodityDetail.getYsPrice());
            } else {
                priceText.setText("");
            }
            if(!TextUtils.isEmpty(commodityDetail.getCommodityPrice())){
                repriceText.setText(Html.fromHtml("&yen") + commodityDetail.getCommodityPrice());
                repriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                repriceText.getPaint().setAntiAlias(true);
            } else {
                repriceText.setText("");
            }
            if(!TextUtils.isEmpty(commodityDetail.getSaledAmt())){
                soldText.setText("已售" + CommonUtil.formatCount(commodityDetail.getSaledAmt(),this) + getResources().getString(R.string.jianshu));
            } else {
                soldText.setText("已售0件");
            }
            preSaleTimeLayout.setVisibility(View.VISIBLE);
            // Both payment-window ends are reparsed from the yyyy-MM-dd HH:mm:ss pattern into
            // month, day and time and joined with a hyphen; the shipping start keeps only month
            // and day, wrapped between two string resources.
            preSaleTimeText.setText(CommonUtil.formatDate(commodityDetail.getFullPayStartTime(),"yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm")
                    + "-" + CommonUtil.formatDate(commodityDetail.getFullPayEndTime(),"yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm"));
            preSaleSendText.setText(getString(R.string.smallshop_pre_plan) + CommonUtil.formatDate(commodityDetail.getShippingStartTime(),"yyyy-MM-dd HH:mm:ss", "MM/dd") + getString(R.string.smallshop_send_goods));
        } else if(typeMonthly.equals(commodityDetail.getCommodityType())){
            tipsText.setVisibility(View.GONE);
            repriceText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(commodityDetail.getCommodityPrice())) {
                priceText.setText(Html.fromHtml("&yen") + commodityDetail.getCommodityPrice());
            } else {
                priceText.setText("");
            }
            soldText.setText(getResources().getString(R.string.ss_commodity_detail_yishou)
                    +CommonUtil.formatCount(String.valueOf(commodityDetail.getMonthlySales()),this)
                    +getResources().getString(R.string.jianshu));
            preSaleTimeLayout.setVisibility(View.GONE);
        } else {
            tipsText.setVisibility(View.GONE);
            repriceText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(commodityDetail.getCommodityPrice())) {
                priceText.setText(Html.fromHtml("&yen") + commodityDetail.getCommodityPrice());
            } else {
                priceText.setText("");
            }
            soldText.setText(getResources().getString(R.string.ss_commodity_detail_yishou)+
                    CommonUtil.formatCount(String.valueOf(commodityDetail.getMonthlySales()),this)+
                    getResources().getString(R.string.jianshu));
            preSaleTimeLayout.setVisibility(View.GONE);
        }
        // Commission is filled for every type after the branches, with the same rule that an empty
        // value clears the field.
        if (!TextUtils.isEmpty(commodityDetail.getCommissionPrice())) {
            commissionText.setText(Html.fromHtml("&yen") + commodityDetail.getCommissionPrice());
        } else {
            commissionText.setText("");
        }
        // Every picture URL gets the fixed suffix appended, in the map's iteration order;
        // loadBannerImages later keeps at most the first four.
        Map<Integer, String> commodityPic = commodityDetail.getCommodityPic();
        List<String> banneUrls = new ArrayList<>();
        for (String url : commodityPic.values()) {
            String bannerUrl = url + "_800w_800h_4e_85Q.webp";
            banneUrls.add(bannerUrl);
        }
        String catalogCode = commodityDetail.getCatalogCode();
        String cityCode = PreferenceUtil.getString("pg_city_code");
        String districtCode = PreferenceUtil.getString("pg_district_code");
        // Recommendations are requested only when the catalog code and both location codes saved
        // under pg_city_code and pg_district_code are non-empty; otherwise no request is made
        // here.
        if(!TextUtils.isEmpty(catalogCode) && !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(districtCode)){
            presenter.queryRecommendations(catalogCode,cityCode,districtCode);
        }
        // Runs after the recommendation request is issued; each call creates a banner and adds it
        // to bannerContainer.
        initBanner(banneUrls);
    }

    /**
     * The adapter is set even for a null or empty list; only a non-empty list resizes the
     * RecyclerView.
     */
    public void bindRecommendations(final List<QueryCommodityBean.Commodity> commodities) {
        final CommodityListAdapter adapter = new CommodityListAdapter(commodities,this);
        recommendRecycler.setAdapter(adapter);
        if(commodities != null && commodities.size()>0){
            int commodityHeight = getResources().getDimensionPixelSize(R.dimen.android_public_space_90dp);
            int size = commodities.size();
            // Height is the row count times the 90dp dimension in pixels: if that dimension
            // resolves to 270 px, three items give 810 px, so every row is laid out inside the
            // outer scroll view.
            int recyclerViewHeight = size * commodityHeight;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    recyclerViewHeight);
            recommendRecycler.setLayoutParams(layoutParams);
        }
        adapter.setOnItemClickListener(new ROnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click is counted before any guard, so taps on unavailable items are still
                // reported; the code uses position+1, so the first row reports 1 while its element
                // id below is sp0.
                StatisticsTools.setClickEvent(CommonUtil.buildStatisticsCode("130021",position+1));
                if(commodities.get(position) == null){
                    return;
                }
                // Navigation is skipped when getIsSale is "0" or empty.
                if("0".equals(commodities.get(position).getIsSale()) || TextUtils.isEmpty(commodities.get(position).getIsSale())){
                    return;
                }
                //预售商品已售罄时不跳转
                if(typePreSale.equals(commodities.get(position).getCommodityType()) && "0".equals(commodities.get(position).getUnSoldAmt())){
                    return;
                }
                ClickEventBean clickEventBean = new ClickEventBean();
                clickEventBean.setPageId("AH4G2IaAAA");
                clickEventBean.setModuleId("sptj");
                clickEventBean.setElementId("sp"+position);
                clickEventBean.setSupplierCode(commodities.get(position).getSupplierCode());
                clickEventBean.setVendorCode(commodities.get(position).getSupplierCode());
                clickEventBean.setCommodityCode(commodities.get(position).getCommodityCode());
                StatisticsUtil.recordClick(clickEventBean);
                // Tapping opens another instance of this activity; the four extras carry the shop,
                // commodity and supplier codes plus the commodity type, in the intent that
                // presenter.parseIntent receives.
                Intent intent = new Intent(SSCommodityDetailActivity.this, SSCommodityDetailActivity.class);
                intent.putExtra("detail_shopcode", commodities.get(position).getShopCode());
                intent.putExtra("detail_commoditycode", commodities.get(position).getCommodityCode());
                intent.putExtra("detail_suppliercode", commodities.get(position).getSupplierCode());
                intent.putExtra("detail_pg_commodity", commodities.get(position).getCommodityType());
                startActivity(intent);
            }
        });
    }



    /**
     * Builds the banner with the fixed values 720 and 620, 3dp spacing and two indicator
     * drawables, then adds it to bannerContainer; bannerView must exist before loadBannerImages
     * calls setData on it.
     */
    private void initBanner(List<String> banners){
        this.bannerView = new BannerHelper<BannerImageBean>(imageLoader,this);
        LinearLayout bannerLayout = (LinearLayout) bannerView.createBanner(null,
                720,
                620,
                0, getResources().getDimensionPixelSize(R.dimen.android_public_space_3dp),
                getResources().getDimensionPixelSize(R.dimen.android_public_space_3dp),
                true,
                R.drawable.ss_banner_zuanshi,
                R.drawable.ss_banner_zuanshi_yellow
        );
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerLayout.setLayoutParams(bannerLayoutParams);
        bannerContainer.addView(bannerLayout);
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadBannerImages(banners);
    }

    private void loadBannerImages(List<String>banners){
        List<BannerImageBean> imageBeans = new ArrayList<>();
        bannerUrls.clear();
        if(!banners.isEmpty()){
            int max = 4;
            // Walks the list until index 4 and skips empty URLs: with six URLs where the second is
            // empty, indices 0, 2 and 3 become beans and the loop stops at index 4, giving three
            // images.
            for (int i = 0; i < banners.size(); i++) {
                if( i == max){
                    break;
                }
                if(!TextUtils.isEmpty(banners.get(i))){
                    final BannerImageBean imgBean = new BannerImageBean();
                    imgBean.setImageUrl(banners.get(i));
                    imageBeans.add(imgBean);
                    bannerUrls.add(banners.get(i));
                }
            }
        }
        //没有有效图片时填充占位图
        if(bannerUrls.isEmpty()){
            // Four beans with the bare scheme URL are added so the banner still has pages;
            // bannerUrls stays empty in this case.
            for (int i = 0; i < 4; i++) {
                final BannerImageBean imgBean = new BannerImageBean();
                imgBean.setImageUrl("http://");
                imageBeans.add(imgBean);
            }
        }
        bannerView.setData(imageBeans);
    }


    @Override
    public boolean onBackKeyPressed() {
        finish();
        return super.onBackKeyPressed();
    }

    @Override
    public void onDestroy() {
        // bannerView is null when bindCommodity never ran, hence the check before recycle.
        LocationHelper.getInstance(this).destroy();
        if(bannerView != null){
            bannerView.recycle();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ss_commodity_detail_share) {
            StatisticsTools.setClickEvent("130020001");
            // Without a bound commodity there is nothing to share, so the user sees a toast and a
            // business exception is reported with a fixed code and a localized message.
            if(TextUtils.isEmpty(commodityJson)){
                SuningToaster.showMessage(this, "分享失败,请稍后重试");
                BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class,null,"tuike-shopDetail-1003",getResources().getString(R.string.ss_commodity_detail_share_fail_uom));
                return;
            }
            presenter.share();
        }
        // The two id checks are independent ifs; retry leaves reloading entirely to
        // presenter.refresh.
        if (i == R.id.tv_network_error_refresh) {
            presenter.refresh();
        }
    }
}
