/*
 * Watches every response passing through the OkHttp chain and triggers a logout when the response
 * shows that the login session has ended. intercept proceeds first. It then compares the request
 * path with the path of the request that actually produced the response. A changed path means a
 * redirect was followed, and that redirect is checked against the login page; an unchanged path
 * sends the response to one of two host-specific body checks. Both checks read the body through
 * readString, which buffers it and reads a clone so the caller can still consume it. Each logout
 * is posted to a main-looper Handler instead of running on the calling thread.
 */
package com.mivaro.xiaopai.suningpush.init.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fallback charset for when the response's content type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Bound to the main looper in the constructor, so the posted logout runnables run on the main
     * thread whichever thread runs the chain.
     */
    private Handler handler;

    public AuthenticationInterceptor() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // When a replacement is registered in changeQuickRedirect, PatchProxy handles the call and
        // its result is returned instead of running the body below; the same guard opens each
        // method in these files.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 37554, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 37554, new Class[]{Interceptor.Chain.class}, Response.class);
        }
        Request request =  chain.request();
        HttpUrl url = request.url();
        String host = url.host();
        String requestUrl = url.toString();
        String requestPath = url.encodedPath();

        // The request is sent before any check, so each decision below is made on the finished
        // response, and that response is returned unchanged in every branch.
        Response response = chain.proceed(request);

        String responseReqUrl = response.request().url().toString();
        // response.request() is the request that produced this response; after a followed redirect
        // its path differs from requestPath, which is what the branch below tests.
        String responsePath = response.request().url().encodedPath();

        //302 重定向时登录失效处理
        if (!requestPath.equals(responsePath)) {
            //IDS登录接口302
            if (responseReqUrl.contains("shop.example/ids/login?") && host.contains("slv")) {
                // Only a redirect that lands on the login URL, for a request whose host contains
                // "slv", logs out; other redirects pass through untouched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Navigator.goLogout(null);
                    }
                });
            }
        } else {
            //未发生重定向
            if (host.contains("yyzq")) {
                // The host checks run in order, so a host containing both substrings goes only to
                // authYyzq; the second check also needs the path prefix.
                authYyzq(response);
            } else if (host.contains("sulsp") && requestPath.startsWith("/sulsp-web/sdk")) {
                authSulsp(response);
            }
        }

        return response;
    }

    /**
     * Logs out only when a 200 body parses as JSON with a false or missing "ok", an "error"
     * object, and that object's "code" equal to the string "405". For example,
     * {"ok":false,"error":{"code":"405"}} posts a logout, while {"ok":true,"error":{"code":"405"}}
     * returns early. Other status codes, unreadable bodies and malformed JSON change nothing.
     */
    private void authSulsp(Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 37555, new Class[]{Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 37555, new Class[]{Response.class}, Void.TYPE);
            return;
        }
        int code = response.code();
        if (code == 200) {
            String responseStr = readString(response);
            // readString returns null for encoded, non-text, zero-length or unsupported-charset
            // bodies, and isEmpty covers that null.
            if (TextUtils.isEmpty(responseStr)) {
                return;
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseStr);
                boolean isSuc = jsonObject.optBoolean("ok");
                JSONObject errObj = jsonObject.optJSONObject("error");
                if (errObj == null || isSuc) {
                    return;
                }
                String errcode = errObj.optString("code");
                if ("405".equals(errcode)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Navigator.goLogout(null);
                        }
                    });
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed; intercept still returns the response.
                e.printStackTrace();
            }

        }

    }

    /**
     * Follows the same pattern as authSulsp but keyed on HTTP 403: a 403 whose JSON body has the
     * boolean flag below set to true posts a logout. Any other status, or the flag being absent or
     * false, does nothing.
     */
    private void authYyzq(Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 37556, new Class[]{Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 37556, new Class[]{Response.class}, Void.TYPE);
            return;
        }
        int code = response.code();
        //403 http登录失效处理
        if (code == 403) {
            String responseStr = readString(response);
            if (TextUtils.isEmpty(responseStr)) {
                return;
            }

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(responseStr);
                boolean pptvIntercepted = jsonObject.optBoolean("pptvIntercepted");
                if (pptvIntercepted) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Navigator.goLogout(null);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {

        if (PatchProxy.isSupport(new Object[]{buffer}, null, changeQuickRedirect, true, 37559, new Class[]{Buffer.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{buffer}, null, changeQuickRedirect, true, 37559, new Class[]{Buffer.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes, and the loop reads at most 16 code points from
            // them; copyTo leaves the original buffer's contents in place.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // A control character other than whitespace such as tab or newline marks the body
                // as binary; for example, a NUL byte fails here.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * True when a Content-Encoding header is present with any value other than identity, such as
     * gzip; readString gives up on such bodies.
     */
    private boolean bodyEncoded(Headers headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, false, 37558, new Class[]{Headers.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, false, 37558, new Class[]{Headers.class}, Boolean.TYPE)).booleanValue();
        }
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private String readString(Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 37557, new Class[]{Response.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 37557, new Class[]{Response.class}, String.class);
        }
        ResponseBody responseBody = response.body();
        // Taken before buffering. A value of -1 (unknown length) is not rejected by the zero check
        // at the end.
        long contentLength = responseBody.contentLength();
        if (bodyEncoded(response.headers())) {
            return null;
        }
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer so it can be inspected without being
        // consumed.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                // Uses the declared charset, falling back to UTF-8 when the content type has no
                // charset parameter.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                return null;
            }
        }

        if (!isPlaintext(buffer)) {
            return null;
        }

        // An explicit zero length yields null even though the buffer was already loaded.
        if (contentLength == 0) {
            return null;
        }
        // Reading a clone leaves the buffered bytes unread, so the body that intercept returns is
        // still complete for the caller.
        return buffer.clone().readString(charset);
    }
}
