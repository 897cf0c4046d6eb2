/*
 * Request body for pulling messages from a given sequence, holding the sequence and sender and
 * rendering itself through JsonUtils.toJson.
 */
package com.mivaro.mobile.im.clerk.communication.entity;

import com.mivaro.mobile.im.clerk.communication.json.JsonBody;
import com.mivaro.mobile.util.JsonUtils;

public class PullMessageIQBody implements JsonBody {

    private String sequence;
    private String from;

    /**
     * businessId is stored in the from field; the accessors are private, so only this constructor
     * sets the fields from outside.
     */
    public PullMessageIQBody(String sequence, String businessId) {
        this.sequence = sequence;
        this.from = businessId;
    }

    private String getFrom() {
        return from;
    }

    private String getSequence() {
        return sequence;
    }

    private void setFrom(String from) {
        this.from = from;
    }

    private void setSequence(String sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
