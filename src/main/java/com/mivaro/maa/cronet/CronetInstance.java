/*
 * Builds one shared Cronet engine per process from MAAGlobal settings and records metrics for
 * finished requests. initEngine first creates selfListener and applies any locally stored config,
 * then configures and builds the engine. Given a caller listener, it registers gListener, which
 * runs that listener and then selfListener on the reportES thread. selfListener turns each
 * finished request into a maa0001 record, appends it under lock to the list kept in maa0002, and
 * calls MonitorManager.a once 20 records have been added. The handReport methods build synthetic
 * finished-request infos and push them through gListener.
 */
package com.mivaro.maa.cronet;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.maa.GlobalContext;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.d.maa0005;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.CronetExceptionUtil;
import okhttp3.CronetRequestStat;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetException;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.NetworkException;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlResponseInfo;
import org.chromium.net.impl.maa0006;
import org.chromium.net.impl.maa0009;
import org.chromium.net.impl.maa0012;
import org.json.JSONObject;

public class CronetInstance {
    private static final String TAG = CronetInstance.class.getSimpleName();
    /**
     * volatile so that get() on any thread sees the engine once initEngine publishes it; get()
     * returns null before that.
     */
    private volatile static CronetEngine instance;
    /**
     * Set only in initEngine when a caller listener is given. While it is null every handReport
     * call is dropped, and selfListener is never invoked.
     */
    static RequestFinishedInfo.Listener gListener;
    /**
     * Created on the first initEngine call and reached only through gListener.
     */
    private static MetricListener selfListener;
    private static  okhttp3.maa0002 dispatcher = new okhttp3.maa0002();

    private CronetInstance() {}

    public static CronetEngine get() {
        return instance;
    }

    public static RequestFinishedInfo.Listener getListener() {
        return gListener;
    }

    public static  okhttp3.maa0002 dispatcher(){
        return dispatcher;
    }

    /**
     * synchronized together with the null check, so concurrent callers build at most one engine;
     * later calls return the existing engine and ignore their own context and listener.
     */
    public static synchronized CronetEngine initEngine(Context context, MetricListener cronetListener) {
        if (instance == null) {
            initMaalistener();
            // Runs before the builder reads MAAGlobal, so any values the stored config updates
            // there apply to this engine.
            readLocalConfig(context.getApplicationContext());
            // Every option is read from MAAGlobal once, here; once instance is set this class
            // builds no new engine, so later setting changes do not reach Cronet.
            ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(context.getApplicationContext()).enableHttp2(MAAGlobal.h2Open)
                    .enableQuic(MAAGlobal.quicOpen).setNormalMaxConnection(MAAGlobal.cronetAllConnMax,MAAGlobal.cronetGroupConnMax)
                    .setHttpDns(MAAGlobal.httpdns).setV4PreferOn(MAAGlobal.v4Prefer).setMultiRequest(MAAGlobal.mrOpen)
                    .setMultiRequestHttp2(MAAGlobal.mrOpen && MAAGlobal.mrH2Open).setTimeout(MAAGlobal.cronetConnTimeout,MAAGlobal.cronetReadTimeout,MAAGlobal.cronetWriteTimeout);
            //init quic config
            initQuicCfg(builder);

            //设置日志文件
            if (MAAGlobal.logFileOpen) {
                // getExternalFilesDir returns null when external storage is unavailable, and then
                // no log file is configured.
                File externalFilesDir = context.getExternalFilesDir("maa");
                if (externalFilesDir != null) {
                    String absolutePath = externalFilesDir.getAbsolutePath();
                    builder.initLogFile(absolutePath, MAAGlobal.logFileSizeMB * 1024 * 1024);
                }
            }
            //add http cache
            builder.enableHttpCache(0, 1024 * 1024);
            ExperimentalCronetEngine tempInstance = builder.build();
            if (cronetListener != null) {
                // Passing reportES makes Cronet deliver callbacks on that single thread, so
                // records are processed one at a time. If the caller's listener throws,
                // selfListener is skipped for that request.
                tempInstance.addRequestFinishedListener(gListener = new RequestFinishedInfo.Listener(reportES) {
                    @Override
                    public void onRequestFinished(RequestFinishedInfo requestInfo) {
                        cronetListener.onRequestFinished(requestInfo);
                        selfListener.onRequestFinished(requestInfo);
                    }
                });
            }
            // Assigned only after the build and the listener registration, so get() never returns
            // a partly set-up engine.
            instance = tempInstance;
        }
        return instance;
    }

    private static void initMaalistener() {
        selfListener = new MetricListener(){
            @Override
            public void onRequestFinished(RequestFinishedInfo info) {
                com.mivaro.maa.stat.maa0002 MonitorManager = com.mivaro.maa.stat.maa0002.a();
                // Nothing is recorded while monitor upload is off or before GlobalContext holds a
                // context.
                if (!MAAGlobal.monitorUpOpen || GlobalContext.getContext() == null) return;
                // Fills the shared identity fields once. g is assigned last, so if an earlier step
                // throws, the fill is tried again on the next request.
                if (TextUtils.isEmpty(MonitorManager.g)){
                    MonitorManager.m = GlobalContext.ctUserId;
                    MonitorManager.h = com.mivaro.maa.d.maa0001.d(GlobalContext.getContext());
                    MonitorManager.l = "2.3.2";
                    MonitorManager.n = com.mivaro.maa.d.maa0001.b(GlobalContext.getContext());
                    MonitorManager.g = com.mivaro.maa.d.maa0001.c(GlobalContext.getContext());
                }
                // Locks on the shared list itself, so the add and the counter increment stay
                // consistent with any other code that also synchronizes on maa0002.a.
                synchronized (com.mivaro.maa.stat.maa0002.a) {
                    // Canceled requests are dropped before any other field is read.
                    if (info.getFinishedReason() == RequestFinishedInfo.CANCELED) {
                        com.mivaro.maa.b.maa0000.a("MonitorManager", "cronet cancel not collect it, %s", info.getUrl());
                        return;
                    }
                    try {
                        CronetRequestStat stat = null;
                        // The first CronetRequestStat annotation supplies the trace id and the
                        // extension map, and requests without one are skipped. The handReport
                        // methods always attach one.
                        for (Object obj : info.getAnnotations()) {
                            if (obj instanceof CronetRequestStat) {
                                stat = (CronetRequestStat) obj;
                                break;
                            }
                        }
                        if (stat == null) {
                            com.mivaro.maa.b.maa0000.a("MonitorManager", "cronet stat is null, not collect it, " + info.getUrl());
                            return;
                        }

                        com.mivaro.maa.stat.maa0001 monitordata = new com.mivaro.maa.stat.maa0001();
                        monitordata.c = MonitorManager.g;
                        monitordata.d = MonitorManager.h;
                        monitordata.h = MonitorManager.l;
                        monitordata.j = MonitorManager.m;
                        monitordata.e = MonitorManager.i;
                        monitordata.g = MonitorManager.k;
                        monitordata.f = MonitorManager.j;
                        monitordata.k = MonitorManager.n;

                       monitordata.z = stat.traceId();
                        // Truncates to 300 characters before escaping. Each pipe then grows by two
                        // characters, so a 300-character URL with two pipes ends up at 304. If the
                        // truncated URL no longer parses, new URL throws and the catch drops the
                        // record.
                        if (info.getUrl().length() > 300) {
                            monitordata.n = info.getUrl().substring(0, 300);
                        } else {
                            monitordata.n = info.getUrl();
                        }
                        monitordata.n = monitordata.n.replace("|", "%7c");
                        monitordata.v = 1;
                        URL url = new URL(monitordata.n);
                        monitordata.p = url.getHost();
                        monitordata.o = url.getProtocol();

                        RequestFinishedInfo.Metrics metrics = info.getMetrics();
                        if (metrics != null) {
                            monitordata.s = metrics.getSentByteCount();
                            monitordata.t = metrics.getReceivedByteCount();
                            // Each phase is passed to maa0002.a as (end, start): D spans
                            // sendingEnd to responseStart, and E spans responseStart to
                            // requestEnd.
                            monitordata.A = com.mivaro.maa.stat.maa0002.a(metrics.getDnsEnd(), metrics.getDnsStart());
                            monitordata.B = com.mivaro.maa.stat.maa0002.a(metrics.getConnectEnd(), metrics.getConnectStart());
                            monitordata.C = com.mivaro.maa.stat.maa0002.a(metrics.getSslEnd(), metrics.getSslStart());
                            monitordata.D = com.mivaro.maa.stat.maa0002.a(metrics.getResponseStart(), metrics.getSendingEnd());
                            monitordata.E = com.mivaro.maa.stat.maa0002.a(metrics.getRequestEnd(), metrics.getResponseStart());
                            monitordata.r = metrics.getTotalTimeMs();
                            monitordata.K = metrics.getSocketReused() ? 1 : 0;
                        }
                        UrlResponseInfo responseInfo = info.getResponseInfo();
                        if (responseInfo != null) {
                            monitordata.q = responseInfo.getHttpStatusCode();
                            // The negotiated protocol is kept only for https; http records get an
                            // empty string.
                            monitordata.G = "https".equalsIgnoreCase(url.getProtocol())?responseInfo.getNegotiatedProtocol():"";
                        }

                        //获取统计信息
                        Map<String, String> extension = stat.extension();
                        if (extension != null) {
                            // Integer.parseInt throws on a non-numeric value, and the catch below
                            // then drops the whole record.
                            if (extension.get("mr") != null) {
                                monitordata.x = Integer.parseInt(extension.get("mr"));
                            }
                            if (extension.get("hdns") != null) {
                                monitordata.w = Integer.parseInt(extension.get("hdns"));
                            }
                            if (extension.get("method") != null) {
                                monitordata.L = extension.get("method");
                            }
                        }

                        //hdns类型:1:zdns,2:sndns
                        if (monitordata.w == 1) {
                            monitordata.l = "zdns";
                        } else if (monitordata.w == 2) {
                            monitordata.l = "sndns";
                        } else {
                            // For any other hdns value, the first entry of MonitorManager.t is
                            // used, or an empty string when t is null.
                            monitordata.l = MonitorManager.t == null ? "" : MonitorManager.t[0];
                        }

                        String connIp = info.getConnIp();
                        String[] attemptIps = info.getAttemptIps();
                        // On success the last attempted IP goes to F. Every other non-empty
                        // attempt is joined into J, and the first one also goes to I. For example,
                        // [A,B,C] that succeeded gives I=A, J=A,B and F=C; the same list on
                        // failure gives I=A, J=A,B,C and no F. An empty last entry leaves F unset.
                        if (attemptIps != null && attemptIps.length > 0) {
                            for (int i = 1; i <= attemptIps.length; i++) {
                                String ip = attemptIps[i-1];
                                if (TextUtils.isEmpty(ip)) continue;

                                if (i == attemptIps.length && info.getFinishedReason() == RequestFinishedInfo.SUCCEEDED) {
                                    monitordata.F = ip;
                                } else {
                                    if (i == 1) monitordata.I = ip;
                                    if (TextUtils.isEmpty(monitordata.J)) {
                                        monitordata.J = ip;
                                    } else {
                                        monitordata.J += ("," + ip);
                                    }
                                }
                            }

                        } else if (connIp != null) {
                            // With no attempt IPs, the reported connection IP is used as F.
                            monitordata.F = connIp;
                        }

                        Map<String, Object> extReportMap = info.getExtReportMap();
                        if (extReportMap != null) {
                            // connC wins. Otherwise, and only when an hdns type was parsed, the
                            // first entry of the mrDns1 list is used. A non-String value throws
                            // ClassCastException, and the record is dropped.
                            if (extReportMap.get("connC") != null) {
                                monitordata.H = (String) extReportMap.get("connC");
                            } else if (monitordata.w > 0) {
                                Object obj = extReportMap.get("mrDns1");
                                if (obj instanceof List && !((List)obj).isEmpty()) monitordata.H = (String) ((List)obj).get(0);
                            }

                        }

                        CronetException exception = info.getException();
                        if (exception != null) {
                            if (exception instanceof NetworkException) {
                                monitordata.u = ((NetworkException)exception).getCronetInternalErrorCode();
                            }
                            // Stores the simple class name of the converted exception, not its
                            // message.
                            monitordata.y = CronetExceptionUtil.toException(info.getException()).getClass().getSimpleName();
                        }

                        monitordata.m = MonitorManager.o;
                        monitordata.Q = MonitorManager.p;
                        monitordata.R = MonitorManager.q;
                        monitordata.P = MonitorManager.r;
                        monitordata.O = MonitorManager.s;

                        com.mivaro.maa.stat.maa0002.a.add(monitordata);
                        ++com.mivaro.maa.stat.maa0002.b;
                        com.mivaro.maa.b.maa0000.a("MonitorManager", "SyncMetricToList traceid:%s; mListSize:%d", monitordata.z, com.mivaro.maa.stat.maa0002.b);
                        // Once the counter reaches 20, MonitorManager.a runs with the context,
                        // which is the same call Pause makes; it runs while the list lock is still
                        // held.
                        if (com.mivaro.maa.stat.maa0002.b >= 20) {
                            MonitorManager.a(GlobalContext.getContext());
                        }
                    } catch (Exception e) {
                        com.mivaro.maa.b.maa0000.a("MonitorManager", "SyncMetricToList error:" + e.toString());
                    }
                }
            }
        };
    }

    /**
     * 设置QUIC配置
     */
    private static void  initQuicCfg(ExperimentalCronetEngine.Builder builder){
        //quic配置
        if (MAAGlobal.quicOpen) {
            try {
                // This is an unmodifiable view, not a copy, so iteration still walks the live
                // HashSet, and changing that set during the loop would throw
                // ConcurrentModificationException.
                Set<String> domainsSet = Collections.unmodifiableSet(MAAGlobal.quicDomainSet);
                if (!domainsSet.isEmpty()) {
                    StringBuilder whiteList = new StringBuilder();
                    // Each non-empty domain becomes a QUIC hint for port 443 and is appended to
                    // the comma list, so {d1, d2} gives host_whitelist "d1,d2" in HashSet order.
                    for (String domain : domainsSet) {
                        if (!TextUtils.isEmpty(domain)) {
                            if (whiteList.length() > 0) {
                                whiteList.append(",");
                            }
                            whiteList.append(domain);
                            //设置quic hints
                            builder.addQuicHint(domain, 443, 443);
                        }
                    }
                    final JSONObject jsonQUIC = new JSONObject().put("host_whitelist", whiteList.toString());
                    //ipv4优先
                    if (MAAGlobal.quicIpPrefer == 1) {
                        jsonQUIC.put("quic_resolve_ipv4_first", true);
                    }

                    //quic版本
                    String quicVers = MAAGlobal.quicVers;
                    if (!TextUtils.isEmpty(quicVers)) {
                        StringBuilder sb = new StringBuilder();
                        String[] arrVers = quicVers.split(",");
                        for (String version : arrVers) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            // Integer.valueOf rejects spaces and non-digits, so "43, 46" fails on
                            // " 46". The exception then skips setExperimentalOptions entirely,
                            // while hints already added stay.
                            sb.append("QUIC_VERSION_").append(Integer.valueOf(version));
                        }
                        jsonQUIC.put("quic_version", sb.toString());
                    }

                    final JSONObject jsonConfig = new JSONObject().put("QUIC", jsonQUIC);
                    // The resulting shape is
                    // {"QUIC":{"host_whitelist":...,"quic_resolve_ipv4_first":true,"quic_version":...}},
                    // with the last two keys present only when configured.
                    builder.setExperimentalOptions(jsonConfig.toString());
                }
            } catch (Exception e) {
                com.mivaro.maa.b.maa0000.a(TAG, "init quic param fail", e);
            }
        }
    }

    private static void readLocalConfig(Context context) {
        try {
            // Continues only with a non-empty stored config and at least one switch true. Cast
            // errors and other exceptions are swallowed, leaving MAAGlobal unchanged.
            String config = (String) maa0005.b(context, "config", "");
            if (TextUtils.isEmpty(config)) return;

            boolean appHttpSwitch = (Boolean) maa0005.b(context, "appHttpSwitch", false);
            boolean appHttpsSwitch = (Boolean) maa0005.b(context, "appHttpsSwitch", false);
            if (!appHttpSwitch && !appHttpsSwitch) return;

            com.mivaro.maa.b.maa0000.a(TAG, "try to read local config");
            com.mivaro.maa.a.maa0000.a().a(config, appHttpsSwitch, appHttpSwitch, true);
        } catch (Exception e) {}
    }

    /**
     * A single non-daemon worker named MAA Report; listener callbacks and handReport tasks queue
     * on it and run in submission order.
     */
    public static final ExecutorService reportES = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r, "MAA Report");
            thread.setDaemon(false);//非Daemon线程
            return thread;
        }
    });

    /**
     * Builds a FAILED report with no metrics or response, a stat holding only the request trace
     * id, and a maa0009 exception carrying the message with fixed codes.
     */
    public static void handReportRequestFinished(String url, String requestTraceId, String message) {
        handReportRequestFinished(new maa0012(url, Collections.singletonList(CronetRequestStat.create(requestTraceId, null, null)), null, RequestFinishedInfo.FAILED, null,
                new maa0009(message, 4, -7)));
    }

    public static void handReport3xxRequestFinished(long startTimeMs, String url, String requestTraceId,String traceID,String traceType,UrlResponseInfo urlResponseInfo,Map<String, String> traceMap) {
        try {
            // Only the start time and the two current-time slots are real; every other timing slot
            // is -1.
            maa0006 metrics = new maa0006(startTimeMs, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, System.currentTimeMillis(), System.currentTimeMillis(), false,0,0L);
            // Reports only 3xx responses, for example 302/100 is 3. Any other status, or a null
            // response, sends nothing, and throwables are swallowed.
            if( null!= urlResponseInfo && 3 == urlResponseInfo.getHttpStatusCode() / 100 ) {

                maa0012 metricsInfo = new maa0012(url, Collections.singletonList(CronetRequestStat.create(requestTraceId,traceID,traceType)), metrics, RequestFinishedInfo.SUCCEEDED, urlResponseInfo,
                        null);
                // The double cast only changes the static type, so the same map object is stored
                // in c.
                metricsInfo.c = (Map<String, Object>) (Map) traceMap;
                handReportRequestFinished(metricsInfo);
            }
        }catch (Throwable tx){

        }


    }


    public static void handReportUnReadRequestFinished(long start,long currentTime,String url, String requestTraceId,String traceID,String traceType,String message,UrlResponseInfo urlResponseInfo, Map<String, String> traceMap) {
        maa0006 metrics = new maa0006(start,-1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, currentTime, System.currentTimeMillis(), false,0,0L);
        // Any positive status gives a SUCCEEDED report carrying the response; otherwise it is
        // FAILED with a maa0009 exception. Unlike the 3xx variant, exceptions here reach the
        // caller.
        if(null!= urlResponseInfo && urlResponseInfo.getHttpStatusCode() >0){
            maa0012 metricsInfo = new maa0012(url, Collections.singletonList(CronetRequestStat.create(requestTraceId,traceID,traceType)), metrics, RequestFinishedInfo.SUCCEEDED, urlResponseInfo,
                    null);
            metricsInfo.c = (Map<String, Object>) (Map) traceMap;
            handReportRequestFinished(metricsInfo);
            return;
        }
        maa0012 metricsInfo = new maa0012(url, Collections.singletonList(CronetRequestStat.create(requestTraceId,traceID,traceType)), metrics, RequestFinishedInfo.FAILED, urlResponseInfo,
                new maa0009(message, 4, -7));
        metricsInfo.c = (Map<String, Object>) (Map) traceMap;
        handReportRequestFinished(metricsInfo);

    }

    public static void handReportRequestFinished(final RequestFinishedInfo requestFinishedInfo) {
        // With no registered listener the report is silently dropped. Otherwise it runs on the
        // listener's executor, reportES, not on the caller's thread.
        if (gListener != null) {
            gListener.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    gListener.onRequestFinished(requestFinishedInfo);
                }
            });
        }
    }

}
