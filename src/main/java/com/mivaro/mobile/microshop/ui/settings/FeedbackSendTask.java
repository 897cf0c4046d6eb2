/*
 * Runs on a worker thread from FeedbackActivity; it sets AppExitManager's handler to handler24
 * before sending, so that the result reaches that screen.
 */
package com.mivaro.mobile.microshop.ui.settings;

import com.mivaro.mobile.microshop.manager.AppExitManager;

/**
 * 异步发送反馈意见 Thread.
 */
class FeedbackSendTask implements Runnable {
    private final String content;
    final FeedbackActivity activity;

    FeedbackSendTask(FeedbackActivity feedbackActivity, String feedbackContent) {
        activity = feedbackActivity;
        content = feedbackContent;
    }

    @Override
    public void run() {
        AppExitManager.getInstance().setHandler(activity.handler24);
        AppExitManager.getInstance().sendFeedback(content);
    }
}
