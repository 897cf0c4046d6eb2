/*
 * Builds a paged request for ordered items with pictures, sends it to the orderCmmdtyPic endpoint
 * and parses the response's "orders" array into OrderEntity objects. Callers first set the order
 * status, the page index, the picture size and channel type (through setPictureParams) and an
 * optional internal code. getRequestBody reads all of these when it runs, adds fixed flags and
 * signs the list. A response becomes a successful BasicNetResult carrying the parsed orders, and a
 * network error becomes a failed result with empty data.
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

public class OrderPicTask extends SuningJsonTask {
    private String orderStatus;
    private int currIndex;

    private String requestId;
    private String picWidth;
    private String picHeight;
    private String channelType;
    /**
     * Call this before the request body is built. picWidth and picHeight are sent unchanged, and
     * channelType both chooses the channel parameter and is passed on to the order parser.
     */
    public void setPictureParams(String requestId,String picWidth,String picHeight,String channelType){
        this.requestId=requestId;
        this.picWidth=picWidth;
        this.picHeight=picHeight;
        this.channelType=channelType;
    }
    private String extraTag;

    public OrderPicTask(String extraTag){
        this.extraTag=extraTag;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public OrderPicTask setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public OrderPicTask setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
        return this;
    }

    private String internalCode;

    public OrderPicTask setInternalCode(String internalCode) {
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
        // Maps the caller's channel type onto the channel value sent: "3" sends channel 2, and
        // anything else, including null, sends channel 1. TextUtils.equals is null-safe, so this
        // line never throws.
        if(TextUtils.equals(channelType, "3")) {
            requestParams.add(new BasicNameValuePair("channel", "2"));
        }else {
            requestParams.add(new BasicNameValuePair("channel", "1"));
        }
        // The page index is sent as its decimal string, so 2 becomes "2". Each page asks for a
        // fixed 20 items.
        requestParams.add(new BasicNameValuePair("currIndex", "" + getCurrIndex()));
        requestParams.add(new BasicNameValuePair("size", "20"));

        requestParams.add(new BasicNameValuePair("picWidth", picWidth));
        requestParams.add(new BasicNameValuePair("picHeight", picHeight));

        requestParams.add(new BasicNameValuePair("isYZM", "1"));
        requestParams.add(new BasicNameValuePair("picLocation", "1"));

        // internalC is added only when an internal code was set and is non-empty. Both null and ""
        // leave the parameter out.
        if (!TextUtils.isEmpty(internalCode)) {
            requestParams.add(new BasicNameValuePair("internalC", internalCode));
        }
        requestParams.add(new BasicNameValuePair("version","20220623"));
        // The list is signed only after every parameter, including the optional internalC, has
        // been added. Any new parameter belongs above this call.
        RequestSignUtils.signSuningJsonTask(this,requestParams);
        return requestParams;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        return new BasicNetResult(true, OrderEntity.parseOrderEntitys(json, "orders", "orderCmmdtyPic",channelType));
    }

    @Override
    public SuningNetResult onNetResponse(Object s) {
        // The cast assumes the network layer delivers a JSONObject, and any other type throws
        // ClassCastException.
        return parseResponse((JSONObject) s);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
