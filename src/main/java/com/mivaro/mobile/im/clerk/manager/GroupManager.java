package com.mivaro.mobile.im.clerk.manager;

/**
 * The clerk's group chats. The pages in this tree only take the instance (BaseVideoActivity) and ask
 * it for nothing, so it holds nothing.
 */
public class GroupManager {

    private static final GroupManager INSTANCE = new GroupManager();

    public static GroupManager getInstance() {
        return INSTANCE;
    }
}
