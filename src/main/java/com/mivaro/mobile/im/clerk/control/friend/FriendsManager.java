package com.mivaro.mobile.im.clerk.control.friend;

import com.mivaro.mobile.im.clerk.control.friends.FriendManager;

/** The name under which the chat page reads and asks for friends: FriendsManager.getInstance() is FriendManager's. */
public class FriendsManager extends FriendManager {
}
