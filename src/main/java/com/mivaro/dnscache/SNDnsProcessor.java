/*
 * Static entry point that gates DNS queries on a shared on/off flag and an init flag, then answers
 * from the DnsCache singleton. init stores the context, key and listener under a lock and, only
 * when the service starts on, replays any deferred user ID and starts DnsCache. setHttpDnsOn later
 * switches both flags and DnsCache together. lookup and lookup2 normalize the host with
 * DnsUtils.getHost, check readiness, config switches and host eligibility, then build string
 * arrays from the cached host model. lookup may also queue a background resolve and wait on a
 * system lookup before reading the cache a second time.
 */
package com.mivaro.dnscache;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.dnscache.d.BackgroundResolver;
import com.mivaro.dnscache.f.LookupUtils;
import com.mivaro.dnscache.f.DnsUtils;
import com.mivaro.dnscache.model.CachedHost;
import com.mivaro.dnscache.okhttp.DnsOkhttp3;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Static facade with no instances. Every query method returns null, -1 or 0 until init has run
 * with onStart true and DnsUtils.hasInternetPermission(context) has passed.
 */
public class SNDnsProcessor {

    /**
     * Set only by init after the permission check; setUserId uses whether it is null to choose
     * between deferring and executing.
     */
    static Context context;
    /**
     * Holds the last user ID given before a context existed; a null ID is stored as "" so init
     * still replays it.
     */
    static String tmpUserId;      //defer set userId
    private static String maaKey;
    /**
     * Read without the lock by every query method; it and lastHttpDnsOn are always written
     * together, so they hold the same value.
     */
    private static boolean isHttpDnsOn;
    private static boolean lastHttpDnsOn;
    /**
     * Becomes true only after DnsCache.init on the on path and is never set back to false.
     */
    private static boolean isSNDnsInit;
    private static HttpDNSListener dnsListener;

    /**
     * Serializes init with the write part of setHttpDnsOn; the query methods read the flags
     * without taking it.
     */
    private static Object lock = new Object();


    public static void Init(Context context,String maaKey, boolean isHttpDnsOn){
        // Uses autoTrigger false and no listener.
        init(context, maaKey, isHttpDnsOn, false, null);
    }


    public static void Init(Context context, String mKey, boolean onStart, boolean autoTrigger, HttpDNSListener listener){
        init(context, mKey, onStart, autoTrigger, listener);
    }


    /**
     * Throws on a null context. InitOptions.autoTrigger is written before the lock and the
     * hasInternetPermission check, so it changes even when the rest of init is skipped.
     */
    private static void init(Context context, String mKey, boolean onStart, boolean autoTrigger, HttpDNSListener listener) {
        if (context == null) {
            throw new RuntimeException("SNDnsProcessor Init; context can not be null!!!");
        }
        InitOptions.autoTrigger = autoTrigger;
        synchronized (lock) {
            // Without the permission nothing below runs, so the flags stay false and every query
            // keeps returning null or -1.
            if (DnsUtils.hasInternetPermission(context)) {
                isHttpDnsOn = onStart;
                lastHttpDnsOn = onStart;
                maaKey = mKey;
                dnsListener = listener;
                SNDnsProcessor.context = context;
                // When started off, the fields are stored but DnsCache is not initialized and
                // isSNDnsInit stays false, so setHttpDnsOn can never turn the service on later.
                if (!isHttpDnsOn) {
                    return;
                }
                // Context is already set at this point, so setUserId hands the ID to DnsExecutor
                // instead of storing it in tmpUserId again.
                if (tmpUserId != null) {
                    setUserId(tmpUserId);
                }
                DnsCache.getInstance().init(context, mKey, onStart, listener);
                isSNDnsInit = true;
            }
        }
    }


    public static void setHttpDnsOn(boolean onStart) {
        // Example: after init with onStart true, setHttpDnsOn(false) sets both flags false and
        // calls DnsCache.setEnabled(false); a second setHttpDnsOn(false) then stops at the
        // equality check.
        if (context == null || !isSNDnsInit) {
            return;
        }
        // This equality check runs outside the lock, so repeated calls with the same value never
        // reach DnsCache.
        if(onStart == lastHttpDnsOn){
            return;
        }
        synchronized (lock) {
            lastHttpDnsOn = onStart;
            isHttpDnsOn = onStart;
            DnsCache.getInstance().setEnabled(isHttpDnsOn);
        }
    }

    /**
     * 查询domain获取httpdns
     */
    public static DomainInfo[] getDomainServerIp(String domain) {
        if (!isHttpDnsOn || !isSNDnsInit) {
            return null;
        }
        // Unlike the other queries, the domain is passed on as given, without DnsUtils.getHost.
        DomainInfo[] domainInfo = DnsCache.getInstance().getDomainInfo(domain);
        return domainInfo;
    }

    /**
     * okhttp3 dns设置方法
     */
    public static OkHttpClient.Builder setOkhttp3Dns(OkHttpClient.Builder builder){
        if(builder != null){
            // Each call installs a new DnsOkhttp3 instance; a null builder is logged and returned
            // as null.
            return builder.dns(new DnsOkhttp3());
        }
        DnsUtils.warn("参数错误，okhttp3无需httpdns设置");
        return builder;
    }

    public static Dns getHttpDnsForOkhttp3(){
        return new DnsOkhttp3();
    }
    /**
     *  域名是否diff过
     */
    @Deprecated
    public static boolean getDnsDiffStatus(String domain) {
        if(domain !=  null && isHttpDnsOn && isSNDnsInit && DnsCache.getInstance().enabled) {
            // The domain is reduced to its host before the DiffHosts membership check.
            String hostName = DnsUtils.getHost(domain);
            return com.mivaro.dnscache.b.DiffHosts.getInstance().contains(hostName);
        }
        return  false;
    }

    /**
     * Returns -1 when the host is empty, the service is off or the host is not eligible. Returns
     * model.source.flag when a model exists, and 0 otherwise, including on any Throwable.
     */
    public static int getHttpDnsFlag(String domain) {

        try {
            domain = DnsUtils.getHost(domain);
            if (TextUtils.isEmpty(domain) || !isHttpDnsOn || !isSNDnsInit){
                return - 1;
            }
            // A host is eligible when it is known to DnsCache or resolvesOnFirstLookup accepts it;
            // the same test gates lookup, lookup2 and DnsResolve.
            if ( !DnsCache.getInstance().enabled || !(DnsCache.isKnownHost(domain) || DnsCache.resolvesOnFirstLookup(domain)) ) {
                return - 1;
            }
            CachedHost model = DnsCache.getInstance().getCachedHost(domain);
            if (model != null && model.source != null) {
                return model.source.flag;
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * 查询域名的httpdns结果, 支持IPV6, 指定疏导域名需要判定是否开启
     */

    public static String[] lookup(String host) {

        try {
            host = DnsUtils.getHost(host);
            if (TextUtils.isEmpty(host) || !isHttpDnsOn || !isSNDnsInit) {
                return null;
            }
            // When DnsCache is not ready the cache branch is skipped, and the code goes straight
            // to the system lookup and wait below.
            if (DnsCache.getInstance().isReady()) {
                //httpdns任务
                if (!DnsCache.getInstance().enabled || !(DnsCache.isKnownHost(host) || DnsCache.resolvesOnFirstLookup(host)) ) {
                    return null;
                }
                if(!DnsCache.getInstance().getConfig().lookupUsesCache){
                    return null;
                }
                // A hit is the model's address list with the source flag as its last element.
                String[] ip = getHttpdnsWithType(host);
                if (ip != null) {
                    return ip;
                }
                // On a miss a background resolve is queued, and its state decides whether waiting
                // can help.
                BackgroundResolver.getInstance().resolveAsync(host);
                int uiDomainCheckRet = BackgroundResolver.getInstance().getState(host);
                // Only STATE_RUNNING and STATE_QUEUED go on to the waiting path. Any other state
                // gives null.
                if ( uiDomainCheckRet != BackgroundResolver.STATE_RUNNING && uiDomainCheckRet != BackgroundResolver.STATE_QUEUED) {
                    return null;
                }
            }

            //串行执行,等待httpDns线程，步骤
            if (!LookupUtils.isIpAddress(host)) {
                // The second read happens only when this wait reports unknown and
                // DnsUtils.mayWaitForCache accepts the host.
                boolean unknown = LookupUtils.isEmpty(LookupUtils.lookupWithTimeout(host, 1000, false));
                // The system answer itself is never returned; a non-empty system result ends in
                // null. The value 1000 is passed as lookupWithTimeout's timeout argument.
                if (unknown && DnsUtils.mayWaitForCache(host)) {
                    String[] ip = getHttpdnsWithType(host);
                    if (ip != null) {
                        DnsUtils.debug("lookup", "After waiting, domain: %s get httpdns", host);
                        return ip;
                    }
                }
            }
        } catch (Throwable e) {
        }

        return null;

    }

    /**
     * 返回可用ip列表, 添加IPV6, 加入Cname逻辑
     * String[0] 为域名, 其他为IP串
     */

    public static String[][] lookup2(String host) {
        try {
            // Unlike lookup, lookup2 never queues a background resolve or waits, and gives null
            // whenever DnsCache is not ready.
            host = DnsUtils.getHost(host);
            if (TextUtils.isEmpty(host) || !isHttpDnsOn || !isSNDnsInit ) {
                return null;
            }
            if (DnsCache.getInstance().isReady()) {
                if(!DnsCache.getInstance().getConfig().lookup2UsesCache){
                    return null;
                }
                //httpdns任务
                if (DnsCache.getInstance().enabled && (DnsCache.isKnownHost(host) || DnsCache.resolvesOnFirstLookup(host)) ) {

                    String[][] hostInfo = getHttpdnsWithCname(host);
                    if (hostInfo != null && hostInfo.length > 0) {
                        return hostInfo;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Returns the model's v4Ips plus, when addLocalDnsIp is set, localDnsIp, followed by the
     * source flag as a string. Any exception, including one from InetAddress.getByName, gives
     * null.
     */
    private static String[] getHttpdnsWithType(String host){
        try {
            String[] addresses = null;
            if(!DnsCache.getInstance().getConfig().lookupUsesCache){
                return addresses;
            }
            CachedHost model = DnsCache.getInstance().getCachedHost(host);
            if(model == null || model.source == null || model.v4Ips == null || model.v4Ips.size() <= 0) {
                return null;
            }
            // Copied so that inserting model.localDnsIp below does not change the model's own
            // list.
            List<String> ips = new ArrayList<String>(model.v4Ips);
            // Example: v4Ips ["a", "b"] and flag 2 give ["a", "b", "2"].
            if (!DnsCache.getInstance().getConfig().addLocalDnsIp || TextUtils.isEmpty(model.localDnsIp)) {
                addresses = new String[ips.size() + 1];
                for (int i = 0; i < ips.size(); i++) {
                    addresses[i] = ips.get(i);
                }
                addresses[ips.size()] = "" + model.source.flag;
                return addresses;
            }
            // The address family of localDnsIp decides which entry it is placed after.
            boolean isLocalIpV4 = InetAddress.getByName(model.localDnsIp) instanceof Inet4Address;
            int index = -1;
            // Finds the first address of the same family as localDnsIp.
            for (int i = 0; i < ips.size(); i++) {
                InetAddress inetAddress = InetAddress.getByName(ips.get(i));
                if ((inetAddress instanceof Inet4Address && isLocalIpV4) || (inetAddress instanceof Inet6Address &&
                        !isLocalIpV4)) {
                    index = i;
                    break;
                }
            }
            // The local address goes right after that match. Example: ips [v4a, v4b] with an IPv4
            // localDnsIp c give [v4a, c, v4b, flag]. When no family matches, c is not added.
            if (index >= 0) {
                index++;
                ips.add(index, model.localDnsIp);
            }
            addresses = new String[ips.size() + 1];
            for (int i = 0; i < ips.size(); i++) {
                addresses[i] = ips.get(i);
            }
            addresses[ips.size()] = "" + model.source.flag;
            return addresses;
        }catch(Throwable e){
        }
        return null;
    }

    private static String[][] getHttpdnsWithCname(String host) {
        try {
            //httpdns任务
            CachedHost model = DnsCache.getInstance().getCachedHost(host);
            /**
             * 返回字符串列表: <br/>
             * [0][1..n]IPv4地址列表 <br/>
             * [1][1..n]IPv6地址列表 <br/>
             * [2][1..n]LDNS地址 <br/>
             * [0][0], [1][0]为cname
             */
            String[] c4 = null;
            String[] c6 = null;
            if (model != null) {
                // Rows are built only for this model.source value. Any other value, or a null
                // model, gives null.
                if (model.source == com.mivaro.dnscache.b.AnswerSource.LOOKUP) {
                    // A LOOKUP model without a v4 CNAME or v4 addresses gives no rows at all, even
                    // if it has v6 data.
                    if (TextUtils.isEmpty(model.v4Cname) || model.v4Ips == null || model.v4Ips.isEmpty()) {
                        return null;
                    }
                    // The IPv4 row is built from the list LookupUtils.filterByFamily returns for
                    // config.maxV4Ips and true; an empty result gives null.
                    List<String> v4 = LookupUtils.filterByFamily(model.v4Ips, DnsCache.getInstance().getConfig().maxV4Ips, true);
                    if (v4.size() <= 0) {
                        return null;
                    }
                    c4 = new String[v4.size() + 1];
                    c4[0] = model.v4Cname;
                    for (int i = 0; i < v4.size(); i++) {
                        c4[i + 1] = v4.get(i);
                    }
                    // A missing v6 CNAME or an empty filtered v6 list only drops the IPv6 row; the
                    // IPv4 row is still returned.
                    if (!TextUtils.isEmpty(model.v6Cname)) {
                        List<String> v6 = LookupUtils.filterByFamily(model.v6Ips, DnsCache.getInstance().getConfig().maxV6Ips, false);
                        if(v6.size()>0){
                            c6 = new String[v6.size() + 1];
                            c6[0] = model.v6Cname;
                            for (int i = 0; i < v6.size(); i++) {
                                c6[i + 1] = v6.get(i);
                            }
                        }
                    }

                    // The LDNS row starts with the literal "localdns" and sits at index 2 only
                    // when an IPv6 row exists. Otherwise it moves to index 1, so callers have to
                    // tell it apart by that first element. It is added whenever localDnsIp is
                    // non-null, even when empty.
                    if (c6 != null) {
                        if (model.localDnsIp != null) {
                            return new String[][]{c4, c6, new String[]{"localdns", model.localDnsIp}};
                        }
                        return new String[][]{c4, c6};
                    }
                    /**
                     * 代表[1][1..n]IPv6地址列表 没有,LDNS地址 有的情况
                     */
                    if (model.localDnsIp != null) {
                        return new String[][]{c4, new String[]{"localdns", model.localDnsIp}};
                    }
                    return new String[][]{c4};
                }
            }
        }catch(Throwable e){
        }
        return null;
    }

    public static void setUserId(String userId) {

        // Before init only the latest ID is kept, and init replays it only on the service-on path.
        if (context == null) {
            tmpUserId = (userId == null) ? "" : userId;
            return;
        }
        // Once a context exists the ID is applied asynchronously on DnsExecutor, even when the
        // service is off.
        com.mivaro.dnscache.e.DnsExecutor.getInstance().execute(new SetUserIdTask(userId));

    }

    /**
     * Kept as empty no-ops; calling onPause or onResume has no effect.
     */
    @Deprecated
    public static void onPause(){}

    @Deprecated
    public static void onResume(){}



}
