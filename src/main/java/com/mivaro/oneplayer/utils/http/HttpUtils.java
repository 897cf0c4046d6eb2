package com.mivaro.oneplayer.utils.http;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The player's blocking HTTP calls (run them off the main thread). Each answers a BaseLocalModel
 * with the status code and body; a request that could not be sent answers errorCode -1.
 */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The bundle's strings as a url-encoded query, "a=1&b=2". */
    public static String generateQuery(Bundle params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(Uri.encode(key)).append('=').append(Uri.encode(value == null ? "" : String.valueOf(value)));
            }
        }
        return sb.toString();
    }

    /** GET url with the params appended as its query. */
    public static BaseLocalModel httpGets(String url, Bundle params) {
        String query = generateQuery(params);
        String fullUrl = query.isEmpty() ? url : url + (url.endsWith("?") || url.endsWith("&") ? "" : (url.contains("?") ? "&" : "?")) + query;
        return execute(CLIENT, new Request.Builder().url(fullUrl).header("user-agent", NetworkUtils.USER_AGENT).build());
    }

    /** GET of an ad or monitor url; redirects are followed only when asked. */
    public static BaseLocalModel httpGetForAD(Context context, String url, boolean followRedirects) {
        OkHttpClient client = CLIENT.newBuilder().followRedirects(followRedirects).build();
        Request request;
        try {
            request = new Request.Builder().url(url).header("user-agent", NetworkUtils.USER_AGENT).build();
        } catch (RuntimeException e) {
            LogUtils.error("http " + url + " failed: " + e);
            BaseLocalModel model = new BaseLocalModel();
            model.setErrorCode(-1);
            return model;
        }
        return execute(client, request);
    }

    public static BaseLocalModel doHttp(OkHttpWrapperClient wrapper) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(wrapper.connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(wrapper.writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(wrapper.readTimeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(wrapper.url);
        for (Map.Entry<String, String> header : wrapper.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (!wrapper.cache) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return execute(client, builder.build());
    }

    /** POSTs the file as the multipart part fileKey, with the params as form fields. */
    public static BaseLocalModel httpUpload(String url, String fileKey, File file, Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return execute(CLIENT, new Request.Builder().url(url).post(body.build()).build());
    }

    private static BaseLocalModel execute(OkHttpClient client, Request request) {
        BaseLocalModel model = new BaseLocalModel();
        try (Response response = client.newCall(request).execute()) {
            model.setErrorCode(response.code());
            model.setData(response.body() == null ? null : response.body().string());
        } catch (Exception e) {
            LogUtils.error("http " + request.url() + " failed: " + e);
            model.setErrorCode(-1);
        }
        return model;
    }
}
