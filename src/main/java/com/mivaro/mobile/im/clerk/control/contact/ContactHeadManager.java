package com.mivaro.mobile.im.clerk.control.contact;

import com.mivaro.mobile.im.clerk.control.friends.FriendManager;

/**
 * The name under which the clerk's me page stores its new head picture:
 * ContactHeadManager.getInstance() is FriendManager's one store.
 */
public class ContactHeadManager extends FriendManager {
}
