package com.mivaro.mobile.weex.https;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description : 在后台线程发送请求, 完成后把RequestTask交给handler</br>
 */
public class RequestSender {

    private final Handler handler;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public RequestSender(Handler handler) {
        this.handler = handler;
    }

    public void send(final RequestTask task) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.response = execute(task);
                Message message = handler.obtainMessage();
                message.obj = task;
                handler.sendMessage(message);
            }
        });
    }

    private ResponseStatus execute(RequestTask task) {
        if (TextUtils.isEmpty(task.url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(task.timeoutMs);
            connection.setReadTimeout(task.timeoutMs);
            boolean post = "POST".equalsIgnoreCase(task.method);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post && task.body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(task.body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            return new ResponseStatus(code, read(in), connection.getResponseMessage());
        } catch (IOException e) {
            return new ResponseStatus(ResponseStatus.CODE_EXCEPTION, null, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
