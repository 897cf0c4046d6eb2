/*
 * Volley request that uploads a multipart form, built once from a parameter map, and turns the
 * JSON reply into a NetworkBean. The entity built in the constructor supplies both getBody and the
 * content type, so the boundary named in the header matches the body. Response parsing scans
 * headers the same way NetworkBeanRequest does, with the passport.login.flag shortcut and
 * encryptType capture. It then always builds the bean from the raw JSON, without a signature
 * check. Delivery calls the stored listener and then UomUtil.uomHandle.
 */
package com.mivaro.mobile.epa.NetworkKits.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.NetworkKits.net.basic.UomBean;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.NetworkKits.net.util.StringUtil;
import com.mivaro.mobile.epa.NetworkKits.net.util.UomUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUploadRequest extends Request<NetworkBean> {

    /**
     * Stored here because Volley's base Request keeps no success listener, and deliverResponse
     * calls it directly. It is a raw type, so onResponse receives the bean unchecked.
     */
    protected Response.Listener mListener;
    protected UomBean mUomBean;
    private boolean mUomFlag;
    private HttpEntity mEntity;
    private HashMap<String, String> mHeadersMap;
    private String mUrl;

    public NetworkUploadRequest(int method, String url,
                                Map<String, Object> params, int retry, Response.Listener<NetworkBean> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        mListener = listener;
        mUrl = url;
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // params must be non-null. Only String and byte[] values become parts, and other types are
        // dropped. Strings are sent as UTF-8 text/plain, and byte arrays get the file name key +
        // ".png".
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String) {
                builder.addPart(key, new StringBody((String) value, ContentType.create("text/plain", Consts.UTF_8)));
            } else if (value instanceof byte[]) {
                ByteArrayBody body = new ByteArrayBody((byte[]) value, key + ".png");
                builder.addPart(key, body);
            }
        }
        mEntity = builder.build();
        // 15 s timeout with the caller's retry count. For example, retry 2 allows up to three
        // attempts, and the map-only constructors pass 0.
        int timeout = 15000;
        setRetryPolicy(new DefaultRetryPolicy(timeout, retry, 1.0f));

    }

    public NetworkUploadRequest(int method, String url,
                                Map<String, Object> params, int retry, UomBean bean, Response.Listener<NetworkBean> listener, Response.ErrorListener errorListener) {
        this(method, url, params, retry, listener, errorListener);
        mUomBean = bean;
        mUomFlag = true;
    }

    public NetworkUploadRequest(String url, Map<String, Object> params,
                                Response.Listener<NetworkBean> listener, Response.ErrorListener errorListener) {
        // POST with no retries and with UOM reporting off.
        this(Method.POST, url, params, 0, listener, errorListener);
    }

    public NetworkUploadRequest(String url, Map<String, Object> params, UomBean bean,
                                Response.Listener<NetworkBean> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, params, 0, bean, listener, errorListener);
    }

    /**
     * 设置新的Uombean并启用埋点
     * @param bean
     */
    public void setUomObject(UomBean bean) {
        mUomBean = bean;
        mUomFlag = true;
    }

    @Override
    protected Response<NetworkBean> parseNetworkResponse(NetworkResponse response) {
        try {
            String encryptType = "";
            // response.headers is iterated without a null check, so the response must carry a
            // header map here.
            Map<String, String> headerMap = response.headers;
            Iterator<Map.Entry<String,String>> heads = headerMap.entrySet().iterator();
            while(heads.hasNext()){
                Map.Entry<String,String> entry = heads.next();
                String key = entry.getKey();
                if(StringUtil.isEmptyOrNull(key)){
                    continue;
                }
                // An exact-name match returns at once, whatever the header's value, and ignores
                // the body, giving a bean with responseCode 5015. encryptType is matched ignoring
                // case, and the last match wins.
                if("passport.login.flag".equals(key)){
                    LogUtils.d("volley network result", "passport.login.flag");
                    final Map<String,String> mapData= new HashMap<String ,String>();
                    mapData.put("responseCode","5015");
                    mapData.put("responseMsg","passport.login.flag");
                    JSONObject json = new JSONObject(mapData);
                    return Response.success(new NetworkBean(json),
                            HttpHeaderParser.parseCacheHeaders(response));
                }else if("encryptType".equalsIgnoreCase(key)){
                    encryptType = entry.getValue();
                }
            }
            // The charset comes from the Content-Type response header, with Volley's default used
            // if none is given.
            String result = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(
                            response.headers)
            );
            LogUtils.d("volley network result", result);
            JSONObject json = new JSONObject(result);
            // Unlike NetworkBeanRequest, there is no signature check here. encryptType is only
            // stored in the bean.
            return Response.success(new NetworkBean(json,encryptType),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // A bad charset name, or a body that is not a JSON object, ends as a ParseError for
            // the error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(NetworkBean response) {
        // The listener runs first. A null bean is still passed to it, and the method then returns
        // before UOM reporting.
        if (mListener != null) {
            mListener.onResponse(response);
        }

        if(response == null){
            return;
        }

        // mUomFlag is false unless a UomBean constructor or setUomObject has run.
        UomUtil.uomHandle(mUomFlag, mUrl, mUomBean, response.getResponseCode(), response.getResponseMsg());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Until setHeaders is called, the base Request headers are used. After that, only the
        // caller's merged map is sent.
        if (mHeadersMap == null) {
            return super.getHeaders();
        }

        return mHeadersMap;
    }

    public void setHeaders(Map<String, String> headers) {
        if (mHeadersMap == null) {
            mHeadersMap = new HashMap<String, String>();
        }
        mHeadersMap.putAll(headers);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Serializes the whole multipart entity into memory on every call. An IOException is
        // printed and yields a null body.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (mEntity == null) {
            return null;
        }
        try {
            mEntity.writeTo(bos);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type carries the boundary that separates the parts written by
        // getBody. Both must come from the same entity to agree.
        if (mEntity != null) {
            Header header = mEntity.getContentType();
            return header.getValue();
        }
        return null;
    }

}
