/*
 * Rewrites the host of each outgoing request to the one that matches RestApi.environment before
 * sending it. intercept passes the request builder through the inherited interceptBuilder, then
 * buildRequest picks the target host, using createTestHost to derive test host names. For "prd"
 * the URL is left as it is, and an environment value with no matching branch also leaves the host
 * unchanged.
 */
package com.mivaro.xiaopai.suningpush.init.interceptor;

import com.selterel.livenet.RestApi;
import com.selterel.livenet.interceptor.BaseInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据 RestApi 的环境配置，将请求域名切换到对应的测试环境域名
 */
public class TestEnvironmentInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 37566, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 37566, new Class[]{Interceptor.Chain.class}, Response.class);
        }
        // interceptBuilder runs before the host rewrite, so buildRequest sees the request as
        // interceptBuilder left it.
        Request request = buildRequest(
                interceptBuilder(chain.request().newBuilder()).build());
        try {
            return chain.proceed(request);
        } catch (SecurityException e) {
            // A SecurityException from the chain is rethrown as UnknownHostException, an
            // IOException, with the same message.
            throw new UnknownHostException(e.getMessage());
        } catch (IllegalStateException e) {
            throw new IllegalStateException(e);
        }
    }

    private Request buildRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 37567, new Class[]{Request.class}, Request.class)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 37567, new Class[]{Request.class}, Request.class);
        }
        HttpUrl.Builder newBuilder = request.url().newBuilder();
        // RestApi.environment must be non-null, since equals is called on it.
        if (RestApi.environment.equals("prd")) {
            return request.newBuilder().url(newBuilder.build()).build();
        }

        String host = request.url().host();
        // This host is checked before the environment, so in every non-prd environment it goes to
        // a fixed address and port instead of a derived name.
        if(host.equals("api.passport.video.example")) {
            newBuilder.host("10.200.20.21").port(8090);
        }else if(RestApi.environment.equals("sit")) {
            //sulsp保持sit2环境，其他应用sit保持sit环境
            if (host.equals("sulsp.shop.example")) {
                newBuilder.host(createTestHost(host, "sit2"));
            } else {
                newBuilder.host(createTestHost(host, "sit"));
            }
        } else if(RestApi.environment.equals("pre")) {
            newBuilder.host(createTestHost(host, "pre"));
        } else if(RestApi.environment.equals("xgpre")) {
            if(host.equals("passport.shop.example")) {
                // In xgpre, this one host gets the suffix "prexg" while all others get "xgpre".
                newBuilder.host(createTestHost(host, "prexg"));
            } else {
                newBuilder.host(createTestHost(host, "xgpre"));
            }
        }
        return request.newBuilder().url(newBuilder.build()).build();
    }

    /**
     * Derives a test host by appending name to the first label and prefixing the second label with
     * "cn", keeping only the first three labels. For example, ("a.shop.example", "sit") splits
     * into a, shop and example and returns "asit.cnshop.example". Hosts that do not end in
     * ".shop.example" come back unchanged.
     */
    public static String createTestHost(String oriHost, String name) {
        if (PatchProxy.isSupport(new Object[]{oriHost, name}, null, changeQuickRedirect, true, 37568, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{oriHost, name}, null, changeQuickRedirect, true, 37568, new Class[]{String.class, String.class}, String.class);
        }
        boolean isSuningHost = oriHost.endsWith(".shop.example");
        if (!isSuningHost) {
            return oriHost;
        }
        String[] split = oriHost.split("\\.");
        if (split.length < 3) {
            return oriHost;
        }
        String key = split[0];
        return key + name + ".cn" + split[1] + "." + split[2];
    }
}
