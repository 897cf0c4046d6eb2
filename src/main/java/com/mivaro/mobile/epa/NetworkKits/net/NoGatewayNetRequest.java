package com.mivaro.mobile.epa.NetworkKits.net;

import com.android.volley.Response;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;

/**
 * A form POST sent straight to its service, not through the gateway: the body goes as the caller
 * packed it.
 */
public class NoGatewayNetRequest extends NetworkBeanRequest {

    public NoGatewayNetRequest(String url, String body, Response.Listener<NetworkBean> listener,
                               Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }
}
