/*
 * Turns share requests from web pages into native share actions, reporting results back to the
 * page through a stored callback. execute() reads the JSON arguments for each action and either
 * opens a share screen (ShareActivity, the group-buy share page), posts straight to WeChat, QQ,
 * Qzone, Weibo, SMS or the clipboard, or hands an image to ShareUtils. Results come back by one of
 * three routes: onActivityResult for request code 203, the WeChat listener set on ShareUtil, or
 * QQUiListener. Each of these routes reads the callbackContext field, so the most recent action
 * that stored it is the one that gets the reply. Image fetching runs on background threads;
 * save2Weibo hands its result back to the main looper.
 */
package com.mivaro.mobile.microshop.webview.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.main.BarCodeShareActivity;
import com.mivaro.mobile.microshop.share.main.ShareActivity;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.mobile.ucwv.plugin.PluginResult;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Share extends Plugin {
    protected static final String TAG = "SnappApp";
    private static final int REQUEST_IMAGE = 2;
    /**
     * Created fresh for each QQ or Qzone direct share. onActivityResult forwards QQ results only
     * while it is non-null, and onDestroy releases it.
     */
    private Tencent mTencent;
    /**
     * Host activity, set in pluginInitialize. Every intent, toast check, clipboard lookup and
     * share helper uses it, so no action can run before initialization.
     */
    Activity activity;
    /**
     * Callback of the latest action that waits for an asynchronous reply. It is overwritten by
     * callNativeShare, callDirectShare and both group-buy actions. callMediaShare and
     * saveShareInfo leave it unchanged.
     */
    CallbackContext callbackContext;

    @Override
    protected void pluginInitialize() {

        // Taken once here, so every later call in this plugin works against the activity the
        // webview had at initialization.
        activity = mWebviewInterface.getActivity();

    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Arguments by index: 0 title, 1 content, 2 page URL, 3 image URL, 4 share ways, 5 poster
        // URL, 6 poster QR URL, 7 image to save to the album.
        if ("callNativeShare".equals(action)) {
            this.callbackContext = callbackContext;
            final int len = args.length();
            SuningLog.d("xyz--->",
                    "xyz--->:args:" + args.toString());
            // At least five arguments are needed. optString returns "" for indexes past the end,
            // so a five-element call still runs with empty poster and album values.
            if (len > 4) {
                String title = args.optString(0);
                String content = args.optString(1);
                String url = args.optString(2);
                String imgurl = args.optString(3);
                String shareWays = args.optString(4);
                String sharePosterUrl = args.optString(5);
                String sharePosterQRUrl = args.optString(6);
                String saveImgToAlbumUrl = args.optString(7);
                // With empty share ways nothing is launched and the page gets no reply.
                if (!TextUtils.isEmpty(shareWays)) {
                    // Only a share-ways string containing "101" takes the overload that also
                    // passes the poster URLs. For example, "1,2" uses the six-argument version and
                    // "1,101" uses the eight-argument one.
                    if (!shareWays.contains("101")) {
                        callNativeShare(title, content,
                                url, imgurl, shareWays, saveImgToAlbumUrl);
                    } else {
                        callNativeShare(title, content,
                                url, imgurl, shareWays, sharePosterUrl, sharePosterQRUrl, saveImgToAlbumUrl);
                    }
                }
            }
        } else if ("callDirectShare".equals(action)) {
            this.callbackContext = callbackContext;
            final int len = args.length();
            // At least five arguments are needed. optInt(4) yields 0 when index 4 is not numeric,
            // and 0 matches no branch in callDirectShare, so nothing is shared.
            if (len > 4) {
                String title = args.optString(0);
                String content = args.optString(1);
                String url = args.optString(2);
                String imgurl = args.optString(3);
                int shareWays = args.optInt(4);
                String miniUserName = null;
                String miniPath = null;
                // The mini program fields are read only when seven or more arguments arrive;
                // otherwise they stay null and callDirectShare takes the ordinary WeChat path.
                if (len > 6) {
                    miniUserName = args.optString(5);
                    miniPath = args.optString(6);
                }
                callDirectShare(title, content,
                        url, imgurl, shareWays, miniUserName, miniPath);
            }
        } else if ("saveShareInfo".equals(action)) {
            final int len = args.length();
            if (len > 0) {
                String saveInfo = args.optString(0);
                saveShareInfo(saveInfo);
            }
        } else if ("callMediaShare".equals(action)) {
            // This action does not store the callback in the field; the anonymous callbacks below
            // capture the execute parameter instead, so a later action cannot redirect this reply.
            String picUrl = args.optString(0);
            String type = args.optString(1);
            try {
                // Storage permission is requested only when ShareUtils reports it missing.
                // Otherwise the else branch shares at once with the same steps.
                if (activity instanceof Activity && ShareUtils.lacksStoragePermission(activity)) {
                    final PermissionRequester permissionRequester = new PermissionRequester(activity);
                    PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                    // The reply arrives in onPermissionResult; the other two overrides ignore
                    // their calls.
                    permissionRequester.requestPermissionsWithCode(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, 2, new SNPermissionCallBack() {
                        public void setHasClick() {

                        }

                        @Override
                        public void onDialogAgreeResult(boolean b) {

                        }

                        @Override
                        public void onPermissionResult(List<PermissionResult> list) {
                            // A share starts for each granted entry in the result list. If nothing
                            // is granted, no loading view is shown and the page gets no reply.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) != null && list.get(i).isGranted()) {
                                    SuningActivity sa = null;
                                    if (activity instanceof SuningActivity) {
                                        sa = (SuningActivity) activity;
                                    }
                                    if (sa != null) {
                                        sa.showLoadingView();
                                    }
                                    // Copied into a final local so the ISharePic callback can hide
                                    // the same loading view it showed, or skip hiding when the
                                    // host is not a SuningActivity.
                                    final SuningActivity loadingActivity = sa;
                                    ShareUtils.shareImageFromUrl(activity, picUrl, type, new ShareUtils.ISharePic() {
                                        @Override
                                        public void result(boolean result) {
                                            if (loadingActivity != null) {
                                                loadingActivity.hideLoadingView();
                                            }
                                            // The page receives the boolean from ShareUtils with
                                            // OK status, so a failed share is still reported as OK
                                            // carrying false.
                                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
                                        }
                                    });
                                }
                            }
                        }
                    });

                } else {
                    // Same show-loading, share, hide-loading, reply sequence as the granted branch
                    // above, used when permission is already held.
                    SuningActivity sa = null;
                    if (activity instanceof SuningActivity) {
                        sa = (SuningActivity) activity;
                    }
                    if (sa != null) {
                        sa.showLoadingView();
                    }
                    final SuningActivity loadingActivity = sa;
                    ShareUtils.shareImageFromUrl(activity, picUrl, type, new ShareUtils.ISharePic() {
                        @Override
                        public void result(boolean result) {
                            if (loadingActivity != null) {
                                loadingActivity.hideLoadingView();
                            }
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception is only logged; the page gets no reply for this call.
                SuningLog.e("Share", "callMediaShare:" + e.toString());
            }
        } else if ("goPinGouShareVC".equals(action)) {
            this.callbackContext = callbackContext;
            final int len = args.length();
            // At least eight arguments: union code, union page, title, content, URL, image URL,
            // group-buy price and market price.
            if (len > 7) {
                String unionCode = args.optString(0);//联盟号
                String unionPage = args.optString(1);//联盟页面
                String title = args.optString(2);//主标题
                String content = args.optString(3);
                String url = args.optString(4);
                String imgurl = args.optString(5);
                String pgPrice = args.optString(6);//拼购价
                String marketPrice = args.optString(7);//市场价

                goPinGouShareVC(unionCode, unionPage, title, content, url, imgurl, pgPrice, marketPrice);
            }
        } else if ("goUnionPinGouShareVC".equals(action)) {
            this.callbackContext = callbackContext;
            final int len = args.length();
            // At least eleven arguments: the eight above plus commodity code, supplier code and
            // free-shipping flag, which go to the extended overload.
            if (11 <= len) {
                String unionCode = args.optString(0);//联盟号
                String unionPage = args.optString(1);//联盟页面
                String title = args.optString(2);//主标题
                String content = args.optString(3);
                String url = args.optString(4);
                String imgurl = args.optString(5);
                String pgPrice = args.optString(6);//拼购价
                String marketPrice = args.optString(7);//市场价
                String commodityCode = args.optString(8);//商品编号
                String supplierCode = args.optString(9);//供应商编号
                String isFreeShipping = args.optString(10);//是否免邮

                goPinGouShareVC(unionCode, unionPage, title, content, url, imgurl, pgPrice, marketPrice, commodityCode, supplierCode, isFreeShipping);
            }
        }
        // Returns true for every action, including unknown ones and calls with too few arguments,
        // so the bridge never treats a call as unhandled.
        return true;
    }

    /**
     * 原生分享：分享弹框
     *
     * @param titileText
     * @param contentText
     * @param shareUrl
     * @param sharePic
     * @param shareWays
     * @param saveImgToAlbumUrl
     */
    public void callNativeShare(String titileText, String contentText, String shareUrl, String sharePic, String shareWays, String saveImgToAlbumUrl) {
        // Opens ShareActivity for the user to pick a channel; its reply returns through
        // onActivityResult under request code 203.
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("title", titileText);
        intent.putExtra("content", contentText);
        // Title, content, page URL and share source are always set. Image, share ways, barcode
        // fields and album image are added only when non-empty, so ShareActivity sees them as
        // absent rather than empty.
        if (!TextUtils.isEmpty(sharePic)) {
            intent.putExtra("imgUrl", sharePic);
        }
        intent.putExtra("webpageUrl", shareUrl);
        intent.putExtra("shareFrom", ShareUtil.SHARE_FROM_WAP);
        if (!TextUtils.isEmpty(shareWays)) {
            intent.putExtra("shareWays", shareWays);
        }
        if (!TextUtils.isEmpty(titileText)) {
            intent.putExtra("barcodeTitle", titileText);//barcode分享需要的
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            intent.putExtra("barcodeUrl", shareUrl);//barcode分享需要的
        }
        if (!TextUtils.isEmpty(saveImgToAlbumUrl)) {
            intent.putExtra("saveImgToAlbumUrl", saveImgToAlbumUrl);//保存到相册的图片地址
        }
        // Request code 203 must match the check in onActivityResult, or the page never gets the
        // share result.
        mWebviewInterface.startActivityForResult(this, intent, 203);
    }

    /**
     * 原生分享：分享弹框
     *
     * @param titileText
     * @param contentText
     * @param shareUrl
     * @param sharePic
     * @param shareWays
     * @param sharePosterUrl
     * @param sharePosterQRUrl
     * @param saveImgToAlbumUrl
     */
    public void callNativeShare(String titileText, String contentText, String shareUrl, String sharePic, String shareWays, String sharePosterUrl, String sharePosterQRUrl, String saveImgToAlbumUrl) {
        // Same extras as the six-argument version. In addition, both poster URLs are always put
        // here, even when empty, because this overload is only chosen when share ways contain
        // "101".
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("title", titileText);
        intent.putExtra("content", contentText);
        if (!TextUtils.isEmpty(sharePic)) {
            intent.putExtra("imgUrl", sharePic);
        }
        intent.putExtra("webpageUrl", shareUrl);
        intent.putExtra("shareFrom", ShareUtil.SHARE_FROM_WAP);
        if (!TextUtils.isEmpty(shareWays)) {
            intent.putExtra("shareWays", shareWays);
        }
        if (!TextUtils.isEmpty(titileText)) {
            intent.putExtra("barcodeTitle", titileText);//barcode分享需要的
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            intent.putExtra("barcodeUrl", shareUrl);//barcode分享需要的
        }
        intent.putExtra("sharePosterUrl", sharePosterUrl);//海报分享需要的
        intent.putExtra("sharePosterQRUrl", sharePosterQRUrl);//海报分享需要的
        if (!TextUtils.isEmpty(saveImgToAlbumUrl)) {
            intent.putExtra("saveImgToAlbumUrl", saveImgToAlbumUrl);//保存到相册的图片地址
        }
        mWebviewInterface.startActivityForResult(this, intent, 203);
    }

    /**
     * 拼购推广分享
     *
     * @param unionCode
     * @param unionPage
     * @param title
     * @param content
     * @param url
     * @param imgurl
     * @param pgPrice
     * @param marketPrice
     */
    public void goPinGouShareVC(String unionCode, String unionPage, String title, String content, String url, String imgurl, String pgPrice, String marketPrice) {
        // The constructor takes pgPrice before imgurl, so the argument order differs from this
        // method's parameter order; keep it when editing.
        PgShareBean pgShareBean = new PgShareBean(unionCode, unionPage, title, content, url, pgPrice, imgurl, marketPrice);
        IntentNavigator intentNavigator = new IntentNavigator(activity);
        // The group-buy share page gets no request code here, so no reply is sent to the page from
        // this path.
        intentNavigator.goToPgShare(pgShareBean, false);
    }

    /**
     * 拼购推广分享
     *
     * @param unionCode
     * @param unionPage
     * @param title
     * @param content
     * @param url
     * @param imgurl
     * @param pgPrice
     * @param marketPrice
     * @param commodityCode
     * @param supplierCode
     * @param isFreeShipping
     */
    public void goPinGouShareVC(String unionCode, String unionPage, String title, String content, String url, String imgurl, String pgPrice, String marketPrice, String commodityCode, String supplierCode, String isFreeShipping) {
        // Builds the same bean as the eight-argument overload, then adds the commodity, supplier
        // and free-shipping fields through setters before navigating.
        PgShareBean pgShareBean = new PgShareBean(unionCode, unionPage, title, content, url, pgPrice, imgurl, marketPrice);
        pgShareBean.setCommodityCode(commodityCode);
        pgShareBean.setSupplierCode(supplierCode);
        pgShareBean.setIsFreeShipping(isFreeShipping);
        IntentNavigator intentNavigator = new IntentNavigator(activity);
        intentNavigator.goToPgShare(pgShareBean, false);
    }

    /**
     * 直接分享：分享到指定app
     *
     * @param titileText
     * @param shareUrl
     * @param sharePic
     * @param shareWays
     */
    public void callDirectShare(String titileText, String contentText, String shareUrl,
                                String sharePic, int shareWays,
                                final String miniUserName, String miniPath) {
        // Share way 6 goes to Weibo and returns at once. Weibo gets content plus a newline plus
        // the page URL; the title is not used.
        if (6 == shareWays) {
            save2Weibo(sharePic, contentText + "\n" + shareUrl);
            return;
        }
        // Starts as the raw picture URL and may be replaced by the filtered URL below. Its
        // emptiness decides between the background-fetch path and the built-in icon.
        String imgUrl = sharePic;//判断是否有图片，是分享出缺省图
        String sharetitle = titileText;
        // An empty title falls back to the default share title from ShareUtil.
        if (TextUtils.isEmpty(titileText)) {
            sharetitle = ShareUtil.getShareTitle();
        }
        Bitmap bitmap = null;
        String finalContent;
        String mixContentText;
        if (!TextUtils.isEmpty(contentText) && contentText.contains("http")) {
            finalContent = contentText.substring(0, contentText.indexOf("http"));
            mixContentText = contentText;
        } else {
            finalContent = contentText;
            mixContentText = contentText + " http://m.store.example";
        }

        // An empty page URL is replaced by the default store URL, so every channel below always
        // has a link.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://m.store.example";
        }
        // When the network layer has a URL filter, the image and page URLs are rewritten through
        // it. A malformed URL throws and is only logged, keeping whatever was already rewritten.
        SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
        if (filter != null) {
            try {
                if (!TextUtils.isEmpty(sharePic))
                    imgUrl = filter.performFiltering(new URL(sharePic)).toString();
                if (!TextUtils.isEmpty(shareUrl))
                    shareUrl = filter.performFiltering(new URL(shareUrl)).toString();
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }
        // Used for SMS and clipboard. It joins title and URL with no separator: title "Sale" and
        // URL "u" give "Saleu".
        final String titleUrl = sharetitle + shareUrl;
        final String fShareUrl = shareUrl;
        final String fSharenTitle = sharetitle;
        final int shareLocation = shareWays;
        final String fImgUrl = imgUrl;
        // With an image URL, WeChat ways 1 and 2 are handled on a new thread that downloads the
        // bitmap first. The mini program fields are not passed on this path.
        if (!TextUtils.isEmpty(imgUrl)) {
            new Thread(new RequestBitmapRunnable(shareLocation, fImgUrl, fSharenTitle, finalContent, sharetitle + "," + mixContentText, fShareUrl)).start();
        } else {
            // Always null at this point, so the app's built-in icon becomes the thumbnail when
            // there is no image URL.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_info);
            }
            // Only ways 1 and 2 are handled here; every other way falls through to the second
            // switch.
            switch (shareLocation) {
                case 1:
                    ShareUtil.getWXapi(activity);
                    // A mini program share is used only when both the user name and the path are
                    // non-empty; otherwise way 1 is a plain WeChat friend share.
                    if (!TextUtils.isEmpty(miniUserName) && !TextUtils.isEmpty(miniPath)) {
                        ShareUtils.shareMiniProgramLegacy(activity, miniPath, miniUserName, fShareUrl, mixContentText, fSharenTitle, bitmap, true);
                    } else {
                        share2WxFriend(fSharenTitle, finalContent, bitmap, fShareUrl);
                    }
                    break;
                case 2:
                    ShareUtil.getWXapi(activity);
                    share2WxCircle(fSharenTitle, fSharenTitle + "," + mixContentText, bitmap, fShareUrl);
                    break;
                default:
                    break;
            }
        }
        // Runs in both the image and no-image cases. For ways 3 and 4 with an image URL, bitmap is
        // still null, so the QQ helpers get the filtered image URL and a null bitmap.
        switch (shareLocation) {
            case 3:
                // A new Tencent instance replaces any earlier one in the field without releasing
                // it. onActivityResult and onDestroy use whichever instance was created last.
                mTencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID,
                        SuningApplication.getInstance());
                share2QQFriend(mTencent, fSharenTitle, finalContent, fImgUrl, bitmap, fShareUrl);
                break;
            case 4:
                mTencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID,
                        SuningApplication.getInstance());
                share2QZone(mTencent, fSharenTitle, finalContent, fImgUrl, bitmap, fShareUrl);
                break;
            case 5:
                // SMS and clipboard shares send no reply to the page.
                share2Msg(titleUrl);
                break;
            case 8:
                share2Copy(titleUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only the last Tencent instance created by a QQ or Qzone share, if any.
        if (mTencent != null) {
            mTencent.releaseResource();
        }
    }

    private void share2WxFriend(String titileText, String shareContent, Bitmap bitmap, String
            shareUrl) {
        // The click event is recorded before the install check, so it is counted even when WeChat
        // is missing.
        StatisticsTools.setClickEvent("121405");
        // isAppInstalled2 is called again in each branch. SHARE_NORMAL proceeds; the other three
        // codes each show their own toast; any other value does nothing and sends no result.
        if (ShareUtil.SHARE_NORMAL == ShareUtil.isAppInstalled2(activity, "com.tencent.mm")) {
            // The listener must be registered before the share call, so WeChat's success or
            // failure can reach the page as "1" or "0" through the stored callback.
            ShareUtil.setWXLisener(new ShareUtil.WXShareLisener() {
                @Override
                public void onWXshareSuccess() {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
                            "1"));
                }

                @Override
                public void onWXShareFailed() {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
                            "0"));
                }
            });
            ShareUtils.shareToWeiXin(activity, titileText, shareContent, bitmap,
                    shareUrl, "1");
            SuningLog.e("---sharewx---", "wx friend,title:" + titileText
                    + ",content:" + shareContent);
        } else if (ShareUtil.SHARE_UNINSTALL == ShareUtil.isAppInstalled2(activity, "com.tencent.mm")) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.app_share_no_weixin);
        } else if (ShareUtil.SHARE_NOPERMISSION == ShareUtil.isAppInstalled2(activity, "com.tencent.mm")) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.app_share_huawei);
        } else if (ShareUtil.SHARE_LOW_WECHAT == ShareUtil.isAppInstalled2(activity, "com.tencent.mm")) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.app_share_low_weixin);
        }
    }

    private void share2WxCircle(String titileText, String shareContent, Bitmap bitmap, String
            shareUrl) {
        StatisticsTools.setClickEvent("121406");
        // Same install checks and toasts as share2WxFriend. It differs in the statistics code, the
        // content passed (title plus full content) and the last argument to shareToWeiXin.
        if (ShareUtil.SHARE_NORMAL == ShareUtil.isAppInstalled2(activity, "com.tencent.mm")) {
            ShareUtil.setWXLisener(new ShareUtil.WXShareLisener() {
                @Override
                public void onWXshareSuccess() {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
                            "1"));
                }

                @Override
                public void onWXShareFailed() {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
                            "0"));
                }
            });
            ShareUtils.shareToWeiXin(activity, titileText, shareContent, bitmap, shareUrl, "");
            SuningLog.e("---share2wx---", "wx friend,title:" + titileText
                    + ",content:" + shareContent);
        } else if (ShareUtil.SHARE_UNINSTALL == ShareUtil.isAppInstalled2(activity, "com.tencent.mm")) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.app_share_no_weixin);
        } else if (ShareUtil.SHARE_NOPERMISSION == ShareUtil.isAppInstalled2(activity, "com.tencent.mm")) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.app_share_huawei);
        } else if (ShareUtil.SHARE_LOW_WECHAT == ShareUtil.isAppInstalled2(activity, "com.tencent.mm")) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.app_share_low_weixin);
        }
    }

    private void share2QQFriend(Tencent mTencent, String sharetitle, String finalcontent,
                                String imgUrl, Bitmap bitmap, final String shareUrl) {
        // Unlike the WeChat paths, only SHARE_UNINSTALL and SHARE_NOPERMISSION get a toast here.
        // SHARE_LOW_WECHAT or any other value does nothing.
        if (ShareUtil.SHARE_NORMAL == ShareUtil.isAppInstalled2(activity, "com.tencent.mobileqq")) {
            // The outcome reaches the page through QQUiListener, which needs onActivityResult to
            // forward the QQ request codes while mTencent is set.
            ShareUtil.shareToQQfriends(activity,
                    mTencent, sharetitle, finalcontent, imgUrl, bitmap, shareUrl,
                    new QQUiListener());
        } else if (ShareUtil.SHARE_UNINSTALL == ShareUtil.isAppInstalled2(activity, "com.tencent.mobileqq")) {
            SuningToast.showMessage(SuningApplication.getInstance(), R.string.app_share_no_qq);
        } else if (ShareUtil.SHARE_NOPERMISSION == ShareUtil.isAppInstalled2(activity, "com.tencent.mobileqq")) {
            SuningToast.showMessage(SuningApplication.getInstance(), R.string.app_share_huawei);
        }
    }

    private void share2QZone(Tencent mTencent, String sharetitle, String textContent,
                             String imgUrl, Bitmap bitmap, String shareUrl) {
        // Same install checks and toasts as share2QQFriend, but posts to Qzone through
        // ShareUtil.shareToQzone.
        if (ShareUtil.SHARE_NORMAL == ShareUtil.isAppInstalled2(activity, "com.tencent.mobileqq")) {
            ShareUtil.shareToQzone(activity,
                    mTencent, sharetitle, textContent, imgUrl, bitmap, shareUrl, new
                            QQUiListener());
        } else if (ShareUtil.SHARE_UNINSTALL == ShareUtil.isAppInstalled2(activity, "com.tencent.mobileqq")) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.app_share_no_qq);
        } else if (ShareUtil.SHARE_NOPERMISSION == ShareUtil.isAppInstalled2(activity, "com.tencent.mobileqq")) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.app_share_huawei);
        }
    }

    private void share2Msg(String titleUrl) {
        StatisticsTools.setClickEvent("121409");
        // Hands the joined title-and-URL text to ShareUtil.shareToMessage; no result is sent to
        // the page.
        ShareUtil.shareToMessage(activity, titleUrl);
    }


    /**
     * 通过二维码分享
     *
     * @param shareUrl
     * @param titleText
     */
    private void share2Barcode(String shareUrl, String titleText) {
        StatisticsTools.setClickEvent("121411");
        // Shares the same request code 203 as ShareActivity, so its result also goes through the
        // first branch of onActivityResult.
        Intent shareBarcode = new Intent(activity, BarCodeShareActivity.class);
        shareBarcode.putExtra("url", shareUrl);
        shareBarcode.putExtra("desc", titleText);
        mWebviewInterface.startActivityForResult(this, shareBarcode, 203);
    }


    /**
     * 通过剪切板分享
     *
     * @param titleUrl
     */
    private void share2Copy(String titleUrl) {
        // If the clipboard service is unavailable, nothing is copied and no toast or statistics
        // event is recorded.
        ClipboardManager c = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String clipContent = titleUrl;

        if (c != null) {
            // The clip holds the title joined with the URL as plain text.
            ClipData clipData = ClipData.newPlainText("sn", clipContent);
            c.setPrimaryClip(clipData);
            SuningToast.showMessage(SuningApplication.getInstance(), R.string.act_shake_cloudbox_copy_toast);
            StatisticsTools.setClickEvent("121410");

            SuningLog.e("clipboard_content", clipContent);
        }
    }

    /**
     * 保存分享信息
     *
     * @param shareMsg
     */
    public void saveShareInfo(String shareMsg) {
        SuningLog.d("==webview saveShareInfo==", shareMsg);
        // Stores the raw string on the plugin interface when one exists; otherwise the call does
        // nothing and no reply is sent.
        if (mPluginInterface != null) {
            mPluginInterface.setShareInfoStr(shareMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result under request code 203 replies here. A cancelled ShareActivity sends
        // nothing, so the page may never get a reply for that share.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 203) {
            // The WeChat result extra wins; the QQ extra is read only when the WeChat one is empty
            // or missing.
            String wx = data.getStringExtra("wx_share_result");
            if (TextUtils.isEmpty(wx)) {
                wx = data.getStringExtra("qq_share_result");
            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, wx));
        } else if ((requestCode == 10103 || requestCode == 10104)
                && mTencent != null) {
            // QQ SDK results for request codes 10103 and 10104 are passed to the Tencent SDK,
            // which reports back through a new QQUiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new QQUiListener());
        }
    }

    /**
     * Maps QQ and Qzone outcomes to a toast plus a reply on the stored callback: "1" for complete,
     * "0" for error or cancel.
     */
    public class QQUiListener implements IUiListener {
        @Override
        public void onError(UiError error) {
            SuningLog.i("share onError " + error.errorCode + "  " + error.errorMessage);
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.act_share_send_reject);
            finishShareAct(false);
        }

        @Override
        public void onComplete(Object response) {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.act_share_send_success);
            finishShareAct(true);
        }

        @Override
        public void onCancel() {
            SuningToast.showMessage(SuningApplication.getInstance(),
                    R.string.act_share_send_cancel);
            finishShareAct(false);
        }

        /**
         * Every outcome replies with OK status; success or failure is carried only in the "1" or
         * "0" string.
         */
        private void finishShareAct(boolean isSuc) {
            if (isSuc) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "1"));
            } else {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "0"));
            }

        }
    }

    /**
     * Downloads the image off the main thread, then saves it to a file and shares that file path
     * with the text to Weibo on the main thread. A failed download only shows a toast, and the
     * page gets no reply either way.
     */
    private void save2Weibo(final String imgUrl, final String shareContentTitle) {
        // Bound to the main looper so the file save, Weibo share and toasts run on the UI thread
        // even though the message is sent from a worker thread.
        final Handler savePicHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://图片加载成功
                        Bundle bundle = msg.getData();
                        Bitmap bitmap = bundle.getParcelable("bitmap");
                        List<String> picList = new ArrayList<>();
                        // The downloaded bitmap is written to storage first because shareToWeibo
                        // takes a list of file paths, here holding one path.
                        String path = ShareImageUtil.getInstance().saveShareImage(activity, bitmap, imgUrl, true);
                        picList.add(path);
                        ShareUtils.shareToWeibo(activity, shareContentTitle, picList);
                        break;
                    case 2://图片加载失败
                        SuningToast.showMessage(activity.getApplicationContext(), R.string.activity_share_create_fial);
                        break;
                }
            }
        };

        // The download runs on its own thread; message 1 carries the bitmap in a Bundle, and
        // message 2 signals that it is null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = new WebviewUtils().loadBitmaoFromUrl(imgUrl);
                if (bitmap != null) {
                    Message msg = savePicHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bitmap", bitmap);
                    msg.setData(bundle);
                    msg.what = 1;
                    savePicHandler.sendMessage(msg);
                } else {
                    savePicHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Holds the values a WeChat share needs while the thumbnail is downloaded, then shares from
     * the same background thread.
     */
    private class RequestBitmapRunnable implements Runnable {
        private Bitmap bitmap;
        private int shareWays;
        private String iconUrl;
        private String title;
        private String shareContentWithOutUrl;
        private String shareContentWxCircle;
        private String targetUrl;

        public RequestBitmapRunnable(int shareWays, String iconUrl, String title, String shareContentWithOutUrl, String shareContentWxCircle, String targetUrl) {
            this.shareWays = shareWays;
            this.iconUrl = iconUrl;
            this.title = title;
            this.shareContentWithOutUrl = shareContentWithOutUrl;
            this.shareContentWxCircle = shareContentWxCircle;
            this.targetUrl = targetUrl;
        }

        @Override
        public void run() {
            // The bitmap is fetched synchronously on this thread and may be null; it is passed on
            // either way.
            bitmap = SuningImageUtil.returnBitmap(iconUrl, false);
            // Only ways 1 and 2 are acted on; callDirectShare's second switch handles the rest.
            switch (shareWays) {
                case 1:
                    ShareUtil.getWXapi(activity);
                    share2WxFriend(title, shareContentWithOutUrl, bitmap, targetUrl);
                    break;
                case 2:
                    ShareUtil.getWXapi(activity);
                    share2WxCircle(title, shareContentWxCircle, bitmap, targetUrl);
                    break;
            }
        }
    }
}
