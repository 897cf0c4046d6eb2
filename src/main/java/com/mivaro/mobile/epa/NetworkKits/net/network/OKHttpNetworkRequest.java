/*
 * Translates a Volley request into an OkHttp call and wraps the OkHttp reply as an Apache
 * HttpResponse that Volley's network layer can consume. request merges the shared headers from
 * RequestHeaderHelper with per-request headers, optionally rewrites the URL, and lets
 * setConnectionParametersForRequest pick the HTTP verb and body. It sends the call through the
 * OKHttpClientManager singleton and converts the status line, body (via okResponseToEntity) and
 * headers. Along the way it feeds the server's Date header to SyncServerTimeUtil. It follows
 * 301/302 redirects by recursing while the original time budget lasts.
 */
package com.mivaro.mobile.epa.NetworkKits.net.network;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.mivaro.mobile.epa.NetworkKits.net.EpaHttpUrlConnectionStack;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.NetworkKits.net.util.StringUtil;
import com.mivaro.mobile.epa.NetworkKits.net.util.SyncServerTimeUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OKHttpNetworkRequest implements NetworkRequest {

    private static final String TAG = "OKHttpNetworkRequest";

    public OKHttpNetworkRequest() {
    }

    @Override
    public HttpResponse request(Request<?> req, Map<String, String> additionalHeaders, long requestStartMs, String vtt,
                                EpaHttpUrlConnectionStack.UrlRewriter mUrlRewriter,
                                SSLSocketFactory mSSlSocketFactory) throws IOException, AuthFailureError {

        String url = req.getUrl();
        // Merge order sets precedence: common headers go in first, then uniqueFlag and
        // networkType, then the request's own headers, then additionalHeaders, so a later map
        // overwrites an earlier one on an identical key. Keys are case-sensitive, so "User-Agent"
        // and "user-agent" would both survive.
        Map<String, String> map = new HashMap<String, String>(16);
        /**add common headeres**/
        Map<String, String> commHeaders = RequestHeaderHelper.getInstance().packageCommonHeaders();
        map.putAll(commHeaders);
        map.put("uniqueFlag", vtt);
        map.put("networkType", networkType());
        /**add the other headers**/
        map.putAll(req.getHeaders());
        map.putAll(additionalHeaders);

        // A rewriter returning null means the URL must not be fetched; that surfaces as an
        // IOException before any network work happens.
        if (mUrlRewriter != null) {
            String rewritten = mUrlRewriter.rewriteUrl(url);
            if (rewritten == null) {
                throw new IOException("URL blocked by rewriter: " + url);
            }
            url = rewritten;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        // builder.headers replaces whatever headers the builder already had, so it has to run
        // before setConnectionParametersForRequest. OkHttp's Headers.of rejects null names or
        // values, so a null vtt or null header value fails here.
        builder.headers(Headers.of(map));


        // Content-Type is added with addHeader after the bulk header set, so it is appended rather
        // than replacing a Content-Type already present in the merged map.
        setConnectionParametersForRequest(builder, req);
        okhttp3.Request okRequest = builder.build();
        okhttp3.Response okResponse = OKHttpClientManager.getInstance().excute(okRequest);

        // A null response from the client manager and a status code of -1 are both reported as
        // IOExceptions with distinct suffixes, so callers can tell the two cases apart in the
        // message.
        if (null == okResponse) {
            throw new IOException("当前网络不佳，请稍后再试(OKHTTP-2)");
        }

        int code = okResponse.code();
        if (-1 == code) {
            throw new IOException("当前网络不佳，请稍后再试(OKHTTP-1)");
        }
        Protocol okProtocol = okResponse.protocol();
        LogUtils.i("EpaOkHttpStack", "okProtocol:" + okProtocol.toString());
        // The protocol name comes from OkHttp, for example "http/1.1" or "h2", but the version
        // numbers are fixed at 1.1. An HTTP/2 reply therefore gets a status line with protocol
        // "h2" and version 1.1.
        ProtocolVersion protocolVersion = new ProtocolVersion(okProtocol.toString(), 1, 1);
        StatusLine responseStatus = new BasicStatusLine(protocolVersion, okResponse.code(), okResponse.message());

        HttpResponse response = new BasicHttpResponse(responseStatus);
        HttpEntity responseEntity = okResponseToEntity(okResponse);
        response.setEntity(responseEntity);

        Map<String, List<String>> responseHeader = okResponse.headers().toMultimap();

        //同步服务器时间
        if (SyncServerTimeUtil.isNeedSync() && null != responseHeader) {
            // The lowercase "date" key is tried first and the exact "Date" key second, so the
            // lookup works whichever casing the multimap uses. Only the first Date value is passed
            // on, together with the possibly rewritten URL and the uniqueFlag sent with this call.
            List<String> dates = responseHeader.get("Date".toLowerCase());
            if (null == dates || dates.isEmpty()) {
                dates = responseHeader.get("Date");
            }
            if (null != dates && !dates.isEmpty()) {
                final String serverDate = dates.get(0);
                String _uniqueFlag = map.get("uniqueFlag");
                SyncServerTimeUtil.setServerTime(serverDate, url, _uniqueFlag);
            }
        }

        // A non-positive Volley timeout falls back to 15000 ms. This value only bounds how long
        // redirects may still be followed, measured from requestStartMs.
        int timeoutMs = req.getTimeoutMs();
        if (timeoutMs <= 0) {
            timeoutMs = 15000;
        }
        // Only 301 and 302 are followed, and only while elapsed time is under the budget. With a
        // 15000 ms budget, a 302 arriving 14 s after requestStartMs is followed, while one
        // arriving at 16 s is returned to the caller unchanged. Each hop reuses the same
        // requestStartMs, so a redirect chain cannot extend the budget.
        if ((code == HttpStatus.SC_MOVED_PERMANENTLY || code == HttpStatus.SC_MOVED_TEMPORARILY)
                && (SystemClock.elapsedRealtime() - requestStartMs < timeoutMs)) {
            List<String> locationHeaders = null;
            if (responseHeader.containsKey("location")) {
                locationHeaders = responseHeader.get("location");
            } else if (responseHeader.containsKey("Location")) {
                locationHeaders = responseHeader.get("Location");
            }

            String location = "";
            if (locationHeaders != null && !locationHeaders.isEmpty()) {
                location = locationHeaders.get(0);
            }
            if (!StringUtil.isEmptyOrNull(location)) {
                LogUtils.i(TAG, "setRedirectUrl:" + location);
                // Volley's Request.getUrl returns the redirect URL once it is set, so the
                // recursive call starts from the Location target and rebuilds headers and body
                // from scratch. A redirect with an empty or missing Location falls through and
                // returns the 3xx response itself.
                req.setRedirectUrl(location);
                // Additional redirects may be possible, so go through the process again.
                return request(req, additionalHeaders, requestStartMs, vtt, mUrlRewriter, mSSlSocketFactory);
            }
        }


        // names() yields each header name once and only its first value is copied. Repeated
        // headers such as several Set-Cookie lines therefore reach Volley with just their first
        // value.
        if (okResponse.headers() != null) {
            for (String name : okResponse.headers().names()) {
                response.addHeader(new BasicHeader(name, okResponse.headers(name).get(0)));
            }
        }

        return response;
    }

    /**
     * Wraps the OkHttp body without reading it: the entity holds the live byte stream, so the
     * response must be consumed downstream for the connection to be released.
     */
    private HttpEntity okResponseToEntity(okhttp3.Response okResponse) {
        ResponseBody responseBody = okResponse.body();

        BasicHttpEntity basicHttpEntity = new BasicHttpEntity();
        basicHttpEntity.setContent(responseBody.byteStream());
        // OkHttp reports -1 when the length is unknown, for example with chunked transfer, and
        // that -1 is passed through unchanged.
        basicHttpEntity.setContentLength(responseBody.contentLength());

        MediaType contentType = responseBody.contentType();
        if (contentType == null) {
            basicHttpEntity.setContentEncoding("");
            basicHttpEntity.setContentType("");
        } else {

            // For "application/json; charset=utf-8" the entity gets encoding "UTF-8" and the full
            // media string as its type. A media type without a charset yields an empty encoding,
            // and no media type at all yields empty strings for both fields rather than nulls.
            Charset charset = contentType.charset();
            basicHttpEntity.setContentEncoding(charset != null ? charset.toString() : "");
            basicHttpEntity.setContentType(contentType.toString());
        }
        return basicHttpEntity;
    }

    /**
     * Maps Volley's method constants onto the OkHttp builder. Only GET, POST, PUT, DELETE and the
     * legacy get-or-post constant are supported; any other method throws before the request is
     * built.
     */
    private void setConnectionParametersForRequest(okhttp3.Request.Builder builder, Request<?> request) throws IOException,
            AuthFailureError {
        int method = request.getMethod();
        switch (method) {
            // The legacy constant picks the verb from the body: a non-null body becomes a POST
            // with Content-Type, and a null body becomes a plain GET with no Content-Type header.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                if (request.getBody() != null) {
                    builder.addHeader("Content-Type", request.getBodyContentType());
                    MediaType mediaType = MediaType.parse(request.getBodyContentType());
                    builder.post(RequestBody.create(mediaType, request.getBody()));
                } else {
                    builder.get();
                }
                break;
            }
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST: {
                // POST, PUT and DELETE always carry a body and a Content-Type, substituting an
                // empty byte array when Volley returns null, because OkHttp refuses POST and PUT
                // without a body. getBody is invoked twice, so a subclass that builds its body on
                // each call does that work twice.
                byte[] body = request.getBody();
                builder.addHeader("Content-Type", request.getBodyContentType());
                MediaType mediaType = MediaType.parse(request.getBodyContentType());

                if (body != null) {
                    builder.post(RequestBody.create(mediaType, request.getBody()));
                } else {
                    builder.post(RequestBody.create(mediaType, "".getBytes()));
                }

                break;
            }
            case Request.Method.PUT: {
                byte[] body = request.getBody();
                builder.addHeader("Content-Type", request.getBodyContentType());
                MediaType mediaType = MediaType.parse(request.getBodyContentType());

                if (body != null) {
                    builder.put(RequestBody.create(mediaType, request.getBody()));
                } else {
                    builder.put(RequestBody.create(mediaType, "".getBytes()));
                }

                break;
            }
            case Request.Method.DELETE: {
                byte[] body = request.getBody();
                builder.addHeader("Content-Type", request.getBodyContentType());
                MediaType mediaType = MediaType.parse(request.getBodyContentType());

                if (body != null) {
                    builder.delete(RequestBody.create(mediaType, request.getBody()));
                } else {
                    builder.delete(RequestBody.create(mediaType, "".getBytes()));
                }

                break;
            }
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Sent as the "networkType" header on every request, so a server can tell this transport apart
     * from other NetworkRequest implementations.
     */
    @Override
    public String networkType() {
        return "OKHttp";
    }
}
