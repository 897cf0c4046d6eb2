/*
 * Shows a product share picture for the discovery graphic share. Product data arrives through the
 * intent, and a share link is requested from one of two tasks. The link is used to fill and reveal
 * the share view. The ShareContollerI getters feed GraphicShareCreator with the share info, title,
 * text and root view. Both link tasks use id 8585, so onNetResult handles either reply the same
 * way. When the page closes, controller bitmaps and the image loader are released, and finish
 * clears the clipboard.
 */
package com.mivaro.mobile.microshop.popularize;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.found.utils.ShareViewHelpter;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.task.CreatePgsShareTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareLinkTask;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.popularize.controller.GraphicShareCreator;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 发现分享图文
 */
public class CreateFoundGraphicShareActivity extends CreateShareBaseActivity
        implements View.OnClickListener, ShareContollerI {
    private ImageLoader imageLoader; // 图片加载
    /**
     * Created lazily by getShareController and bound to this activity in initViews, so it exists
     * before any link reply calls init on it.
     */
    private GraphicShareCreator shareController; // 分享控制器
    private ProductDetailBean productDetail; // 商品详情信息
    public RelativeLayout scrollView;
    private View shareImageView;
    /**
     * Stays null until a link reply arrives; getShareInfo, buildShareTitle and getShareLinkBean
     * all see that null until then.
     */
    private CreateShareLinkBean shareLink; // 分享链接
    /**
     * Assigned only in onShareLinkReady, right after shareLink, so the getters that read it return
     * null before the link arrives.
     */
    private ShareInfoBean shareInfo; // 商品分享信息(图片、标题等)
    private String picList; // 商品图片
    private String activityId; //活动Id
    private String activityType; //活动类型
    /**
     * Returned verbatim by getShareText; null when the intent has no "graphicShareTopic".
     */
    String graphicTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_graphic_create_share);
        StatusBarUtils.setupStatusBar(this, true);
        if (StatusBarUtil2.isDarkModeSupported()){
            StatusBarUtil2.setDarkStatusBar(this , true);
        }
        // The loader must exist before initViews, because the controller is built with it.
        imageLoader = new ImageLoader(this);
        initViews();
        loadProductData();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    private void initViews() {
        scrollView = (RelativeLayout) findViewById(R.id.sv_main);
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        shareImageView = findViewById(R.id.share_comodity_pic);
        getShareController().attachActivity(this);
    }

    /**
     * Lazily creates the controller with the current imageLoader; onDestroy also goes through
     * this, so a controller is always present to recycle.
     */
    private synchronized GraphicShareCreator getShareController() {
        if (shareController == null) {
            shareController = new GraphicShareCreator(this, imageLoader);
        }
        return shareController;
    }

    /**
     * 根据从上个页面传过来的数据进行分享信息填充
     */
    private void loadProductData() {
        readIntentExtras();
        // The product flag picks the request type; both tasks use id 8585 and their replies are
        // handled identically.
        if (!productDetail.isPgGood()) {
            requestShareLink();
        } else {
            requestPgShareLink();
        }
    }

    /**
     * 解析intent携带数据
     */
    private void readIntentExtras() {
        if (getIntent() == null)
            return;
        productDetail = (ProductDetailBean) getIntent()
                .getSerializableExtra("productGoods");
        picList = getIntent().getStringExtra("picList");
        // Missing activity extras become empty strings rather than null, so they can be sent as
        // request parameters.
        activityId = getIntent().hasExtra("activityId") ? getIntent().getStringExtra("activityId") : "";
        activityType = getIntent().hasExtra("activityType") ? getIntent().getStringExtra("activityType") : "";
        graphicTopic = getIntent().getStringExtra("graphicShareTopic");
    }

    /**
     * 请求分享链接
     */
    private void requestShareLink() {
        CreateShareLinkTask shareLinkTask = new CreateShareLinkTask();
        shareLinkTask.setId(8585);
        shareLinkTask.setParams(productDetail.getCommodityCode(),
                productDetail.getSupplierCode(), activityId,
                activityType, productDetail.getCommodityType(), null, productDetail.getCouponActiveId(),productDetail.getCouponShowType());
        shareLinkTask.setLoadingType(0);
        executeNetTask(shareLinkTask);
    }

    private void requestPgShareLink() {
        CreatePgsShareTask createPgsShareTask = new CreatePgsShareTask();
        createPgsShareTask.setId(8585);
        // The channel parameter is "1" only when an activity id was supplied, otherwise empty; a
        // missing coupon id is also sent as empty.
        String channelFlag = TextUtils.isEmpty(activityId) ? "" : "1";
        createPgsShareTask.setParams(productDetail.getCommodityCode(),
                productDetail.getSupplierCode(), activityId,
                channelFlag, productDetail.getCommodityType(), productDetail.getPgActionId(), productDetail.getCouponActiveId()!=null? productDetail.getCouponActiveId():"");
        createPgsShareTask.setLoadingType(0);
        executeNetTask(createPgsShareTask);
    }

    /**
     * 分享链接拿到后,初始化分享控制器和数据
     *
     * @param shareLinkBean 分享链接
     */
    private void onShareLinkReady(CreateShareLinkBean shareLinkBean) {
        // shareLink is set before the share info is built and the view is filled, because
        // fillShareView and getShareInfo both read it.
        shareLink = shareLinkBean;
        shareInfo = ShareViewHelpter.buildShareInfo(productDetail, picList);
        getShareController().init(this, productDetail,
                shareLinkBean.getShareUrl());
        refreshShareView();
    }

    private void refreshShareView() {
        prepareShareView(shareImageView);
        // Fills the view with the product, link and info; the trailing -1, 0L, 0L are passed as
        // fixed values by this screen.
        ShareViewHelpter.fillShareView(this, shareImageView, productDetail, shareLink, shareInfo, -1,0L,0L);
    }

    /**
     * The share picture stays hidden until the share link has come and it is filled.
     */
    private void prepareShareView(View shareView) {
        shareView.setVisibility(View.VISIBLE);
    }

    /**
     * 商品分享信息
     */
    @Override
    public ShareInfoBean getShareInfo() {
        // Each call copies the current share URL into the info's linkUrl, so consumers always see
        // the latest link.
        if (shareLink != null) {
            shareInfo.linkUrl = shareLink.getShareUrl();
        }
        return shareInfo;
    }

    @Override
    public Object getShareLinkBean() {
        return shareLink;
    }

    @Override
    public List<ShareInfoBean> getImageList() {
        // A single-element list holding the one share info; before a link reply it holds null.
        List<ShareInfoBean> dataList = new ArrayList<>();
        dataList.add(shareInfo);
        return dataList;
    }

    @Override
    public String getShareText() {
        return graphicTopic;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return scrollView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task.getId() == 8585) {
            // Replies that fail or carry another data type are dropped silently, and the share
            // view stays hidden.
            if (result.isSuccess() && result.getData() != null
                    && result.getData() instanceof CreateShareLinkBean) {
                CreateShareLinkBean resultData = (CreateShareLinkBean) result
                        .getData();
                if (resultData == null) {
                    return;
                }
                onShareLinkReady(resultData);
            }
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Records the back-key click event before the normal back handling runs.
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    public String getFirstImageUrl() {
        // Gives an empty string instead of null until the share info is built.
        if (shareInfo != null) {
            return shareInfo.getImageUrl();
        }
        return "";
    }

    @Override
    public String buildShareTitle() {
        // Format is the suning string + "【" + optional tags + "】" + the commodity name. For
        // priceTypeCode "6", commodityType "3" and baoyou "1", the limit-sale text, price,
        // oversea-ziyin text and baoyou text appear in that order inside the brackets.
        StringBuffer shareTitle = new StringBuffer(ResourceUtils.getString(R.string.suning)).append("【");
        // 限时
        if (TextUtils.equals(productDetail.getPriceTypeCode(), "6")) {
            shareTitle.append(getString(R.string.limit_sale_commodity_share_title));
        }
        shareTitle.append(getResources().getString(R.string.wx_mini_yuan, productDetail.getCommodityPrice()));
        // Commodity types "1" and "5" share the ziyin text; types "3", "4" and "6" each map to
        // their own string, and any other type adds nothing.
        if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
            shareTitle.append(getResources().getString(R.string.act_search_ziyin));
        } else if ("3".equals(productDetail.getCommodityType())) {
            shareTitle.append(getResources().getString(R.string.commodity_oversea_ziyin));
        } else if ("4".equals(productDetail.getCommodityType())) {
            shareTitle.append(getResources().getString(R.string.commodity_oversea));
        } else if ("6".equals(productDetail.getCommodityType())) {
            shareTitle.append(getResources().getString(R.string.pricetype_jiwu));
        } else {
            shareTitle.append("");
        }
        // The baoyou text depends on the link reply, so a title built before the link arrives
        // never includes it.
        if (null != shareLink) {
            if ("1".equals(shareLink.getBaoyou())) {
                shareTitle.append(getResources().getString(R.string.commodity_baoyou));
            } else {
                shareTitle.append("");
            }
        } else {
            shareTitle.append("");
        }
        shareTitle.append("】").append(productDetail.getCommodityName());
        return shareTitle.toString();
    }

    @Override
    public View getShareRootView() {
        return shareImageView;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public void copyCommandText() {
    }

    @Override
    public void copyShareText() {
    }

    /**
     * Always reports all images complete, so the controller never waits on image loading here.
     */
    @Override
    public boolean isAllImagesCompleted() {
        return true;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees bitmaps held by the controller before the loader is destroyed and cleared.
        getShareController().recycleBitmap();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    private void recordExit() {
        ClipLinkHelper clipHelper = new ClipLinkHelper(this);
        clipHelper.clearClipboard();
    }

    @Override
    public void finish() {
        // The clipboard is cleared on every finish, and the zero transitions close the page
        // without animation.
        super.finish();
        recordExit();
        overridePendingTransition(0, 0);
    }
}
