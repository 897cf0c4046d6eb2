/*
 * Calls the same endpoint as OrderPicTask but always sends isToday 1 and channel 0, whatever the
 * caller sets. Callers set the status, the page index, the picture size and orderSource (through
 * setPictureParams), plus an optional internal code. getRequestBody combines these with fixed
 * flags and signs the list. parseResponse maps "orders" to OrderEntity objects using orderSource,
 * and a network error gives a failed result with empty data.
 */
package com.mivaro.mobile.microshop.report.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.report.bean.OrderEntity;
import com.mivaro.mobile.microshop.utils.RequestSignUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TodayOrderPicTask extends SuningJsonTask {
    private String orderStatus;
    private int currIndex;

    private String requestId;
    private String picWidth;
    private String picHeight;
    private String orderSource;

    /**
     * The fourth argument is orderSource, not a channel type. It never reaches the request body
     * and is used only when the response is parsed.
     */
    public void setPictureParams(String requestId,String picWidth,String picHeight,String orderSource){
        this.requestId=requestId;
        this.picWidth=picWidth;
        this.picHeight=picHeight;
        this.orderSource=orderSource;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public TodayOrderPicTask setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public TodayOrderPicTask setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
        return this;
    }

    private String internalCode;

    public TodayOrderPicTask setInternalCode(String internalCode) {
        this.internalCode = internalCode;
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/orderCmmdtyPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("orderStatus", getOrderStatus()));
        // These fixed values take the place of OrderPicTask's channel mapping, so no setting a
        // caller makes can change the channel sent here.
        requestParams.add(new BasicNameValuePair("isToday", "1"));
        requestParams.add(new BasicNameValuePair("channel", "0"));

        requestParams.add(new BasicNameValuePair("currIndex", "" + getCurrIndex()));
        requestParams.add(new BasicNameValuePair("size", "20"));

        // Both values are null until setPictureParams has been called.
        requestParams.add(new BasicNameValuePair("picWidth", picWidth));
        requestParams.add(new BasicNameValuePair("picHeight", picHeight));

        requestParams.add(new BasicNameValuePair("picLocation", "1"));
        requestParams.add(new BasicNameValuePair("isYZM", "1"));


        // internalC is sent only for a non-empty internal code, so null and "" both omit it.
        if (!TextUtils.isEmpty(internalCode)) {
            requestParams.add(new BasicNameValuePair("internalC", internalCode));
        }
        requestParams.add(new BasicNameValuePair("version","20220623"));
        // The list is signed only after every parameter has been added. Any new parameter belongs
        // above this call.
        RequestSignUtils.signSuningJsonTask(this,requestParams);
        return requestParams;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Passes the orderSource given to setPictureParams to the parser, and that value is null
        // if setPictureParams was never called.
        return new BasicNetResult(true, OrderEntity.parseOrderEntitys(json, "orders", "orderCmmdtyPic",orderSource));
    }

    @Override
    public SuningNetResult onNetResponse(Object s) {
        return parseResponse((JSONObject) s);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
