package com.mivaro.statistics.tools;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.statistics.beans.CodePerfRecord;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.beans.SocketData;
import com.mivaro.statistics.data.TracedHttpURLConnection;
import com.mivaro.statistics.tools.agent.StatisticsAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Call sites of the app's web views and URL connections go through here so that the agent sees
 * them: which page a web view loads and how long it stays until it is quit.
 */
public final class SNInstrumentation {

    /** Records of the instrumented calls, taken by StatisticsService at each upload (lock: the list). */
    public static final List<CodePerfRecord> mCodePerfList = new ArrayList<CodePerfRecord>();
    public static final List<SocketData> mSocketList = new ArrayList<SocketData>();
    public static final List<HttpInformationEntry> mHttpInfoList = new ArrayList<HttpInformationEntry>();
    public static final List<HttpInformationEntry> mRHttpInfoList = new ArrayList<HttpInformationEntry>();
    public static final List<HttpInformationEntry> mEHttpInfoList = new ArrayList<HttpInformationEntry>();
    public static final List<String> mWebViewInfoList = new ArrayList<String>();
    public static final List<JSONObject> mWebViewErrorInfoList = new ArrayList<JSONObject>();
    public static final List<String> mJsErrorList = new ArrayList<String>();
    public static final List<String> mAjaxErrorData = new ArrayList<String>();

    /** Load start (ms) of the page each monitored web view shows. */
    private static final Map<WebView, Long> LOAD_TIMES = new WeakHashMap<>();

    private SNInstrumentation() {
    }

    public static void loadUrl(WebView webView, String url) {
        synchronized (LOAD_TIMES) {
            LOAD_TIMES.put(webView, System.currentTimeMillis());
        }
        AgentLogger.debug("webview loadUrl: " + url);
        webView.loadUrl(url);
    }

    /** Ends the monitoring of a web view that is being closed. */
    public static void quitWebView(WebView webView) {
        Long start;
        synchronized (LOAD_TIMES) {
            start = LOAD_TIMES.remove(webView);
        }
        if (start != null) {
            AgentLogger.debug("webview quit after " + (System.currentTimeMillis() - start) + " ms: " + webView.getUrl());
        }
    }

    /** Sets the given listeners of a web view; null ones are left as they are. */
    public static void setWebViewListener(WebView webView, DownloadListener downloadListener,
            WebViewClient webViewClient, WebChromeClient webChromeClient) {
        if (downloadListener != null) {
            webView.setDownloadListener(downloadListener);
        }
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
    }

    /** Once the agent runs, an HTTP connection is traced: its request ends in the agent's HTTP queue. */
    public static URLConnection openConnection(URL url) throws IOException {
        AgentLogger.debug("openConnection: " + url);
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpURLConnection && !StatisticsAgent.isNotInitialized()) {
            return new TracedHttpURLConnection((HttpURLConnection) connection, new HttpInformationEntry());
        }
        return connection;
    }
}
