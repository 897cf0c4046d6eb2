package com.mivaro.mobile.epa.NetworkKits.net;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.mivaro.mobile.epa.NetworkKits.net.network.NetworkRequest;
import com.mivaro.mobile.epa.NetworkKits.net.network.NetworkRequestFactory;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

/**
 * The kit's Volley stack: each request goes over the client NetworkRequestFactory chooses, with
 * the kit's common headers and a unique flag, or over HttpURLConnection when it chooses none.
 */
public class EpaHttpUrlConnectionStack extends HurlStack {

    private final UrlRewriter mUrlRewriter;
    private final SSLSocketFactory mSslSocketFactory;

    public EpaHttpUrlConnectionStack() {
        this(null, NetKitApplication.getInstance().getSSLSocketFactory());
    }

    public EpaHttpUrlConnectionStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
        mUrlRewriter = urlRewriter;
        mSslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        NetworkRequest networkRequest = NetworkRequestFactory.getNetworkRequest();
        if (networkRequest == null) {
            return super.performRequest(request, additionalHeaders);
        }
        String uniqueFlag = UUID.randomUUID().toString().replace("-", "");
        return networkRequest.request(request, additionalHeaders, SystemClock.elapsedRealtime(), uniqueFlag,
                mUrlRewriter, mSslSocketFactory);
    }
}
