package com.mivaro.oneplayer.feedback;

/**
 * Outcome of a feedback: the feedback id the server gave, or why it failed.
 */
public interface IFeedBackListener {

    void onSuccess(int feedBackId);

    void onFail(String error);
}
