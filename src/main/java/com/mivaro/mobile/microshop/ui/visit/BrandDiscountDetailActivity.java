/*
 * Shows the commodities of one brand collection in a list whose header holds the brand banner and
 * a sale countdown. initViews reads brandName, collectId, logo and discount from the launching
 * intent. loadDetail then requests the collection from BrandRequestManager, and requestHandler
 * fills the header from the first reply and passes each batch of commodities to appendCommodities.
 * The share button opens a SharePopupWindow. onActivityResult and onNewIntent forward
 * authorization results and Weibo responses to that popup and to the adapter's share helper, and
 * onResponse shows a toast for the Weibo result.
 */
package com.mivaro.mobile.microshop.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.ImageCache;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.BrandCommodityAdapter;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.mivaro.mobile.util.TimeFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//商品列表展示页
public class BrandDiscountDetailActivity extends BaseStoreActivity implements View.OnClickListener, IWeiboHandler.Response {

    PullToRefreshListView listView;
    private View headerView;

    Context context = this;
    /**
     * sortType, pageSize and pageIndex are sent as strings with collectId in requestBrandDetail.
     * pageSize also decides in appendCommodities whether pulling for more is allowed.
     */
    String sortType = "0";
    int pageSize = 8;
    private int pageIndex = 0;

    AvatarLoader imageLoader4;
    /**
     * Gathers every batch received; the adapter is handed this same list.
     */
    List<StoreInfo.BrandCommodity> commodities = new ArrayList<StoreInfo.BrandCommodity>();

    /**
     * Number of columns passed to BrandCommodityAdapter.
     */
    private int columnCount = 2;
    private int screenWidth = 0;
    ImageView logoImage;
    private EmptyView emptyView;
    /**
     * Identifies the collection in the detail request and in the share URL.
     */
    String collectId = "";
    private BrandCommodityAdapter commodityAdapter;
    private String logoUrl = "";
    private String discount = "";
    private String brandName = "";
    TextView countDownText;
    ImageView clockIcon;
    CountDownTimer countDownTimer;
    private SharePopupWindow sharePopup;

    /**
     * time is in seconds, and the timer ticks every second. Above one day, whole days come from
     * the remaining time and are subtracted from it. Example: time 90000 gives day 1, and the
     * first tick formats about 90,000,000 - 86,400,000 = 3,600,000 ms. The caller starts the
     * timer. onFinish leaves the last text in place.
     */
    private void startCountDown(final long time) {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String timeStr = "";
                // Exactly one day or less skips the day prefix and formats the whole remainder.
                if (millisUntilFinished > 24L * 60 * 60 * 1000) {
                    long day = millisUntilFinished / (60L * 60 * 24 * 1000);
                    timeStr = "剩" + day + "天" + "   " + TimeFormatUtils.formatDuration(millisUntilFinished - day * 60 * 60 * 24 * 1000);
                    countDownText.setText(timeStr);
                } else {
                    countDownText.setText(TimeFormatUtils.formatDuration(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * 初始化布局及监听
     */
    private void initViews() {
        screenWidth = DensityUtil2.getScreenWidth(this);
        imageLoader4 = new AvatarLoader(context);
        // A missing extra becomes "", so the title, the share text and File(logoUrl) work with
        // empty strings rather than null.
        brandName = getIntent().getStringExtra("brandName") != null ? getIntent().getStringExtra("brandName") : "";
        collectId = getIntent().getStringExtra("collectId") != null ? getIntent().getStringExtra("collectId") : "";
        logoUrl = getIntent().getStringExtra("logo") != null ? getIntent().getStringExtra("logo") : "";
        discount = getIntent().getStringExtra("discount") != null ? getIntent().getStringExtra("discount") : "";
        AccountManager.currentBrandName = brandName;
        setTitle2((CharSequence) brandName);
        showMenu();
        // The share icon is shown on menuIv, but taps are handled by menuView through onClick.
        findViewById(R.id.menuIv).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.menuIv)).setImageResource(R.drawable.title_icon_share);
        findViewById(R.id.menuView).setOnClickListener(this);

        headerView = LayoutInflater.from(context).inflate(R.layout.brand_discount_detail_header, null);
        logoImage = (ImageView) headerView.findViewById(R.id.brand_logo_bg);
        countDownText = (TextView) headerView.findViewById(R.id.count_down_time);
        clockIcon = (ImageView) headerView.findViewById(R.id.detail_clock_icon);
        listView = (PullToRefreshListView) findViewById(R.id.mBrandListView);
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        ListView mListView = listView.getRefreshableView();
        // The header goes on the inner ListView before setAdapter, since older ListView versions
        // accept headers only before an adapter is set.
        mListView.addHeaderView(headerView);
        listView.setVisibility(View.VISIBLE);
        // Pulling stays off until appendCommodities receives a full page.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new BrandDetailRefreshListener(this));
        commodityAdapter = new BrandCommodityAdapter(context, commodities, imageLoader4, columnCount);
        listView.setAdapter(commodityAdapter);
        // 适配首屏视图
        int width = screenWidth;
        ViewGroup.LayoutParams lp = logoImage.getLayoutParams();
        lp.width = width;
        // The banner height is 0.4 of the screen width; a 1080-pixel screen gives 432.
        lp.height = (int) (width * 0.4);
        logoImage.setLayoutParams(lp);
    }

    //请求，需要商品页信息
    void loadDetail() {
        // When offline, the list is hidden and no request is made.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            listView.setVisibility(View.GONE);
            showNetworkError();
        } else {
            showProgress((CharSequence) "");
            BrandRequestManager.getInstance().setHandler(requestHandler);
            BrandRequestManager.getInstance().requestBrandDetail(collectId, new StringBuilder(String.valueOf(pageIndex)).toString(), new StringBuilder(String.valueOf(pageSize)).toString(), sortType);
        }
    }

    private void showNetworkError() {
        emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
        emptyView.setEmptyText(getString(R.string.please_check_your_network));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    Handler requestHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Hides progress for every message, whatever its code.
            hideProgress();
            Bundle b;
            switch (msg.what) {
                case 950:
                    b = (Bundle) msg.obj;
                    StoreInfo.BrandDetailBean brandDetailBean = (StoreInfo.BrandDetailBean) b.getSerializable("brandBean");
                    if (brandDetailBean != null) {
                        // The header is filled only while no commodities have arrived, that is,
                        // from the first reply. Later replies only append; a null bean changes
                        // nothing.
                        if (commodities.size() == 0) {
                            // brandInfo is assigned only here. Until then the share title in
                            // onClick uses the intent's brandName instead of brandInfo.brandName.
                            brandInfo = brandDetailBean.brandInfo;
                            imageLoader4.setDefaultImage(R.drawable.topic_category_defult_loading);
                            imageLoader4.displayImage(logoImage, brandInfo.bannerPic, false);
                            // surplusTime is in seconds. When it is not positive, the start time
                            // is shown instead, but only if beginTime is 19 characters long:
                            // characters 5-7, 8-10 and 11-13 are used as month, day and hour, and
                            // the clock icon is hidden.
                            if (brandInfo.surplusTime > 0) {
                                startCountDown(brandInfo.surplusTime);
                                countDownTimer.start();
                            } else {
                                if(brandInfo.beginTime.length()==19){
                                    StringBuffer sb = new StringBuffer();
                                    sb.append(brandInfo.beginTime);
                                    countDownText.setText(sb.substring(5, 7) + "月" + sb.substring(8, 10) + "日" + sb.substring(11, 13) + "点开售");
                                    clockIcon.setVisibility(View.GONE);
                                }
                            }

                        }
                        appendCommodities(brandDetailBean.brandCommodityList);
                    }
                    break;
                // Shows the reply's error_msg, or the built-in text when the bundle has none.
                case 951:
                    b = (Bundle) msg.obj;
                    showToast((CharSequence)b.getString("error_msg", "老板，服务器繁忙~"));
                    break;
            }
        }
    };

    StoreInfo.BrandInfo brandInfo;

    public void appendCommodities(List<StoreInfo.BrandCommodity> commodityList) {
        // 停止刷新和销毁加载框
        listView.onRefreshComplete();
        hideProgress();
        // 添加新商品数据并刷新列表
        commodities.addAll(commodityList);
        commodityAdapter.setData(commodities);
        commodityAdapter.notifyDataSetChanged();
        // 调整可上拉行为
        if (commodityList.size() >= pageSize) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Both share paths may have started an authorization, so the result is forwarded to the popup
     * and to the adapter's helper, each only if present.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sharePopup != null) {
            if (sharePopup.getAuthHandler() != null) {
                sharePopup.getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
            }
        }
        if (commodityAdapter.getShareHelper() != null) {
            if (commodityAdapter.getShareHelper().getAuthHandler() != null) {
                commodityAdapter.getShareHelper().getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo SDK delivers share results through a new intent. Passing this as the handler
        // routes the outcome to onResponse.
        super.onNewIntent(intent);
        if (sharePopup != null) {
            sharePopup.getShareApi().handleWeiboResponse(intent, this);
        }
        if (commodityAdapter.getShareHelper() != null) {
            commodityAdapter.getShareHelper().getShareApi().handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // errCode 0, 1 and 2 show the success, canceled and failed strings, and the failure toast
        // adds errMsg. Other codes and a null response show nothing.
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case 0:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_discount_detail);
        initViews();
        loadDetail();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this slide animation replaces the default exit transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuView:
                // The share URL is AppContext.webBaseUrl plus a fixed path, the account's storeId
                // and collectId. The title falls back to the intent's brandName until brandInfo
                // has loaded.
                String storeId = AccountManager.getAccount().storeId;
                String title = "我为" + (brandInfo != null ? brandInfo.brandName : brandName) + "品牌代言，全场" + discount + "折起，名品特卖、限时限量，来逛逛吧。";
                String url = AppContext.webBaseUrl + "djh/brandHuiList/" + storeId + "/" + collectId + ".htm";
                // A new popup is made on each tap, replacing the one that onActivityResult and
                // onNewIntent forward to.
                sharePopup = new SharePopupWindow(this, null, null, null, null);
                sharePopup.setShareTitle("分享品牌惠至");
                Bitmap bitmap;
                // Picks the share bitmap: logoUrl as a local file if one exists there, otherwise
                // the ImageCache file for a non-empty logoUrl, otherwise a bundled default.
                // decodeFile returns null for a path it cannot decode.
                File logoFile = new File(logoUrl);
                if (logoFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(logoUrl);
                } else {
                    if (!TextUtils.isEmpty(logoUrl)) {
                        bitmap = BitmapFactory.decodeFile(ImageCache.getCachedFilePath(logoUrl));
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_defult_friends);
                    }
                }
                sharePopup.setShareContent(title, "示例小店正品有保证，百城半日达，服务一站式", url, bitmap);
                sharePopup.setSecondShareContent(title, "示例小店正品有保证，百城半日达，服务一站式", url, bitmap);
                // The image URL list always holds logoUrl, even when it is empty.
                ArrayList<String> image = new ArrayList<String>();
                image.add(logoUrl);
                sharePopup.setShareImageUrls(title, "示例小店正品有保证，百城半日达，服务一站式", url, image);
                sharePopup.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only when surplusTime was positive. Cancelling it stops onTick from
        // writing to views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }
}
