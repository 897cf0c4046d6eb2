package com.mivaro.mobile.ebuy.snsdk.net.okhttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP stack of {@link com.mivaro.mobile.ebuy.snsdk.net.SuningCaller}. By default it sends through
 * HttpURLConnection ({@link SuningHurlStack}); with OkHttp enabled ({@link #setOk3Enabled}) it sends through one
 * shared {@link OkHttpClient}, with the same URL filter and the same cookie manager.
 */
public class SuningOkHttpStack extends SuningHurlStack {
    private volatile boolean mOk3Enabled;
    private OkHttpClient mOkHttpClient;

    public void setOk3Enabled(boolean enabled) {
        mOk3Enabled = enabled;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build();
        }
        return mOkHttpClient;
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (!mOk3Enabled) {
            return super.performRequest(request, additionalHeaders);
        }
        URL url = new URL(request.getUrl());
        if (mUrlFilter != null) {
            url = mUrlFilter.performFiltering(url);
        }
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);

        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        URI uri = toUri(url);
        if (uri != null) {
            Map<String, List<String>> cookies = getCookieManager().get(uri, new HashMap<String, List<String>>());
            for (Map.Entry<String, List<String>> cookie : cookies.entrySet()) {
                if (cookie.getValue() != null && !cookie.getValue().isEmpty()) {
                    builder.header(cookie.getKey(), join(cookie.getValue()));
                }
            }
        }
        setMethod(builder, request);

        int timeoutMs = request.getTimeoutMs();
        OkHttpClient client = getOkHttpClient().newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        Response response = client.newCall(builder.build()).execute();

        if (uri != null) {
            getCookieManager().put(uri, response.headers().toMultimap());
        }
        BasicHttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        ResponseBody body = response.body();
        if (body != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(body.byteStream());
            entity.setContentLength(body.contentLength());
            MediaType contentType = body.contentType();
            if (contentType != null) {
                entity.setContentType(contentType.toString());
            }
            String encoding = response.header("Content-Encoding");
            if (encoding != null) {
                entity.setContentEncoding(encoding);
            }
            httpResponse.setEntity(entity);
        }
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            httpResponse.addHeader(new BasicHeader(responseHeaders.name(i), responseHeaders.value(i)));
        }
        return httpResponse;
    }

    private static void setMethod(Request.Builder builder, com.android.volley.Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            case Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Method.GET:
                builder.get();
                break;
            case Method.DELETE:
                builder.delete();
                break;
            case Method.POST:
                builder.post(bodyOf(request));
                break;
            case Method.PUT:
                builder.put(bodyOf(request));
                break;
            case Method.HEAD:
                builder.head();
                break;
            case Method.PATCH:
                builder.patch(bodyOf(request));
                break;
            default:
                builder.method(request.getMethod() == Method.OPTIONS ? "OPTIONS" : "TRACE", null);
                break;
        }
    }

    private static RequestBody bodyOf(com.android.volley.Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private static URI toUri(URL url) {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static String join(List<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(value);
        }
        return builder.toString();
    }
}
