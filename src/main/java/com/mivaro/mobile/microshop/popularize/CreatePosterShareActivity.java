/*
 * Shows a horizontally scrolling gallery of promotion posters and keeps a header of price,
 * commission, title and validity in step with the centred poster. It also turns the centred
 * poster, with a QR code drawn in, into a shareable or saveable image. Control runs through
 * network responses that onNetResult routes by task id: the list response fills posterItems, and
 * showPosterList then starts a price request whose response rewrites prices and commissions in
 * place. A popup click in setOnItemClick sets one pending flag and requests a link or code; that
 * response lays out the QR code, copies share text and reaches dispatchShare, which acts on the
 * flag. The gallery adapter is built on the same list object, and
 * posterController.findCurrentPosition() indexes that list throughout.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.popularize.adapter.PosterShareAdapter;
import com.mivaro.mobile.microshop.popularize.bean.CreatePosterSunCodeBean;
import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.microshop.popularize.task.ActivityListTask;
import com.mivaro.mobile.microshop.popularize.task.ChannelSpPromotionLinkTask;
import com.mivaro.mobile.microshop.popularize.task.PromoteUrlTask;
import com.mivaro.mobile.microshop.popularize.task.ShareLogTask;
import com.mivaro.mobile.microshop.popularize.controller.GalleryScaleHelper;
import com.mivaro.mobile.microshop.popularize.helper.PosterCallback;
import com.mivaro.mobile.microshop.popularize.helper.PosterDetailFactory;
import com.mivaro.mobile.microshop.popularize.utils.CustomPopupWindow;
import com.mivaro.mobile.microshop.popularize.utils.BlurHelper;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.popularize.utils.ImageCrossFadeUtil;
import com.mivaro.mobile.microshop.popularize.widget.SpeedRecyclerView;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.mine.util.PermissionHelper;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the header buttons and for the share popup, so both kinds of click
 * land in this class.
 */
public class CreatePosterShareActivity extends SuningActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    /**
     * Starts empty and is replaced by the list from the 8722 response. Price responses change its
     * items in place, and every lookup by the centred position indexes into it.
     */
    private ArrayList<PosterShareListBean.PosterShareItemBean> posterItems = new ArrayList<>();
    /**
     * QR image URL from the 8852 response or from the plain-code branch of 8723. It is loaded into
     * the poster's QR view and passed to dispatchShare as its URL.
     */
    private String qrCodeUrl;
    private SuningActivity activity;
    /**
     * Regenerated as the unique id plus the current milliseconds on each link or code request;
     * onPause copies it into pageBean when present.
     */
    private String shareId;
    private View noNetView;
    private TextView commissionView;
    private TextView priceView;
    private TextView titleView;
    private TextView sellingPointView;
    private TextView durationView;
    /***
     * 活动详情布局
     */
    private LinearLayout detailLayout;
    /***
     * 活动详情开关
     */
    private String previewDetailsSwitch;
    private TextView percentView;
    /***
     * 暂无数据布局
     **/
    private View noDataContentView;
    /***
     * 暂无数据外层布局
     **/
    private View noDataView;
    private View refreshButton;
    private Context context;
    /**
     * Response of the 8723 request. copyShareText(true), updateQrCodeLayout(true) and the custom
     * Weibo text read its promote URL, so they have data only after that response.
     */
    private PosterShareListBean posterShareData;
    private LinearLayout popularizeButton;
    private SpeedRecyclerView posterRecyclerView;
    private ImageView backButton;
    /**
     * Snapping helper attached to the gallery; its findCurrentPosition gives the index used
     * everywhere for the centred poster.
     */
    private GalleryScaleHelper posterController = null;
    private TextView commissionTitleView;
    /**
     * Share sheet whose item clicks arrive in setOnItemClick; dispatchShare dismisses it once a
     * branch completes.
     */
    private CustomPopupWindow sharePopup;
    /**
     * Starts at -1 so the first selectPoster(0) is not skipped by the same-position check.
     */
    private int selectedIndex = -1;
    /**
     * Kept so selectPoster can drop a blur job still waiting in the queue before it posts the next
     * one.
     */
    private Runnable blurRunnable;
    /**
     * 高斯模糊控件
     **/
    private ImageView blurView;
    /**
     * Set only to the first item when the list is shown.
     */
    private  PosterShareListBean.PosterShareItemBean selectedItem;
    /**
     * 点击微信好友分享
     */
    private boolean pendingWeixinShare = false;
    /**
     * 点击微信朋友圈分享
     */
    private boolean pendingWeixinGroupShare = false;
    /**
     * Like the two flags above, set by setOnItemClick for the chosen popup entry and cleared by
     * dispatchShare once that share is handed off.
     */
    private boolean pendingQqShare = false;
    private boolean pendingWeiboShare = false;
    /**
     * Set for the save entry and cleared in saveToGallery after the image is written.
     */
    private boolean pendingSaveImage = false;
    /**
     * Share text of the centred poster: bindItem takes it from index 0 and refreshCurrentPoster
     * from the current position. It is copied to the clipboard and used as the Weibo text.
     */
    private String shareText;
    /**
     * Centred position recorded by refreshCurrentPoster and fed to selectPoster when scrolling
     * stops.
     */
    private int lastPosition = 0;

    /**
     * Last captured poster bitmap; onDestroy recycles it if it is still alive.
     */
    private Bitmap posterBitmap;
    /**
     * Page statistics holder: onCreate sets its title and page id, and onPause adds the share id.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share_poster);
        // Set before initViews so the page statistics are filled in before any request starts.
        pageBean.setPgtitle(getResources().getString(R.string.xszy_xthb));
        pageBean.setPageid("REbK");
        initViews();
        StatusBarUtils.setTranslucent(this,true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a share request sets shareId, so before any share the page bean carries no share
        // id.
        if (!TextUtils.isEmpty(shareId)) {
            pageBean.setShareid(shareId);
        }
        UnionStatisticsUtil.pagerOnResume(CreatePosterShareActivity.this);
        // The page value reported here includes the share id set just above when there is one.
        UnionStatisticsUtil.pagerOnPause(CreatePosterShareActivity.this, getResources().getString(R.string.commodity_popularize_title), "", pageBean.getPageValue(), "");
    }

    private void initViews() {
        // context and activity both refer to this activity; the popup below is built with it.
        context = this;
        activity = this;
        sharePopup = new CustomPopupWindow(activity, 0);
        blurView = findViewById(R.id.blurView);
        backButton = (ImageView) findViewById(R.id.iv_fragment_back);
        percentView = (TextView) findViewById(R.id.poster_percent);
        priceView = (TextView) findViewById(R.id.poster_commodity_price);
        commissionView = (TextView) findViewById(R.id.poster_commodity_commission);
        commissionTitleView = (TextView) findViewById(R.id.poster_commodity_commission_text);
        posterRecyclerView = (SpeedRecyclerView) findViewById(R.id.speedrecyclerView);
        titleView = (TextView) findViewById(R.id.poster_title);
        sellingPointView = (TextView) findViewById(R.id.poster_sellingPoint);
        durationView = (TextView) findViewById(R.id.poster_duration);
        popularizeButton = (LinearLayout) findViewById(R.id.ll_to_popularize);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        noDataView = findViewById(R.id.ll_no_data);
        noDataContentView = findViewById(R.id.no_data);
        noNetView = findViewById(R.id.no_net);
        refreshButton = noNetView.findViewById(R.id.tv_network_error_refresh);

        sharePopup.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        popularizeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        // A horizontal, non-reversed layout places the posters side by side for GalleryScaleHelper
        // to snap.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        posterRecyclerView.setLayoutManager(layoutManager);
        posterController = new GalleryScaleHelper();
        // Position 0 is set before attaching, so findCurrentPosition has an index before the list
        // arrives.
        posterController.setCurrentPosition(0);
        posterController.attachToRecyclerView(posterRecyclerView);
        // The switch defaults to "0" when unset, which hides the detail row and makes
        // openPosterItem return at once unless the switch says otherwise.
        previewDetailsSwitch = SwitchManager.getInstance(this).getSwitchValue("tk_pushpic_previewdetails", "0");
        /** 如果详情key设置为“0”就不显示详情view**/
        if (previewDetailsSwitch.equals("0")) {
            detailLayout.setVisibility(View.GONE);
        }
        // The list request goes out before the scroll listener is attached; the listener ignores
        // idle events while posterItems is empty.
        requestActivityList();
        setupScrollListener();
    }

    /**
     * Fills the header for the first poster after the list arrives; refreshCurrentPoster repeats
     * the same steps for later positions.
     */
    private void bindItem(PosterShareListBean.PosterShareItemBean posterShareItemBean) {
        // A commission that parses to zero or less hides both the commission value and its title.
        if (Utils.parseFloatSafe(posterShareItemBean.getCommission()) > 0) {
            commissionView.setVisibility(View.VISIBLE);
            commissionTitleView.setVisibility(View.VISIBLE);
        } else {
            commissionView.setVisibility(View.GONE);
            commissionTitleView.setVisibility(View.GONE);
        }
        // Poster type "1" shows a formatted price and commission amount. Any other type hides the
        // price and shows the commission rounded to two decimals with a percent sign.
        if ("1".equals(posterShareItemBean.getPosterType())){
            priceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(posterShareItemBean.getPrice())) {
                priceView.setText(Utils.formatPrice(CreatePosterShareActivity.this, posterShareItemBean.getPrice()));
            }
            if (!TextUtils.isEmpty(posterShareItemBean.getCommission())) {
                commissionView.setText(Utils.formatPrice(CreatePosterShareActivity.this,posterShareItemBean.getCommission()));
            }
        }else {
            priceView.setVisibility(View.GONE);
            commissionTitleView.setText(context.getString(R.string.create_poster_share_commission_title));
            if (!TextUtils.isEmpty(posterShareItemBean.getCommission())) {
                commissionView.setText(PriceFormatUtil.roundToTwoDecimals(posterShareItemBean.getCommission())+"%");
            }
        }
        if (!TextUtils.isEmpty(posterShareItemBean.getActivityTitle())) {
            titleView.setText(posterShareItemBean.getActivityTitle());
        }
        if (!TextUtils.isEmpty(posterShareItemBean.getSellingPoint())) {
            sellingPointView.setText(posterShareItemBean.getSellingPoint());
        }
        // The validity text is set only when the selling point is non-empty, and formatValidity
        // then needs both the start and end times.
        if (!TextUtils.isEmpty(posterShareItemBean.getSellingPoint())) {
            durationView.setText(formatValidity(posterShareItemBean.getStartTime(), posterShareItemBean.getEndTime()));
        }
        // The counter and shareText come from index 0 whatever the argument, which matches the
        // first item that showPosterList passes in. With 4 posters the counter reads "1/4".
        percentView.setText("1" + "/" + posterItems.size());
        shareText = posterItems.get(0).getShareText();
        // With selectedIndex still -1, this starts the blurred background for the first poster.
        selectPoster(0);
    }

    /***
     * 截屏画报
     *
     */
    private Bitmap captureCurrentPoster() {
        // Looks up the laid-out view at the centred position. It is null when that position has no
        // view, and callers treat null as a failed capture.
        View view = posterRecyclerView.getLayoutManager().findViewByPosition(posterController.findCurrentPosition());
        if (view == null) {
            return null;
        }
        RelativeLayout itemLayout = view.findViewById(R.id.poster_main_view);
        // Stored in posterBitmap so onDestroy can recycle the last capture.
        posterBitmap = captureView(itemLayout);
        return posterBitmap;
    }

    /***
     * 实现画报截图
     *
     */
    public Bitmap captureView(View view) {
        // Measures at the view's current width and height with EXACTLY specs. A zero size carries
        // through to Bitmap.createBitmap, which throws IllegalArgumentException for it.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Bitmap captureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captureBitmap);
        // The white fill comes first, so transparent areas of the poster show as white in the
        // saved image.
        canvas.drawColor(Color.WHITE);
        // Laying out at the origin places the poster's content at the bitmap's top-left corner
        // before drawing.
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return captureBitmap;
    }

    /***
     * 调整二维码参数
     *
     */
    private void updateQrCodeLayout(final boolean isCustom) {
        // Sizes and places the QR block of the centred poster in a 750 by 1334 reference space
        // scaled to the poster's measured size, then fills the QR image. Custom codes are
        // generated locally and plain codes are loaded from qrCodeUrl; only the loaded path calls
        // dispatchShare from here.
        View view = posterRecyclerView.getLayoutManager().findViewByPosition(posterController.findCurrentPosition());
        if (view == null) {
            return;
        }
        final RelativeLayout itemLayout = view.findViewById(R.id.poster_main_view);
        LinearLayout qrCodeLayout = view.findViewById(R.id.ll_qr_code);
        final ImageView qrCodeIcon = qrCodeLayout.findViewById(R.id.iv_poster_qr_code);
        TextView qrCodeText = qrCodeLayout.findViewById(R.id.tv_poster_qr_code);

        final LinearLayout.LayoutParams qrCodeParams = (LinearLayout.LayoutParams) qrCodeIcon.getLayoutParams();
        // For a 1080 by 1920 poster, integer division gives a height of 1920*160/1334 = 230 and a
        // width of 1080*160/750 = 230. A poster with the 750:1334 ratio therefore gets a square
        // icon.
        qrCodeParams.height = itemLayout.getMeasuredHeight() * 160 / 1334;
        qrCodeParams.width = itemLayout.getMeasuredWidth() * 160 / 750;
        // Icon margins of 15 reference units come to 21 px left and 21 px top on that 1080 by 1920
        // poster.
        int[] qrCodeIconMargin = computeMargins(itemLayout, 15, 15, 15, 0);
        qrCodeParams.setMargins(qrCodeIconMargin[0], qrCodeIconMargin[1], qrCodeIconMargin[2], qrCodeIconMargin[3]);
        qrCodeIcon.setLayoutParams(qrCodeParams);

        final LinearLayout.LayoutParams qrCodeTextParams = (LinearLayout.LayoutParams) qrCodeText.getLayoutParams();
        int[] qrCodeTextMargins = computeMargins(itemLayout, 0, 8, 0, 0);
        qrCodeTextParams.setMargins(qrCodeTextMargins[0], qrCodeTextMargins[1], qrCodeTextMargins[2], qrCodeTextMargins[3]);
        // A fixed size of 8 in scaled pixels, not scaled with the poster.
        qrCodeText.setTextSize(8);
        qrCodeText.setLayoutParams(qrCodeTextParams);


        final RelativeLayout.LayoutParams qrCodeBgParams = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
        // The background block is 220 by 190 reference units, which is 316 by 273 px on a 1080 by
        // 1920 poster.
        qrCodeBgParams.height = itemLayout.getMeasuredHeight() * 220 / 1334;
        qrCodeBgParams.width = itemLayout.getMeasuredWidth() * 190 / 750;

        // The coordinate is two integers separated by "|". The first, scaled by width, becomes the
        // left margin and the second, scaled by height, the top margin. A non-integer part throws
        // NumberFormatException, and fewer than two parts throw ArrayIndexOutOfBoundsException.
        // Without a coordinate the layout keeps its own position.
        if (!TextUtils.isEmpty(posterItems.get(posterController.findCurrentPosition()).getQrcodeCoordinate())) {
            String splitRobot = posterItems.get(posterController.findCurrentPosition()).getQrcodeCoordinate();
            String[] heightWidth = splitRobot.split("[|]");
            int top = Integer.parseInt(heightWidth[0]);
            int left = Integer.parseInt(heightWidth[1]);
            int marginLeft = top * itemLayout.getMeasuredWidth() / 750;
            int marginTop = left * itemLayout.getMeasuredHeight() / 1334;
            // Clamping keeps the block inside the poster. "700|0" on a 1080 px width gives 1008
            // px; 1008 + 273 exceeds 1080, so the left margin drops to 807.
            if (qrCodeBgParams.width + marginLeft > itemLayout.getMeasuredWidth()) {
                marginLeft = itemLayout.getMeasuredWidth() - qrCodeBgParams.width;
            }
            if (qrCodeBgParams.height + marginTop > itemLayout.getMeasuredHeight()) {
                marginTop = itemLayout.getMeasuredHeight() - qrCodeBgParams.height;
            }
            qrCodeBgParams.setMargins(marginLeft, marginTop, 0, 0);
            qrCodeLayout.setLayoutParams(qrCodeBgParams);
        }
        // 如果是定制二维码
        if (isCustom) {
            // 定制二维码链接不为空时显示定制二维码
            if (!TextUtils.isEmpty(posterShareData.getPromoteUrl())) {
                // The custom path draws the QR code from the promote URL synchronously and leaves
                // the call to dispatchShare to the 8723 handler.
                qrCodeIcon.setImageBitmap(QrCodeHelper.createQrCode(posterShareData.getPromoteUrl()));
            }
        } else {
            if (!TextUtils.isEmpty(qrCodeUrl)) {
                // The share is dispatched only from the load-completed callback, after the QR
                // image has been set on the icon that the capture draws.
                Meteor.with(this.context).loadImage(qrCodeUrl, qrCodeIcon, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo info) {
                        dispatchShare(qrCodeUrl, buildPosterImages(), isCustom);
                    }
                });
            }
        }
    }

    /**
     * Scales four reference-space margins to pixels, left and right by width/750 and top and
     * bottom by height/1334, each truncated by integer division. They are returned in left, top,
     * right, bottom order to match setMargins.
     */
    private int[] computeMargins(View base, int left, int top, int right, int bottom) {
        int[] margins = new int[4];
        int leftDiff = left * base.getMeasuredWidth() / 750;
        int topDiff = top * base.getMeasuredHeight() / 1334;
        int rightDiff = right * base.getMeasuredWidth() / 750;
        int bottomDiff = bottom * base.getMeasuredHeight() / 1334;
        margins[0] = leftDiff;
        margins[1] = topDiff;
        margins[2] = rightDiff;
        margins[3] = bottomDiff;
        return margins;
    }


    /***
     * 请求列表
     *
     **/
    private void requestActivityList() {
        // Id 8722 routes the response to the list case in onNetResult; the refresh button sends
        // the same request again.
        ActivityListTask activityListTask = new ActivityListTask();
        activityListTask.setId(8722);
        activityListTask.setLoadingType(1);
        activityListTask.setParams("0", "20");
        executeNetTask(activityListTask);
    }

    /***
     * 请求分享链接
     **/
    private void requestShareLink(String commodityCode, String supplierCode, String platformCode, String activityId) {
        // A new share id for this request, attached later to the page statistics in onPause.
        shareId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        ChannelSpPromotionLinkTask channelSpPromotionLinkTask = new ChannelSpPromotionLinkTask();
        // setOnItemClick passes the poster's proActivityId as platformCode and its pgActiveId as
        // activityId.
        channelSpPromotionLinkTask.setParams(commodityCode, supplierCode, platformCode, activityId);
        channelSpPromotionLinkTask.setId(8852);
        // The statistics JSON from buildExtraJson goes along as the data flow id.
        channelSpPromotionLinkTask.setDataFlowId(buildExtraJson());
        channelSpPromotionLinkTask.setLoadingType(1);
        executeNetTask(channelSpPromotionLinkTask);
    }

    /***
     * 请求定制二维码
     **/
    private void requestSunCode(final String type, String auditStatus, String shareType, String activityUrl, String activityNo) {
        // Regenerates shareId as requestShareLink does; the 8723 case handles the response.
        shareId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        PromoteUrlTask promoteUrlTask = new PromoteUrlTask();
        promoteUrlTask.setId(8723);
        promoteUrlTask.setLoadingType(1);
        promoteUrlTask.setParams(type, auditStatus, shareType, activityUrl, activityNo);
        promoteUrlTask.setDataFlowId(buildExtraJson());
        executeNetTask(promoteUrlTask);
    }


    /***
     * 分享埋点参数
     **/
    private String buildExtraJson() {
        // A two-key JSON of a fixed element id and the value cached in ShareUrlStore. On
        // JSONException the null result is passed on as the data flow id.
        JSONObject shareInfo = new JSONObject();
        try {
            shareInfo.put("eleid", "eYv.AGe15jAAaA.hdtab.hdfx");
            shareInfo.put("eleid2", ShareUrlStore.getCachedValue());
            return shareInfo.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds a ShareLogTask with id 8744 from the customer number, a fixed "2", the platform code
     * chosen in setOnItemClick ("0", "1", "2" or "4") and the activity id.
     */
    private void reportShareClick(String platform, String activityId) {
        ShareLogTask logTask = new ShareLogTask();
        logTask.setId(8744);
        logTask.setLoadingType(1);
        logTask.setParams(getUserService().getCustNum(), "2", platform, "", "", activityId);
    }

    /**
     * Installs the adapter and fills the header from the first poster. It then asks for current
     * prices of commodity posters so the header can be refreshed when the prices come back.
     */
    private void showPosterList(ArrayList<PosterShareListBean.PosterShareItemBean> posterItems) {
        // An empty list returns before any adapter is set, leaving the gallery without one.
        if (posterItems == null || posterItems.isEmpty()) {
            return;
        }
        // Built on the field list, which is the same object that the 8722 case passed in, so the
        // adapter and the header read the same item objects.
        posterRecyclerView.setAdapter(new PosterShareAdapter(context, this.posterItems, getUserService().getCustNum()));
        selectedItem = posterItems.get(0);
        bindItem(selectedItem);
        // 获取详情页的价格
        ArrayList<String> batchPriceKeys = null;

        /***
         * 价格开关 new_coupon_switch
         * 1：开启 buildCommodityKeys，实时价格接口
         * 0：关闭 buildPriceKeys，券信息接口
         * 默认是1
         */
        String battchPriceSwitch = SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1");
        // The "new_coupon_switch" value defaults to "1". "1" builds commodity_supplier keys for
        // the spot price request with id 1; any other value builds longer keys for the coupon
        // request with id 0.
        if (TextUtils.equals(battchPriceSwitch, "1")) {
            batchPriceKeys = buildCommodityKeys(posterItems);
        } else {
            batchPriceKeys = buildPriceKeys(posterItems);
        }

        // With no commodity posters, or none with the needed fields, no price request is sent.
        if (CollectionUtils2.isEmpty(batchPriceKeys)) {
            return;
        }
        if (TextUtils.equals(battchPriceSwitch, "1")) {
            // Joins the keys into a bracketed comma list: "100_200" and "101_201" give
            // "[100_200,101_201]", and a single key gives "[100_200]".
            StringBuilder spuCodes = new StringBuilder();
            spuCodes.append("[");
            for (int i = 0; i < batchPriceKeys.size(); i++) {
                if (i != batchPriceKeys.size() - 1) {
                    spuCodes.append(batchPriceKeys.get(i)).append(",");
                } else {
                    spuCodes.append(batchPriceKeys.get(i));
                }
            }
            spuCodes.append("]");
            SpotPriceRequest request = new SpotPriceRequest();
            request.setLoadingType(0);
            request.setProducts(spuCodes.toString());
            request.setId(1);
            executeNetTask(request);
        } else {
            CouponInfoTask couponInfoTask = new CouponInfoTask();
            couponInfoTask.setLoadingType(0);
            couponInfoTask.setProductList(batchPriceKeys);
            couponInfoTask.setId(0);
            executeNetTask(couponInfoTask);
        }

    }

    /**
     * Keys for the coupon request. Only type "1" posters with a non-empty commodity type, price
     * and price type code qualify. The result is null for a null or empty input and an empty list
     * when nothing qualifies.
     */
    public static ArrayList<String> buildPriceKeys(ArrayList<PosterShareListBean.PosterShareItemBean> posterShareItemBeanList) {
        if (CollectionUtils2.isEmpty(posterShareItemBeanList)) {
            return null;
        }
        ArrayList<String> commodityList = new ArrayList<>();
        for (PosterShareListBean.PosterShareItemBean posterShareItemBean : posterShareItemBeanList) {
            if (posterShareItemBean!=null&&TextUtils.equals(posterShareItemBean.getPosterType(), "1")&&!TextUtils.isEmpty(posterShareItemBean.getCommodityType())&& !TextUtils.isEmpty(posterShareItemBean.getPrice()) && !TextUtils.isEmpty(posterShareItemBean.getPriceTypeCode())){
                // Codes "100" and "200", type "2", price "99.90" and price type "4" give
                // "100_200_2_99.90_4".
                String spu_sup_citylv = posterShareItemBean.getCommodityCode() + "_" + posterShareItemBean.getSupplierCode() + "_" + posterShareItemBean.getCommodityType() + "_" + posterShareItemBean.getPrice() + "_" + posterShareItemBean.getPriceTypeCode();
                commodityList.add(spu_sup_citylv);
            }
        }
        return commodityList;
    }

    /**
     * 拼接商品编码_供应商编码
     */
    public static ArrayList<String> buildCommodityKeys(ArrayList<PosterShareListBean.PosterShareItemBean> posterShareItemBeanList) {
        // Keys for the spot price request, commodityCode_supplierCode, taken only from type "1"
        // posters that have both codes. The result is null for a null or empty input.
        if (CollectionUtils2.isEmpty(posterShareItemBeanList)) {
            return null;
        }
        ArrayList<String> commodityList = new ArrayList<>();
        for (PosterShareListBean.PosterShareItemBean posterShareItemBean : posterShareItemBeanList) {
            if (posterShareItemBean!=null&&TextUtils.equals(posterShareItemBean.getPosterType(), "1")&&!TextUtils.isEmpty(posterShareItemBean.getCommodityCode()) && !TextUtils.isEmpty(posterShareItemBean.getSupplierCode()) ){
                String spu_sup = posterShareItemBean.getCommodityCode() + "_" + posterShareItemBean.getSupplierCode();
                commodityList.add(spu_sup);
            }
        }
        return commodityList;
    }



    /***
     * 滑动停止后刷新当前画报
     *
     */
    private void setupScrollListener() {
        posterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state after a drag or fling triggers an update, so the header
                // changes once per stop rather than on every frame.
                if (posterItems != null && !posterItems.isEmpty() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // refreshCurrentPoster must run first, because it stores the snapped position
                    // in lastPosition for selectPoster to use.
                    refreshCurrentPoster();
                    selectPoster(lastPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Loads the poster's template image, blurs it and cross-fades it into the background view. A
     * repeated position or one out of range is ignored.
     */
    private void selectPoster(int position) {
        if (posterItems == null || posterItems.isEmpty()) {
            return;
        }
        if (selectedIndex == position) {
            return;
        }
        if (position >= posterItems.size() || position < 0) {
            return;
        }

        // Recorded before the URL check, so a poster with no template image still counts as
        // selected and is not retried until another position is chosen.
        selectedIndex = position;
        final String templateUrl = Utils.ensureHttpPrefix(posterItems.get(position).getTemplateImgUrl());
        if (TextUtils.isEmpty(templateUrl)) {
            return;
        }
        // The click code is offset by position: position 2 sends "121001003".
        StatisticsTools.setClickEvent("" + (Integer.parseInt("121001001") + position));
        // Removing the queued job first means a job still waiting is dropped and only the latest
        // selection is posted; a load already started is not cancelled here.
        blurView.removeCallbacks(blurRunnable);
        blurRunnable = new Runnable() {
            @Override
            public void run() {
                // The job can run after the activity is destroyed, so it stops before touching the
                // image loader.
                if (isDestroyed()) {
                    return;
                }
                Meteor.with(CreatePosterShareActivity.this).loadImage(templateUrl, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View imageView, ImageInfo imageInfo) {
                        Bitmap srcBitmap;
                        if (imageInfo != null && imageInfo.getBitmap() != null) {
                            srcBitmap = imageInfo.getBitmap();
                        } else {
                            // When the loader gives no bitmap, the default image resource is used
                            // so the background still changes.
                            srcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_img);
                        }
                        // A blur strength of 15 is passed to BlurHelper, and the result replaces
                        // the background through a cross-fade.
                        Bitmap blurBitmap = BlurHelper.blurBitmap(blurView.getContext(), srcBitmap, 15);
                        ImageCrossFadeUtil.crossFadeBitmap(blurView, blurBitmap);
                    }
                });
            }
        };
        // Even a zero delay defers the load to the view's message queue, after the current scroll
        // or bind work.
        blurView.postDelayed(blurRunnable, 0L);
    }

    /**
     * Captures the centred poster, saves it to a local file and returns the path in a one-item
     * list. A failed capture returns an empty list, which dispatchShare treats as failure for
     * every target except saving.
     */
    private List<String> buildPosterImages() {
        List<String> posterImages = new ArrayList<>();
        // With a template URL, the file is saved through saveShareImage keyed by that URL;
        // otherwise saveBarcodeImage uses the fixed name "posterShare.jpg".
        if (!TextUtils.isEmpty(posterItems.get(posterController.findCurrentPosition()).getTemplateImgUrl())) {
            Bitmap capturedPoster = captureCurrentPoster();
            if (capturedPoster != null) {
                String localPath = ShareImageUtil.getInstance().saveShareImage(this, capturedPoster, posterItems.get(posterController.findCurrentPosition()).getTemplateImgUrl(),true);
                posterImages.add(localPath);
            }
        } else {
            Bitmap capturedPoster = captureCurrentPoster();
            if (capturedPoster != null) {
                String localPath = ShareImageUtil.getInstance().saveBarcodeImage(this, capturedPoster, "posterShare.jpg");
                posterImages.add(localPath);
            }
        }
        return posterImages;
    }


    /**
     * Builds the validity label. A startTime containing "-" makes both times be used as they are;
     * otherwise both are read as epoch milliseconds and formatted as yyyy-MM-dd in the device time
     * zone. startTime must not be null, and a non-numeric value without "-" makes Long.valueOf
     * throw NumberFormatException.
     */
    private String formatValidity(String startTime, String endTime) {
        StringBuilder builder = new StringBuilder();
        builder.append("有效期：");
        if (startTime.contains("-")) {
            builder.append(startTime);
            builder.append("至");
            builder.append(endTime);
        } else {
            Long start = Long.valueOf(startTime);
            Long end = Long.valueOf(endTime);
            builder.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(start)));
            builder.append("至");
            builder.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)));
        }
        return builder.toString();
    }

    /**
     * Re-reads the item at the snapped position into the header. It runs after scrolling stops and
     * after a price response changes items.
     */
    private void refreshCurrentPoster() {
        if (posterController.findCurrentPosition() < 0 || posterController.findCurrentPosition() > posterItems.size()) {
            return;
        }
        // Saved for the scroll listener, which passes it to selectPoster.
        lastPosition = posterController.findCurrentPosition();
        PosterShareListBean.PosterShareItemBean posterShareItemBean = posterItems.get(posterController.findCurrentPosition());
        if (Utils.parseFloatSafe(posterShareItemBean.getCommission()) > 0) {
            commissionView.setVisibility(View.VISIBLE);
            commissionTitleView.setVisibility(View.VISIBLE);
        } else {
            commissionView.setVisibility(View.GONE);
            commissionTitleView.setVisibility(View.GONE);
        }
        if ("1".equals(posterShareItemBean.getPosterType())){
            priceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(posterShareItemBean.getPrice())) {
                priceView.setText(Utils.formatPrice(CreatePosterShareActivity.this, posterShareItemBean.getPrice()));
                // Commodity posters with a price switch the commission title to the earn label,
                // replacing the percentage title that other types set.
                commissionTitleView.setText(context.getString(R.string.poster_share_earn));
            }
            if (!TextUtils.isEmpty(posterShareItemBean.getCommission())) {
                commissionView.setText(Utils.formatPrice(CreatePosterShareActivity.this,posterShareItemBean.getCommission()));
            }
        }else {
            priceView.setVisibility(View.GONE);
            commissionTitleView.setText(context.getString(R.string.create_poster_share_commission_title));
            if (!TextUtils.isEmpty(posterShareItemBean.getCommission())) {
                commissionView.setText(PriceFormatUtil.roundToTwoDecimals(posterShareItemBean.getCommission())+"%");
            }
        }

        if (!TextUtils.isEmpty(posterShareItemBean.getActivityTitle())) {
            titleView.setText(posterShareItemBean.getActivityTitle());
        }
        if (!TextUtils.isEmpty(posterShareItemBean.getSellingPoint())) {
            sellingPointView.setText(posterShareItemBean.getSellingPoint());
        }
        if (!TextUtils.isEmpty(posterShareItemBean.getSellingPoint())) {
            durationView.setText(formatValidity(posterShareItemBean.getStartTime(), posterShareItemBean.getEndTime()));
        }
        // The counter is 1-based: position 2 of 5 shows "3/5".
        percentView.setText(posterController.findCurrentPosition() + 1 + "/" + posterItems.size());
        shareText = posterItems.get(posterController.findCurrentPosition()).getShareText();
    }

    /**
     * Copies the centred poster's share text. isCustom appends the promote URL from
     * posterShareData through a string resource; with no posterShareData it sets the clipboard to
     * an empty string.
     */
    private void copyShareText(boolean isCustom) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        if (isCustom) {
            if (posterShareData == null) {
                clipboardManager.setText("");
                return;
            }
            clipboardManager.setText(shareText + "\n" + getResources().getString(R.string.share_editecontex, posterShareData.getPromoteUrl()));
        } else {
            clipboardManager.setText(shareText);
        }
    }


    /***
     * 网络回调
     *
     **/
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Routes each response by task id: 8722 is the poster list, 8852 the commodity share link,
        // 8723 the activity code, 0 the coupon info and 1 the spot price.
        super.onNetResult(task, result);
        final int taskId = task.getId();
        switch (taskId) {
            case 8722:
                if (result.isSuccess()) {
                    // A successful response of the wrong type is reported and leaves the screen
                    // unchanged.
                    if (!(result.getData() instanceof PosterShareListBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreatePosterShareActivity.class, task.getUrl(), "tk_sy_huabao_activitylist_data_space", "首页_小推画报数据获取_无数据");
                    } else {
                        //1 返回200 但是activitylist等于0
                        if(((PosterShareListBean) result.getData()).getPostershareList().size() == 0){
                            // A successful empty list shows the no-data content. The no-network
                            // view, which holds the refresh button, stays hidden here.
                            toggleNoDataView(true);
                        }else{
                            noDataView.setVisibility(View.GONE);
                            posterItems = ((PosterShareListBean) result.getData()).getPostershareList();
                            //返回成功后调用的方法
                            showPosterList(posterItems);
                        }
                    }

                } else {
                    Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                    //2 请求失败，显示无网络布局
                    toggleNoDataView(false);
                    // After a failure the no-network view with its refresh button is showing, so
                    // the user can send requestActivityList again.
                    BusiExceptionUtil.reportBusiExceptionForClass(CreatePosterShareActivity.class, task.getUrl(), "tk_sy_huabao_activitylist_fail", "小推画报_小推画报数据获取_失败");
                }
                break;
            case 8852: {
                if (result.isSuccess()) {
                    // Unusable data ends the share without a toast, and the pending flag stays
                    // set.
                    if (result.getData() == null || !(result.getData() instanceof CreatePosterSunCodeBean)) {
                        return;
                    }
                    CreatePosterSunCodeBean data = (CreatePosterSunCodeBean) result.getData();
                    if (data == null) {
                        return;
                    }
                    // On the commodity path the QR code arrives as an image URL; an empty one
                    // stops here with a failure toast.
                    qrCodeUrl = data.getSpQRCode();
                    if (TextUtils.isEmpty(qrCodeUrl)) {
                        Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 加载二维码图片
                    updateQrCodeLayout(false);
                    //把分享文案放到剪贴板中
                    copyShareText(false);
                } else {
                    Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 8723:
                if (result.isSuccess()) {
                    if (!(result.getData() instanceof PosterShareListBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreatePosterShareActivity.class, task.getUrl(), "tk_sy_huabao_promoteurl_data_space", "_点击分享获取分享链接_无数据");
                        SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                        return;
                    }
                    // Assigned before the branch because copyShareText(true) reads its promote URL
                    // in both branches.
                    posterShareData = (PosterShareListBean) result.getData();
                    //qrFlag为0时使用定制二维码
                    if (TextUtils.equals(posterShareData.getQrFlag(), "0")) {
                        // 定制二维码
                        updateQrCodeLayout(true);
                        //把分享文案和链接组合放到剪贴板中
                        copyShareText(true);

                        // updateQrCodeLayout(true) has already drawn the custom QR code into the
                        // view, so the capture can run at once and dispatchShare gets the promote
                        // URL.
                        List<String> list = buildPosterImages();

                        dispatchShare(posterShareData.getPromoteUrl(), list, true);
                    } else {
                        // 普通二维码
                        qrCodeUrl = posterShareData.getSpQrCode();
                        // In the plain branch, dispatchShare is reached from the QR image load
                        // with qrCodeUrl as its URL, while the clipboard still gets the text plus
                        // the promote URL.
                        if (TextUtils.isEmpty(qrCodeUrl)) {
                            SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                            return;
                        }
                        // 加载二维码图片
                        updateQrCodeLayout(false);
                        //把分享文案和链接组合放到剪贴板中
                        copyShareText(true);

                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                    BusiExceptionUtil.reportBusiExceptionForClass(CreatePosterShareActivity.class, task.getUrl(), "tk_sy_huabao_promoteurl_fail", "_点击分享获取分享链接_失败");
                }
                break;
            case 0:
                /** 券信息接口**/
                if (result.isSuccess()) {
                    // In the coupon case, each coupon adjusts the first poster with the same
                    // commodity and supplier codes, and then the loop moves on to the next coupon.
                    if (posterItems == null || CollectionUtils2.isEmpty(posterItems)) {
                        return;
                    }
                    HomeCouponInfoBean couponInfoBean = (HomeCouponInfoBean) result.getData();
                    if (couponInfoBean == null) {
                        return;
                    }
                    ArrayList<HomeCouponItemInfoBean> couponItemInfoBeanList = couponInfoBean.getCouponInfoBeen();
                    if (CollectionUtils2.isEmpty(couponItemInfoBeanList)) {
                        return;
                    }
                    boolean shouldRefresh = false;
                    for (HomeCouponItemInfoBean couponItemInfoBean : couponItemInfoBeanList) {
                        for (PosterShareListBean.PosterShareItemBean posterShareItemBean : posterItems) {
                            if (posterShareItemBean.getCommodityCode().equals(couponItemInfoBean.getCommodityCode()) && posterShareItemBean.getSupplierCode().equals(couponItemInfoBean.getSupplierCode())) {
                                // Only coupons with show type "1" change the price, and only when
                                // the price is above the coupon value, so a 5.00 price with a 10
                                // coupon stays at 5.00.
                                if (TextUtils.equals(couponItemInfoBean.getCouponShowType(), "1")) {
                                    // 原价需高于券面额，才减去券面额
                                    if (!TextUtils.isEmpty(posterShareItemBean.getPrice()) && !TextUtils.isEmpty(couponItemInfoBean.getCouponText())) {
                                        if (Utils.parseFloatSafe(posterShareItemBean.getPrice()) > Utils.parseFloatSafe(couponItemInfoBean.getCouponText())) {
                                            BigDecimal reduceTotal = new BigDecimal(posterShareItemBean.getPrice()).subtract(new BigDecimal(couponItemInfoBean.getCouponText()));
                                            // BigDecimal subtraction keeps the larger scale, so
                                            // "99.90" minus "10" is stored as "89.90".
                                            posterShareItemBean.setPrice(String.valueOf(reduceTotal));
                                            if (!TextUtils.isEmpty(posterShareItemBean.getRate())) {
                                                // Here rate is a percentage: commission = (price -
                                                // coupon) * rate * 0.01, truncated to 2 decimals.
                                                // For example 99.90 - 10 = 89.90, and 89.90 * 5 *
                                                // 0.01 = 4.495, which gives 4.49.
                                                posterShareItemBean.setCommission(String.valueOf(reduceTotal.multiply(new BigDecimal(posterShareItemBean.getRate())).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN)));
                                            }
                                            shouldRefresh = true;
                                        }
                                    }
                                }
                                // The break ends the poster search after the first match, so a
                                // second poster with the same codes keeps its old price.
                                break;
                            }
                        }
                    }
                    // The header is redrawn only if some price changed, and only for the centred
                    // poster.
                    if (shouldRefresh) {
                        refreshCurrentPoster();
                    }
                }
                break;
            case 1:
                /** 实时价格接口**/
                if (result.isSuccess()) {
                    if (posterItems == null || CollectionUtils2.isEmpty(posterItems)) {
                        return;
                    }
                    if (!(result.getData() instanceof CouponResponse)) {
                        return;
                    }
                    CouponResponse couponResponse = (CouponResponse) result.getData();
                    if (couponResponse == null) {
                        return;
                    }
                    // 返回商品信息列表使用
                    List<PriceInfoBean> commodityList = couponResponse.getCouponCommodities();
                    // 返回券品列表使用
                    List<CommodityCoupon> couponList = couponResponse.getCouponList();
                    boolean shouldRefresh = false;
                    // Commodity prices take priority, and the coupon list is used only when the
                    // commodity list is null or empty. Unlike the coupon case, every matching
                    // poster is updated.
                    if (commodityList != null && commodityList.size() > 0) {
                        for (PriceInfoBean couponInfoBean : commodityList) {
                            for (PosterShareListBean.PosterShareItemBean posterShareItemBean : posterItems) {
                                if (!TextUtils.equals(posterShareItemBean.getCommodityCode(), couponInfoBean.getCommodityCode())) {
                                    continue;
                                }
                                if (!TextUtils.equals(posterShareItemBean.getSupplierCode(), couponInfoBean.getSupplierCode())) {
                                    continue;
                                }
                                // A price that parses to zero or less leaves the poster unchanged.
                                if (!TextUtils.isEmpty(couponInfoBean.getPrice()) && Utils.parseFloatSafe(couponInfoBean.getPrice()) > 0) {
                                    posterShareItemBean.setPrice(String.valueOf(couponInfoBean.getPrice()));
                                    if (!TextUtils.isEmpty(posterShareItemBean.getRate())) {
                                        // The commission is the price times the rate as a percent,
                                        // truncated to cents: price "59.9" with rate "8" gives
                                        // 4.792, stored as "4.79".
                                        posterShareItemBean.setCommission(String.valueOf(new BigDecimal(couponInfoBean.getPrice()).multiply(new BigDecimal(posterShareItemBean.getRate())).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN)));
                                    }
                                    shouldRefresh = true;
                                }
                            }
                        }
                    } else {
                        if (CollectionUtils2.isEmpty(couponList)) {
                            return;
                        }
                        for (CommodityCoupon couponInfoBean : couponList) {
                            for (PosterShareListBean.PosterShareItemBean posterShareItemBean : posterItems) {
                                if (!TextUtils.equals(posterShareItemBean.getCommodityCode(), couponInfoBean.getCommodityCode())) {
                                    continue;
                                }
                                if (!TextUtils.equals(posterShareItemBean.getSupplierCode(), couponInfoBean.getSupplierCode())) {
                                    continue;
                                }
                                //价格类型为1或2时使用返回的价格
                                if (couponInfoBean.getCouponData() != null && !TextUtils.isEmpty(couponInfoBean.getCouponData().getPriceType())
                                        && (TextUtils.equals(couponInfoBean.getCouponData().getPriceType(), "1") || TextUtils.equals(couponInfoBean.getCouponData().getPriceType(), "2"))) {
                                    // Only price types "1" and "2" with a positive after-coupon
                                    // price overwrite the price; other types keep the list price.
                                    if (!TextUtils.isEmpty(couponInfoBean.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(couponInfoBean.getCouponData().getAfterCouponPrice()) > 0) {
                                        posterShareItemBean.setPrice(String.valueOf(couponInfoBean.getCouponData().getAfterCouponPrice()));
                                        if (!TextUtils.isEmpty(posterShareItemBean.getRate())) {
                                            posterShareItemBean.setCommission(String.valueOf(new BigDecimal(couponInfoBean.getCouponData().getAfterCouponPrice()).multiply(new BigDecimal(posterShareItemBean.getRate())).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN)));
                                        }
                                        shouldRefresh = true;
                                    }
                                }
                            }
                        }
                    }
                    // Uses the same refresh rule as the coupon case.
                    if (shouldRefresh) {
                        refreshCurrentPoster();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据获取的分享文案和二维码来调用发起分享
     **/
    private void dispatchShare(String promoteUrl, final List<String> posterImgIable, boolean isCustomQr) {
        // A tracking payload built on each call from the cached ShareUrlStore value and a fixed
        // footer id.
        CommodityDetail2 build = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue()).withFooter("eYv.AGe15jAAaA.hdtab.hdfx").build();
        // The else-if chain acts on a single flag, checked in this order. setOnItemClick clears
        // all five before setting one, so one branch runs per popup tap.
        if (pendingWeixinShare) {
            // An empty URL or no saved image ends with a failure toast, and the flag stays set and
            // the popup stays open.
            if (TextUtils.isEmpty(promoteUrl) || posterImgIable.isEmpty()) {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                return;
            }
            UnionStatisticsUtil.trackShare(build);
            ShareUtils.shareImagesToWeChat(this, posterImgIable);
            pendingWeixinShare = false;
        } else if (pendingWeixinGroupShare) {
            if (TextUtils.isEmpty(promoteUrl) || posterImgIable.isEmpty()) {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                return;
            }
            // This target shares a fresh capture as a bitmap instead of the saved file list, but
            // still needs the list to be non-empty.
            Bitmap bitmap = captureCurrentPoster();
            if (bitmap != null) {
                UnionStatisticsUtil.trackShare(build);
                ShareUtils.shareBitmap(this, bitmap);
            } else {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
            }
            pendingWeixinGroupShare = false;

        } else if (pendingQqShare) {
            if (TextUtils.isEmpty(promoteUrl) || posterImgIable.isEmpty()) {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                return;
            }
            UnionStatisticsUtil.trackShare(build);
            ShareUtils.shareImagesToQQ(this, posterImgIable);
            pendingQqShare = false;
        } else if (pendingWeiboShare) {
            if (TextUtils.isEmpty(promoteUrl) || posterImgIable.isEmpty()) {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                return;
            }
            UnionStatisticsUtil.trackShare(build);
            // Custom codes add the promote URL from posterShareData to the Weibo text; plain codes
            // send shareText alone.
            if (isCustomQr) {
                ShareUtils.shareToWeibo(this, shareText + "\n" + getResources().getString(R.string.share_editecontex, posterShareData.getPromoteUrl()), posterImgIable);
            } else {
                ShareUtils.shareToWeibo(this, shareText, posterImgIable);
            }
            pendingWeiboShare = false;
        } else if (pendingSaveImage) {
            // Saving skips the URL and image-list checks, because saveToGallery does its own
            // capture.
            saveImage();
        }

        // Reached after any branch that completes, and also when no flag was set.
        sharePopup.dismiss();
    }

    /**
     * 保存到相册
     */
    private void saveImage() {
        saveToGallery();
    }

    private void saveToGallery() {
        // Captures the centred poster again. A null capture shows the save-failure toast and
        // leaves pendingSaveImage set.
        Bitmap bitmap = captureCurrentPoster();
        if (bitmap == null) {
            SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
            return;
        }
        String path;
        CommodityDetail2 build = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue()).withFooter("eYv.AGe15jAAaA.hdtab.hdfx").build();
        UnionStatisticsUtil.trackShare(build);
        // ShareImageUtil names the saved file from the poster's template URL.
        path = ShareImageUtil.getInstance().saveImage(this, bitmap, posterItems.get(posterController.findCurrentPosition()).getTemplateImgUrl(), true, false);
        // The media scanner broadcast on the saved file gets it indexed for gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(intent);
        SuningToast.showMessage(context, context.getResources().getString(R.string.save_success));
        pendingSaveImage = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is handled. A single granted result saves the image; anything
        // else, including an empty result array from a cancelled request, shows a dialog that
        // leads to the app's settings.
        if (requestCode == 200) {
            if (grantResults.length == 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                saveToGallery();
            } else {
                displayAlertMessag(getString(R.string.permission_no_save_to_setting), getString(R.string.to_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionHelper.goToAppSettings(context);
                    }
                });
            }
        }
    }


    /**
     * Opens a poster's detail only when the detail switch allows it and the user is logged in with
     * a customer number; otherwise it returns or goes to login.
     */
    public void openPosterItem(final PosterShareListBean.PosterShareItemBean posterShareItemBean) {
        // 如果key设置为0就不进行活动详情跳转
        if(previewDetailsSwitch.equals("0")){
            return;
        }
        if (TextUtils.isEmpty(getUserService().getCustNum()) || !SuningApplication.getInstance().getUserService().isLogin()) {
            gotoLogin();
            return;
        }

        // Commodity posters open a guide built from their codes: a non-empty pgActiveId selects
        // showCommodityShareGuide, otherwise showCommodityGuide is used.
        if("1".equals(posterShareItemBean.getPosterType())){
            CommodityItem commodityItem = new CommodityItem.CommodityBuilder()
                    .setCommodityCode(posterShareItemBean.getCommodityCode())
                    .setSupplierCode(posterShareItemBean.getSupplierCode())
                    .setPriceTypeCode(posterShareItemBean.getPriceTypeCode())
                    .setActivityId(posterShareItemBean.getProActivityId())
                    .setPgActionId(posterShareItemBean.getPgActiveId())
                    .build();
            if (TextUtils.isEmpty(posterShareItemBean.getPgActiveId())){
                CommodityKeyUtils.showCommodityGuide(this, 0, commodityItem, false);
            }else {
                CommodityKeyUtils.showCommodityShareGuide(this, 0, commodityItem, false);
            }
        }else {
            // Other poster types ask PosterDetailFactory for a URL and open it from the callback
            // according to the poster type.
            PosterDetailFactory.create(posterShareItemBean).fetchPosterUrl(posterShareItemBean, getUserService().getCustNum(),new PosterCallback() {
                @Override
                public void onPosterUrl(String jsonUrl) {
                    if("1".equals(posterShareItemBean.getPosterType())){
                        ShareUtils.openMiniProgram(context,"MINI_PROGRAM_ORIGINAL_ID",jsonUrl);
                    }else {
                        new IntentNavigator(context).goToWebView(jsonUrl);
                    }
                }
            });
        }
    }

    /***
     * 点击事件
     *
     **/
    @Override
    public void onClick(View v) {
        // Handles header clicks; popup entries come through setOnItemClick instead.
        switch (v.getId()) {
            /*点击活动详情*/
            case R.id.detail_layout:
                // With no posters there is nothing to open.
                if (posterItems == null || posterItems.isEmpty()) {
                    break;
                }
                // The detail opened is for the centred poster.
                openPosterItem(posterItems.get(posterController.findCurrentPosition()));
                break;
            /**返回上一页**/
            case R.id.iv_fragment_back:
                UnionStatisticsUtil.commClickWithShop("REbK", "caozuo", "fanhui", "", "");
                finish();
                break;
            /** 点击发起分享 **/
            case R.id.ll_to_popularize:
                // Logged-in users get the share statistics and the popup; logged-out users go to
                // login with no popup.
                if(SuningApplication.getInstance().getUserService().isLogin()){
                    if (posterItems == null || posterItems.isEmpty()) {
                        SuningToast.showMessage(context,context.getResources().getString(R.string.activity_share_create_fial));
                        return;
                    }
                    PosterShareListBean.PosterShareItemBean bean = posterItems.get(posterController.findCurrentPosition());
                    // The statistics position is 1-based, and type "2" posters send empty supplier
                    // and commodity codes.
                    if(TextUtils.equals(bean.getPosterType(),"1")){
                        UnionStatisticsUtil.shopPrdClick("REbK", (posterController.findCurrentPosition() + 1) + "", "fx", bean.getSupplierCode(), bean.getCommodityCode(), bean.getProActivityId());
                    }else if(TextUtils.equals(bean.getPosterType(), "2")){
                        UnionStatisticsUtil.shopPrdClick("REbK", (posterController.findCurrentPosition() + 1) + "", "fx", "",  "", bean.getProActivityId());
                    }
                    // Shown at the bottom centre of the main layout.
                    sharePopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置背景颜色变暗
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    // Dims the activity window to half opacity while the popup is showing.
                    lp.alpha = 0.5f;
                    activity.getWindow().setAttributes(lp);

                }else {
                    //未登录
                    IntentNavigator navigator = new IntentNavigator(context);
                    // Logged-out users are sent to login without a share popup.
                    navigator.goToLogin();
                }
                break;
            /**点击重新请求列表**/
            case R.id.tv_network_error_refresh:
                // Sends the list request again from the no-network view.
                requestActivityList();
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap that is not already recycled, then drops the reference.
        if(posterBitmap!=null&&!posterBitmap.isRecycled()){
            posterBitmap.recycle();
            posterBitmap=null;
        }
        // Asks ClipLinkHelper to clear the clipboard, which copyShareText may have filled.
        new ClipLinkHelper(this).clearClipboard();
    }

    @Override
    public void setOnItemClick(View v) {
        // A popup entry first starts the network request for the centred poster, then clears all
        // pending flags and sets the one for the tapped entry. The response later reaches
        // dispatchShare, which reads that flag.
        PosterShareListBean.PosterShareItemBean posterShareItemBean = posterItems.get(posterController.findCurrentPosition());
        if(posterShareItemBean!=null){
            String posterType = posterShareItemBean.getPosterType();
            if(!TextUtils.isEmpty(posterType)){
                if(TextUtils.equals(posterType, "1")){
                    // 商品画报，请求分享链接
                    requestShareLink(posterShareItemBean.getCommodityCode(), posterShareItemBean.getSupplierCode(), posterShareItemBean.getProActivityId(), posterShareItemBean.getPgActiveId());
                }else if(TextUtils.equals(posterType, "2")){
                    // Type "2" posters without an activity URL, and types other than "1" and "2",
                    // send no request, so that tap shares and saves nothing.
                    if(!TextUtils.isEmpty(posterShareItemBean.getActivityUrl())){
                        // 平台活动的JsonUrl，8723定制二维码接口
                        requestSunCode(getUserService().getCustNum(), "1", "111", posterShareItemBean.getActivityUrl(), posterShareItemBean.getProActivityId());
                    }
                }
            }
        }
        pendingWeixinShare = false;
        pendingWeixinGroupShare = false;
        pendingQqShare = false;
        pendingWeiboShare = false;
        pendingSaveImage = false;
        // Platform codes passed to reportShareClick are "0" for the QQ entry, "4" for Weibo, "1"
        // for Weixin and "2" for the Weixin group; the save entry reports nothing.
        switch (v.getId()) {
            case R.id.microshop_save_img: {
                pendingSaveImage = true;
            }
            break;
            case R.id.microshop_share_qq: {
                if (posterShareItemBean == null) {
                    return;
                }
                pendingQqShare = true;
                if (!TextUtils.isEmpty(posterShareItemBean.getProActivityId())){
                    reportShareClick("0",posterShareItemBean.getProActivityId());
                }
            }
            break;
            case R.id.microshop_share_weibo: {
                if (posterShareItemBean == null) {
                    return;
                }
                pendingWeiboShare = true;
                if (!TextUtils.isEmpty(posterShareItemBean.getProActivityId())){
                    reportShareClick("4",posterShareItemBean.getProActivityId());
                }
            }
            break;
            case R.id.microshop_share_weixin: {
                if (posterShareItemBean == null) {
                    return;
                }
                pendingWeixinShare = true;
                if (!TextUtils.isEmpty(posterShareItemBean.getProActivityId())){
                    reportShareClick("1",posterShareItemBean.getProActivityId());
                }
            }
            break;
            case R.id.microshop_share_weixin_group: {
                if (posterShareItemBean == null) {
                    return;
                }
                pendingWeixinGroupShare = true;
                if (!TextUtils.isEmpty(posterShareItemBean.getProActivityId())){
                    reportShareClick("2",posterShareItemBean.getProActivityId());
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * true shows the empty-content view and false shows the no-network view with its refresh
     * button; the outer container is visible in both cases.
     */
    public void toggleNoDataView(boolean isNoData) {
        if (isNoData) {
            noDataView.setVisibility(View.VISIBLE);
            noDataContentView.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataContentView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        }
    }

}
