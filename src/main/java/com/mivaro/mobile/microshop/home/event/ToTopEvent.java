/*
 * A MessageEvent with no payload, so receivers can react only to its type.
 */
package com.mivaro.mobile.microshop.home.event;

import com.mivaro.service.ebuy.service.base.event.MessageEvent;

/**
 * 功能：跳转到顶部
 */

public class ToTopEvent extends MessageEvent {

    public ToTopEvent() {
        super();
    }
}
