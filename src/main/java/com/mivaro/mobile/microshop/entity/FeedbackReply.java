/*
 * Holds one consumer feedback entry paired with its operations reply, each with its own time, as
 * plain strings read and written through getters and setters.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

public class FeedbackReply extends BaseObject {
    private static final long serialVersionUID = 1L;
    /**
     * All four fields start null and stay null until a setter runs; the times are strings, so
     * nothing here checks their format.
     */
    private String question;// 消费者反馈内容
    private String questionTime;// 消费者反馈时间
    private String reply;// 运营解答内容
    private String replyTime;// 运营解答时间

    public String getQuestion() {
        return question;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public String getReply() {
        return reply;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
