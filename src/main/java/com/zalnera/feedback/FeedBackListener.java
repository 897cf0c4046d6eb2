package com.zalnera.feedback;

/**
 * Outcome of a feedback upload: the feedback id, or why it failed.
 */
public interface FeedBackListener {

    void onSuccess(int feedbackId);

    void onFail(String error);
}
