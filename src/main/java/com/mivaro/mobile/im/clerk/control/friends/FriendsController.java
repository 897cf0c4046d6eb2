package com.mivaro.mobile.im.clerk.control.friends;

/** The name under which the chat list reads friends: FriendsController.getInstance() is FriendManager's. */
public class FriendsController extends FriendManager {
}
