/*
 * Routes HTTP request tasks through one shared RequestSender and reports each result to the task's
 * own listener. The sender is given this manager's Handler, and each finished RequestTask comes
 * back as the obj of a Message; the callback then calls onSuccess, onFailure or onError based on
 * task.response.
 */
package com.mivaro.mobile.weex.https;

import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;

public class HttpRequestManager {

    private static HttpRequestManager instance;
    private RequestSender sender;
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that first calls
     * getInstance, and every listener callback runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            // A message without a task or listener is still consumed, because the callback returns
            // true either way.
            if (task != null && task.listener != null) {
                ResponseStatus responseStatus = task.response;
                // A missing response counts as failure. CODE_EXCEPTION must be tested before the
                // 300 threshold, since it would otherwise land in onFailure. Other codes of 300 or
                // more fail, and codes below 300 succeed.
                if (responseStatus == null) {
                    task.listener.onFailure(task);
                } else if (responseStatus.code == ResponseStatus.CODE_EXCEPTION) {
                    task.listener.onError(task);
                } else if (responseStatus.code >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    task.listener.onFailure(task);
                } else {
                    task.listener.onSuccess(task);
                }
            }
            return true;
        }
    });

    private HttpRequestManager() {
        sender = new RequestSender(handler);
    }

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public void submit(RequestTask requestTask) {
        sender.send(requestTask);
    }

}
