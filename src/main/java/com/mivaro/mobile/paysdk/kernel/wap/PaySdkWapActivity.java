/*
 * Hosts a web page inside a WebView and links it to native device, face-check, dialing, location
 * and image-upload features. onCreate reads the target URL and flags from the Intent. It then
 * loads the page directly, or first runs a trust login whose ticket rewrites the URL into a login
 * redirect. Page script calls native code through JS prompts. handleJsPrompt parses each prompt as
 * JSON, dispatches on methodName, and answers by evaluating a named JavaScript callback. File
 * chooser, camera and upload requests share the callback fields, permission request codes 111–113
 * and activity result codes 11–14, and deliverFileResult is the common exit that answers and
 * clears whichever callback is pending.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.epa.facecheck.FaceCheckManager;
import com.mivaro.mobile.epa.facecheck.FaceCheckResult;
import com.mivaro.mobile.epa.facecheck.IFaceCheck;
import com.mivaro.mobile.epa.kits.common.SourceConfig;
import com.mivaro.mobile.epa.kits.utils.AppInfoUtil;
import com.mivaro.mobile.epa.kits.utils.FileUtil;
import com.mivaro.mobile.epa.kits.utils.PermissionUtil;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.SNTrustLoginManager;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.SdkType;
import com.mivaro.mobile.paysdk.kernel.utils.CameraUtil2;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PayH5Bridge;
import com.mivaro.mobile.paysdk.kernel.view.sheetdialog.BottomSheetDialog;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySdkWapActivity extends BaseActivity {

    private static final String TAG = "PaySdkWapActivity";

    private RelativeLayout wapLayout;
    private TextView titleView;
    private WebView webView;
    private RelativeLayout errorLayout;
    private String url;
    private String backUrl;
    private String defTitle;
    protected ImageView backImage, closeImage;
    /**
     * Read from the "isNeedTrustLogin" extra. When false, onCreate skips loginThenLoad and loads
     * url unchanged.
     */
    private boolean needTrustLogin = true;//默认是需要登录的，上层可以设置不登录

    /**
     * When true, loadWebPage appends the SNYifubao user-agent tag and shows the close button.
     */
    private boolean fromRxfOpen = false;
    /**
     * Only affects the user-agent suffix, and only when fromRxfOpen is false, because that flag is
     * tested first.
     */
    private boolean fromAccountFreeze = false;//从账户冻结进来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_kernel_comm_webview);
        // parseBackUrl must run on this original value, because a successful trust login later
        // replaces url with the login redirect, which nests the original inside an encoded
        // targetUrl.
        url = getIntent().getStringExtra("url");
        needTrustLogin = getIntent().getBooleanExtra("isNeedTrustLogin",true);
        fromRxfOpen = getIntent().getBooleanExtra("isFromRxfOpen",false);
        fromAccountFreeze = getIntent().getBooleanExtra("isFromAccountFreeze",false);
        parseBackUrl(url);
        // Views are bound before either load path, since loadWebPage and showLoadError dereference
        // webView, closeImage, titleView and errorLayout.
        initViews();
        // Trust login is skipped when PayKernelApplication.isEpaHost() is true or the caller
        // disabled it.
        if(PayKernelApplication.isEpaHost() || !needTrustLogin){
            loadWebPage();
        }else {
            loginThenLoad();
        }
    }

    private void loginThenLoad(){
        // Runs the trust login for the current url and decides the next step from the JSON string
        // it returns.
        SNTrustLoginManager.getInstance().login(PaySdkWapActivity.this, SdkType.PWDSDK, url, new SNTrustLoginManager.TrustLoginListener() {

            @Override
            public void onResult(KernelConfig.CashierResult cashierResult, String trustResult) {
                if (trustResult != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(trustResult);
                        if (jsonObject.has("res_code")) {
                            String resCode = jsonObject.getString("res_code");
                            // res_code "0" continues only when all three values are non-empty. The
                            // URL is then rewritten before loading, so the page opens through the
                            // login redirect.
                            if ("0".equals(resCode)) {
                                String ticket = jsonObject.getString("ticket");
                                String snuid = jsonObject.getString("snuid");
                                String sysCode = jsonObject.getString("sysCode");
                                if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(snuid) && !TextUtils.isEmpty(sysCode)) {
                                    appendTrustParams(ticket, snuid, sysCode);
                                    loadWebPage();
                                } else {
                                    showLoadError(resCode, "");
                                }
                            } else if ("4".equals(resCode)) {
                                loadWebPage();
                            } else {
                                String resMessage = jsonObject.getString("res_message");
                                showLoadError(resCode, resMessage);
                            }
                        } else {
                            String resMessage = jsonObject.getString("res_message");
                            showLoadError("", resMessage);
                        }
                    } catch (JSONException e) {
                        showLoadError("", "");
                    }

                } else {
                    showLoadError("", "");
                }
            }
        });
    }

    /**
     * Binds the layout views and applies the white and black header styling. The close button
     * becomes visible only when the "isFromBanner" extra is true; loadWebPage may also reveal it
     * for fromRxfOpen.
     */
    protected void initViews() {
        webView = this.findViewById(R.id.wapview);
        errorLayout = this.findViewById(R.id.error_lay);
        wapLayout = findViewById(R.id.pay_common_wap_layout);
        wapLayout.setBackgroundColor(Color.WHITE);
        titleView = this.findViewById(R.id.sheet_pay_wapview_title_tv);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(View.VISIBLE);
        backImage = this.findViewById(R.id.imageView_back);
        backImage.setImageDrawable(getResources().getDrawable(R.drawable.pay_kernel_header_back_black));
        closeImage = this.findViewById(R.id.imageView_close);
        boolean isFromBanner = false;
        if(getIntent().hasExtra("isFromBanner")){
            isFromBanner = getIntent().getBooleanExtra("isFromBanner",false);
            if(isFromBanner){
                closeImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false after stepping the WebView back one entry, meaning the back press was consumed
     * by page history. Returns true when the view is null, not shown, or has no history.
     */
    public boolean goBackIfPossible() {
        if (webView != null) {
            if (webView.canGoBack() && webView.isShown()) {
                webView.goBack();
                return false;
            }
        }

        return true;
    }

    /**
     * Configures the WebView once and starts the load. It runs either directly from onCreate or
     * from the trust-login callback after url may have been rewritten.
     */
    private void loadWebPage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Removes the three interface names that the platform WebView may register by
                // itself, so that nativeProto, added below, is the injected bridge page script can
                // reach.
                if (Build.VERSION.SDK_INT >= 11) {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                }
            } catch (Exception e) {
            }
        }
        // Cookies are synced through WebViewUtils only when no process-wide CookieHandler is
        // installed.
        if (CookieHandler.getDefault() == null) {
            EpaLog.debug(TAG, "CookieHandler\u3000== null");
            WebViewUtils.syncCookiesAll(this);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        EpaLog.debug(TAG, "addJavascriptInterface\u3000==  getWebViewDeviceFpInter");
        // Exposes the object from WebViewUtils.getDeviceFpInter() to page script under the global
        // name "nativeProto". JavaScript must be enabled just above for it to be callable.
        webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(), "nativeProto");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources instead of
            // blocking all of them. The setter exists only from Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // File access is turned off. From API 16 the two file-URL cross-origin switches are also
        // turned off, so file: pages cannot read other origins.
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        //按来源在UserAgent后追加标识
        if(fromRxfOpen){
            settings.setUserAgentString(settings.getUserAgentString().concat(";ClientType/Android;SNYifubao/" + KernelConfig.platformId));
            closeImage.setVisibility(View.VISIBLE);
        }else if(fromAccountFreeze){
            settings.setUserAgentString(settings.getUserAgentString().concat(";ClientType/Android;SNYifubao/" + KernelConfig.platformId));
        }else{
            settings.setUserAgentString(settings.getUserAgentString().concat(";ClientType/Android;SNPaySdk/" + KernelConfig.platformId));
        }
        // Consuming every long press stops the WebView's default long-press handling, such as text
        // selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new PaySdkWebViewClient());
        webView.setWebChromeClient(new PaySdkChromeClient());
        // defTitle is read before the load starts, because onReceivedTitle may call setTitleText,
        // which falls back to it.
        defTitle = getIntent().getStringExtra("defTitle");
        // With an empty url the WebView stays configured but loads nothing, and only a toast is
        // shown.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showMessage("网络地址为空");
            return;
        }
        EpaLog.error(TAG, "url:" + url);
        SNInstrumentation.loadUrl(webView, url);

    }

    /**
     * The camera and photo lists are identical, and both include storage access. The file list
     * omits CAMERA. Each list is passed to checkPermissions with its own request code.
     */
    protected final String[] cameraPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    protected final String[] photoPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    protected final String[] filePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};


    /**
     * JS 桥方法名
     */
    private static final String startFaceCheckWithCallback = "callFaceCheckByIdName";//人脸识别--按姓名身份证
    private static final String getDeviceInfo = "getFullDeviceInfo";//获取设备信息
    private static final String checkJsApi = "checkJsApi";//检查jsapi
    private static final String callPhoneNumber = "callPhoneNumber";//拨打电话
    private static final String getLocationInfo = "getLocationInfo";//获取定位信息
    private static final String closeRewardCouponView = "closeRewardCouponView";
    private static final String openShakeRewardCoupon = "openShakeRewardCoupon";//打开摇一摇领券
    private static final String closeWebView = "closeWebView";
    private static final String closeNeedShowAlert = "closeNeedShowAlert";
    private static final String chooseImageAndUpload = "chooseImageAndUpload";//拍照上传接口
    /**
     * Set to true by the closeNeedShowAlert prompt when needShow is "1". This class never sets it
     * back to false.
     */
    protected boolean needShowAlert;

    /**
     * Wraps the page URL in the login redirect. The original url is fully URL-encoded as
     * targetUrl, so for example a path ending "p?a=1" travels as "p%3Fa%3D1" and its own query
     * survives as one parameter.
     */
    private void appendTrustParams(String ticket, String snuid, String sysCode) {
        String encodeUrl = url;
        try {
            // If UTF-8 were unsupported, the unencoded url would be appended, but UTF-8 is always
            // present on Android.
            encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = EnvironmentUrls.getInstance().loginUrl + "?ticket=" + ticket + "&agentType=android&snuid=" + snuid + "&sysCode=" + sysCode + "&sceneCode=2&targetUrl=" + encodeUrl;
    }

    /**
     * Extracts and URL-decodes the "backUrl" query value. The contains check is only a substring
     * test; the actual lookup is done by FunctionUtils2.getParamValue. Without a match, backUrl
     * stays null and backUrl interception in PaySdkWebViewClient never fires.
     */
    private void parseBackUrl(String url) {
        if (url != null && url.contains("backUrl")) {
            try {
                backUrl = URLDecoder.decode(FunctionUtils2.getParamValue(url, "backUrl"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                EpaLog.debug(TAG, "UnsupportedEncodingException backUrl:" + backUrl);
            }
        }
        EpaLog.debug(TAG, "backUrl:" + backUrl);
    }

    /**
     * Shows a page alert as a native dialog. It is not cancelable, so the only way out is OK,
     * which calls result.confirm() and unblocks the page's alert() call.
     */
    private void showJsAlertDialog(String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("提示");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        b.setCancelable(false);
        b.create();
        b.show();
    }

    private class PaySdkChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            EpaLog.debug("ChromeClient", "onReceivedTitle");
            super.onReceivedTitle(view, title);
            // Every page title goes through setTitleText, which may ignore it and keep or restore
            // defTitle.
            setTitleText(title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true tells the WebView the alert is handled here, and the page waits until
            // the dialog confirms the result.
            showJsAlertDialog(message, result);
            return true;
        }


        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            // Returning true makes the page's prompt() block until handleJsPrompt calls confirm or
            // cancel on the result.
            handleJsPrompt(message, result);
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Only one file request can be outstanding. An earlier unanswered callback is answered
            // with null first, so the WebView is not left waiting on it before the new one
            // replaces it.
            if (PaySdkWapActivity.this.filePathCallback != null) {
                PaySdkWapActivity.this.filePathCallback.onReceiveValue(null);
            }
            PaySdkWapActivity.this.filePathCallback = filePathCallback;

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            //接受所有类型的时候 acceptTypes[0] = ""
            if (acceptTypes != null && acceptTypes.length > 0 && "video/*".equals(acceptTypes[0])) {
                openVideoCapture();
            } else {
                showChooserSheet();
            }

            // Returning true commits to answering filePathCallback later, through
            // deliverFileResult or onActivityResult.
            return true;
        }
    }

    protected final String videoAcceptType = "video/*";
    /**
     * Single-URI callback. deliverFileResult uses it below Lollipop, and onActivityResult answers
     * it for request code 13. It is nulled after each answer.
     */
    protected ValueCallback<Uri> fileCallback;
    /**
     * Multi-URI callback set by onShowFileChooser. It is answered through deliverFileResult or
     * request code 14, then nulled so it is used once.
     */
    protected ValueCallback<Uri[]> filePathCallback;
    /**
     * Photo file from CameraUtil2.capturePhoto. Request code 12 turns it into a content URI, and
     * upload callbacks delete it once uploaded or failed.
     */
    protected File cameraFile;
    /**
     * Video URI from CameraUtil2.captureVideo. Request code 11 hands it back only when the result
     * is RESULT_OK.
     */
    protected Uri cameraUri;
    /**
     * Non-null while a chooseImageAndUpload request is pending. It takes priority over the file
     * callbacks for code 14, and deliverFileResult reports to it as well. Its own handlers null
     * it.
     */
    protected PayOssUploadUtil.OssUploadCallBack ossCb;
    /**
     * Set by any sheet button before dismissal, so the dismiss listener can tell a button choice
     * from an outside tap.
     */
    protected boolean sheetItemClicked;
    /**
     * Created once and reused, so the listeners attached in showChooserSheet are registered only a
     * single time.
     */
    protected BottomSheetDialog bottomSheet;

    /**
     * When permissions are missing, checkPermissions has already started a request with code 111.
     * The toast is shown and onRequestPermissionsResult resumes the capture if the user grants.
     */
    private void openVideoCapture() {
        String[] permissions = cameraPermissions;
        if (!checkPermissions(permissions, 111)) {
            ToastUtil.showMessage("当前应用没有读文件权限，请到设置中开启文件读取权限");
            return;
        }

        cameraUri = CameraUtil2.captureVideo(PaySdkWapActivity.this);

        // A null URI means no capture was started, so the pending callback is answered with
        // nothing right away rather than left open.
        if (cameraUri == null) {
            deliverFileResult(null);
        }
    }

    /**
     * Returns true for an empty array too, since the loop has nothing to reject.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code repeats the step its opener would have taken once permissions were present:
        // 111 is video, 112 is photo, 113 is the gallery or chooser. A denial answers the pending
        // callback with null.
        switch (requestCode) {
            case 111:
                if (allPermissionsGranted(grantResults)) {
                    cameraUri = CameraUtil2.captureVideo(PaySdkWapActivity.this);

                    if (cameraUri == null) {
                        deliverFileResult(null);
                    }
                } else {
                    deliverFileResult(null);
                }
                break;
            case 112:
                if (allPermissionsGranted(grantResults)) {
                    cameraFile = CameraUtil2.capturePhoto(PaySdkWapActivity.this);
                    if (cameraFile == null) {
                        deliverFileResult(null);
                    }
                } else {
                    deliverFileResult(null);
                }
                break;
            case 113:
                if (allPermissionsGranted(grantResults)) {
                    // Same precedence as openFilePicker. If none of the three callbacks is
                    // pending, a grant does nothing.
                    if (fileCallback != null) {
                        CameraUtil2.openGallery(PaySdkWapActivity.this);
                    } else if (filePathCallback != null) {
                        CameraUtil2.openChooser(PaySdkWapActivity.this);
                    } else if (ossCb != null) {
                        CameraUtil2.openChooser(PaySdkWapActivity.this);
                    }
                } else {
                    deliverFileResult(null);
                }
                break;
            default:
        }
    }

    /**
     * Below API 23 permissions are granted at install, so the result is true. From 23 on,
     * PermissionUtil returns the missing ones and also requests them under requestCode; any
     * missing permission gives false.
     */
    private boolean checkPermissions(String[] permissions, int requestCode) {
        boolean hasPerms = true;
        if (Build.VERSION.SDK_INT >= 23) {
            String[] lackPermissions = PermissionUtil.checkAndApplyAppPermissions(this, requestCode, permissions);
            if (lackPermissions != null && lackPermissions.length > 0) {
                hasPerms = false;
            }
        }
        EpaLog.debug("hasPerms:" + hasPerms);
        return hasPerms;
    }

    /**
     * Unlike openVideoCapture, a denial here shows a toast only. The pending callback is answered
     * later if the permission dialog reports code 112.
     */
    private void openCamera() {
        String[] permissions = photoPermissions;
        if (checkPermissions(permissions, 112)) {
            cameraFile = CameraUtil2.capturePhoto(PaySdkWapActivity.this);
            if (cameraFile == null) {
                deliverFileResult(null);
            }
        } else {
            ToastUtil.showMessage("当前应用没有拍照，请到设置中拍照权限");
        }
    }

    /**
     * Picks the picker by which callback is waiting: the gallery for the single-URI callback,
     * otherwise the chooser for filePathCallback or an upload.
     */
    private void openFilePicker() {
        String[] permissions = filePermissions;
        if (checkPermissions(permissions, 113)) {
            if (fileCallback != null) {
                CameraUtil2.openGallery(PaySdkWapActivity.this);
            } else if (filePathCallback != null) {
                CameraUtil2.openChooser(PaySdkWapActivity.this);
            } else if (ossCb != null) {
                CameraUtil2.openChooser(PaySdkWapActivity.this);
            }
        } else {
            ToastUtil.showMessage("当前应用没有读文件权限，请到设置中开启文件读取权限");
        }
    }

    /**
     * Shows the photo-or-album sheet. Every path out of it must answer the pending callback,
     * either through the chosen action or through deliverFileResult(null).
     */
    private void showChooserSheet() {
        if (bottomSheet != null) {
            bottomSheet.show();
            return;
        }

        bottomSheet = new BottomSheetDialog(PaySdkWapActivity.this);
        bottomSheet.setItemClickListener(new BottomSheetDialog.PopWindowItemClickListener() {
            @Override
            public void onTakePhoto() {
                //拍照
                sheetItemClicked = true;
                openCamera();
            }

            @Override
            public void onChooseFromAlbum() {
                //相册
                sheetItemClicked = true;
                openFilePicker();
            }

            // Cancel answers immediately. The flag stops the dismiss listener from answering a
            // second time.
            @Override
            public void onCancel() {
                sheetItemClicked = true;
                deliverFileResult(null);
            }
        });

        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //点击其他地方消失，不用空uri回调会阻塞从而影响之后filePathCallback的response
                if (!sheetItemClicked) {
                    deliverFileResult(null);
                }
                // Reset so the next showing of the reused sheet starts unflagged.
                sheetItemClicked = false;
            }
        });

        bottomSheet.show();
    }

    /**
     * Single exit for camera, video and sheet-cancel results. For example, null gives an empty Uri
     * array, calls ossCb.onFailure("") if an upload is pending, and passes the empty array to
     * filePathCallback on Lollipop and later.
     */
    private void deliverFileResult(Uri fileUri) {
        Uri[] resultUris = new Uri[0];
        if (fileUri != null) {
            resultUris = new Uri[]{fileUri};
        }

        // With a URI and a pending upload, the file is uploaded. cameraFile is passed along, and
        // it is non-null only after a photo capture.
        if (ossCb != null && fileUri != null) {
            PayOssUploadUtil.uploadImage(PaySdkWapActivity.this, fileUri, cameraFile, ossCb);
        } else if (ossCb != null) {
            ossCb.onFailure("");
        }

        // Before Lollipop the single-URI callback receives the URI itself, possibly null. From
        // Lollipop the array callback receives one element or none. Each callback is nulled after
        // use.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(fileUri);
                fileCallback = null;
            }
        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(resultUris);
                filePathCallback = null;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 13 answers only the single-URI callback, with the picked URI when the result is
        // RESULT_OK and data is present, otherwise null.
        if (requestCode == 13) {
            if (fileCallback == null) {
                return;
            }

            Uri selectedResult = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                Uri selected = data.getData();
                selectedResult = selected;
            }
            fileCallback.onReceiveValue(selectedResult);
            fileCallback = null;
        } else if (requestCode == 14) {
            if (ossCb != null) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selected = data.getData();
                    PayOssUploadUtil.uploadImage(PaySdkWapActivity.this, selected, null, ossCb);
                } else {
                    ossCb.onFailure("");
                }
                return;
            }
            if (filePathCallback == null) {
                return;
            }
            Uri selectedResult = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                Uri selected = data.getData();
                selectedResult = selected;
            }
            if (selectedResult != null) {
                filePathCallback.onReceiveValue(new Uri[]{selectedResult});
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        } else if (requestCode == 12) {
            Uri cameraResult = null;
            if (cameraFile != null && resultCode == Activity.RESULT_OK) {
                cameraResult = FileUtil.getUriForFile(PaySdkWapActivity.this, cameraFile);
            }
            deliverFileResult(cameraResult);
        } else if (requestCode == 11) {
            Uri cameraResult = null;
            if (cameraUri != null && resultCode == Activity.RESULT_OK) {
                cameraResult = cameraUri;
            }
            deliverFileResult(cameraResult);
        }
    }

    /**
     * Returns false, so the backUrl check in shouldOverrideUrlLoading never reports success unless
     * a subclass overrides this.
     */
    public boolean shouldFinishOnSuccess() {
        return false;
    }

    /**
     * Prompt messages are JSON objects with a "methodName" string and usually a "jsonValue"
     * object. Replies are sent by evaluating "javascript:cb('json')", where cb is the callback
     * name from jsonValue, so the page receives the reply JSON as a string argument.
     */
    private void handleJsPrompt(String message, final JsPromptResult result) {
        try {
            // An empty message is cancelled, and so is an unknown methodName at the end. A
            // JSONException from any branch ends in confirm via the catch.
            if (TextUtils.isEmpty(message)) {
                result.cancel();
                return;
            }
            JSONObject jsonObject = new JSONObject(message);
            String methodName = JsonFieldUtils.getStringOrEmpty(jsonObject, "methodName");
            EpaLog.error(TAG,"jsonObject:"+jsonObject.toString());
            EpaLog.error(TAG,"methodName:"+methodName);
            PayH5Bridge bridge = new PayH5Bridge(this, webView);
            if (getDeviceInfo.equals(methodName)) {
                String callback = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "callback");
                JSONObject respJson = new JSONObject();
                // Identifiers tied to the SIM, Wi-Fi and phone number are filled only when the
                // page passes isAgreePermission true. Otherwise those fields are sent as empty
                // strings.
                boolean isAgreePermission  = false;//是否同意敏感信息授权
                isAgreePermission  = JsonFieldUtils.getBooleanOrFalse(jsonObject.getJSONObject("jsonValue"),"isAgreePermission");
                respJson.put("terminal", "13");
                respJson.put("clientIp", DeviceInfo2.getIpAddress());
                respJson.put("isRoot",DeviceInfo2.isRooted()?"1":"0");
                respJson.put("deviceId",DeviceInfo2.getDeviceId());
                respJson.put("imsi",isAgreePermission ? DeviceInfo2.getSubscriberId2() : "");
                respJson.put("mobNum",isAgreePermission?DeviceInfo2.getEmptyValue():"");
                respJson.put("ssid",isAgreePermission?DeviceInfo2.getWifiSsid(PayKernelApplication.getApplication()):"");
                respJson.put("wmac",isAgreePermission?DeviceInfo2.getWifiBssid(PayKernelApplication.getApplication()):"");
                // Province and city come from the cached location in PayKernelApplication, and are
                // empty strings when none is cached.
                if (PayKernelApplication.getLocationInfo() != null) {
                    respJson.put("province", PayKernelApplication.getLocationInfo().getProvince());
                    respJson.put("city", PayKernelApplication.getLocationInfo().getCity());
                }else{
                    respJson.put("province", "");
                    respJson.put("city", "");
                }
                respJson.put("conType",DeviceInfo2.getNetworkType(PayKernelApplication.getApplication()));
                respJson.put("devAlias",DeviceInfo2.getBrandAndProduct());
                EpaLog.error(TAG,"respJsonString:"+respJson.toString());
                webView.loadUrl("javascript:" + callback + "('" + respJson.toString() + "')");
                result.confirm();
            }else if(startFaceCheckWithCallback.equals(methodName)){//人脸识别--按姓名身份证
                // Face check with name and ID. The reply JSON always carries "status", where 1 is
                // success with "token", 2 is failure with "errorCode", and 3 is cancel.
                Map<String,String> map = new HashMap<>();
                final String merchantNo = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "merchantNo");
                final String idNo = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "idNo");
                final String name = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "name");
                final String sourceNo = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "sourceNo");
                final String sceneSource = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "sceneSource");
                final String cbFunc = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "cbFunc");

                // merchantNo, idNo, name and sourceNo are required, but sceneSource is not. If any
                // required field is empty, the reply is status 2 with errorCode "-1" and no face
                // check starts.
                if(TextUtils.isEmpty(merchantNo) || TextUtils.isEmpty(idNo) || TextUtils.isEmpty(name)  || TextUtils.isEmpty(sourceNo)){
                    Map<String,String> callBackMap = new HashMap<>();
                    callBackMap.put("status","2");
                    callBackMap.put("errorCode","-1");
                    if(!TextUtils.isEmpty(cbFunc) && webView != null){
                        webView.loadUrl("javascript:" + cbFunc + "('" + new JSONObject(callBackMap)  + "')");
                    }
                    result.confirm();
                    return;
                }

                map.put("merchantNo",merchantNo);
                map.put("idNo",idNo);
                map.put("name",name);
                map.put("sourceNo",sourceNo);
                map.put("sceneSource",sceneSource);
                JSONObject faceCheckParams = new JSONObject(map);
                // The verification result arrives asynchronously. The prompt is confirmed right
                // after starting it, and the outcome reaches the page only through cbFunc, which
                // is skipped when cbFunc is empty.
                FaceCheckManager.INSTANCE.startFaceVerify(this, faceCheckParams, new IFaceCheck() {
                    @Override
                    public void onResult(FaceCheckResult faceCheckResult, String s) {
                        EpaLog.debug(TAG,"faceCheckWithIdName: "+faceCheckResult.toString());
                        switch (faceCheckResult) {
                            case SUCCESS://成功
                                Map<String,String> callBackMap = new HashMap<>();
                                callBackMap.put("status","1");
                                callBackMap.put("token",s);
                                if(!TextUtils.isEmpty(cbFunc) && webView != null){
                                    EpaLog.error(TAG,"respJsonString:"+new JSONObject(callBackMap).toString());
                                    webView.loadUrl("javascript:" + cbFunc + "('" + new JSONObject(callBackMap)  + "')");
                                }
                                break;
                            case FAILURE:
                                Map<String,String> callBackMap2 = new HashMap<>();
                                //status取值：1：成功 2：失败 3:取消
                                callBackMap2.put("status","2");
                                callBackMap2.put("errorCode",s);
                                if(!TextUtils.isEmpty(cbFunc) && webView != null){
                                    EpaLog.error(TAG,"respJsonString:"+new JSONObject(callBackMap2).toString());
                                    webView.loadUrl("javascript:" + cbFunc + "('" + new JSONObject(callBackMap2)  + "')");
                                }
                                break;
                            // A login-required outcome is reported as a failure with the fixed
                            // errorCode "5015" instead of the value from the callback.
                            case NEEDLOGON://需要登录
                                Map<String,String> callBackMap3 = new HashMap<>();
                                callBackMap3.put("status","2");
                                callBackMap3.put("errorCode","5015");
                                if(!TextUtils.isEmpty(cbFunc) && webView != null){
                                    EpaLog.error(TAG,"respJsonString:"+new JSONObject(callBackMap3).toString());
                                    webView.loadUrl("javascript:" + cbFunc + "('" + new JSONObject(callBackMap3)  + "')");
                                }
                                break;
                            case CANCEL:
                                Map<String,String> callBackMap4 = new HashMap<>();
                                callBackMap4.put("status","3");
                                callBackMap4.put("errorCode",s);
                                if(!TextUtils.isEmpty(cbFunc) && webView != null){
                                    EpaLog.error(TAG,"respJsonString:"+new JSONObject(callBackMap4).toString());
                                    webView.loadUrl("javascript:" + cbFunc + "('" + new JSONObject(callBackMap4)  + "')");
                                }
                                //取消
                                break;
                        }
                    }
                }, SourceConfig.SourceType.EPP_ANDROID,String.valueOf(AppInfoUtil.getVerCode(this)),
                        "120001");
                result.confirm();

            }else if(callPhoneNumber.equals(methodName)){//拨打电话
                final String phoneNum  = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "phoneNum");
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. An empty phoneNum gives a bare "tel:" URI.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
                result.confirm();
            }else if(checkJsApi.equals(methodName)){
                final String cbFunc = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "cbFunc");
                final JSONArray jsApiList  = JsonFieldUtils.getJsonArrayOrNull(jsonObject.getJSONObject("jsonValue"), "jsApiList");
                JSONObject respJson = new JSONObject();
                JSONObject checkResultJson = new JSONObject();
                // A missing jsApiList yields an empty checkResult. For example,
                // ["getFullDeviceInfo","foo"] gives
                // {"checkResult":{"getFullDeviceInfo":"true","foo":"false"},"errMsg":""}.
                for(int i = 0;jsApiList != null && i < jsApiList.length();i++){
                    String checkJsApi = (String) jsApiList.get(i);
                    EpaLog.error(TAG,"checkJsApi---checkJsApi:"+checkJsApi);
                    if(getDeviceInfo.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else if(startFaceCheckWithCallback.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else if(callPhoneNumber.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else if(getLocationInfo.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else if(closeRewardCouponView.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else if(openShakeRewardCoupon.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else if(closeWebView.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else if(closeNeedShowAlert.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else if(chooseImageAndUpload.equals(checkJsApi)){
                        checkResultJson.put(checkJsApi,"true");
                    }else{
                        checkResultJson.put(checkJsApi,"false");
                    }
                }
                respJson.put("checkResult",checkResultJson);
                respJson.put("errMsg","");
                EpaLog.error(TAG,"respJsonString:"+respJson.toString());
                webView.loadUrl("javascript:" + cbFunc + "('" + respJson.toString() + "')");
                result.confirm();
            }else if(getLocationInfo.equals(methodName)){//获取定位信息
                final String cbFunc = JsonFieldUtils.getStringOrEmpty(jsonObject.getJSONObject("jsonValue"), "cbFunc");
                // Without a callback name there is nowhere to reply, so the branch returns here
                // before building a reply.
                if(TextUtils.isEmpty(cbFunc)){
                    return;
                }
                Map<String,String> callBackMap = new HashMap<>();
                // Coordinates are turned into strings by concatenation, so numbers arrive at the
                // page as text. Without a cached location, all four fields are empty strings.
                if (PayKernelApplication.getLocationInfo() != null) {
                    callBackMap.put("longitude", "" + PayKernelApplication.getLocationInfo().getLongitude());//经度
                    callBackMap.put("latitude", "" + PayKernelApplication.getLocationInfo().getLatitude());//纬度
                    callBackMap.put("province", PayKernelApplication.getLocationInfo().getProvince());
                    callBackMap.put("city", PayKernelApplication.getLocationInfo().getCity());
                }else{
                    callBackMap.put("longitude", "");//经度
                    callBackMap.put("latitude", "");//纬度
                    callBackMap.put("province", "");
                    callBackMap.put("city", "");
                }
                JSONObject respJson = new JSONObject(callBackMap);
                EpaLog.error(TAG,"respJsonString:"+respJson.toString());
                webView.loadUrl("javascript:" + cbFunc + "('" + respJson.toString() + "')");
                result.confirm();
            }else if(closeRewardCouponView.equals(methodName)){
                // The whole jsonValue is passed through as a string to PayH5Bridge, which this
                // method builds fresh for each prompt.
                bridge.onPaySuccess(JsonFieldUtils.getStringOrEmpty(jsonObject, "jsonValue"));
                result.confirm();
            }else if(openShakeRewardCoupon.equals(methodName)){//打开摇一摇领券
                bridge.listenForShake(JsonFieldUtils.getStringOrEmpty(jsonObject,"jsonValue"));
                result.confirm();
            }else if(closeWebView.equals(methodName)){//关闭webview,结束当前页面
                // Closing reports SUCCESS when this instance is a PayLotteryWapActivity and ABORT
                // otherwise. The result goes to SNPayH5Manager, and this method does not call
                // finish.
                if(this instanceof PayLotteryWapActivity){
                    SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.SUCCESS);
                }else{
                    SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
                }
                result.confirm();
            }else if(closeNeedShowAlert.equals(methodName)){
                // getString throws if "needShow" is missing, which ends in confirm via the catch.
                // Only the exact value "1" sets the flag.
                String needShow = jsonObject.getJSONObject("jsonValue").getString("needShow");
                if(!TextUtils.isEmpty(needShow) && "1".equals(needShow)){
                    needShowAlert = true;
                }
                result.confirm();
            }else if(chooseImageAndUpload.equals(methodName)){
                // optString returns "" for a missing jsonValue, so new JSONObject throws and the
                // prompt is confirmed without starting anything.
                String jsonValueStr = jsonObject.optString("jsonValue");
                JSONObject object = new JSONObject(jsonValueStr);
                // The bucket and compression settings are stored in static fields of
                // PayOssUploadUtil. They stay in effect until reset() runs in one of the callbacks
                // below.
                PayOssUploadUtil.ossBucket = object.optString("businessType");
                PayOssUploadUtil.compressFlag = object.optString("sizeType");
                String sourceType = object.optString("sourceType");
                String cbFunc = object.optString("cbFunc");

                // The callback is stored in ossCb before the picker opens, because
                // deliverFileResult, onActivityResult and the permission handlers all check it to
                // route the picked image to the upload.
                ossCb = new PayOssUploadUtil.OssUploadCallBack() {
                    @Override
                    public void onSuccess(String serverId, String localId) {
                        JSONObject obj = new JSONObject();
                        try {
                            JSONArray serverArray = new JSONArray();
                            serverArray.put(serverId);
                            // The reply wraps the single uploaded item in one-element arrays,
                            // serverIds and localIds.
                            obj.put("serverIds", serverArray);
                            JSONArray localArray = new JSONArray();
                            localArray.put(localId);
                            obj.put("localIds", localArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        webView.loadUrl("javascript:" + cbFunc + "('" + obj.toString() + "')");
                        ossCb = null;
                        PayOssUploadUtil.reset();

                        // The captured photo is deleted once uploaded. The field is cleared only
                        // if deletion succeeds.
                        if (cameraFile != null && cameraFile.delete()) {
                            cameraFile = null;
                        }
                    }

                    @Override
                    public void onFailure(String resultObj) {
                        // The failure text is inserted into the call unchanged. deliverFileResult
                        // passes "" when nothing was picked.
                        webView.loadUrl("javascript:" + cbFunc + "('" + resultObj + "')");
                        ossCb = null;
                        PayOssUploadUtil.reset();

                        if (cameraFile != null && cameraFile.delete()) {
                            cameraFile = null;
                        }
                    }
                };

                // 0: 拍照, 1: 从相册选择, 2: 两者都有
                switch (sourceType) {
                    case "0":
                        openCamera();//拍照
                        break;
                    case "1":
                        openFilePicker();//相册
                        break;
                    case "2":
                        showChooserSheet();
                        break;
                    default:
                        EpaLog.debug("参数不合法");
                        break;
                }
                result.confirm();
            }else{
                result.cancel();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.confirm();
        }

    }



    /**
     * The page title is used only when it is non-empty and passes InputValidator.containsChinese.
     * Otherwise defTitle is shown if set, and when both fail the current text stays.
     */
    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text) && InputValidator.containsChinese(text)) {
            titleView.setText(text);
        } else if (!TextUtils.isEmpty(defTitle)) {
            titleView.setText(defTitle);
        }
    }

    private class PaySdkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EpaLog.debug(TAG, "shouldOverrideUrlLoading:" + url);
            // A navigation to a URL starting with backUrl reports SUCCESS only when
            // shouldFinishOnSuccess allows it. Returning false still lets the WebView load that
            // URL.
            if (url != null && backUrl != null && url.startsWith(backUrl) && shouldFinishOnSuccess()) {
                EpaLog.debug(TAG, "return SUCCESS");
                SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.SUCCESS);
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request, so pages with invalid certificates do
            // not load.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                // The outer webView field is stopped, not the view argument. Any exception is
                // logged so the error callback itself cannot crash.
                webView.stopLoading();
            } catch (Exception e) {
                EpaLog.error2(e);
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EpaLog.debug(TAG, "onPageStarted: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            EpaLog.debug(TAG, "onPageFinished: " + url);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Replaces the page with the error layout and a fixed title. The message shows resCode only
     * when it is non-empty; errMsg is not displayed.
     */
    private void showLoadError(String resCode, String errMsg) {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        titleView.setText("找不到网页");
        TextView errorView = this.findViewById(R.id.error_message_label);
        String errorStr;
        if (!TextUtils.isEmpty(resCode)) {
            errorStr = "网络开小差了( res_code=" + resCode + " )";
        } else {
            errorStr = "网络开小差了";
        }
        errorView.setText(errorStr);
    }

    @Override
    public void onDestroy() {
        // History and cache, including disk files because of the true argument, are cleared before
        // destroy(). This runs before super.onDestroy().
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }
}
