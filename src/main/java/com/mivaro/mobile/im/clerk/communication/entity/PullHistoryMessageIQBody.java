/*
 * Request body for pulling the history messages of one session, holding sequence, sender and
 * session id and rendering itself through JsonUtils.toJson. Its accessors are all private, so only
 * the constructor sets the fields from outside.
 */
package com.mivaro.mobile.im.clerk.communication.entity;

import com.mivaro.mobile.im.clerk.communication.json.JsonBody;
import com.mivaro.mobile.util.JsonUtils;

public class PullHistoryMessageIQBody implements JsonBody {

    private String sequence;
    private String from;
    private String sessionId;

    /**
     * businessId is stored in the from field.
     */
    public PullHistoryMessageIQBody(String sequence, String businessId,
            String sessionId) {
        this.sequence = sequence;
        this.from = businessId;
        this.setSessionId(sessionId);
    }

    private String getFrom() {
        return from;
    }

    private String getSequence() {
        return sequence;
    }

    private String getSessionId() {
        return sessionId;
    }

    private void setFrom(String from) {
        this.from = from;
    }

    private void setSequence(String sequence) {
        this.sequence = sequence;
    }

    private void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
