package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Posted by UserService when the login state changes.
 */
public class UserEvent extends SuningEvent {

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_AUTO_LOGIN = 3;
    public static final int TYPE_AUTO_LOGIN_FAIL = 4;
    public static final int TYPE_LOGIN_CANCEL = 5;

    public UserEvent(int eventType) {
        super(eventType);
    }
}
