package com.mivaro.mobile.im.clerk.control.data;

import com.mivaro.mobile.im.clerk.control.friends.FriendManager;

/**
 * The name under which the clerk's profile page stores its new head picture:
 * AccountStore.getInstance() is FriendManager's one store.
 */
public class AccountStore extends FriendManager {
}
