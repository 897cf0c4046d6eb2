package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.config.UserAgentConfig;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.HashMap;
import java.util.Map;

/**
 * One network call. A subclass builds the Volley request ({@link #getRequest()}) and turns the response or the
 * error into a {@link SuningNetResult}; {@link #execute()} queues the request through {@link SuningCaller}, and the
 * result reaches the {@link OnResultListener} on the main thread, unless the task was cancelled before.
 *
 * @param <T> the type of the parsed response body
 */
public abstract class SuningNetTask<T> {
    private static final String TAG = "SuningNetTask";

    /** Timeout of one attempt, in milliseconds. */
    private static final int DEFAULT_TIMEOUT_MS = 15000;
    private static final int DEFAULT_MAX_RETRIES = 1;

    private int mId;
    private Object mTag;
    /** 0: no loading view; 1: shown while the task runs; 2: shown on start, left for the caller to hide. */
    private int mLoadingType = 1;
    private boolean mLoadingCancelable = true;
    private volatile boolean mRunning;
    private volatile boolean mCanceled;
    private Request<T> mRequest;
    private OnResultListener mOnResultListener;
    private LifecycleCallbacks mLifecycleCallbacks;

    public interface OnResultListener {
        <T> void onResult(SuningNetTask<T> task, SuningNetResult result);
    }

    public interface LifecycleCallbacks {
        <T> void onStart(SuningNetTask<T> task);

        <T> void onFinished(SuningNetTask<T> task);

        <T> void onCanceled(SuningNetTask<T> task);
    }

    /** The request to send, or null when it cannot be built (the task then fails at once). */
    public abstract Request<T> getRequest();

    /** Turns the parsed response body into the result handed to the listener. Runs on the main thread. */
    public abstract SuningNetResult onNetResponse(Object response);

    /** Turns a failed call into the result handed to the listener. Runs on the main thread. */
    public abstract SuningNetResult onNetErrorResponse(SuningNetError error);

    public void execute() {
        mCanceled = false;
        mRunning = true;
        onStart();
        if (mLifecycleCallbacks != null) {
            mLifecycleCallbacks.onStart(this);
        }
        Request<T> request = getRequest();
        if (request == null) {
            deliverError(new SuningNetError(SuningNetError.ERROR_TYPE_UNKNOWN, -1, "request is null"));
            return;
        }
        mRequest = request;
        request.setRetryPolicy(new TaskRetryPolicy(getTimeoutMs(), DEFAULT_MAX_RETRIES));
        SuningCaller.getInstance().addToRequestQueue(request, this, false);
    }

    /** Stops the call; its result, when it still arrives, is dropped. */
    public void cancel() {
        if (mCanceled) {
            return;
        }
        mCanceled = true;
        mRunning = false;
        if (mRequest != null) {
            mRequest.cancel();
        }
        if (mLifecycleCallbacks != null) {
            mLifecycleCallbacks.onCanceled(this);
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Called on {@link #execute()}, before the request is built. */
    protected void onStart() {
    }

    /**
     * A 3xx answer with a Location header ends here. Returns true when the task follows it itself (its listeners
     * then get the answer of the new URL); false fails the task with the redirect error.
     */
    protected boolean onRedirect(String url) {
        return false;
    }

    /** Called before attempt number {@code curtime} (from 1) is retried. */
    protected void onRetry(int curtime, Request<T> request) {
    }

    public int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }

    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(UserAgentConfig.userAgent)) {
            headers.put("User-Agent", UserAgentConfig.userAgent);
        }
        return headers;
    }

    protected String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    protected Response.Listener<T> getResponseListener() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (mCanceled) {
                    return;
                }
                SuningNetResult result;
                try {
                    result = onNetResponse(response);
                } catch (RuntimeException e) {
                    SuningLog.e(TAG, e);
                    deliverError(new SuningNetError(SuningNetError.ERROR_TYPE_PARSE, -1, String.valueOf(e.getMessage())));
                    return;
                }
                deliverResult(result);
            }
        };
    }

    protected Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCanceled) {
                    return;
                }
                NetworkResponse response = error.networkResponse;
                if (response != null && response.statusCode >= 300 && response.statusCode < 400
                        && response.headers != null) {
                    String location = response.headers.get("Location");
                    if (location == null) {
                        location = response.headers.get("location");
                    }
                    if (!TextUtils.isEmpty(location) && onRedirect(location)) {
                        return;
                    }
                }
                SuningLog.w(TAG, "request error : " + error);
                deliverError(new SuningNetError(error));
            }
        };
    }

    private void deliverError(SuningNetError error) {
        SuningCaller.getInstance().onTaskError(this, error);
        deliverResult(onNetErrorResponse(error));
    }

    private void deliverResult(SuningNetResult result) {
        mRunning = false;
        if (mCanceled) {
            return;
        }
        if (mLifecycleCallbacks != null) {
            mLifecycleCallbacks.onFinished(this);
        }
        if (mOnResultListener != null) {
            mOnResultListener.onResult(this, result);
        }
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public int getLoadingType() {
        return mLoadingType;
    }

    public void setLoadingType(int loadingType) {
        mLoadingType = loadingType;
    }

    public boolean isLoadingCancelable() {
        return mLoadingCancelable;
    }

    public void setLoadingCancelable(boolean loadingCancelable) {
        mLoadingCancelable = loadingCancelable;
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    public void setLifecycleCallbacks(LifecycleCallbacks callbacks) {
        mLifecycleCallbacks = callbacks;
    }

    /**
     * Volley's retry policy that tells the task about each retry. A redirect is not retried, so that it reaches
     * {@link #onRedirect(String)}.
     */
    private class TaskRetryPolicy extends DefaultRetryPolicy {
        TaskRetryPolicy(int timeoutMs, int maxRetries) {
            super(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            if (error.networkResponse != null && error.networkResponse.statusCode >= 300
                    && error.networkResponse.statusCode < 400) {
                throw error;
            }
            super.retry(error);
            onRetry(getCurrentRetryCount(), mRequest);
        }
    }
}
