/*
 * Plays a short video full screen and overlays either a commodity card with coupon-adjusted price
 * and commission, or a bare player with time labels and a sound toggle, depending on the
 * "from_type" extra. onCreate binds views, reads the intent extras into fields, creates and
 * initializes a PlayerPresenter2, registers a network receiver and starts two requests: coupons
 * through HomeProductController and video detail through ZoneDownloadTask. Results come back
 * through onNetResult. Coupon data is re-applied to the card by updateItemListener, and detail
 * data fills the image list and description used by the download dialog. The playing flag is
 * shared by the lifecycle callbacks, the click handler and the presenter callbacks, and decides
 * whether onResume restarts playback.
 */
package com.mivaro.mobile.microshop.found.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zalnera.videoplayer.utils.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.custom.views.shape.RoundImageView;
import com.mivaro.mobile.microshop.found.bean.VideoDownloadGraphicListBean;
import com.mivaro.mobile.microshop.found.framework.PlayerPresenter2;
import com.mivaro.mobile.microshop.found.framework.contract.ControlContract;
import com.mivaro.mobile.microshop.found.request.ZoneDownloadTask;
import com.mivaro.mobile.microshop.found.ui.fragment.VideoDownloadDialog;
import com.mivaro.mobile.microshop.found.ui.view.PlayerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.weex.ScreenUtils;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 短视频播放界面
 */
public class VideoPlayerActivity extends SuningActivity implements View.OnClickListener, ControlContract.View {

    private PlayerView playerView; // 播放view
    private TextView startTimeText;//开始文本
    private TextView allTimeText;//结束文本
    private CircleImageView authorHeadView;
    private TextView authorNicknameView;//达人昵称
    private TextView sellingPointView;//卖点
    private TextView commodityNameView;//商品名称
    private RoundImageView commodityIconView;//商品图片
    private TextView priceView;//价格
    private LinearLayout newCouponLayout;
    private TextView activityTextView;//活动满减
    private TextView couponTextView;//优惠券
    private TextView commissionLabelView;//赚文字
    private TextView moneyView;//金额
    private Button shareButton;//分享按钮
    private ImageView playButton;//播放按钮
    private ImageView stopButton;//暂停按钮
    private SeekBar progressSeekBar;//进度条
    private ImageView soundButton;//声音控制按钮
    private TextView downloadView;//下载素材文字
    private View guideView;
    private View guideCloseView;
    private View commodityLayout;

    /**
     * -1 (the default read in parseIntentExtras) means no flash sale; any other value makes the
     * flash-sale prices replace the commodity prices and be forwarded to the detail page.
     */
    private int limitSaleFlag; // 秒杀标识
    private long limitSaleStartTime; // 秒杀开始时间
    private long limitSaleEndTime; // 秒杀结束时间
    private String limitSaleCommodityPrice; // 秒杀价
    private String limitSaleLinePrice; // 秒杀划线价
    private String limitCommissionPrice; // 秒杀赚
    private String adPlaceId = null; // 广告占位id
    private ControlContract.Presenter presenter;//presenter
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    /**
     * 1 hides almost every overlay, 3 shows time labels and sound control without the commodity
     * card, and any other value (2 when there are no extras, 0 when the bundle lacks the key)
     * shows the commodity card.
     */
    private int fromType = 2;//来源类型
    private String videoUrl;//视频地址
    private String authorHeadUrl;//达人头像
    private String authorNickname;//达人昵称
    /**
     * Replaced by the "commodity" extra when the intent has extras; its code and supplier code
     * build the keys for every coupon lookup and for the detail request.
     */
    private FloorItemGoodBean commodityBean = new FloorItemGoodBean();//商品信息
    private HomeCouponItemInfoBean couponBean = new HomeCouponItemInfoBean();
    private CommodityCoupon couponInfo = new CommodityCoupon();
    private HomeProductController productController;
    /**
     * Starts true so the first onResume begins playback; set false by pausing, completion, leaving
     * and opening the download dialog so a later onResume does not restart the video.
     */
    private boolean playing = true;
    private BroadcastReceiver networkReceiver;
    /**
     * Last seen network type, compared in the receiver so repeated broadcasts for the same state
     * do not show the toast again.
     */
    private int networkType;
    private String description;
    /**
     * Filled by handleDetailResult and handed to the download dialog; addAll appends, so each
     * successful detail result adds its URLs to the ones already there.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private LoadingDialog.LoadingController loadingDialog; // loading框控制器
    private String videoTime;
    /**
     * Null until the download dialog is first opened; onPause only reports page statistics once it
     * is set.
     */
    private String shareId;
    private ViewGroup pauseAdView;
    private ViewGroup midAdView;
    /**
     * Written by the sound toggle and not read anywhere in this class.
     */
    private boolean soundOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initPlayer, which hides or fills them.
        // Extras must be parsed before loadPromotionData and requestVideoDetail, because both read
        // commodityBean. setListeners registers updateItemListener on the controller before the
        // coupon request can return.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        StatusBarUtils.setImmersive(this, true);
        initViews();
        initPlayer();
        registerNetworkReceiver();
        loadPromotionData();
        requestVideoDetail();
        // The guide is offered only while the stored flag is still true; the download and
        // guide-close clicks set it to false for later launches.
        if (SearchPrefsUtils.getBoolean2("VIDEOPLAY_FIRST", true)) {
            showGuide();
        }
    }

    private void showGuide() {
        // Only the default commodity mode shows the guide, even though a fromType of 0 also gets
        // the commodity layout.
        if(fromType == 2) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies coupon information to the card whenever the product controller reports updated
     * data. Both coupon views are hidden first, then three sources are checked in turn: coupon
     * items, the summary coupon map, and the third coupon map. Each later source may overwrite
     * priceView, so the last one that matches wins.
     */
    private HomeProductController.IUpdateItem updateItemListener = new HomeProductController.IUpdateItem() {
        @Override
        public void onItemUpdated() {
            activityTextView.setVisibility(View.GONE);
            newCouponLayout.setVisibility(View.GONE);
            // Looked up by commodity code alone, while the two later maps use the commodity code
            // joined with the supplier code passed through Utils.padTo10Digits.
            couponBean = getProductController().getCouponItems().get(commodityBean.getCommodityCode());

            if (couponBean != null) {
                String couponType = couponBean.getCouponShowType();
                // Only coupon show types "1" and "2" with non-empty text are displayed; other
                // types leave the layout hidden.
                if ((TextUtils.equals("1", couponType) || TextUtils.equals("2", couponType))
                        && !TextUtils.isEmpty(couponBean.getCouponText())) {
                    newCouponLayout.setVisibility(View.VISIBLE);
                    couponTextView.setVisibility(View.VISIBLE);
                    couponTextView.setText(String.format(Locale.getDefault(), getString(R.string.found_coupon), couponBean.getCouponText()));
                    // Coupon text is used directly as an amount: price 99.00 minus coupon 10 gives
                    // 89.00. BigDecimal keeps the decimal exact, unlike float.
                    BigDecimal cutPrice = new BigDecimal(commodityBean.getCommodityPrice()).subtract(new BigDecimal(couponBean.getCouponText()));
                    if (!TextUtils.isEmpty(commodityBean.getRebateCommissionRate())) {
                        // The commission is the cut price times the rate, truncated to two
                        // decimals: 89.00 × 0.035 = 3.11500, which becomes 3.11 with
                        // RoundingMode.DOWN, never rounded up.
                        BigDecimal commission = cutPrice.multiply(new BigDecimal(commodityBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        moneyView.setText(commission + "");
                    }
                    priceView.setText(getResources().getString(R.string.post_coupon) + "¥" + cutPrice.toString());
                }
            }

            // 处理新优惠券和活动
            couponInfo = getProductController().getSummaryCouponMap().get(commodityBean.getCommodityCode()
                    + Utils.padTo10Digits(commodityBean.getSupplierCode()));
            if (couponInfo != null) {
                // This block can hide newCouponLayout again even after the first block showed it,
                // when the after-coupon price is empty or not above zero.
                if (couponInfo.getCouponData() != null && !TextUtils.isEmpty(couponInfo.getCouponData().getCouponShowType())) {
                    if (TextUtils.equals(couponInfo.getCouponData().getCouponShowType(), "1") || TextUtils.equals(couponInfo.getCouponData().getCouponShowType(), "2")) {
                        newCouponLayout.setVisibility(View.VISIBLE);
                        couponTextView.setVisibility(View.VISIBLE);
                        couponTextView.setText(couponInfo.getCouponData().getPreferentialDistinct());
                        // parseFloatSafe is only a guard. The displayed price and the commission
                        // base come from the exact BigDecimal of the same string: 79.90 at rate
                        // 0.05 gives 3.9950, shown as 3.99.
                        if (!TextUtils.isEmpty(couponInfo.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(couponInfo.getCouponData().getAfterCouponPrice()) > 0.0F) {
                            BigDecimal cutPrice = new BigDecimal(couponInfo.getCouponData().getAfterCouponPrice());
                            priceView.setText(getResources().getString(R.string.post_coupon) + "¥" + cutPrice.toString());//显示券后价格
                            if (!TextUtils.isEmpty(commodityBean.getRebateCommissionRate())) {
                                BigDecimal commission = cutPrice.multiply(new BigDecimal(commodityBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                moneyView.setText(commission + "");
                            }
                        } else {
                            newCouponLayout.setVisibility(View.GONE);//券后价为空或不大于0时不显示券后价
                        }
                    }
                }
                // Any non-empty activity type shows the same fixed full-reduction label; the
                // type's value is not used further.
                if (couponInfo.getActivityData() != null && !TextUtils.isEmpty(couponInfo.getActivityData().getType())) {
                    activityTextView.setVisibility(View.VISIBLE);
                    activityTextView.setText(getString(R.string.grade_coupon_full_reduction));
                }
            }

            // 处理返利券
            ConcurrentHashMap thirdCoupsMap = getProductController().getThirdCouponMap();
            // The raw map is cast per entry to PriceInfoBean. When the map is null or empty, the
            // price from the earlier blocks stays on screen.
            if (thirdCoupsMap != null && thirdCoupsMap.size() > 0) {
                String key = commodityBean.getCommodityCode() + Utils.padTo10Digits(commodityBean.getSupplierCode());
                PriceInfoBean priceInfoBean = (PriceInfoBean) thirdCoupsMap.get(key);
                if (priceInfoBean != null && !TextUtils.isEmpty(priceInfoBean.getCouponPrice())) {
                    BigDecimal cutPrice = new BigDecimal(priceInfoBean.getCouponPrice());
                    // This overwrites only the price; moneyView keeps whatever commission an
                    // earlier block computed.
                    priceView.setText(getResources().getString(R.string.post_coupon) + "¥" + cutPrice.toString());
                }
            }
        }

        public void onUpdateFailed() {

        }

        public void onUpdateFinished() {

        }
    };

    /**
     * Creates the controller lazily so setListeners, loadPromotionData, onNetResult and the item
     * listener all share the same instance and its coupon maps.
     */
    public HomeProductController getProductController() {
        if(null == productController) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void initViews() {
        bindViews();
        setListeners();
    }

    private void bindViews() {
        playerView = findViewById(R.id.player_view);
        startTimeText = findViewById(R.id.tv_start_time);
        allTimeText = findViewById(R.id.tv_all_time);
        authorHeadView = findViewById(R.id.head_icon);
        authorNicknameView = findViewById(R.id.nickname);
        sellingPointView = findViewById(R.id.commodity_des);
        commodityNameView = findViewById(R.id.name);
        commodityIconView = findViewById(R.id.icon);
        priceView = findViewById(R.id.price);
        newCouponLayout = findViewById(R.id.new_coupon_lay);
        activityTextView = findViewById(R.id.activity_tv);
        couponTextView = findViewById(R.id.quan);
        commissionLabelView = findViewById(R.id.zhuan);
        moneyView = findViewById(R.id.money);
        playButton = findViewById(R.id.btn_play);
        stopButton = findViewById(R.id.btn_stop);
        shareButton = findViewById(R.id.btn_share);
        progressSeekBar = findViewById(R.id.player_seek_bar);
        soundButton = findViewById(R.id.sound);
        downloadView = findViewById(R.id.btn_download);
        guideView = findViewById(R.id.show_guide);
        guideCloseView = findViewById(R.id.guide_close);
        commodityLayout = findViewById(R.id.ll_video_commodity);
    }

    private void setListeners() {
        // btn_play, player_view and the sound button all go to onClick. The play and view clicks
        // share one toggle branch there.
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        soundButton.setOnClickListener(this);
        findViewById(R.id.btn_zimaifan).setOnClickListener(this);
        findViewById(R.id.player_view).setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
        guideCloseView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Connects the controller to updateItemListener, so coupon results requested by
        // loadPromotionData update this screen.
        getProductController().setUpdateItem(updateItemListener);
    }

    private void initPlayer() {
        // Extras are parsed here rather than in onCreate, because applyFromTypeVisibility needs
        // fromType, the author data and commodityBean before the presenter is built.
        parseIntentExtras();
        applyFromTypeVisibility();
        presenter = new PlayerPresenter2();
        presenter.attachView(this);
        // This local shadows the playerView field: the presenter receives the inner view returned
        // by PlayerView.getPlayerView(), together with the pause and mid ad containers and
        // adPlaceId.
        ViewGroup playerView = (ViewGroup) this.playerView.getPlayerView();
        pauseAdView = (ViewGroup) findViewById(R.id.player_pause_ad_view);
        midAdView = (ViewGroup) findViewById(R.id.player_mid_ad_view);
        presenter.initialize(this, pauseAdView, midAdView, playerView, adPlaceId);
        loadingDialog = new LoadingDialog.LoadingController();
        loadingDialog.setCancelOutside(true);
        // The loading dialog is shown immediately; the presenter later calls hideVideoLoadingView.
        // Touching outside the dialog cancels it.
        loadingDialog.showDialog(getFragmentManager());
    }

    private void parseIntentExtras() {
        // Without an intent or extras, every field keeps its initial value, so fromType stays 2
        // and commodityBean stays an empty bean.
        if(null == getIntent()) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if(null == bundle) {
            return;
        }
        fromType = bundle.getInt("from_type");
        videoUrl = bundle.getString("video_url");
        authorHeadUrl = bundle.getString("author_head_url");
        authorNickname = bundle.getString("author_nickname");
        commodityBean = (FloorItemGoodBean) bundle.getSerializable("commodity");
        // The time is read from the intent directly; getStringExtra reads the same extras bundle.
        videoTime = getIntent().getStringExtra("time");
        limitSaleFlag = bundle.getInt("limitSaleFlag", -1);
        limitSaleStartTime = bundle.getLong("limitSaleStartTime", 0);
        limitSaleEndTime = bundle.getLong("limitSaleEndTime", 0);
        limitSaleCommodityPrice = bundle.getString("limitSaleCommodityPrice");
        limitSaleLinePrice = bundle.getString("limitSaleLinePrice");
        limitCommissionPrice= bundle.getString("limitCommissionPrice");
        // For a flash sale, the sale price, the sale line price and the sale commission replace
        // the bean's values. This is before applyFromTypeVisibility and loadPromotionData read
        // them.
        if(-1 != limitSaleFlag) {
            commodityBean.setCommodityPrice(limitSaleCommodityPrice);
            commodityBean.setSnPrice(limitSaleLinePrice);
            commodityBean.setCommissionPrice(limitCommissionPrice);
        }
    }

    private void applyFromTypeVisibility() {
        // Only fromType 1 and 3 get special layouts. Every other value falls into the commodity
        // branch.
        if (fromType == 1) {
            commodityLayout.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            allTimeText.setVisibility(View.GONE);
            authorNicknameView.setVisibility(View.GONE);
            authorHeadView.setVisibility(View.GONE);
            sellingPointView.setVisibility(View.GONE);
            guideView.setVisibility(View.GONE);
        } else if (fromType == 3) {
            commodityLayout.setVisibility(View.GONE);
            downloadView.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            allTimeText.setVisibility(View.VISIBLE);
            authorNicknameView.setVisibility(View.GONE);
            authorHeadView.setVisibility(View.GONE);
            sellingPointView.setVisibility(View.GONE);
            guideView.setVisibility(View.GONE);
            // Mode 3 keeps the download view visible but clears its text.
            downloadView.setText("");
        } else {
            commodityLayout.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            authorNicknameView.setVisibility(View.VISIBLE);
            authorHeadView.setVisibility(View.VISIBLE);
            sellingPointView.setVisibility(View.VISIBLE);
            // Widths are set in pixels as screen width minus a fixed dp margin. For example, on a
            // 1080 px screen where dip2px turns 67 dp into 201 px, the nickname gets 879 px.
            int width = ScreenUtils.getScreenWidth(this);
            if(!TextUtils.isEmpty(authorHeadUrl)) {
                Meteor.with(this).loadImage(authorHeadUrl, authorHeadView);
            }
            authorNicknameView.setText(authorNickname);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) authorNicknameView.getLayoutParams();
            layoutParams.width = width - DensityUtils.dip2px(this, 67.0F);
            authorNicknameView.setLayoutParams(layoutParams);

            sellingPointView.setText(commodityBean.getSellingPoint());
            layoutParams = (ConstraintLayout.LayoutParams) sellingPointView.getLayoutParams();
            layoutParams.width = width - DensityUtils.dip2px(this, 24.0F);
            sellingPointView.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(commodityBean.getCmmdtyPicUrl())) {
                Meteor.with(this).loadImage(commodityBean.getCmmdtyPicUrl(), commodityIconView);
                commodityIconView.setBorderColor(ContextCompat.getColor(this, R.color.color_ff0837));
                commodityIconView.setBorderWidth((float) DensityUtils.dip2px(this, 1.0F));
                commodityIconView.setCornerRadius(DensityUtils.dip2px(this, 3.0F));
            }

            commodityNameView.setText(commodityBean.getCommodityName());//设置称品名称
            layoutParams = (ConstraintLayout.LayoutParams) commodityNameView.getLayoutParams();
            layoutParams.width = width - DensityUtils.dip2px(this, 92.0F);
            commodityNameView.setLayoutParams(layoutParams);
            // The commodity counts as unsellable when it has no price or is not locally sold. The
            // price then shows the no-sale text, commission is hidden with INVISIBLE (keeping its
            // space), and download is hidden.
            if (TextUtils.isEmpty(commodityBean.getCommodityPrice()) || !commodityBean.getIsLocalSales()) {
                priceView.setText(getString(R.string.no_sale));
                commissionLabelView.setVisibility(View.INVISIBLE);
                moneyView.setVisibility(View.INVISIBLE);
                downloadView.setVisibility(View.GONE);
            } else {
                // Before coupon data arrives, the plain commodity price is shown with the
                // post-coupon prefix; updateItemListener replaces it when a coupon matches.
                priceView.setText(getResources().getString(R.string.post_coupon) + "¥" + commodityBean.getCommodityPrice());
                commissionLabelView.setVisibility(View.VISIBLE);
                moneyView.setText(commodityBean.getCommissionPrice());
                downloadView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The current type is cached before the receiver exists, so the first broadcast for an
        // unchanged network returns early instead of repeating the toast.
        networkType = NetworkUtils.getNetworkType(this);
        // At start, the toast appears whenever the network is not Wi‑Fi, without the availability
        // check the receiver uses.
        if (!NetworkUtils.isWifiNetwork(this)) {
            Toast toast = Toast.makeText(this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int newNetworkType = NetworkUtils.getNetworkType(VideoPlayerActivity.this);
                // The three registered actions can fire for one change; comparing against the
                // cached type keeps only real transitions.
                if (networkType == newNetworkType) {
                    return;
                }
                networkType = newNetworkType;
                // After a change, the toast is shown only when some network is available and it is
                // not Wi‑Fi, so losing connectivity entirely shows nothing.
                if (NetworkUtils.isNetworkAvailable(VideoPlayerActivity.this) && !NetworkUtils.isWifiNetwork(VideoPlayerActivity.this)) {
                    Toast toast = Toast.makeText(VideoPlayerActivity.this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        };
        // Registered on every onCreate and unregistered in onDestroy; the two calls must stay
        // paired, or the receiver leaks with the activity.
        registerReceiver(networkReceiver, intentFilter);
    }

    private void loadPromotionData() {
        ArrayList<String> keyList = new ArrayList<>();
        // Builds the single lookup key from code, supplier code, type, price and price type code,
        // joined by underscores. For a flash sale the price part is already the sale price set in
        // parseIntentExtras.
        String key = commodityBean.getCommodityCode() + "_"
                + commodityBean.getSupplierCode() + "_"
                + commodityBean.getCommodityType() + "_"
                + commodityBean.getCommodityPrice() + "_"
                + commodityBean.getPriceTypeCode();
        keyList.add(key);
        SwitchManager sm = SwitchManager.getInstance(this);
        // Both switch values issue the same controller request for the single-key list.
        if (TextUtils.equals(sm.getSwitchValue("new_coupon_switch", "1"), "1")) {
            getProductController().requestCouponsForActivity(this, keyList);
        } else {
            getProductController().requestCouponsForActivity(this, keyList);
        }
    }

    private void requestVideoDetail() {
        ZoneDownloadTask videoTask = new ZoneDownloadTask();
        // The id 8197 is what onNetResult switches on to route this result to handleDetailResult.
        videoTask.setId(8197);
        videoTask.setParams(commodityBean.getCommodityCode(), commodityBean.getSupplierCode());
        videoTask.setLoadingType(0);
        executeNetTask(videoTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the video from videoUrl only when playing is still true, so a video the user
        // paused, or one that completed, stays stopped after returning to the screen.
        if (presenter != null && playing) {
            presenter.playUrl(videoUrl);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    }

    /**
     * Public counterpart of the onResume body, with the same playing check, for callers outside
     * the lifecycle.
     */
    public void resumePlayback() {
        if (presenter != null && playing) {
            presenter.playUrl(videoUrl);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.resume();
        }
        // Page statistics are sent only after the download dialog has created a shareId. The
        // pagerOnResume and pagerOnPause calls are made back to back, with the share id set on the
        // page bean.
        if(!TextUtils.isEmpty(shareId)) {
            statisticsPage.setShareid(shareId);
            statisticsPage.setPageid("aHfmvRaAAA");
            statisticsPage.setPgtitle(getResources().getString(R.string.found_short_video));
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, getString(R.string.found_short_video), "", statisticsPage.getPageValue(), "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before it is detached from this view.
        if (presenter != null) {
            presenter.release();
            presenter.detachView();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (loadingDialog != null) {
            // Dropping the controller here makes showVideoLoadingView create a new one if the
            // presenter calls it later.
            loadingDialog = null;
        }
    }

    /**
     * 设置播放按钮状态
     *
     * @param playing 是否播放
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    private void showDownloadDialog() {
        // The share id joins the application's unique id with the current time in milliseconds, so
        // each opening of the dialog gets a fresh id that is also reused by onPause statistics.
        shareId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        VideoDownloadDialog dialog = VideoDownloadDialog.newInstance(commodityBean, couponBean, couponInfo,
                description, videoUrl, imageUrls, playing, this, limitSaleFlag,
                limitSaleStartTime, limitSaleEndTime);
        // The dialog receives the previous playing value. playing is then cleared, so closing the
        // dialog and resuming does not restart the video unless something calls setPlaying(true).
        playing = false;
        dialog.setPageTag(shareId);
        dialog.setCancelable(false);
        dialog.setMode(fromType);
        dialog.showDialog(getFragmentManager(), "DownloadMaterialDialog");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                guideView.setVisibility(View.GONE);
                // Any download click also dismisses the first-run guide for good.
                SearchPrefsUtils.putBoolean2("VIDEOPLAY_FIRST", false);
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("aHfmvRaAAA")
                        .withTitle("xiazaisucai")
                        .withSubtitle("xiazaisucai")
                        .withCategory(commodityBean.getCommodityCode())
                        .withShopName(commodityBean.getSupplierCode())
                        .withShopId(commodityBean.getSupplierCode())
                        .build());
                // Playback is suspended before login or permission prompts, but playing is not
                // cleared here; showDownloadDialog clears it.
                if (presenter != null && playing) {
                    presenter.suspend();
                }
                if (!getUserService().isLogin()) {
                    gotoLogin(new LoginListener() {
                        @Override
                        public void onLoginResult(int resultCode) {
                            // Only result code 1 opens the dialog; any other login result leaves
                            // the video suspended with playing still true.
                            if (resultCode == 1) {
                                showDownloadDialog();
                            }
                        }
                    });
                } else {
                    try {
                        PermissionRequester mPermissionRequester = new PermissionRequester(this);
                        PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                        mPermissionRequester.requestPermissionsWithCode(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                5,
                                2,
                                new SNPermissionCallBack() {
                                    @Override
                                    public void onPermissionResult(List<PermissionResult> result) {
                                        // Every granted entry in the result opens the dialog. Only
                                        // one permission is requested, and a denied or null entry
                                        // opens nothing.
                                        for (int i = 0; i < result.size(); i++) {
                                            if (result.get(i) != null && result.get(i).isGranted()) {
                                                showDownloadDialog();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDialogAgreeResult(boolean agree) {
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_play:
            case R.id.btn_stop:
            case R.id.player_view:
                if (presenter != null) {
                    // Toggle: pausing shows the play button, and resuming hides it, replays
                    // videoUrl and shows the loading dialog until the presenter hides it.
                    if (playing) {
                        playing = false;
                        presenter.suspend();
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        playing = true;
                        playButton.setVisibility(View.GONE);
                        presenter.playUrl(videoUrl);
                        showVideoLoadingView();
                    }
                }
                break;
            case R.id.btn_share:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("aHfmvRaAAA")
                        .withTitle("chakanxiangqing")
                        .withSubtitle("chakanxiangqing")
                        .withCategory(commodityBean.getCommodityCode())
                        .withShopName(commodityBean.getSupplierCode())
                        .withShopId(commodityBean.getSupplierCode())
                        .build());
                // Group-buy commodities go to their own page with the group-buy action id. All
                // others go to the regular detail page with the flash-sale flag and times always
                // included.
                if (commodityBean.isPgGood()) {
                    new IntentNavigator(this).goToPgCommodity(commodityBean.getCommodityCode(), commodityBean.getSupplierCode(),
                            commodityBean.getPgActionId(), "");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", commodityBean.getCommodityCode());
                    bundle.putString("supplierCode", commodityBean.getSupplierCode());
                    bundle.putInt("limitSaleFlag", limitSaleFlag);
                    bundle.putLong("limitSaleStartTime", limitSaleStartTime);
                    bundle.putLong("limitSaleEndTime", limitSaleEndTime);
                    // Flash-sale prices are forwarded only when a sale flag was supplied, matching
                    // the rule in parseIntentExtras.
                    if (-1 != limitSaleFlag) {
                        bundle.putString("limitSaleCommodityPrice", limitSaleCommodityPrice);
                        bundle.putString("limitSaleLinePrice", limitSaleLinePrice);
                        bundle.putString("limitCommissionPrice", limitCommissionPrice);
                    }
                    new IntentNavigator(this).goToCommodityNew(bundle);
                }
                break;
            case R.id.guide_close:
                guideView.setVisibility(View.GONE);
                SearchPrefsUtils.putBoolean2("VIDEOPLAY_FIRST", false);
                break;
            case R.id.icon_back:
                if (presenter != null) {
                    // playing is cleared before finish so no later onResume restarts the video
                    // while the activity closes.
                    playing = false;
                    presenter.suspend();
                }
                finish();
                break;
            case R.id.sound:
                soundButton.setSelected(!soundButton.isSelected());
                // After toggling, an unselected button calls setLowVolume(true) and sets soundOn
                // to true; a selected button does the opposite. The cast assumes the presenter
                // built in initPlayer.
                if (!soundButton.isSelected()) {
                    ((PlayerPresenter2) presenter).setLowVolume(true);
                    soundOn = true;
                } else {
                    ((PlayerPresenter2) presenter).setLowVolume(false);
                    soundOn = false;
                }
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // The base class handles the result first; null tasks or results are then ignored here.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8197:
                handleDetailResult(result);
                break;
            case 8595:
            // These two ids are not handled by this activity; they are forwarded to the product
            // controller, whose update callback then refreshes the coupon views.
            case 8984:
                getProductController().onTaskResult(task, result, null);
                break;
        }
    }

    private void handleDetailResult(SuningNetResult result) {
        if(!result.isSuccess()) {
            return;
        }
        // The instanceof check also filters out a null or unexpected payload, leaving imageUrls
        // and description unchanged.
        if(result.getData() != null && result.getData() instanceof VideoDownloadGraphicListBean) {
            VideoDownloadGraphicListBean bean = (VideoDownloadGraphicListBean) result.getData();
            imageUrls.addAll(bean.getImageUrlList());
            description = bean.getDescription();
        }
    }

    /**
     * SeekBar改变监听器
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser ) {
            // Only mode 3 shows time labels; progress is in whole seconds, so 75 becomes 75000 ms
            // before formatting.
            if(fromType == 3) {
                startTimeText.setText(((PlayerPresenter2) presenter).formatDuration((long) (progress * 1000)));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int miao = 1000;
            // The seek bar works in seconds and the presenter in milliseconds. If the target is
            // later than one second before the current position, the target is moved to the
            // current position. Example: bar at 5 gives 5000; at current 5600, the difference 600
            // is below 1000, so the seek goes to 5600. At current 7000, the difference is 2000 and
            // the seek goes to 5000.
            int progress = seekBar.getProgress() * miao;
            int currentPos = presenter.getCurrentPosition() - progress;
            if(currentPos < miao) {
                progress += currentPos;
            }
            presenter.seekTo(progress);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    };

    @Override
    public void initializeSeekBarData() {
        // The maximum is taken in whole seconds from getCurrentPosition, truncated: 65400 ms gives
        // a maximum of 65.
        int max = presenter.getCurrentPosition() / 1000;
        progressSeekBar.setMax(max);
        if(fromType == 3) {
            startTimeText.setText(((PlayerPresenter2) presenter).formatDuration(0L));
            // The total label formats the same getCurrentPosition value in milliseconds, without
            // the division used for the bar maximum.
            allTimeText.setText("" + ((PlayerPresenter2) presenter).formatDuration((long) presenter.getCurrentPosition()));
        }
    }

    @Override
    public void showControlView(String time) {

    }

    @Override
    public void showPlayView() {
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.mipmap.video_play);
    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void complete() {
        // Clearing playing keeps onResume from restarting a finished video. In mode 3 the bar is
        // moved to the final position in seconds.
        playing = false;
        if(fromType == 3) {
            int seconds = presenter.getCurrentPosition() / 1000;
            progressSeekBar.setProgress(seconds);
        }
    }

    @Override
    public void updateProgress(int progress, String currentPosition) {
        // The animated setProgress(int, boolean) exists only from API 24, so older devices use the
        // plain setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressSeekBar.setProgress(progress, true);
        } else {
            progressSeekBar.setProgress(progress);
        }
    }

    /**
     * 显示视频加载中
     */
    @Override
    public void showVideoLoadingView() {
        // Recreates the controller if onDestroy already dropped it, so a late presenter callback
        // still has something to show with.
        if (loadingDialog == null) {
            loadingDialog =  new LoadingDialog.LoadingController();
        }
        loadingDialog.showDialog(getFragmentManager());
    }

    /**
     * 隐藏视频加载中
     */
    @Override
    public void hideVideoLoadingView() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }
}
