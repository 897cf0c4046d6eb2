package com.mivaro.mobile.epa.riskinfomodule.request;

import com.android.volley.Response;
import com.mivaro.mobile.epa.NetworkKits.net.NoGatewayNetRequest;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;

/**
 * Adds nothing to NoGatewayNetRequest; it only gives risk requests their own type.
 */
public class RiskRequest extends NoGatewayNetRequest {

    public RiskRequest(String url, String body, Response.Listener<NetworkBean> listener, Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }
}
