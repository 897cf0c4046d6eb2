package com.mivaro.mobile.weex.https;


/**
 * Description : 一次请求: 地址、方法、请求体与回调; 结果放在response</br>
 */
public class RequestTask {

    public String url;

    /** "GET" or "POST"; GET when empty. */
    public String method;

    public String body;

    public int timeoutMs = 15000;

    public RequestListener listener;

    public ResponseStatus response;

    public RequestTask(String url, String method, String body, RequestListener listener) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.listener = listener;
    }

    public interface RequestListener {

        void onSuccess(RequestTask task);

        void onFailure(RequestTask task);

        void onError(RequestTask task);
    }
}
