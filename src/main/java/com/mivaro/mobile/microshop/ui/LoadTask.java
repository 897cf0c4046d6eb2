package com.mivaro.mobile.microshop.ui;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.ui.chatlist.MessageListFragment;

import java.util.ArrayList;

/**
 * Reads the session table off the UI thread and shows it on the store owner's main page: the
 * message page's list and the unread count on the message tab (tab 1).
 */
class LoadTask extends AsyncTask<Void, Void, ArrayList<Sessions>> {

    private final MainActivity activity;
    private int unread;

    LoadTask(MainActivity activity) {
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
        if (activity.tabTips.size() > 1) {
            activity.tabTips.get(1).setCount(unread > 99 ? "99+" : String.valueOf(unread));
            activity.tabTips.get(1).setCountVisible(unread > 0);
        }
    }
}
