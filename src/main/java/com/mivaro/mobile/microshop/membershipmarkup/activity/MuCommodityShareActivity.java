/*
 * Shows a product for a markup share and turns it into a shareable mini-program card. readIntent
 * takes the product codes and a serialized ShareResultBean, initViews starts a product-detail
 * request, and onResult hands a valid result to bindProduct, which fills the image grid, preview,
 * name, price and rate line. Picking a grid image updates shareImageUrl and the preview. The
 * WeChat share button calls showMiniShareCard, which loads shareImageUrl into an off-screen card
 * with Glide and, from the load callback, renders the card to a bitmap and shares it.
 * markupShareBean is read without a null check during binding and sharing, so the intent must
 * carry it.
 */
package com.mivaro.mobile.microshop.membershipmarkup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.html.HtmlImageGetter;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.membershipmarkup.bean.ShareResultBean;
import com.mivaro.mobile.microshop.membershipmarkup.task.ProductDetailTask;
import com.mivaro.mobile.microshop.popularize.CreateShareBaseActivity;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesDyAdapter;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the rule and share buttons and as the result listener for network
 * tasks; both callbacks dispatch on the view id or the task id.
 */
public class MuCommodityShareActivity extends CreateShareBaseActivity implements View.OnClickListener,
        SuningNetTask.OnResultListener {
    /**
     * Both codes come from the intent and go to the detail request and the statistics beans.
     */
    private String commodityCode;
    private String supplierCode;

    /**
     * Supplies the price, rate, commission and share URL; it is used directly once the product
     * arrives.
     */
    private ShareResultBean markupShareBean;

    /* ui */
    private RelativeLayout shareLayout;
    private TextView rateView;
    private ImageView productImage;
    private TextView weixinShareView;
    private TextView commandShareView;
    private TextView miniShareView;
    private TextView specialPriceView;
    private TextView nameView;

    /* imgs */
    private GridView imageGrid;
    private ImagesDyAdapter imagesAdapter;
    /**
     * Backing list for the image grid, filled once in bindProduct.
     */
    private ArrayList<ShareInfoBean> shareInfos = new ArrayList<>();
    private List<String> picUrls = new ArrayList<>();
    private int selectedIndex = 1;

    /**
     * Set in bindProduct; getShareTexts returns null until this and markupShareBean are both
     * present.
     */
    private ProductDetailBean productDetail;

    private StatisticsPageBean pageBean;
    private CommodityDetail2 shareBean;

    /**
     * Starts as the first image's URL and follows grid clicks. If the product has no pictures it
     * stays null, and Glide then shows the fallback drawable on the card.
     */
    private String shareImageUrl;

    /**
     * Records the URL whose card image failed to load.
     */
    private String lastFailedImageUrl = "";

    /**
     * Set when a card is requested and cleared by either Glide callback, so a failed load shares
     * the card at most once per request.
     */
    private boolean cardPending = false;

    /**
     * Passed as the action of the rule dialog's button and does nothing itself.
     */
    final View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersiveStatusBar = true;
        setContentByMode(R.layout.activity_create_share_mu, 0);
        setHeaderTitle("创建分享");
        setHeaderBackgroundColor(getResources().getColor(R.color.white));

        StatusBarUtils.setImmersive(this, true);
        StatusBarUtil2.setDarkStatusBar(this, true);

        // readIntent must run before initViews, because the detail request is built from the codes
        // it stores.
        readIntent();
        initViews();

        // Built after readIntent so the product and supplier ids hold the intent's codes; onPause
        // reports its page value.
        pageBean = new StatisticsPageBean();
        pageBean.setPgtitle("内购商品分享页");
        pageBean.setPgcate("10009");
        pageBean.setPageid("bSO4DhaAaa");
        pageBean.setPrdid(commodityCode);
        pageBean.setSupid(supplierCode);

        // One tracking bean is reused for every click: onClick changes only its subtitle before
        // each trackClick.
        shareBean = new CommodityDetail2.Builder().withPrimaryKey("bSO4DhaAaa").
                withTitle("cz").
                withCategory(commodityCode).
                withShopId(supplierCode).build();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        if (pageBean != null) {
            // Reports the page to statistics on each pause, using the values in pageBean.
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "内购商品分享页", "", pageBean.getPageValue(), "");
        }
    }

    /**
     * 读取输入参数
     */
    private void readIntent() {
        Intent productIntent = getIntent();
        // Without an intent every field stays null.
        if (productIntent == null) {
            return;
        }

        commodityCode = productIntent.getStringExtra("commodityCode");
        supplierCode = productIntent.getStringExtra("supplierCode");
        markupShareBean = (ShareResultBean) productIntent.getSerializableExtra("markup_share_bean");
    }

    private void initViews() {
        // The selected position is a static field on ImagesAdapter, so it is reset to 0 here to
        // match the first item, which bindProduct marks as checked.
        ImagesAdapter.selectedPosition = 0;

        rateView = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        TextView ruleView = (TextView)findViewById(R.id.tv_activity_share_rule);
        productImage = (ImageView) findViewById(R.id.iv_product);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        weixinShareView = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        commandShareView = (TextView) findViewById(R.id.tv_activity_command_share);
        miniShareView = (TextView) findViewById(R.id.tv_activity_share_mini);
        specialPriceView = (TextView) findViewById(R.id.tv_special_price_value);
        nameView = (TextView) findViewById(R.id.tv_name);
        imageGrid = (GridView) findViewById(R.id.gv_images);

        ruleView.setOnClickListener(this);
        weixinShareView.setOnClickListener(this);
        commandShareView.setOnClickListener(this);
        miniShareView.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Id 2 ties this request to the only case handled in onResult; the loading view shown next
        // is hidden there.
        ProductDetailTask detailTask = new ProductDetailTask(commodityCode, supplierCode, Utils.getCityCode(this));
        detailTask.setId(2);
        detailTask.setOnResultListener(this);
        detailTask.execute();

        showLoadingView(false);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results from tasks with any other id are ignored.
        switch (task.getId()) {
            case 2:
                hideLoadingView();

                // A failed request, a missing body or a body of another type ends the screen with
                // a toast instead of binding.
                if (!result.isSuccess() || result.getData() == null || !(result.getData() instanceof ProductDetailBean)) {
                    SuningToast.showMessage(this, "本商品暂不支持推广，请选择其它商品");
                    finish();
                    return;
                }
                ProductDetailBean data = (ProductDetailBean) result.getData();
                if (data == null){
                    SuningToast.showMessage(this, "本商品暂不支持推广，请选择其它商品");
                    finish();
                }
                bindProduct(data);

                break;
        }
    }

    /**
     * 绑定商品数据
     *
     * @param product
     */
    private void bindProduct(final ProductDetailBean product) {
        productDetail = product;

        List<String> picList = product.getPicList();

        // At most four pictures are used: with six, only indexes 0 to 3 become entries; with two,
        // only two do. Only index 0 starts checked.
        if (picList != null && picList.size() > 0) {
            // 最多显示四张
            for (int i = 0; i < 4; i++) {
                if (i < picList.size()) {
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    if (i == 0) {
                        shareInfoBean.setChecked(true);
                    }
                    shareInfoBean.setImageUrl(picList.get(i));

                    shareInfos.add(shareInfoBean);
                }
            }
        }

        imagesAdapter = new ImagesDyAdapter(MuCommodityShareActivity.this, shareInfos);
        imagesAdapter.setRoundStyle(true);
        imagesAdapter.setMode(4);
        imagesAdapter.setOnImageCompleteListener(new ImagesDyAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(Bitmap bitmap) {
            }
        });
        // On a click the first checked item decides the share image and the preview. The
        // statistics label uses the 1-based position, so position 0 is sent as "tp01".
        imagesAdapter.setOnElementClickListener(new ImagesDyAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View v, ShareInfoBean itemBean) {
                if (imagesAdapter.getCheckedItems() != null
                        && imagesAdapter.getCheckedItems().size() > 0) {
                    ShareInfoBean checkedBean = imagesAdapter.getCheckedItems().get(0);
                    if (!TextUtils.isEmpty(checkedBean.getImageUrl())) {
                        shareImageUrl = checkedBean.getImageUrl();

                        Meteor.with(MuCommodityShareActivity.this)
                                .loadImage(checkedBean.getImageUrl(),
                                        productImage, R.drawable.default_background_small);
                    }
                }

                StatisticsTools.setSPMClick("Bcp0eNAAAA", "xztp", "tp0" + (position + 1), null, null);
            }
        });
        imageGrid.setAdapter(imagesAdapter);

        // The preview and share image start from the first picture, which matches the initially
        // checked entry.
        if (shareInfos != null && shareInfos.size() > 0) {
            ShareInfoBean firstBean = shareInfos.get(0);
            shareImageUrl = firstBean.getImageUrl();

            Meteor.with(MuCommodityShareActivity.this)
                    .loadImage(firstBean.getImageUrl(), productImage, R.drawable.default_background_small);
        }

        // renderRate reads markupShareBean, so the rate line is built only after the product has
        // been bound.
        renderRate();

        //设置价格
        String special = PriceFormatUtil.formatPrice(markupShareBean.getPrice());
        Utils.setPriceTypeface(this, specialPriceView);
        specialPriceView.setText(CommodityLabelSpans.buildYuanSizedText(this, special,
                R.dimen.android_public_textsize_12sp));

        nameView.setText(product.getCommodityName());
    }

    private void renderRate() {
        StringBuffer sb = new StringBuffer();
        String rateStr = "0.00";

        // An empty rate falls back to "0.00".
        if (!TextUtils.isEmpty(markupShareBean.getRate())) {
            rateStr = markupShareBean.getRate();
        }

        BigDecimal value = null;
        // A rate that cannot be parsed becomes zero instead of throwing.
        try {
             value = new BigDecimal(rateStr);
        } catch (NumberFormatException ex) {
            value = new BigDecimal("0.00");
        }

        // The rate is shown as a percentage, truncated to two decimals: "0.1234" gives 12.34, and
        // "0.12349" also gives 12.34 because of ROUND_DOWN. The commission follows in brackets and
        // defaults to "0.00" when empty. The img tag's src is a drawable resource id, which
        // HtmlImageGetter turns into the leading icon.
        Spanned spanned = Html.fromHtml(sb.append("<img src=").
                append(R.mipmap.img_commodity_yuan).append("> ").
                append("<font size='22'>").
                append(String.format(getResources().getString(R.string.markup_share_rate), value.multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN))).
                append(getResources().getString(R.string.commodity_percent)).
                append("</font>").
                append("<font size='30'>").
                append(getResources().getString(R.string.commodity_bracket_left)).
                append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan), Utils.formatPriceSpan(
                        this, !TextUtils.isEmpty(markupShareBean.getCommission()) ? markupShareBean.getCommission() : "0.00"
                        , 1f, 0.7f))).
                append("</font>").
                append(getResources().getString(R.string.commodity_bracket_right)).
                toString(), new HtmlImageGetter(this), null);

        rateView.setText(spanned);
    }

    @Override
    public void onClick(View v) {
        // The rule button opens an explanation dialog and logs a click; the WeChat button logs a
        // click and then builds and shares the card.
        switch (v.getId()) {
            case R.id.tv_activity_share_rule:

                String iKnow = getString(R.string.commodity_iknow);
                displayDialog(getResources().getString(R.string.activity_share_rule_title),
                        getString(R.string.activity_markup_share_rule_content),
                        null, null, iKnow, noopClickListener);

                shareBean.setSubtitle("gzan");
                // 统计
                UnionStatisticsUtil.trackClick(shareBean);

                break;
            case R.id.tv_activity_share_weixin: {
                shareBean.setSubtitle("fxwxhy");
                // 统计
                UnionStatisticsUtil.trackClick(shareBean);

                ShareUtil.getWXapi(this);

                markupShareBean.getShareUrl();

                getUserService().getCustNum();

                showMiniShareCard();
            }

            break;
        }
    }

    @Override
    public void showMiniShareCard() {
        // Marks a card as waiting so the failure callback knows to share it.
        cardPending = true;

        /* card */
        final View card = LayoutInflater.from(this).inflate(R.layout.layout_markup_mini_share_card, null, false);
        final ImageView image = (ImageView) card.findViewById(R.id.image);
        TextView priceTag = (TextView) card.findViewById(R.id.price_type);
        TextView price = (TextView) card.findViewById(R.id.price);
        View ccProInfo = card.findViewById(R.id.g_cc_proinfo);
        View noCcProInfo = card.findViewById(R.id.g_no_cc_proinfo);
        // Shows the layout group without the cc info and hides the one with it, then labels the
        // price as the markup price.
        noCcProInfo.setVisibility(View.VISIBLE);
        noCcProInfo.requestLayout();
        ccProInfo.setVisibility(View.GONE);
        ccProInfo.requestLayout();
        priceTag.setText("内购价：");
        price.setText(PriceFormatUtil.formatAmount(markupShareBean.getPrice()));

        /* share content */
        String[] targetContent = getShareTexts();
        // Returns before any image is loaded if the product or share bean is missing, and
        // cardPending then stays true.
        if (targetContent == null) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_background_small)
                .fallback(R.drawable.default_background_small)
                .error(R.drawable.default_background_small);
        // Both callbacks return false, so Glide still applies the image or the error drawable to
        // the target after the listener runs.
        Glide.with(this)
                .load(shareImageUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load shares the card as it stands, but only while a request is
                        // pending.
                        if (cardPending) {
                            shareBitmap(card);
                        }
                        cardPending = false;
                        lastFailedImageUrl = shareImageUrl;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // The drawable is set by hand because the target is updated only after
                        // this callback, and the card is rendered right here.
                        image.setImageDrawable(resource);
                        shareBitmap(card);
                        cardPending = false;
                        return false;
                    }
                }).into(image);
    }

    private void shareBitmap(View viewToImage) {
        // Uses the share texts: index 0 and index 1 (the URL) go to the mini-program share, and
        // indexes 2 and 3 are the title and description.
        String[] targetContent = getShareTexts();
        if (targetContent == null) {
            return;
        }

        Bitmap bitmap = renderViewToBitmap(compactMiniCard, viewToImage);
        String customerNumber = getUserService().getCustNum();

        // The customer number is appended as a promoter parameter, so "u?a=1" with number 123
        // becomes "u?a=1&promoter=123"; the URL is expected to already contain a query string.
        String shareUrl = targetContent[1] + "&promoter=" + customerNumber;

        ShareUtils.shareMiniProgramWide(this,targetContent[0],
                shareUrl, UrlConfig.wwwHost,
                targetContent[2] , targetContent[3],  bitmap,false);

        // The bitmap is recycled as soon as the share call returns.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected String[] getShareTexts() {
        // Either bean being absent stops both card building and sharing.
        if (markupShareBean == null || productDetail == null) {
            return null;
        }

        // The commodity name fills both the title slot and the description slot.
        return new String[]{ "gh_placeholder", markupShareBean.getShareUrl(), productDetail.getCommodityName(), productDetail.getCommodityName() };
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Turns on pager statistics for this screen.
        return true;
    }

    @Override
    public String getPageTitle() {
        // The page title reported to statistics is the class's simple name,
        // "MuCommodityShareActivity".
        return this.getClass().getSimpleName();
    }

    /**
     * No statistics page id is provided for this screen.
     */
    public String getStatisticsPageId() {
        return null;
    }
}
