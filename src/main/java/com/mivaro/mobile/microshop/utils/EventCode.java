package com.mivaro.mobile.microshop.utils;

import com.mivaro.service.ebuy.service.base.event.UserEvent;

/**
 * Status codes of the CommonEvent bus events that the shop pages tell apart.
 */
public class EventCode {

    /**
     * Login done: the code of the login event that UserService posts (UserEvent.TYPE_LOGIN).
     */
    public static final int EVENT_LOGIN = UserEvent.TYPE_LOGIN;
}
