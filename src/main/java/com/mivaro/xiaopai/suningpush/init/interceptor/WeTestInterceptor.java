/*
 * Serves fixed responses for some live-room endpoints and reroutes others, choosing by substring
 * match on the request's encoded path. Three paths get a 200 JSON response built locally by
 * success, so the network is never reached for them. Three others are rebuilt by createRequest
 * into a JSON POST to a fixed admin URL, with the cpId from the cached platform choice merged into
 * the original JSON body. Any other path goes through chain.proceed unchanged. The class is a
 * lazily created singleton obtained through getInstance.
 */
package com.mivaro.xiaopai.suningpush.init.interceptor;

import com.selterel.tga.data.DataCache;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class WeTestInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Canned body returned for the platform-list path: one platform entry marked with a wetest
     * flag.
     */
    String queryPlatformList = "{\"ok\":true,\"data\":{\"count\":6,\"list\":[{\"cpId\":1007,\"cpName\":\"苏小拍\",\"appId\":\"APP_ID_PLACEHOLDER\",\"userType\":0,\"roomId\":10000042,\"permission\":1,\"createTime\":\"2019-05-05 17:12:14\",\"wetest\":true}]}}";

    private WeTestInterceptor() {
    }

    private static WeTestInterceptor weTestInterceptor;

    /**
     * Returns the instance without creating it, so the result is null until getInstance has run
     * once.
     */
    public static WeTestInterceptor get() {
        return weTestInterceptor;
    }

    public static WeTestInterceptor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37569, new Class[0], WeTestInterceptor.class)) {
            return (WeTestInterceptor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37569, new Class[0], WeTestInterceptor.class);
        }
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (WeTestInterceptor.class) {
            if (weTestInterceptor == null) {
                weTestInterceptor = new WeTestInterceptor();
            }
            return weTestInterceptor;
        }
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 37570, new Class[]{Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 37570, new Class[]{Chain.class}, Response.class);
        }
        Response response = null;
        // Used only by the login branch, which fills it with success true and res_code 0.
        JSONObject body = new JSONObject();

        Request request = chain.request();
        String path = request.url().encodedPath();

        // The checks run top to bottom and the first contained substring wins; a path that matches
        // none leaves response null.
        if (path.contains("v1/queryPlatformList.do")) {
            Logger.log("queryPlatformList");
            response = success(request,ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), queryPlatformList));
        } else if (path.contains("ids/login")) {
            Logger.log("ids/login");
            try {
                body.put("success", true);
                body.put("res_code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            response = success(request,ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), body.toString()));
        } else if (path.contains("v1/startLive.do")) {
            // These three branches replace request instead of setting response, so the rebuilt
            // request still goes to the network at the end.
            request = createRequest(request,"http://sulspadmin.cnshop.example/sulsp-admin/api/room/startLive.do");
        } else if (path.contains("v1/queryUpStream.do")) {
            request = createRequest(request,"http://sulspadmin.cnshop.example/sulsp-admin/api/room/queryUpStream.do");
        } else if (path.contains("v1/endLive.do")) {
            request = createRequest(request,"http://sulspadmin.cnshop.example/sulsp-admin/api/room/endLive.do");
        } else if (path.contains("queryLiveRoomStatus.do")) {
            response = success(request,ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), "{\"ok\":true,\"data\":{\"playStatus\":1,\"fbdStatus\":0}}"));
        }
        // A non-null response short-circuits the chain; otherwise the possibly replaced request is
        // sent.
        return response==null ?chain.proceed(request):response;
    }

    /**
     * Builds a POST to requestUrl whose JSON body is the original body with cpId set from the
     * "user_choose_platform_info" cache entry. For example, an original body {"roomId":5} and a
     * cached {"cpId":1007} yield {"roomId":5,"cpId":1007}. A missing cpId gives 0 through optInt.
     * If the cached entry can't be parsed, the exception is printed and "{}" is posted. The
     * original request must have a body, and only the URL and body carry over, not the original
     * headers.
     */
    private Request createRequest(Request original,String requestUrl) {
        if (PatchProxy.isSupport(new Object[]{original, requestUrl}, this, changeQuickRedirect, false, 37571, new Class[]{Request.class, String.class}, Request.class)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{original, requestUrl}, this, changeQuickRedirect, false, 37571, new Class[]{Request.class, String.class}, Request.class);
        }
        Request request =null;
        JSONObject object = new JSONObject();
        RequestBody requestBody = original.body();
        Charset UTF8 = Charset.forName("UTF-8");
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            contentType.charset(UTF8);
        }
        // The body is decoded as UTF-8 whatever its declared content type.
        String orgQueryUpStreamRequestJson =buffer.readString(UTF8);
        String userChoosePlatfromInfo = DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");
        try {
            object = new JSONObject(userChoosePlatfromInfo);
            int cpId = object.optInt("cpId");
            object = new JSONObject(orgQueryUpStreamRequestJson);
            object.put("cpId", cpId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request = new Request.Builder().url(requestUrl).post( RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString())).build();
        return request;
    }

    /**
     * Wraps responseBody in an HTTP/1.1 200 "OK" response tied to the given request, with no
     * headers set.
     */
    private Response success(Request request,ResponseBody responseBody) {
        if (PatchProxy.isSupport(new Object[]{request, responseBody}, this, changeQuickRedirect, false, 37572, new Class[]{Request.class, ResponseBody.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{request, responseBody}, this, changeQuickRedirect, false, 37572, new Class[]{Request.class, ResponseBody.class}, Response.class);
        }
        Response response =  new Response.Builder()
                .protocol(Protocol.HTTP_1_1)
                .request(request)
                .message("OK")
                .body(responseBody)
                .code(200)
                .build();
        return response;
    }
}
