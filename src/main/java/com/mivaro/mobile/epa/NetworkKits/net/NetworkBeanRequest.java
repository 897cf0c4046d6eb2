/*
 * Volley request that sends a string body, form-urlencoded UTF-8 by default, and turns the JSON
 * reply into a NetworkBean. Every request carries a random uniqueFlag header. Parsing first scans
 * the response headers: a passport.login.flag header short-circuits to a synthetic result, and an
 * encryptType header is captured. The body is then run through CheckSignInterfaceUtil.parseData
 * when querySignInterface accepts the URL, and used directly otherwise. After
 * super.deliverResponse hands the bean to the listener, UomUtil.uomHandle receives the URL, the
 * optional UomBean and the bean's code and message.
 */
package com.mivaro.mobile.epa.NetworkKits.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.NetworkKits.net.basic.UomBean;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.NetworkKits.net.util.CheckSignInterfaceUtil;
import com.mivaro.mobile.epa.NetworkKits.net.util.StringUtil;
import com.mivaro.mobile.epa.NetworkKits.net.util.UomUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkBeanRequest extends JsonRequest<NetworkBean> {
    private static final String TAG = "NetworkBeanRequest";

    /**
     * Set together with mUomFlag by the UomBean constructors and by setUomObject. Otherwise the
     * flag stays false, and that value is passed to UomUtil.uomHandle on delivery.
     */
    protected UomBean mUomBean;
    private boolean mUomFlag;

    private static final String PROTOCOL_CHARSET = "utf-8";

    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);
    private String mBodyType = PROTOCOL_CONTENT_TYPE;

    /**
     * Created on first use by getHeaders or setHeaders. It is the map returned to Volley and holds
     * the caller's headers plus uniqueFlag.
     */
    private HashMap<String, String> headersMap;
    private String uniqueFlag;

    private String mUrl;

    public NetworkBeanRequest(int method, String url,
                              String params, Response.Listener<NetworkBean> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        mUrl = url;
        // 15 s timeout, zero retries and a backoff multiplier of 1.0, so each request is attempted
        // once.
        setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
        // A fresh UUID for each request, so each call can be told apart by its uniqueFlag header.
        uniqueFlag = UUID.randomUUID().toString();
    }

    public NetworkBeanRequest(int method, String url,
                              String params, UomBean bean, Response.Listener<NetworkBean> listener,
                              Response.ErrorListener errorListener) {
        this(method, url, params, listener, errorListener);
        mUomBean = bean;
        mUomFlag = true;
    }

    /**
     * 设置新的Uombean并启用埋点
     * @param bean
     */
    public void setUomObject(UomBean bean) {
        mUomBean = bean;
        mUomFlag = true;
    }

    public NetworkBeanRequest(String url, Response.Listener<NetworkBean> listener, Response.ErrorListener errorListener) {
        // GET with a null body string.
        this(Method.GET, url, null, listener, errorListener);
    }

    public NetworkBeanRequest(String url, UomBean bean, Response.Listener<NetworkBean> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, bean, listener, errorListener);
    }

    public NetworkBeanRequest(String url, String params, Response.Listener<NetworkBean> listener,
                              Response.ErrorListener errorListener) {
        // POST that sends params as the raw body string. Its format must match getBodyContentType.
        this(Method.POST, url, params, listener, errorListener);
    }

    public NetworkBeanRequest(String url, String params, UomBean bean, Response.Listener<NetworkBean> listener,
                              Response.ErrorListener errorListener) {
        this(Method.POST, url, params, bean, listener, errorListener);
    }

    public String getUniqueFlag() {
        // Regenerates a UUID if the flag is empty. Because setUniqueFlag ignores empty input, this
        // normally returns the constructor's value or a caller's non-empty one.
        if (TextUtils.isEmpty(uniqueFlag)) {
            uniqueFlag = UUID.randomUUID().toString();
        }
        return uniqueFlag;
    }

    public void setUniqueFlag(String uniqueFlag) {
        // Null or empty values are ignored, so the flag is never cleared.
        if (!TextUtils.isEmpty(uniqueFlag)) {
            this.uniqueFlag = uniqueFlag;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headersMap == null) {
            headersMap = new HashMap<String, String>();
        }
        // Written on every call after the caller's headers. It therefore overrides any uniqueFlag
        // entry supplied through setHeaders.
        if (!TextUtils.isEmpty(uniqueFlag)) {
            headersMap.put("uniqueFlag", uniqueFlag);
        }
        return headersMap;
    }

    public void setHeaders(Map<String, String> headers) {
        if (headersMap == null) {
            headersMap = new HashMap<String, String>();
        }
        // Merges into the existing headers, and a repeated key takes the newer value. A null map
        // makes putAll throw NullPointerException.
        headersMap.putAll(headers);
    }

    public void setBodyType(String type) {
        mBodyType = type;
    }

    @Override
    public String getBodyContentType() {
        // Null or empty falls back to form-urlencoded UTF-8, for example after setBodyType(null).
        if (TextUtils.isEmpty(mBodyType)) {
            mBodyType = PROTOCOL_CONTENT_TYPE;
        }
        return mBodyType;
    }

    @Override
    protected Response<NetworkBean> parseNetworkResponse(NetworkResponse response) {
        try {
            String encryptType = "";

            if(response.headers != null){
                Map<String, String> headerMap = response.headers;
                Iterator<Map.Entry<String,String>> heads = headerMap.entrySet().iterator();
                while(heads.hasNext()){
                    Map.Entry<String,String> entry = heads.next();
                    String key = entry.getKey();
                    if(StringUtil.isEmptyOrNull(key)){
                        continue;
                    }
                    // This header name is matched exactly, while encryptType is matched ignoring
                    // case. The login-flag header wins whatever its value: the body is skipped,
                    // and the listener gets a bean built from responseCode 5015 and responseMsg
                    // passport.login.flag.
                    if("passport.login.flag".equals(key)){
                        LogUtils.d(TAG,"volley result: passport.login.flag");
                        final Map<String,String> mapData= new HashMap<String,String>();
                        mapData.put("responseCode","5015");
                        mapData.put("responseMsg","passport.login.flag");
                        JSONObject json = new JSONObject(mapData);
                        return Response.success(new NetworkBean(json),
                                HttpHeaderParser.parseCacheHeaders(response));
                    }else if("encryptType".equalsIgnoreCase(key)){
                        // If more than one header matches, the last one reached in map iteration
                        // is kept. If none matches, encryptType stays empty.
                        encryptType = entry.getValue();
                    }
                }
            }
            // The charset comes from the Content-Type header. A missing header map is replaced by
            // an empty one, so Volley's default charset applies.
            String result = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(
                            response.headers != null ? response.headers : new HashMap<String, String>(0))
            );
            LogUtils.d(TAG, new StringBuilder().append("volley url: ").append(mUrl).append(", result:").append(result).toString());
            JSONObject json = new JSONObject(result);
            NetworkBean bean = null;
            // The URL alone decides whether the JSON first goes through parseData with
            // encryptType. Both branches store encryptType in the bean.
            if(CheckSignInterfaceUtil.querySignInterface(mUrl)){//该接口返回需要校验签名
                LogUtils.d(TAG,"check sign");
                JSONObject jsonObject = CheckSignInterfaceUtil.parseData(json,encryptType);
                bean = new NetworkBean(jsonObject,encryptType);
            }else{//该接口返回不需校验签名
                LogUtils.d(TAG,"no need to check sign");
                bean = new NetworkBean(json,encryptType);
            }
            return Response.success(bean,
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // An unknown charset name, or a body that is not a JSON object, becomes a ParseError.
            // VolleyErrorHelper shows a ParseError as the N601 message.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            LogUtils.d(TAG,je.toString());
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(NetworkBean response) {
        // The listener is called before reporting. A null bean still reaches the listener but
        // skips uomHandle.
        super.deliverResponse(response);
        if(response == null){
            return;
        }
        LogUtils.d(TAG,"deliverResponse Code: " + response.getResponseCode() + ", Msg: " + response.getResponseMsg());
        UomUtil.uomHandle(mUomFlag, mUrl, mUomBean, response.getResponseCode(), response.getResponseMsg());
    }

}
