package com.mivaro.mobile.ehttp;

/**
 * Told how an HttpRequest goes, on the request's thread. onSuccess gets the answer's text, or ""
 * when no answer came.
 */
public interface HttpRequestListener {

    void onStart();

    void onProgress(long offset, long count);

    void onSuccess(String data);
}
