package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.google.gson.Gson;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询渠道信息任务：成功时数据为 body 解析出的 ChannelInfoEntity
 */
public class FindChannelTask extends YXBaseTask {

    private static final String TAG = "FindChannelTask";

    private Context context;
    private String channelCodeFa;
    private String userId;
    private String userNickName;
    private ProductsInfoEntity productsInfo;
    private String purChaseOrderId;
    private String serviceType;
    private String orderId;
    private String returnId;
    private String styleId;
    private String colorId;
    private String sizeId;
    private String questionType;
    private String selectVaList;
    private String productUri;

    public FindChannelTask(Context context) {
        this.context = context;
    }

    public void setParams(String channelCodeFa, String userId, String userNickName, ProductsInfoEntity productsInfo, String purChaseOrderId, String serviceType,
                          String orderId, String returnId, String styleId, String colorId, String sizeId, String questionType,
                          String selectVaList, String productUri) {
        this.channelCodeFa = channelCodeFa;
        this.userId = userId;
        this.userNickName = userNickName;
        this.productsInfo = productsInfo;
        this.purChaseOrderId = purChaseOrderId;
        this.serviceType = serviceType;
        this.orderId = orderId;
        this.returnId = returnId;
        this.styleId = styleId;
        this.colorId = colorId;
        this.sizeId = sizeId;
        this.questionType = questionType;
        this.selectVaList = selectVaList;
        this.productUri = productUri;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getFindChannelUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("channelCodeFa", channelCodeFa));
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("userNickName", userNickName));
        if (productsInfo != null) {
            params.add(new BasicNameValuePair("productId", productsInfo.getPno()));
            params.add(new BasicNameValuePair("productName", productsInfo.getGoodsName()));
            params.add(new BasicNameValuePair("vendorCode", productsInfo.getVendorCode()));
            params.add(new BasicNameValuePair("classCode", productsInfo.getClassCode()));
        }
        params.add(new BasicNameValuePair("purChaseOrderId", purChaseOrderId));
        params.add(new BasicNameValuePair("serviceType", serviceType));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("returnId", returnId));
        params.add(new BasicNameValuePair("styleId", styleId));
        params.add(new BasicNameValuePair("colorId", colorId));
        params.add(new BasicNameValuePair("sizeId", sizeId));
        params.add(new BasicNameValuePair("questionType", questionType));
        params.add(new BasicNameValuePair("selectVaList", selectVaList));
        params.add(new BasicNameValuePair("product_uri", productUri));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        // key not in the tree: guessed from the sibling chat tasks' answers (GetYWQContactInfoTask reads "body")
        JSONObject body = response == null ? null : response.optJSONObject("body");
        if (body == null) {
            return new CommonNetResult<>(false, null);
        }
        try {
            ChannelInfoEntity channelInfo = new Gson().fromJson(body.toString(), ChannelInfoEntity.class);
            return new CommonNetResult<>(channelInfo != null, channelInfo);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#onNetResponse:json exception = " + e);
            return new CommonNetResult<>(false, null);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }

    @Override
    public String toString() {
        return "FindChannelTask{channelCodeFa='" + channelCodeFa + "', userId='" + userId + "', orderId='" + orderId + "'}";
    }
}
