package com.mivaro.mobile.epa.oss.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.epa.oss.bean.BasicBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads files to the storage url that the upload service granted: a multipart/form-data POST
 * with the grant's fields (outTime, token, currentTime) and each file as a "file" part under its
 * name. The JSON answer (holding the stored object's "Key") is delivered as a BasicBean.
 */
public class MultipartUploadRequest extends Request<BasicBean> {

    private static final String LINE_END = "\r\n";
    private static final int TIMEOUT_MS = 30 * 1000;

    private final String mBoundary = "----EpaOss" + UUID.randomUUID().toString().replace("-", "");
    private final Map<String, byte[]> mFileMap;
    private final String mOutTime;
    private final String mToken;
    private final String mCurrentTime;
    private final Response.Listener<BasicBean> mListener;

    @SuppressWarnings("unchecked")
    public MultipartUploadRequest(String url, Map<String, byte[]> fileMap, String outTime, String token,
                                  String currentTime, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mFileMap = fileMap;
        mOutTime = outTime;
        mToken = token;
        mCurrentTime = currentTime;
        mListener = listener;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeField(out, "outTime", mOutTime);
            writeField(out, "token", mToken);
            writeField(out, "currentTime", mCurrentTime);
            if (mFileMap != null) {
                for (Map.Entry<String, byte[]> entry : mFileMap.entrySet()) {
                    write(out, "--" + mBoundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"file\"; filename=\"" + entry.getKey() + "\"" + LINE_END);
                    write(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    out.write(entry.getValue());
                    write(out, LINE_END);
                }
            }
            write(out, "--" + mBoundary + "--" + LINE_END);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    private void writeField(ByteArrayOutputStream out, String name, String value) throws IOException {
        if (value == null) {
            return;
        }
        write(out, "--" + mBoundary + LINE_END);
        write(out, "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END + LINE_END);
        write(out, value + LINE_END);
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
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
