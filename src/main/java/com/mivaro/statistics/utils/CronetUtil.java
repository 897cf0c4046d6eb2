/*
 * Routes OkHttp requests through a shared Cronet engine when one can be obtained, and turns each
 * finished Cronet request into an HttpInformationEntry for the statistics pipeline. newCall reuses
 * the engine held by CronetInstance or builds one through initCronetEngine, whose metric listener
 * hands each finished request to SyncMetricToEntry. That method copies trace fields, timing
 * metrics, connection attempts, headers and redirects into the entry and finishes it through
 * NetworkUtils2. The static lock and initFailedFlag coordinate engine creation across threads and
 * calls.
 */
package com.mivaro.statistics.utils;

import android.text.TextUtils;

import com.mivaro.maa.cronet.CronetInstance;
import com.mivaro.maa.cronet.MetricListener;
import com.mivaro.statistics.MAAService;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.data.EntryUtils;
import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.network.NetworkUtils2;
import com.mivaro.statistics.service.StatisticsService;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.CronetCall;
import okhttp3.CronetExceptionUtil;
import okhttp3.CronetRequestStat;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.chromium.net.CronetEngine;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlResponseInfo;

public final class CronetUtil {

    public static final String TAG = "CronetUtil";

    /**
     * Used with tryLock only, so a thread that finds another one initializing gets null at once
     * instead of waiting.
     */
    private static final Lock lock = new ReentrantLock();

    /**
     * Header names left out of the recorded request and response heads; List.contains makes the
     * match exact and case-sensitive.
     */
    private static final List<String> REMOVED_HEADERS = Arrays.asList("Host", "Cookie", "Set-Cookie", "Set-Cookie2",
            "hiro_trace_id", "snTraceId", "snTraceType", "sn_page_source");

    /**
     * Negotiated protocols that are not reported; any other value is added as the "protocol"
     * extra.
     */
    private static final List<String> REMOVED_CONN_PROTOCOL = Arrays.asList("http/1.1", "HTTP/1.1", "unknown"
            , "", "http/1.0", "HTTP/1.0");

    /**
     * Once set by a failed init, initCronetEngine returns null on every later call, so newCall
     * keeps falling back.
     */
    public static boolean initFailedFlag = false;

    public static Call newCall(OkHttpClient okHttpClient, Request request, boolean isSingle) {
        CronetEngine engine = CronetInstance.get();
        if (engine == null) {
            long startInitTime = System.currentTimeMillis();
            engine = initCronetEngine();
            Log2.debug(TAG, "initCronetEngine = " + (System.currentTimeMillis() - startInitTime) +"ms");
        }

        // With no engine, a single-use caller gets null and must handle it itself; other callers
        // get a plain OkHttp call instead.
        if (engine == null) {
            if (isSingle) {
                return null;
            } else {
                return okHttpClient.newCall(request);
            }
        }
        return CronetCall.newRealCall(engine, okHttpClient, request);
    }

    /**
     * 初始化cronetEngine
     * @return 出错时候，返回为空
     */
    public static CronetEngine initCronetEngine() {
        if (StatisticsService.appContext == null) {
            return null;
        }
        // Skipped when init already failed or the lock is held elsewhere; both cases return null
        // below.
        if (!initFailedFlag && lock.tryLock()) {
            try {
                CronetEngine cronetEngine = CronetInstance.initEngine(StatisticsService.appContext, new MetricListener() {
                    @Override
                    public void onRequestFinished(RequestFinishedInfo requestFinishedInfo) {
                        try {
                            SyncMetricToEntry(requestFinishedInfo);
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    }
                });
                // The finally block still releases the lock on this early return.
                return cronetEngine;
            } catch (Throwable throwable) {
                Log2.record(TAG, throwable, true);
                initFailedFlag = true;
            } finally {
                lock.unlock();
            }
        }
        return null;
    }

    public static void SyncMetricToEntry(RequestFinishedInfo requestFinishedInfo) {
        if (!StatisticsService.getInstance().getConfigManager().collectSwitch) {
            return;
        }

        // Canceled requests leave here, before any entry is built.
        if (requestFinishedInfo.getFinishedReason() == RequestFinishedInfo.CANCELED) {
            Log2.info(TAG, "cronet cancel not collect it, " + requestFinishedInfo.getUrl());
            return;
        }

        // The first CronetRequestStat among the annotations is used; a request without one is not
        // recorded.
        CronetRequestStat cronetRequestStat = null;
        Collection<Object> annotations = requestFinishedInfo.getAnnotations();
        for (Object object : annotations) {
            if (object instanceof CronetRequestStat) {
                cronetRequestStat = (CronetRequestStat) object;
                break;
            }
        }

        if (cronetRequestStat == null) {
            Log2.info(TAG, "cronet stat is null, not collect it, " + requestFinishedInfo.getUrl());
            return;
        }

        HttpInformationEntry entry = new HttpInformationEntry();
        long delayTime = 0;
        entry.setHiro_trace_id(cronetRequestStat.traceId());
        entry.setAddToHttpList(cronetRequestStat.httpCollect());
        if (!TextUtils.isEmpty(cronetRequestStat.pageId())) {
            entry.setPageUrl(cronetRequestStat.pageId());
        }

        Map<String, String> extensionMap = cronetRequestStat.extension();
        if (extensionMap != null) {
            // The delay in "delayST" is applied only when "addST" equals "1", ignoring case.
            Boolean addST = "1".equalsIgnoreCase(extensionMap.get("addST"));

            Iterator<String> iterator = extensionMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Null keys, null values and the "addST" flag itself are skipped; every other pair
                // becomes a trace extra.
                if (key == null || (extensionMap.get(key) == null) || "addST".equalsIgnoreCase(key)) {
                    continue;
                }
                entry.addTraceRouteOther(key, extensionMap.get(key));

                if (addST && "delayST".equalsIgnoreCase(key)) {
                    try {
                        // An unparsable value is ignored and the delay stays 0. Example: with a
                        // normalized request start of 1000 and delayST "200", the start time
                        // becomes 800.
                        delayTime = Long.valueOf(extensionMap.get(key));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }

        entry.setRequestHostUrl(requestFinishedInfo.getUrl());
        RequestFinishedInfo.Metrics metrics = requestFinishedInfo.getMetrics();
        if (metrics != null) {
            entry.setResponseLength(metrics.getReceivedByteCount());
            entry.setStartTime(getDateTime(metrics.getRequestStart()) - delayTime);
            entry.setDnsStart(getDateTime(metrics.getDnsStart()));
            entry.setDnsEnd(getDateTime(metrics.getDnsEnd()));
            entry.setConnectStart(getDateTime(metrics.getConnectStart()));
            entry.setConnectEnd(getDateTime(metrics.getConnectEnd()));
            entry.setSecureConnStart(getDateTime(metrics.getSslStart()));
            entry.setSecureConnEnd(getDateTime(metrics.getSslEnd()));

            entry.setSendStart(getDateTime(metrics.getSendingStart()));
            entry.setSendEnd(getDateTime(metrics.getSendingEnd()));
            // The first-packet phase runs from send end to response start, and the
            // remaining-packet phase from response start to request end.
            entry.setFirstPkgStart(entry.getSendEnd());
            entry.setFirstPkgEnd(getDateTime(metrics.getResponseStart()));
            entry.setRemainingPkgStart(getDateTime(metrics.getResponseStart()));
            entry.setRemainingPkgEnd(getDateTime(metrics.getRequestEnd()));
            entry.setEndTime(getDateTime(metrics.getRequestEnd()));

            //是否复用连接
            entry.addTraceRouteOther("reused", metrics.getSocketReused() ? 1 : 0);
        } else {
            // Without metrics only the end time is set, to the current moment.
            entry.setEndTime(getDateTime(new Date()));
        }

        String connIp = requestFinishedInfo.getConnIp();
        String[] ips  = requestFinishedInfo.getAttemptIps();
        if (ips != null && ips.length > 0) {
            //连接尝试
            for (int i = 1; i <= ips.length && i < 10; i++) {
                String connAttemptIp = ips[i - 1];
                if (!TextUtils.isEmpty(connAttemptIp)) {
                    //设置server_ip tag.
                    if (i == 1) {
                        entry.setServerIP(connAttemptIp);
                    }
                    // A single address is kept only as the server IP, with no attempt extras.
                    if (ips.length == 1) {
                        break; // 链接只有一个 无需链接前缀
                    }
                    if ((i == ips.length) && requestFinishedInfo.getFinishedReason() == RequestFinishedInfo.SUCCEEDED) {
                        // 最后一次尝试 且 请求成功，不设置前缀
                        entry.addTraceRouteOther("connIp", connAttemptIp);
                    } else {
                        entry.addTraceRouteOther("connFail" + i, connAttemptIp);
                    }
                }
            }
        } else if (connIp != null) {
            // 没有尝试信息时，用连接IP设置server_ip
            entry.setServerIP(connIp);
        }
        MAAService.setMaaFast(entry);

        UrlResponseInfo responseInfo = requestFinishedInfo.getResponseInfo();
        if (responseInfo != null){
            // The status code is stored as a string.
            entry.setStatusCode(responseInfo.getHttpStatusCode() + "");
            handleHeaders(responseInfo, entry);
            if (!REMOVED_CONN_PROTOCOL.contains(responseInfo.getNegotiatedProtocol())) {
                entry.addTraceRouteOther("protocol", responseInfo.getNegotiatedProtocol());
            }

            // Index 0 of the URL chain is skipped; entries 1 to 5 become redirect1 to redirect5,
            // each cut to 50 characters.
            if (responseInfo.getUrlChain() != null && responseInfo.getUrlChain().size() > 1) {
                List<String> urlList = Collections.unmodifiableList(responseInfo.getUrlChain());
                for (int i = 1; i < urlList.size() && i <= 5; i++) {
                    String url = urlList.get(i);
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    entry.addTraceRouteOther("redirect" + i ,url.substring(0, Math.min(50, url.length())));
                }
            }
        }

        // Extra report values are copied under their own keys after all the fields above.
        Map<String, Object>  reportMap = requestFinishedInfo.getExtReportMap();
        if (reportMap != null && reportMap.size() > 0) {
            for (String key : reportMap.keySet()) {
                entry.addTraceRouteOther(key, reportMap.get(key));
            }
        }

        // The Cronet exception, converted to an IOException, finishes the entry as an error.
        IOException e = CronetExceptionUtil.toException(requestFinishedInfo.getException());
        if (e != null) {
            NetworkUtils2.finishEntry(entry, e);
        } else if (requestFinishedInfo.getFinishedReason() == RequestFinishedInfo.CANCELED) {
            NetworkUtils2.finishEntry(entry, new IOException("Canceled"));
        }

        // An entry still unfinished after the exception step is finished with no error here.
        if (requestFinishedInfo.getFinishedReason() == RequestFinishedInfo.CANCELED
                || !entry.isEnd()) {
            NetworkUtils2.finishEntry(entry, null);
        }
    }

    /**
     * A missing timestamp becomes 0 instead of throwing; present ones pass through
     * EntryUtils.normalizeTime.
     */
    public static long getDateTime(Date date) {
        return date == null ? 0 : EntryUtils.normalizeTime(date.getTime());
    }


    private static void handleHeaders(UrlResponseInfo responseInfo,
                                      HttpInformationEntry entry) {
        Map<String, List<String>> requestHeaders = responseInfo.getAllReqHeaders();
        Map<String, List<String>> responseHeaders = responseInfo.getAllHeaders();

        List<String> hosts = null;
        if (requestHeaders != null) {
            // When this request header exists, its first value is combined with the response URL
            // to replace the request host URL. A malformed URL or an empty list throws, and the
            // catch leaves the earlier value in place.
            hosts = requestHeaders.get("cloudyTraceHeaderHost");
        }

        if (hosts != null) {
            try {
                String domain = NetworkUtils2.buildHostUrl(new URL(responseInfo.getUrl()), hosts.get(0));
                entry.setRequestHostUrl(domain);
            } catch (Exception e) {}
        }


        // Concatenating with "" stores the filtered map's toString, or "null" when the map is
        // absent.
        entry.setRequestHead(getRemovedHeaders(requestHeaders) + "");
        entry.setResponseHead(getRemovedHeaders(responseHeaders) + "");

        if (responseHeaders != null) {
            try {
                // A Content-Length header overrides the byte count taken from the metrics; if it
                // does not parse, the metrics value stays.
                if (responseHeaders.get("Content-Length") != null) {
                    entry.setResponseLength(Long.valueOf(responseHeaders.get("Content-Length").get(0)));
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Returns a new map without the REMOVED_HEADERS keys, sharing the original value lists; null
     * input gives null.
     */
    private static Map<String, List<String>> getRemovedHeaders(Map<String, List<String>> allHeaders) {
        if (allHeaders == null) {
            return null;
        }

        Map<String, List<String>> resultMap = new HashMap<String, List<String>>();
        for (String key : allHeaders.keySet()) {
            if (!REMOVED_HEADERS.contains(key)) {
                resultMap.put(key, allHeaders.get(key));
            }
        }

        return resultMap;
    }
}
