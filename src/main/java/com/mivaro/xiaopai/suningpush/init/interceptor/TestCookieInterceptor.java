/*
 * Attaches a login cookie string supplied by OutBizService to each request and stores its parsed
 * parts in the client's shared cookie jar. intercept logs the host and delegates to addCookie.
 * When the service is absent or returns an empty string, the request is sent unchanged.
 */
package com.mivaro.xiaopai.suningpush.init.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.selterel.livenet.client.NetClientManager;
import com.selterel.livenet.interceptor.BaseInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.service.OutBizService;
import com.mivaro.xiaopai.suningpush.service.factory.ServiceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将外部业务提供的登录 cookie 添加到请求中
 **/

public class TestCookieInterceptor  extends BaseInterceptor{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 37564, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 37564, new Class[]{Interceptor.Chain.class}, Response.class);
        }
        Request request =  chain.request();
        String tag = "TestCookieInterceptor";
        // Logs only; building a copy of the request does not change what is sent.
        Log.e(tag, "host="+request.newBuilder().build().url().host());
        return addCookie(chain, request);

    }

    private Response addCookie(Chain chain, Request request) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain, request}, this, changeQuickRedirect, false, 37565, new Class[]{Interceptor.Chain.class, Request.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain, request}, this, changeQuickRedirect, false, 37565, new Class[]{Interceptor.Chain.class, Request.class}, Response.class);
        }

        String cookie="";
        // createService may return null, which leaves cookie as the empty string and the request
        // unchanged.
        OutBizService outBizService = ServiceFactory.getInstance().createService(OutBizService.class);
        if(outBizService!=null){
          cookie= outBizService.getAuthLoginCookie();
        }
        
        if (TextUtils.isEmpty(cookie)) {
            return chain.proceed(request);
        }
        String tag="TestCookieInterceptor";

        Request.Builder requestBuilder = request.newBuilder();
        List<Cookie> lstCookie =new ArrayList<>() ;
        lstCookie.clear();
        // The raw string is sent whole as a single Cookie header, while the split pieces are
        // parsed separately for the jar. For "a=1; b=2", the pieces "a=1" and " b=2" are trimmed
        // and each is parsed against the request URL.
        String[] temp = cookie.split(";");
        requestBuilder.addHeader("Cookie", cookie);
            for (int i = 0; i < temp.length; i++) {
            Log.e(tag,"addCookie for url:"+request.url());
            Cookie parsed = Cookie.parse(request.url(), temp[i].trim());
            if (parsed != null) {
                lstCookie.add(parsed);
            }
        }
        Request newRequest = requestBuilder.build();
        // lstCookie is never null here, so the jar, when present, receives the list even if no
        // piece parsed.
        if (lstCookie != null) {
            CookieJar cookieJar = NetClientManager.instance().getCookieJar();
            if (cookieJar != null) {
                cookieJar.saveFromResponse(newRequest.url(), lstCookie);
            }
        }

        return chain.proceed(newRequest);
    }
}
