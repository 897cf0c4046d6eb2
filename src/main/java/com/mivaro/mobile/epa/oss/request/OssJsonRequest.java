package com.mivaro.mobile.epa.oss.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.epa.oss.bean.BasicBean;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * A form POST to the upload service whose JSON answer is delivered as a BasicBean. The values are
 * sent as given (callers encode those that need it).
 */
public class OssJsonRequest extends Request<BasicBean> {

    private final List<NameValuePair> mParams;
    private final Response.Listener<BasicBean> mListener;

    @SuppressWarnings("unchecked")
    public OssJsonRequest(String url, List<NameValuePair> params, Response.Listener listener,
                          Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mListener = listener;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        StringBuilder sb = new StringBuilder();
        if (mParams != null) {
            for (NameValuePair pair : mParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pair.getName()).append('=').append(pair.getValue());
            }
        }
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return sb.toString().getBytes();
        }
    }

    @Override
    protected Response<BasicBean> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new BasicBean(new JSONObject(text)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(BasicBean response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
