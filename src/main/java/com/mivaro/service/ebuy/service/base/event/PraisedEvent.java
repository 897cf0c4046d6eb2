package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * A content item was praised or unpraised; web lists update the item's praise state.
 */
public class PraisedEvent extends SuningEvent {

    public String contentId;

    public String userId;

    public boolean isPraised;
}
