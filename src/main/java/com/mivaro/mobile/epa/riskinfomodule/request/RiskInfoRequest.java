package com.mivaro.mobile.epa.riskinfomodule.request;

import com.android.volley.Response;
import com.mivaro.mobile.epa.NetworkKits.net.NetworkBeanRequest;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;

/**
 * A form POST to the risk service; the body is packed by RiskRequestUtil2.
 */
public class RiskInfoRequest extends NetworkBeanRequest {

    public RiskInfoRequest(String url, String body, Response.Listener<NetworkBean> listener,
                           Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }
}
