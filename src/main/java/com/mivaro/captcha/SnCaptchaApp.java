package com.mivaro.captcha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The sliding captcha: init() opens a dialog with the captcha page of the given token and
 * environment; the page reports through the "SnCaptcha" bridge (ready, result, error) and the
 * listener hears each step, the result text, a cancel and the close.
 */
public class SnCaptchaApp {

    private static final String PAGE = "/captcha/slide.html";

    private static final SnCaptchaApp INSTANCE = new SnCaptchaApp();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SnListener mListener;
    private String mLoadingText = "";
    private String mReadyText = "";
    private Dialog mDialog;
    private TextView mStatusView;

    private SnCaptchaApp() {
    }

    public static SnCaptchaApp getInstance() {
        return INSTANCE;
    }

    public void setSnListener(SnListener listener) {
        mListener = listener;
    }

    /** Texts of the dialog while the page loads and once it is ready. */
    public void setDialogTextView(String loadingText, String readyText) {
        mLoadingText = loadingText == null ? "" : loadingText;
        mReadyText = readyText == null ? "" : readyText;
    }

    /**
     * Opens the captcha of the token. width and height size the dialog in pixels; 0 keeps the
     * default. env: "prd", "pre", "sit", "xgpre" ...
     */
    public void init(final Context context, final String token, final int width, final int height, final String env) {
        // Posted, so that the listener set right after this call hears every step.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                show(context, token, width, height, env);
            }
        });
    }

    static String pageUrl(String token, String env) {
        String host = TextUtils.isEmpty(env) || "prd".equals(env) ? "captcha.shop.example" : "captcha" + env + ".shop.example";
        return "https://" + host + PAGE + "?token=" + Uri.encode(token == null ? "" : token);
    }

    private void show(Context context, String token, int width, int height, String env) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mStatusView = new TextView(context);
        mStatusView.setText(mLoadingText);
        root.addView(mStatusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "SnCaptcha");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request == null || request.isForMainFrame()) {
                    onError();
                }
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mListener != null) {
                    mListener.snCancelDialog();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mDialog == dialog) {
                    mDialog = null;
                }
                if (mListener != null) {
                    mListener.snDialogClose();
                }
            }
        });
        mDialog = dialog;
        dialog.show();
        webView.loadUrl(pageUrl(token, env));
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private void onError() {
        if (mListener != null) {
            mListener.snDialogOnError();
        }
        dismiss();
    }

    /** Calls of the captcha page; they arrive off the main thread. */
    private final class Bridge {

        @JavascriptInterface
        public void ready() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStatusView != null) {
                        mStatusView.setText(mReadyText);
                    }
                    if (mListener != null) {
                        mListener.snDialogReady();
                    }
                }
            });
        }

        @JavascriptInterface
        public void result(final String result) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.snGetDialogResult(result);
                        mListener.snDialogSuccess();
                    }
                    dismiss();
                }
            });
        }

        @JavascriptInterface
        public void error() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError();
                }
            });
        }
    }

    public interface SnListener {
        void snDialogReady();

        void snDialogSuccess();

        void snGetDialogResult(String result);

        void snCancelDialog();

        void snDialogClose();

        void snDialogOnError();
    }
}
