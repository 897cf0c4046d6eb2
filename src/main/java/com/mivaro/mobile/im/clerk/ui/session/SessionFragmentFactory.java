package com.mivaro.mobile.im.clerk.ui.session;

import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.ui.chatlist.MessageListFragment;

import java.util.ArrayList;

/** The name under which FrameActivity makes its chat list page: a MessageListFragment. */
public class SessionFragmentFactory {

    public static MessageListFragment newInstance(ArrayList<Sessions> sessions) {
        return MessageListFragment.newInstance(sessions);
    }
}
