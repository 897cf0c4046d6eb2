package com.mivaro.mobile.yunxin.ui.network.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单参数、JSON 响应的云信接口；公共参数为宿主应用编码 appCode，子类在其后追加自己的参数
 */
public abstract class YXBaseTask extends SuningJsonTask {

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }
}
