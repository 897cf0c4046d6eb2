/*
 * Performs blocking GET requests and file downloads through a client derived from the React Native
 * provider's client. That client has automatic redirects off, 20-second timeouts and an IPv4-first
 * DNS resolver. Both entry points let the host's NetworkingInterface create the Call, and use
 * client.newCall when the interface is absent or returns null. getRequest follows redirects itself
 * by re-entering getRedirectRequest with the Location header. Failures are logged and reported as
 * an empty string or false rather than thrown.
 */
package com.mivaro.mobile.mp.http;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.sloader.utils.IOUtil;
import com.mivaro.mobile.mp.snmodule.network.NetworkingInterface;
import com.mivaro.mobile.mp.util.ModifyUrlUtil;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *
 * Description : 网络连接工具类，使用Okhttp
 */
public class OkhttpNetUtil {

    private static final String TAG = "OkhttpNetUtil";

    /**
     * The hop count is checked before each request. Counts 0 through 4 send a request, so a chain
     * makes at most five requests, and a redirect from the fifth returns an empty string.
     */
    private static final int MAX_REDIRECTS = 5;

    /**
     * Start timestamp for the timing logs. It is written only when logging is enabled.
     */
    private static long startTime = 0;

    /**
     * Built on the first call to getOkHttpClient and reused afterwards.
     */
    private static OkHttpClient mOkHttpClient;


    /**
     * @param pUrl 连接的地址
     * @return v 返回的字符
     * @throws Exception
     * @description Get方式请求数据
     */
    public static String getRequest(String pUrl) throws Exception {
        return getRedirectRequest(pUrl, 0);
    }

    public static String getRedirectRequest(String pUrl, int pRedirectCount) throws Exception {

        if (pRedirectCount >= MAX_REDIRECTS) {
            return "";
        }
        try {
            if (SMPLog.logEnabled) {
                startTime = System.currentTimeMillis();
            }
            // Each redirect target is also rewritten here, because the recursive call passes
            // through this line.
            String modifyUrl = ModifyUrlUtil.modifyRequestUrl(pUrl);
            Request.Builder builder = new Request.Builder();
            builder.url(modifyUrl);
            builder.method("GET", null);
            Request request = builder.build();

            OkHttpClient okHttpClient = getOkHttpClient();
            NetworkingInterface networkingInterface = getNetworkingInterface();

            Call call = null;
            if (networkingInterface != null) {
                call = networkingInterface.createOkCall(okHttpClient, request);
            }
            if (call == null) {
                call = okHttpClient.newCall(request);
            }
            // execute() blocks the calling thread until a response arrives or a timeout fires.
            Response response = call.execute();
            if (SMPLog.logEnabled) {
                SMPLog.e(TAG, "request Time = " + (System.currentTimeMillis() - startTime));
            }
            // Any response that is neither successful nor a redirect reaches close() and yields an
            // empty string.
            if (response != null && response.body() != null) {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    //获取响应的流
                    InputStream is = responseBody.byteStream();
                    return IOUtil.readStrFromInputStream(is);
                } else if (response.isRedirect()) {
                    String location = response.header("Location");
                    // The response is closed before recursing, so its connection is released while
                    // the next hop runs.
                    response.close();
                    return getRedirectRequest(location, pRedirectCount + 1);
                }
                response.close();
            }
        } catch (Exception pE) {
            // Exceptions, including those from a later hop, are swallowed, so callers get an empty
            // string despite the throws clause.
            SMPLog.e(TAG, pE.getMessage());
        }
        return "";
    }

    public static boolean download(String pUrl, String pSavePath) throws Exception {

        try {
            if (SMPLog.logEnabled) {
                startTime = System.currentTimeMillis();
            }
            OkHttpClient okHttpClient = getOkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(pUrl);
            // Unlike getRequest, the URL is not rewritten and redirects are not followed. Since
            // isSuccessful covers only 2xx, a 3xx response counts as a failure here.
            Request request = builder.build();

            Call call = null;
            NetworkingInterface networkingInterface = getNetworkingInterface();
            if (networkingInterface != null) {
                call = networkingInterface.createOkCall(okHttpClient, request);
            }
            if (call == null) {
                call = okHttpClient.newCall(request);
            }
            Response response = call.execute();

            if (SMPLog.logEnabled) {
                SMPLog.e(TAG, "download response Time = " + (System.currentTimeMillis() - startTime));
            }

            if ((response != null) && (response.body() != null) && response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                //获取响应的流
                InputStream is = responseBody.byteStream();

                File file = new File(pSavePath);
                // true is returned only after writeFile completes without throwing.
                IOUtil.writeFile(file.getAbsolutePath(), is);
                if (SMPLog.logEnabled) {
                    SMPLog.e(TAG, "download io Time = " + (System.currentTimeMillis() - startTime));
                }
                return true;
            }
            // A non-successful response is closed here before false is returned.
            if (response != null && response.body() != null) {
                response.close();
            }

        } catch (Exception pE) {
            SMPLog.e(TAG, pE.getMessage());
        }
        return false;
    }

    private static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            // newBuilder shares the provider client's connection pool and keeps its other
            // settings, such as the cookie jar set in OkHttpConfig. Redirects, timeouts and DNS
            // are then overridden.
            OkHttpClient.Builder builder = OkHttpClientProvider.getOkHttpClient()
                    .newBuilder();
            // Redirects are disabled so getRedirectRequest can count hops and rewrite each target
            // URL itself.
            builder
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .dns(new SmpDns(Dns.SYSTEM));

            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    private static NetworkingInterface getNetworkingInterface() {
        // The config may be unset, and then requests use the plain client call.
        SMPConfig config = SMPManager.getInstance().getConfig();
        if (config != null) {
            return config.getNetworkingInterface();
        }
        return null;
    }

}
