/*
 * Hosts a full-screen web page whose URL and context arrive as intent extras, and changes the
 * title-bar menu according to the caller: a share popup, applying a store template, returning the
 * page as a result, switching a layout, or copying a store. onCreate builds the HTML5WebView
 * container and reads the extras into fields. initViews then wires the menu and back handling, and
 * setupWebView copies the app's HTTP cookies into the WebView, tags the user agent and starts
 * loading with a 20-second timeout. Requests started from the menus report back through the shared
 * handler, whose message codes lead to login, template, layout, copy and commodity-status
 * outcomes, many of which show a toast and finish the screen. The activity also saves long-pressed
 * images with a DownloadTask and passes on file-chooser and share-SDK results.
 */
package com.mivaro.mobile.im.clerk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.application.ApplicationMetaData;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.PublicAccount;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.DialogHolder;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.imageloader.ImageCache;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.AdDetailInfo;
import com.mivaro.mobile.microshop.entity.ChoiceGoods;
import com.mivaro.mobile.microshop.entity.CommodityStatusBean;
import com.mivaro.mobile.microshop.entity.PicAd;
import com.mivaro.mobile.microshop.entity.PocketGoodsBean;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.entity.StoreTemplet;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.manager.LoginManager;
import com.mivaro.mobile.microshop.request.grab.CommodityStatusRequest;
import com.mivaro.mobile.microshop.ui.MainActivity;
import com.mivaro.mobile.microshop.ui.home.StoreRankingActivity;
import com.mivaro.mobile.microshop.ui.login.CommissionAuthActivity;
import com.mivaro.mobile.microshop.ui.login.LoginActivity;
import com.mivaro.mobile.microshop.ui.mystore.StoreDetailActivity;
import com.mivaro.mobile.microshop.ui.product.MyLabelProductActivity;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.mivaro.mobile.util.CollectionUtil;
import com.mivaro.mobile.util.DateUtil;
import com.mivaro.mobile.util.DownloadListener;
import com.mivaro.mobile.util.DownloadTask;
import com.mivaro.mobile.util.HashUtil;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.NetworkHelper;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * Implements the share-SDK response callback so onNewIntent can route share results to onResponse.
 * It implements DownloadListener so the DownloadTask started in saveImage reports back through
 * onProgress, onFinish and onError.
 */
public class UnifyWebViewActivity extends BaseActivity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response, DownloadListener {

    /**
     * Intent-derived strings; each one is read through getExtraString, so a missing extra becomes
     * the empty string rather than null.
     */
    String loadUrl;
    String from;
    String accountName;
    private FrameLayout webContainer;
    private String password;
    String templetId;
    String templetName;
    String floorId;
    /**
     * The share menu checks these objects in a fixed order: choiceGoods, adBean, picAd, commodity,
     * publicAccount, storeInfo, pocketGoods, brandCommodity. It uses only the first non-null one,
     * even when several are set.
     */
    ChoiceGoods choiceGoods;
    AdDetailInfo.AdBean adBean;
    StoreInfo.Commodity commodity;
    PublicAccount publicAccount;
    StoreInfo storeInfo;
    PicAd picAd;
    PocketGoodsBean pocketGoods;
    StoreInfo.BrandCommodity brandCommodity;
    private boolean needShare = false;
    /**
     * URL of the image under the last long-press, filled in by onCreateContextMenu.
     */
    private String contextImageUrl = "";
    private DialogHolder saveImageDialog;
    String pageTitle;
    /**
     * Pending file-chooser callback; onActivityResult consumes it once for request code 17 and
     * then clears it.
     */
    ValueCallback<Uri> filePathCallback;
    /**
     * The "2" default is replaced in loadIntentExtras, which assigns "" when no currentMode extra
     * was sent; switchLayout then receives that value.
     */
    public String currentMode = "2";
    boolean autoLogin;
    /**
     * The most recently created share popup; onActivityResult and onNewIntent forward SDK results
     * to it, and it stays null until a share path runs.
     */
    SharePopupWindow sharePopup = null;

    /**
     * Target file of the image download in progress; onFinish reads it for the toast and the
     * gallery refresh.
     */
    private String imagePath;
    private RelativeLayout backView;
    /**
     * Shared by initViews, which sets a width of 48dp, and showCloseButton, which narrows it to
     * 35dp. Both must change this same object before reapplying it.
     */
    private RelativeLayout.LayoutParams backLayoutParams;
    private TextView closeView;
    HTML5WebView webView;
    private UnifyWebChromeClient chromeClient;
    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is the web view's own root container, so the findViewById calls in
        // initViews search the layout that container supplies.
        webView = new HTML5WebView(this);
        webContainer = webView.getRootContainer();
        setContentView(webContainer);
        // Extras must be read before initViews, because the menu branches and setupWebView depend
        // on needShare, from and loadUrl. An exception in either step is only logged, which can
        // leave the screen partly set up.
        try {
            loadIntentExtras();
            initViews();
        } catch (Exception e) {
            Logger.error("WD", "异常", e);
        }
    }

    /**
     * Builds an intent that carries only the URL and the caller tag, using the given context.
     */
    public static Intent newIntent(Context context, String loadUrl, String from) {
        Intent intent = new Intent();
        intent.setClass(context, UnifyWebViewActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Opens a template preview. It keeps the template id for showApplyDialog and the template name
     * for the click record written after a successful apply.
     */
    public static Intent newTempletIntent(StoreTemplet templet, String from) {
        Intent intent = new Intent();
        intent.setClass(IMPlusApplication.getInstance(), UnifyWebViewActivity.class);
        intent.putExtra("templetName", templet.getName());
        intent.putExtra("templetId", templet.getId());
        intent.putExtra("loadUrl", templet.getPreviewUrl());
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Only the first matching type in the instanceof chain is stored. ChoiceGoods goes in as a
     * Parcelable and the other types as Serializable, matching how loadIntentExtras reads them
     * back. A null or unmatched object adds only the URL and share flag, and no "from" extra is
     * written, so from reads as "".
     */
    public static Intent newObjectIntent(Object object, String loadUrl, boolean needShare) {
        Intent intent = new Intent();
        intent.setClass(IMPlusApplication.getInstance(), UnifyWebViewActivity.class);
        if (object instanceof ChoiceGoods) {
            intent.putExtra("choiceGoods", (ChoiceGoods) object);
        } else if (object instanceof AdDetailInfo.AdBean) {
            intent.putExtra("adBean", (AdDetailInfo.AdBean) object);
        } else if (object instanceof StoreInfo.Commodity) {
            intent.putExtra("commodity", (StoreInfo.Commodity) object);
        } else if (object instanceof PublicAccount) {
            intent.putExtra("publicAccount", (PublicAccount) object);
        } else if (object instanceof StoreInfo) {
            intent.putExtra("StoreInfo", (StoreInfo) object);
        } else if (object instanceof PicAd) {
            intent.putExtra("PicAd", (PicAd) object);
        }
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("needShare", needShare);
        return intent;
    }

    /**
     * Same extras as newIntent, but uses the application instance as context, so the caller needs
     * no Context of its own.
     */
    public static Intent newUrlIntent(String url, String from) {
        Intent intent = new Intent();
        intent.setClass(IMPlusApplication.getInstance(), UnifyWebViewActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * URL only: with from set to "" and needShare false, initViews takes its final branch and
     * hides the menu.
     */
    public static Intent newUrlOnlyIntent(String url) {
        Intent intent = new Intent();
        intent.setClass(IMPlusApplication.getInstance(), UnifyWebViewActivity.class);
        intent.putExtra("loadUrl", url);
        return intent;
    }

    /**
     * storeId feeds the StoreRankingActivity branch, which hides the copy menu for the user's own
     * store and passes the id to copyStore.
     */
    public static Intent newStoreIntent(String url, String from, String storeId) {
        Intent intent = new Intent();
        intent.setClass(IMPlusApplication.getInstance(), UnifyWebViewActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("from", from);
        intent.putExtra("storeId", storeId);
        return intent;
    }

    /**
     * The keys "pocket_goods_info" and "brandCommodity" are not written by any factory method
     * here; they are read only when a caller supplies them.
     */
    private void loadIntentExtras() {
        loadUrl = getExtraString("loadUrl");
        Logger.info("UnifyWebViewActivity", "加载网页： " + loadUrl);
        from = getExtraString("from");
        accountName = getExtraString("mAccountName");
        password = getExtraString("mPassword");
        templetId = getExtraString("templetId");
        templetName = getExtraString("templetName");
        floorId = getExtraString("floorId");
        currentMode = getExtraString("currentMode");
        storeId = getExtraString("storeId");
        // Both flags default to false when absent, so sharing and automatic login are off unless
        // requested.
        autoLogin = getIntent().getBooleanExtra("autoLogin", false);
        needShare = getIntent().getBooleanExtra("needShare", false);
        // Read as a Parcelable because newObjectIntent stores ChoiceGoods that way; the other
        // objects are read as Serializable extras and cast to their type.
        choiceGoods = getIntent().getParcelableExtra("choiceGoods");
        adBean = (AdDetailInfo.AdBean) getIntent().getSerializableExtra("adBean");
        commodity = (StoreInfo.Commodity) getIntent().getSerializableExtra("commodity");
        publicAccount = (PublicAccount) getIntent().getSerializableExtra("publicAccount");
        storeInfo = (StoreInfo) getIntent().getSerializableExtra("StoreInfo");
        picAd = (PicAd) getIntent().getSerializableExtra("PicAd");
        pocketGoods = (PocketGoodsBean) getIntent().getSerializableExtra("pocket_goods_info");
        brandCommodity = (StoreInfo.BrandCommodity) getIntent().getSerializableExtra("brandCommodity");
    }

    private String getExtraString(String key) {
        // For example, a missing key yields "" instead of null, so later equals checks such as
        // "IM".equals(from) and TextUtils.isEmpty(loadUrl) are safe.
        return getIntent().getStringExtra(key) != null ? getIntent().getStringExtra(key) : "";
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only image and image-link hits open the save dialog; other long-presses get just the
        // default context menu from super.
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            contextImageUrl = result.getExtra();
            showSaveImageDialog(contextImageUrl);
        }
    }

    /**
     * The confirm button downloads the image at the given URL and the cancel button does nothing.
     * The holder is kept in a field so the dialog stays referenced while shown.
     */
    private void showSaveImageDialog(final String extra) {
        saveImageDialog = DialogUtil.createDialog(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(extra);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, null);

        String confirmStr = getResources().getString(R.string.pub_confirm);
        String cancelStr = getResources().getString(R.string.pub_cancel);
        String message = "保存图片到手机";
        DialogUtil.showDialog(this, saveImageDialog, getText(R.string.app_name), message, confirmStr, cancelStr);
    }

    final void saveImage(String url) {
        // The download runs only when checkNetwork returns false; otherwise a check-network toast
        // is shown.
        boolean noNetwork = checkNetwork();

        if (!noNetwork) {
            // The file name is the hash of the URL plus ".jpg" inside AppConfig.imageDir, so
            // saving the same image again maps to the same file and is reported as already
            // downloaded.
            imagePath = AppConfig.imageDir + "/" + HashUtil.hash(url) + ".jpg";
            if (new File(imagePath).exists()) {
                showToast("图片已经下载过");
            } else {
                // The loading indicator shown here is hidden in onFinish on both the success and
                // the failure path.
                showLoadingIndicator();
                DownloadTask task = new DownloadTask(url, imagePath);
                task.execute();
                task.setListener(this);
            }
        } else {
            showToastRes(R.string.yunxin_check_net_fail);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onProgress(long allSize, long nowSize, int percent) {
    }

    /**
     * Called when the DownloadTask completes; both outcomes hide the loading view before the
     * toast.
     */
    @Override
    public void onFinish(boolean success) {
        if (success) {
            hideLoadingView();
            showToast("图片已保存在" + imagePath);
            // Asks the gallery to pick up the new file so the saved image appears there.
            CollectionUtil.refreshGallery(this, imagePath);
        } else {
            hideLoadingView();
            showToast("图片下载失败");
        }
    }

    public void onError(Exception e) {
        Logger.error("WD", "异常", e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 17 carries a file-chooser result. It returns early when no callback is
        // waiting, which also skips the share-auth forwarding below.
        if (requestCode == 17) {
            if (filePathCallback == null)
                return;

            // Yields null when the user cancelled or no data came back, so the page still receives
            // an answer.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            // Clearing the callback ensures it receives exactly one value; a later result with
            // code 17 then returns early.
            filePathCallback = null;
        }
        // Forwarded for every request code, so a login started from the share popup can complete
        // its authorization.
        if(sharePopup != null && sharePopup.getAuthHandler() != null){
        	sharePopup.getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResp) {
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this,
                            getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sharePopup != null) {
            sharePopup.getShareApi().handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the WebView's own pause state in step with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView together with the activity, mirroring onPause.
        webView.onResume();
    }

    /**
     * Picks exactly one title-bar mode: needShare wins first, then the caller tag in from.
     * Afterwards it attaches the chrome client, back handling, an optional script bridge and the
     * page load.
     */
    private void initViews() {
        backView = (RelativeLayout) findViewById(R.id.backView);
        backLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The back area starts 48dp wide; showCloseButton later narrows it to make room for the
        // close text.
        backLayoutParams.width = DensityUtil2.dip2px(this, 48.0F);
        backView.setLayoutParams(backLayoutParams);

        closeView = (TextView) findViewById(R.id.closeTv);
        // Close always leaves the screen, whatever the web history, using the same slide animation
        // as goBackOrFinish.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        if (needShare) {
            if(choiceGoods != null) {
                // The two overlay masks are added only for the choiceGoods share case.
                View mask1 = getLayoutInflater().inflate(R.layout.layout_mask_choicegoods_h5, null);
                View mask2 = getLayoutInflater().inflate(R.layout.layout_mask_choicegoods_h5_2, null);
                setOverlayViews(mask1, mask2);
            }

            findViewById(R.id.menuView).setVisibility(View.VISIBLE);

            ((ImageView) findViewById(R.id.menuIv)).setImageResource(R.drawable.title_icon_share);

            findViewById(R.id.menuView).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "";
                    String content = "";
                    // Fills both the primary and secondary share content with the same title,
                    // text, URL and thumbnail. It then builds a one-image list for image-based
                    // channels.
                    if (choiceGoods != null) {// 值得卖
                        sharePopup = new SharePopupWindow(UnifyWebViewActivity.this, null, null, null, null);
                        sharePopup.setShareTitle("值得卖分享");
                        title = choiceGoods.getChoiceName();
                        // The click record id is prefix, item name and suffix joined by hyphens,
                        // so it changes with each item.
                        recordClick("WD_001-" + title + "-act003");
                        content = AccountManager.getShareContent();
                        sharePopup.setShareContent(title, content, choiceGoods.getShareUrl(), choiceGoods.getSmallUrl());
                        sharePopup.setSecondShareContent(title, content, choiceGoods.getShareUrl(), choiceGoods.getSmallUrl());
                        ArrayList<String> imgUrlList = new ArrayList<String>();
                        imgUrlList.add(choiceGoods.getSmallUrl());
                        sharePopup.setShareImageUrls(title, content, choiceGoods.getShareUrl(), imgUrlList);
                        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else if (adBean != null) {
                        // For ad, picture-ad and commodity shares the popup builds its content
                        // from the object passed to its constructor; no content setters are called
                        // here.
                        sharePopup = new SharePopupWindow(UnifyWebViewActivity.this, null, adBean, null, null);
                        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else if(picAd != null){
                    	sharePopup = new SharePopupWindow(UnifyWebViewActivity.this, null, null, null, picAd);
                        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else if (commodity != null) {
                        sharePopup = new SharePopupWindow(UnifyWebViewActivity.this, commodity, null, null, null);
                        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else if (publicAccount != null) {
                        sharePopup = new SharePopupWindow(UnifyWebViewActivity.this, null, null, null, null);
                        sharePopup.setShareTitle("分享消息");
                        title = publicAccount.getTitle();
                        recordClick("WD_003-" + title + "-act005");
                        content = publicAccount.getDescribe();
                        // The user's store id is appended as a query parameter; for example, a
                        // target of ".../msg.htm" and store id "123" give
                        // ".../msg.htm?storeId=123".
                        String targetUrl = publicAccount.getTargetUrl() + "?storeId=" + AccountManager.getAccount().storeId;
                        String pictureUrl = publicAccount.getShareIcon();
                        sharePopup.setShareContent(title, content, targetUrl, pictureUrl);
                        sharePopup.setSecondShareContent(title, content, targetUrl, pictureUrl);
                        ArrayList<String> duanxinImgUrl = new ArrayList<String>();
                        duanxinImgUrl.add(pictureUrl);
                        sharePopup.setShareImageUrls(title, content, targetUrl, duanxinImgUrl);
                        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else if (storeInfo != null) {
                        sharePopup = new SharePopupWindow(UnifyWebViewActivity.this, null, null, storeInfo, null);
                        sharePopup.setShareTitle("分享店铺");
                        recordClick("WD_000-我的微店-act003");
                        // Avatar choice: decode wdHeadUrl directly when it names an existing local
                        // file. Otherwise decode the image cache's file for that URL, or fall back
                        // to the bundled default avatar when the URL is empty.
                        Bitmap bitmap = null;
                        if (!TextUtils.isEmpty(storeInfo.wdHeadUrl) && new File(storeInfo.wdHeadUrl).exists()) {
                            bitmap = BitmapFactory.decodeFile(storeInfo.wdHeadUrl);
                        } else if (!TextUtils.isEmpty(storeInfo.wdHeadUrl)) {
                            bitmap = BitmapFactory.decodeFile(ImageCache.getCachedFilePath(storeInfo.wdHeadUrl));
                        } else {
                            bitmap = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.avatar_defult_friends);
                        }
                        content = AccountManager.getShareContent();
                        sharePopup.setShareContent(storeInfo.wdName, content, storeInfo.storeUrl, bitmap);
                        sharePopup.setSecondShareContent(storeInfo.wdName, content, storeInfo.storeUrl, bitmap);
                        ArrayList<String> duanxinImgUrl = new ArrayList<String>();
                        duanxinImgUrl.add(storeInfo.wdHeadUrl);
                        sharePopup.setShareImageUrls(storeInfo.wdName, content, storeInfo.storeUrl, duanxinImgUrl);
                        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else if(pocketGoods != null){
                        // When no start date is set, or the start date has passed, a status query
                        // is sent and its reply arrives on the handler. Before the start date only
                        // a toast with the start time is shown.
                        if(!TextUtils.isEmpty(pocketGoods.getBeginDate())) {
                            if (DateUtil.hasPassed(pocketGoods.getBeginDate())) {
                                CommodityStatusRequest request = new CommodityStatusRequest(handler);
                                request.send(new String[]{pocketGoods.getActivityId(),pocketGoods.getCommodityCode()});
                            } else {
                                // The time shown is the begin date from index 11 onward, so this
                                // path needs a date string at least 11 characters long.
                                Toast.makeText(UnifyWebViewActivity.this
                                        , "该商品" + pocketGoods.getBeginDate().substring(11) + "开抢"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            CommodityStatusRequest request = new CommodityStatusRequest(handler);
                            request.send(new String[]{pocketGoods.getActivityId(),pocketGoods.getCommodityCode()});
                        }
                    }else if(brandCommodity != null){
                        // Brand commodities skip the start-date check and go straight to the
                        // status query.
                        new CommodityStatusRequest(handler).send(new String[]{ brandCommodity.activityId , brandCommodity.commodityCode });
                    }
                }
            });
        } else if (StoreDetailActivity.class.getSimpleName().equals(from) || CommissionAuthActivity.class.getSimpleName().equals(from) || MainActivity.class.getSimpleName().equals(from)) {
            // The three template callers get a text menu whose click confirms applying the
            // template.
            findViewById(R.id.menuIv).setVisibility(View.GONE);
            findViewById(R.id.menuTv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.menuTv)).setText(R.string.text_apply);
            findViewById(R.id.menuView).setVisibility(View.VISIBLE);
            findViewById(R.id.menuView).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showApplyDialog();
                }
            });
        } else if ("IM".equals(from)) {
            // A send icon that returns RESULT_OK with an empty intent and closes, letting the
            // caller treat the shown page as chosen.
            findViewById(R.id.menuIv).setVisibility(View.VISIBLE);
            findViewById(R.id.menuTv).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.menuIv)).setImageResource(R.drawable.title_icon_send);
            findViewById(R.id.menuView).setVisibility(View.VISIBLE);
            findViewById(R.id.menuView).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else if ("adjustLayout".equals(from)) {
            // Applies a layout: after a network check, switchLayout reports back on the handler
            // under codes 901 or 902.
            findViewById(R.id.menuIv).setVisibility(View.GONE);
            findViewById(R.id.menuTv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.menuTv)).setText("应用");
            findViewById(R.id.menuView).setVisibility(View.VISIBLE);
            findViewById(R.id.menuView).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!NetworkUtil.isNetworkAvailable(UnifyWebViewActivity.this)) {
                        showToast(getResources().getString(R.string.please_check_your_network));
                        return;
                    }
                    BrandRequestManager.getInstance().setHandler(handler);
                    BrandRequestManager.getInstance().switchLayout(floorId, currentMode);
                }
            });
        } else if (StoreRankingActivity.class.getSimpleName().equals(from)) {
            findViewById(R.id.menuIv).setVisibility(View.GONE);
            findViewById(R.id.menuTv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.menuTv)).setText(R.string.text_copy);
            // Viewing one's own store hides the copy menu, since the ids match.
            if(AccountManager.getAccount().storeId.equals(storeId)){
                findViewById(R.id.menuView).setVisibility(View.GONE);
            }else{
                findViewById(R.id.menuView).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.menuView).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu text is cleared in onPageStarted once the page leaves loadUrl, so
                    // copying works only from the originally loaded page.
                    if(!"".equals(((TextView) findViewById(R.id.menuTv)).getText())) {
                        showCopyDialog();
                    }
                }
            });
        } else {
            // Any other caller gets no menu at all.
            findViewById(R.id.menuView).setVisibility(View.GONE);
        }

        chromeClient = new UnifyWebChromeClient(UnifyWebViewActivity.this);
        webView.setWebChromeClient(chromeClient);
        // The web view's back control steps back through web history before closing the screen.
        webView.getBackView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
        // The script bridge is exposed under the name "wdClient" only for the "ActiEPP" caller;
        // other pages cannot reach it.
        if ("ActiEPP".equals(from)) {
            webView.addJavascriptInterface(new WdClientInterface(this), "wdClient");
        }
        // Runs last, so the chrome client and any script bridge are in place before the first load
        // starts.
        setupWebView();
    }

    /**
     * Rounds both prices to whole numbers, then returns sale price divided by reference price
     * times ten, formatted to one decimal. It returns "" when either input is empty.
     */
    final String formatDiscount(String price, String ebuyPrice) {
        String discount = "";
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ebuyPrice)) {
            Double p = Double.valueOf(price);
            Double e = Double.valueOf(ebuyPrice);
            DecimalFormat df = new DecimalFormat("0");
            String dp = df.format(p);
            String de = df.format(e);
            // Example: price "59.9" and ebuyPrice "99.6" round to 60 and 100, so 60 / 100 * 10 =
            // 6.0 and the result is "6.0".
            float dis = (float) Integer.parseInt(dp) / Integer.parseInt(de) * 10.0F;
            discount = new DecimalFormat("0.0").format(dis);
        }
        return discount;
    }

    /**
     * Replaces all WebView cookies with the app's HTTP cookie store so web pages share the native
     * session. Any exception is logged and sync stops where it failed.
     */
    public static void syncCookies(String url, Activity activity) {
        try {
            // createInstance must run before the later CookieSyncManager.getInstance calls in this
            // method.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(activity);
            if (cookieSyncManager != null) {
                cookieSyncManager.sync();
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    cookieManager.setAcceptCookie(true);
                    // Clearing first means only the app store's values, plus the location cookies
                    // below, remain in the WebView.
                    cookieManager.removeAllCookie();
                    CookieStore cookieStore = AppContext.getCookieStore();
                    if (cookieStore != null) {
                        List<Cookie> cookies = cookieStore.getCookies();
                        if (cookies != null) {
                            List<Cookie> loadCookies = new ArrayList<Cookie>();
                            for (Cookie cookie : cookies) {
                                String DEL = "DEL";
                                // Null cookies and cookies whose value is the marker "DEL" are
                                // left out.
                                if (cookie != null && !DEL.equals(cookie.getValue())) {
                                    loadCookies.add(cookie);
                                }
                            }
                            // Every cookie is set against AppContext.cookieUrl rather than the
                            // page URL passed in. When cookieUrl is empty the WebView is left with
                            // no cookies at all.
                            String testUrl = AppContext.cookieUrl;
                            if (!TextUtils.isEmpty(testUrl)) {
                                for (Cookie cookie : loadCookies) {
                                    // Each cookie is written as name=value followed by a
                                    // semicolon, for example a cookie named "a" with value "1"
                                    // becomes "a=1;", and the store is synced after each one.
                                    cookieManager.setCookie(testUrl, (new StringBuilder()).append(cookie.getName()).append("=").append(cookie.getValue())
                                            .append(";").toString().toString());
                                    CookieSyncManager.getInstance().sync();
                                }
                                // Province and city from the account are added after the store
                                // cookies, then synced once more.
                                cookieManager.setCookie(testUrl, "provinceCode=" + AccountManager.getProvinceCode() + ";");
                                cookieManager.setCookie(testUrl, "cityId=" + AccountManager.getCityId());
                                CookieSyncManager.getInstance().sync();
                                if (cookieManager.getCookie(testUrl) != null)
                                    Logger.debug("UnifyWebViewActivity", "all cookie synced");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("WD", "异常", e);
        }
    }

    @SuppressLint("NewApi")
    private void setupWebView() {
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The timeout is posted before loading and cancelled in onPageFinished, so it fires only
        // when no page finishes within 20000 ms.
        webView.postDelayed(timeoutRunnable, timeoutMillis);
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String versionName = packageInfo.versionName;
            // Appends a fixed app tag and the package version name to the default user agent, so
            // pages can recognize this client.
            webView.getSettings().setUserAgentString(
                    (new StringBuilder()).append(webView.getSettings().getUserAgentString()).append(" SNYX-APP-ANDROID").append("/")
                            .append(versionName).toString());

        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("WD", "异常", e);
        }
        // With an empty URL nothing is loaded and no client is set. The timeout still fires after
        // 20 seconds, sees a content height of 0 and shows the no-result view.
        if (!TextUtils.isEmpty(loadUrl)) {
            syncCookies(loadUrl, this);
            webView.setWebViewClient(webViewClient);
            SNInstrumentation.loadUrl(webView, loadUrl);
        }
        // Needed for onCreateContextMenu to receive long-presses on the web view.
        registerForContextMenu(webView);
    }

    /**
     * Drives the progress and error views and decides how in-page navigation is handled for each
     * caller.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Cancelling the timeout here keeps a finished page from being replaced by the
            // no-result view later.
            webView.hideProgress();
            webView.removeCallbacks(timeoutRunnable);
            if (NetworkUtil.isNetworkAvailable(UnifyWebViewActivity.this)) {
                // A page whose title equals the fixed not-found text is treated as no result even
                // though it loaded.
                if (!TextUtils.isEmpty(pageTitle) && pageTitle.equals("找不到网页"))
                    webView.showNoResult(true);
                else {
                    webView.showNoResult(false);
                }
            } else {
                webView.showNetworkError(true);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webView.showProgress();
            super.onPageStarted(view, url, favicon);
            // In ranking mode the copy label shows only while the URL being loaded is the original
            // loadUrl.
            if (StoreRankingActivity.class.getSimpleName().equals(from)) {
                if (url.equals(loadUrl)) {
                    ((TextView) findViewById(R.id.menuTv)).setText(R.string.text_copy);
                } else {
                    ((TextView) findViewById(R.id.menuTv)).setText("");
                }
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only errors for the main URL, or any error when no main URL is set, switch to the
            // no-result or network-error view.
            if (TextUtils.isEmpty(loadUrl) || loadUrl.equals(failingUrl)) {
                if (NetworkUtil.isNetworkAvailable(UnifyWebViewActivity.this))
                    webView.showNoResult(true);
                else {
                    webView.showNetworkError(true);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info("UnifyWebViewActivity", "shouldOverrideUrlLoading -> " + url);
            // For the three template callers every link is swallowed and the preview stays put.
            if (!StoreDetailActivity.class.getSimpleName().equals(from) && !CommissionAuthActivity.class.getSimpleName().equals(from) && !MainActivity.class.getSimpleName().equals(from)) {
                if (LoginActivity.class.getSimpleName().equals(from)) {
                    // For the login caller only login URLs react. With autoLogin a login request
                    // is sent and its result returns on the handler under 790 or 791; otherwise
                    // the screen closes. Other URLs are ignored.
                    if (url.contains(AppContext.getLoginUrl()) || url.contains("wdlogin.do")) {
                        if (autoLogin) {
                            showProgress("");
                            LoginManager.getInstance().setHandler(handler);
                            LoginManager.getInstance().login("", "", "", "");
                        } else {
                            finish();
                        }
                    }
                } else if (!url.startsWith("suning:")) {
                    view.loadUrl(url);
                    showCloseButton();
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (ApplicationMetaData.Env.prd == ApplicationMetaData.env) {
                super.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }
    };

    /**
     * Steps back through web history while there is any, and closes with a slide animation only at
     * the first page.
     */
    final void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Narrows the back area from 48dp to 35dp so the close text fits beside it.
     */
    final void showCloseButton() {
        backLayoutParams.width = DensityUtil2.dip2px(this, 35.0F);
        backView.setLayoutParams(backLayoutParams);
        closeView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back press of a key repeat is handled here; repeats and other keys go to
    	// the default handling.
    	boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBackOrFinish();
            back = true;
        } else {
        	back = super.onKeyDown(keyCode, event);
        }
        return back;
    }
    

    /**
     * Confirming sends setStoreTemplet with flag "1" for the commission-auth caller and "0"
     * otherwise; the result returns under 893 or 894. The message may carry markup, so it is
     * passed through Html.fromHtml.
     */
    final void showApplyDialog() {
        DialogHolder dialog = DialogUtil.createDialog(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkHelper.isConnected(UnifyWebViewActivity.this)) {
                    showProgress("");
                    BrandRequestManager.getInstance().setHandler(handler);
                    String flag = CommissionAuthActivity.class.getSimpleName().equals(from) ? "1" : "0";
                    BrandRequestManager.getInstance().setStoreTemplet(templetId, flag);
                } else {
                    showToast(getString(R.string.please_check_your_network));
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, null);
        String confirmStr = getResources().getString(R.string.text_apply);
        String cancelStr = getResources().getString(R.string.cancel);
        String templetSet = getString(R.string.text_store_templet_set);
        String message = CommissionAuthActivity.class.getSimpleName().equals(from)
                ? getString(R.string.text_store_templet_set_first) : templetSet;
        DialogUtil.showDialog(this, dialog, getText(R.string.app_name), Html.fromHtml(message), confirmStr, cancelStr);
    }

    /**
     * Confirming asks to copy the viewed store by storeId; the handler receives 903 on success or
     * 904 with an error message.
     */
    final void showCopyDialog() {
        DialogHolder dialog = DialogUtil.createDialog(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkHelper.isConnected(UnifyWebViewActivity.this)) {
                    showProgress("");
                    BrandRequestManager.getInstance().setHandler(handler);
                    BrandRequestManager.getInstance().copyStore(storeId);
                } else {
                    showToast(getString(R.string.please_check_your_network));
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, null);
        String confirmStr = getResources().getString(R.string.text_copy);
        String cancelStr = getResources().getString(R.string.cancel);
        String message = getString(R.string.text_store_copy_tip);
        DialogUtil.showDialog(this, dialog, getText(R.string.app_name), Html.fromHtml(message), confirmStr, cancelStr);
    }

    /**
     * Built on the thread that creates the activity, so request results are handled there. The
     * login, template, layout, copy and status requests all report through this one handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each code picks an outcome. For the failure codes except 947, msg.obj must be a
            // Bundle, and for 946 it must be a CommodityStatusBean.
            switch (msg.what) {
                case 790:
                    loginSucc(msg);
                    break;
                case 791:
                    loginFail(msg);
                    break;
                case 893:
                    setStoreTempletSucc(msg);
                    break;
                case 894:
                    setStoreTempletFail(msg);
                    break;
                case 901:
                    switchViewSucc(msg);
                    break;
                case 902:
                    switchViewFail(msg);
                    break;
                case 903:
                    hideProgress();
                    // Copy succeeded: the progress view is hidden and the screen closes after the
                    // toast.
                    showToastRes(R.string.store_copy_successfully);
                    finish();
                    break;
                case 904:
                    hideProgress();
                    // The error text comes from the "error_msg" key of the Bundle in msg.obj.
                    Bundle templetCopyErrorBundle = (Bundle) msg.obj;
                    String templetCopyErrorMsg = templetCopyErrorBundle.getString("error_msg");
                    showToast(templetCopyErrorMsg);
                    break;
                case 946:
                    queryCommStatusSucc(msg);
                    break;
                case 947:
                    Bundle commStatusBundle = new Bundle();
                    String commStatusMsg = commStatusBundle.getString("error_msg",
                            "老板，情况有点复杂，请稍后再试…");
                    Toast.makeText(UnifyWebViewActivity.this, commStatusMsg, Toast.LENGTH_SHORT).show();
                    break;
                case 273:
                    // Posted by timeoutRunnable when nothing rendered in time.
                    webView.showNoResult(true);
                    webView.hideProgress();
                    break;
            }
        }

        // A flag of 1 saves the account and opens CommissionAuthActivity with the account name,
        // keeping this screen open. Any other value, including a missing flag, closes it.
        private void loginFail(Message msg) {
            hideProgress();
            Bundle bundle = (Bundle) msg.obj;
            int loginFailFlag = bundle.getInt("loginFailFlag", 0);
            if (loginFailFlag == 1) {
                saveInfo();
                Intent intent = new Intent(UnifyWebViewActivity.this, CommissionAuthActivity.class);
                intent.putExtra("mAccountName", accountName);
                startActivity(intent);
            } else {
                finish();
            }
        }

        // Saves the account, connects the session on a separate thread with this handler, and then
        // replaces this screen with MainActivity without waiting for the connection.
        private void loginSucc(Message msg) {
            saveInfo();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SessionManager.getInstance().connect(handler);
                }
            }).start();
            startActivity(new Intent(UnifyWebViewActivity.this, MainActivity.class));
            finish();
        }

        // Clears the first-login flag and stores the account name both in AccountManager and in
        // ClientConfig.
        private void saveInfo() {
            ClientConfig.put(16, "install_app_enter_login", false);
            AccountManager.saveAccountName(accountName);
            ClientConfig.put(16, "accountName", accountName);
        }

        // An error text of "2301" is reported as a fixed failure, and the screen closes with
        // RESULT_OK. Any other text is shown as is and the screen stays.
        private void setStoreTempletFail(Message msg) {
            hideProgress();
            Bundle bundle = (Bundle) msg.obj;
            String errorMsg = bundle.getString("error_msg");
            if ("2301".equals(errorMsg)) {
                showToastRes(R.string.text_store_templet_set_failed);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showToast(errorMsg);
            }
        }

        // The commission-auth caller also gets MainActivity opened. Every success records the
        // template click and sets StoreDetailActivity.needRefresh before closing.
        private void setStoreTempletSucc(Message msg) {
            hideProgress();
            showToast("老板，店铺模板设置成功了哦~");
            if (CommissionAuthActivity.class.getSimpleName().equals(from)) {
                Intent intent = new Intent(UnifyWebViewActivity.this, MainActivity.class);
                intent.putExtra("from", from);
                startActivity(intent);
            }
            recordClick("WD_002-" + templetName + "-act003");
            StoreDetailActivity.needRefresh = true;
            finish();
        }

        // Shows the server message, or "" when none came back, and closes the screen.
        private void switchViewFail(Message msg) {
            Bundle errorBundle = (Bundle) msg.obj;
            String errorMsg = errorBundle.getString("error_msg", "");
            showToast(errorMsg);
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        // Marks MyLabelProductActivity's view type as changed through its static field before
        // closing.
        private void switchViewSucc(Message msg) {
            MyLabelProductActivity.viewId = MyLabelProductActivity.ViewType.CHANGED;
            showToastRes(R.string.layout_setting_successfully);
            finish();
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        }

        // A status of 0 builds and shows a share popup; a null status or any other value shows the
        // sold-out toast.
        private void queryCommStatusSucc(Message msg) {
            CommodityStatusBean status = (CommodityStatusBean) msg.obj;
            if (status != null && status.getStatus() == 0) {
                String title = "";
                String content = "";
                String url = "";
                StoreInfo.Commodity commodity = null;
                String iconUrl = "";
                String shortContent = "";
                // The branch follows from, not whichever object is set. "pocket_grab" needs
                // pocketGoods and the two brand tags need brandCommodity to be non-null. Any other
                // tag leaves title, URL and commodity empty.
                if("pocket_grab".equals(from)){
                    title = "全民疯抢，" + pocketGoods.getCommodityName() + "，仅需" + pocketGoods.getSalePrice() + "元";
                    url = AppContext.shareBaseUrl + "djh/zsq/" + AccountManager.getAccount().storeId + "/" + pocketGoods.getActivityId() + ".htm";
                    commodity = new StoreInfo.Commodity(null,pocketGoods.getCommodityCode(),pocketGoods.getVendorCode(),null,
                            pocketGoods.getEbuyPrice(),pocketGoods.getSalePrice(),pocketGoods.getCommission(),
                            pocketGoods.getImgUrl(),pocketGoods.getCommodityName(), null, null, null, pocketGoods.getPriceType(), pocketGoods.getCommoditySubCode());
                    iconUrl = pocketGoods.getImgUrl();

                    shortContent = "示例小店正品有保证，百城半日达，服务一站式";
                    content = "分享掌上抢商品";
                }else if("brand_1".equals(from)){
                    commodity = new StoreInfo.Commodity(null,brandCommodity.commodityCode,brandCommodity.vendorCode,null,
                            brandCommodity.ebuyPrice,brandCommodity.salePrice,brandCommodity.commission,
                            brandCommodity.imgUrl,brandCommodity.commodityName, null, null, null, brandCommodity.priceType, brandCommodity.commoditySubCode);
                    title = brandCommodity.commodityName + "，只要" + brandCommodity.salePrice + "元，大家都在抢，快来看看吧！";
                    url = AppContext.shareBaseUrl + "djh/sjzx/" + AccountManager.getAccount().storeId + "/" + brandCommodity.activityId + ".htm";
                    iconUrl = brandCommodity.imgUrl;

                    content = "分享手机专享至";
                    shortContent = "示例小店正品有保证，百城半日达，服务一站式";
                }else if("brand_2".equals(from)){
                    commodity = new StoreInfo.Commodity(null,brandCommodity.commodityCode,brandCommodity.vendorCode,null,
                            brandCommodity.ebuyPrice,brandCommodity.salePrice,brandCommodity.commission,
                            brandCommodity.imgUrl,brandCommodity.commodityName, null, null, null, brandCommodity.priceType, brandCommodity.commoditySubCode);
                    // With brandCommodity.salePrice "59.9" and ebuyPrice "99.6" the title states a
                    // discount of "6.0".
                    String discount = formatDiscount(brandCommodity.salePrice, brandCommodity.ebuyPrice);
                    title = brandCommodity.commodityName + "正在打" + discount + "折" + "，只需" + brandCommodity.salePrice + "元，正在开抢，快来围观吧！";
                    url = AppContext.shareBaseUrl + "djh/pph/" + AccountManager.getAccount().storeId + "/" + brandCommodity.activityId + ".htm";
                    iconUrl = brandCommodity.imgUrl;

                    content = "分享品牌惠至";
                    shortContent = "示例小店正品有保证，百城半日达，服务一站式";
                }

                Bitmap bitmap = null;
                // An empty iconUrl fails the file check, skips the cache branch and falls back to
                // the default avatar.
                if (new File(iconUrl).exists()) {
                    bitmap = BitmapFactory.decodeFile(iconUrl);
                } else if (!TextUtils.isEmpty(iconUrl)) {
                    bitmap = BitmapFactory.decodeFile(ImageCache.getCachedFilePath(iconUrl));
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_defult_friends);
                }
                // Uses the constructor that takes the commodity and share URL with a true flag.
                // The content set below overrides nothing passed here.
                sharePopup = new SharePopupWindow(UnifyWebViewActivity.this,commodity,url, true);
                sharePopup.setShareTitle(content);
                sharePopup.setShareContent(title, shortContent, url, bitmap);
                sharePopup.setSecondShareContent(title, shortContent, url, bitmap);
                ArrayList<String> duanxinImgUrls = new ArrayList<String>();
                duanxinImgUrls.add(iconUrl);
                sharePopup.setShareImageUrls(title, shortContent, url, duanxinImgUrls);

                sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                Toast.makeText(UnifyWebViewActivity.this, "该商品已被抢光", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 20 * 1000 = 20000 milliseconds; setupWebView posts the timeout with this delay.
     */
    private final long timeoutMillis = 20 * 1000;
    // Shows the no-result view if the page still has no content after the timeout
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A content height of 0 means nothing rendered. The check runs on the main thread via
            // postDelayed and sends code 273 so the handler shows the no-result view.
            if (webView.getContentHeight() == 0) {
                final Message msg = new Message();
                msg.what = 273;
                handler.sendMessage(msg);
            }
        }
    };

}
