package com.mivaro.mobile.paysdk.kernel.utils.net;

import com.android.volley.VolleyError;

/**
 * 收银台会话失效时返回的 error
 */
@SuppressWarnings("serial")
public class SessionTimeoutError extends VolleyError {
}
