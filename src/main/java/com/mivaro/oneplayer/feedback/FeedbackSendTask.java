package com.mivaro.oneplayer.feedback;

import android.content.Context;

import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts one feedback report to the feedback server on a background thread and answers the
 * feedback id from the reply ("id", or "data"."id"); -1 when the reply has none.
 */
class FeedbackSendTask {

    private final String url;
    private final IFeedBackListener listener;

    FeedbackSendTask(Context context, String url, IFeedBackListener listener) {
        this.url = url;
        this.listener = listener;
    }

    void execute(final FeedbackDetail detail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(detail);
            }
        }, "feedback-send").start();
    }

    private void send(FeedbackDetail detail) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : detail.toParams().entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                listener.onFail("feedback send fail: " + response.code());
                return;
            }
            JSONObject json = new JSONObject(response.body().string());
            int id = json.optInt("id", -1);
            if (id == -1 && json.optJSONObject("data") != null) {
                id = json.optJSONObject("data").optInt("id", -1);
            }
            listener.onSuccess(id);
        } catch (Exception e) {
            LogUtils.error("feedback send: " + e);
            listener.onFail("feedback send fail: " + e.getMessage());
        }
    }
}
