package com.mivaro.mobile.ucwv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 网页容器的WebChromeClient：网页选文件（请求码1015，结果由页面取回调处理），全屏视频，
 * 定位授权，可选的原生alert
 */
public class SNWebChromeClient extends WebChromeClient {

    /** 网页选文件的请求码 */
    public static final int REQUEST_FILE_CHOOSER = 1015;
    private static final int REQUEST_LOCATION_PERMISSION = 1017;

    private Context context;
    private SuningWebView webView;
    private SNPluginInterface pluginInterface;
    private boolean jsAlertEnable;
    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> valueCallbackHigh;
    private String fileName = "";
    private String geolocationOrigin;
    private GeolocationPermissions.Callback geolocationCallback;

    public SNWebChromeClient(Context context, SuningWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setSNpluginInterface(SNPluginInterface pluginInterface) {
        this.pluginInterface = pluginInterface;
    }

    public void setJSAlertEnable(boolean enable) {
        this.jsAlertEnable = enable;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        if (!jsAlertEnable || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return super.onJsAlert(view, url, message, result);
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .show();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (valueCallbackHigh != null) {
            valueCallbackHigh.onReceiveValue(null);
        }
        valueCallbackHigh = filePathCallback;
        Activity activity = webView.getActivity();
        if (activity == null) {
            clearValueCallBack();
            return false;
        }
        fileName = "pic_" + System.currentTimeMillis() + ".jpg";
        try {
            activity.startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(), null), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            clearValueCallBack();
            return false;
        }
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        webView.showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        webView.hideCustomView();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Activity activity = webView.getActivity();
        if (activity == null || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, activity != null, false);
            return;
        }
        geolocationOrigin = origin;
        geolocationCallback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    /**
     * 页面转来的权限申请结果：网页的定位授权在这里答复
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION_PERMISSION || geolocationCallback == null) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        geolocationCallback.invoke(geolocationOrigin, granted, false);
        geolocationCallback = null;
        geolocationOrigin = null;
    }

    /**
     * 拍照文件名（页面在拍照结果中按此名找照片）
     */
    public String getFileName() {
        return fileName;
    }

    public ValueCallback<Uri> getValueCallback() {
        return valueCallback;
    }

    public ValueCallback<Uri[]> getValueCallbackHigh() {
        return valueCallbackHigh;
    }

    /**
     * 没有选到文件：告诉网页，结束本次选择
     */
    public void clearValueCallBack() {
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        if (valueCallbackHigh != null) {
            valueCallbackHigh.onReceiveValue(null);
        }
        destoryValueCallBack();
    }

    /**
     * 结果已交给网页后丢弃回调
     */
    public void destoryValueCallBack() {
        valueCallback = null;
        valueCallbackHigh = null;
    }

    public void destroy() {
        destoryValueCallBack();
        geolocationCallback = null;
        pluginInterface = null;
        context = null;
    }
}
