package com.mivaro.mobile.im.clerk.ui;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.ui.chatlist.MessageListFragment;

import java.util.ArrayList;

/**
 * Reads the session table off the UI thread and shows it on FrameActivity: the session page's list
 * and the unread count on the message tab.
 */
public class LoadSessionsTask extends AsyncTask<Void, Void, ArrayList<Sessions>> {

    private final FrameActivity activity;
    private int unread;

    public LoadSessionsTask(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<Sessions> doInBackground(Void... params) {
        ArrayList<Sessions> sessions = SessionManager.getInstance().getSessions();
        for (Sessions session : sessions) {
            unread += session.getUnreadNum();
        }
        return sessions;
    }

    @Override
    protected void onPostExecute(ArrayList<Sessions> sessions) {
        if (activity.isFinishing()) {
            return;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageListFragment) {
                ((MessageListFragment) fragment).setSessions(sessions);
            }
        }
        if (activity.msgTab != null) {
            activity.msgTab.setCount(unread > 99 ? "99+" : String.valueOf(unread));
            activity.msgTab.setCountVisible(unread > 0);
        }
    }
}
