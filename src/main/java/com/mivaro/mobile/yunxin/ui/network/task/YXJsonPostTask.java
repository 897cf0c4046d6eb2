package com.mivaro.mobile.yunxin.ui.network.task;

/**
 * 消息中心服务（pess-web）的表单式请求：参数同 YXFormPostTask，以 JSON 请求体发出（见 YXJsonBaseTask）
 */
public class YXJsonPostTask extends YXFormPostTask {

    public YXJsonPostTask(String url) {
        super(url);
    }

    @Override
    public String getPostBody() {
        return YXJsonBaseTask.toJsonBody(getRequestBody());
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
