package com.mivaro.mobile.epa.NetworkKits.net;

import com.android.volley.Response;

/**
 * Base of the helpers that send the kit's requests and take their errors.
 */
public abstract class NetDataHelper implements Response.ErrorListener {
}
