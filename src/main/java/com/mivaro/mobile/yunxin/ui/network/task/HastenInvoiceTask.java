/*
 * Sends a request whose parameters are the YXBaseTask body plus every entry of a caller-supplied
 * map, to the URL from getAjaxCreateDuplicatTask. Any non-null reply counts as success and is
 * returned as its JSON text. A null reply and a network error both give a failed CommonNetResult,
 * never null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 催发票task
 */
public class HastenInvoiceTask extends YXBaseTask {
    private static final String TAG = "HastenInvoiceTask";

    /**
     * Set by setParams and may be null, in which case only the base parameters are sent.
     */
    private Map<String,String> mParms;

    private Context context;


    public HastenInvoiceTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getAjaxCreateDuplicatTask();
    }

    public void setParams(Map<String, String> parms) {
        this.mParms = parms;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Map entries are added to the list the base class returns, so base parameters come first
        // and the map's pairs follow.
        List<NameValuePair> array = super.getRequestBody();

        if (mParms != null) {
            // Pairs follow the map's key iteration order, and a null value is passed into the pair
            // unchanged.
            for (String s : mParms.keySet()) {
                array.add(new BasicNameValuePair(s, mParms.get(s)));
            }
        }

        return array;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (null != response) {
            SuningLog.i(TAG, "_fun#onNetResponse" + response.toString());
            return new CommonNetResult<>(true, response.toString());
        }
        return new CommonNetResult<>(false, null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
