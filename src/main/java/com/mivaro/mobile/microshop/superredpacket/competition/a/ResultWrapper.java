/*
 * Pairs a section's ResultHead with its typed payload; the payload may be null, since RacingData
 * passes null when a section has no data.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.a;

public class ResultWrapper<T> {
    private final ResultHead head;
    private final T data;

    public ResultWrapper(ResultHead head, T data) {
        this.head = head;
        this.data = data;
    }

    public ResultHead getHead() {
        return head;
    }

    public T getData() {
        return data;
    }
}
