package com.mivaro.mobile.microshop.ui.settings;

import android.content.Context;

import com.mivaro.mobile.microshop.entity.FeedbackReply;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.List;

/**
 * The clerk's feedback, each question with its time and the reply to it.
 */
class FeedbackReplyAdapter extends TextRowAdapter<FeedbackReply> {

    FeedbackReplyAdapter(Context context, FeedbackReplyActivity activity, List<FeedbackReply> replies) {
        super(context, replies);
    }

    @Override
    protected CharSequence text(FeedbackReply reply) {
        return reply.getQuestion() + "  " + reply.getQuestionTime() + "\n" + reply.getReply() + "  " + reply.getReplyTime();
    }
}
