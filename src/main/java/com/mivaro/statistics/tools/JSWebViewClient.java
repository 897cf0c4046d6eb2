package com.mivaro.statistics.tools;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.statistics.queue.DataQueues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewClient of the monitored web views: measures how long each page takes to load and puts
 * the result in the agent's web view queue (wv_webview_data).
 */
public class JSWebViewClient extends WebViewClient {

    /** Entries kept while the agent does not send. */
    private static final int MAX_QUEUED = 200;

    private long pageStartTime;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageStartTime = System.currentTimeMillis();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (pageStartTime > 0) {
            long loadTime = System.currentTimeMillis() - pageStartTime;
            pageStartTime = 0;
            AgentLogger.info("page loaded in " + loadTime + " ms: " + url);
            JSONObject entry = new JSONObject();
            try {
                entry.put("url", url);
                entry.put("loadTime", loadTime);
                entry.put("time", System.currentTimeMillis());
                entry.put("page", view.getContext().getClass().getName());
                synchronized (DataQueues.webViewList) {
                    if (DataQueues.webViewList.size() >= MAX_QUEUED) {
                        DataQueues.webViewList.remove(0);
                    }
                    DataQueues.webViewList.add(entry.toString());
                }
            } catch (JSONException ignored) {
                // strings and numbers only
            }
        }
        super.onPageFinished(view, url);
    }
}
