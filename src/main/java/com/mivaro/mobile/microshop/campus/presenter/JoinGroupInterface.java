/*
 * Callback pair reporting a chosen group type or a selected member entry.
 */
package com.mivaro.mobile.microshop.campus.presenter;

import com.mivaro.mobile.microshop.campus.activity.TeamMemberActivity;

public interface JoinGroupInterface {
    void onGroupSelected(int type);
    void onMemberSelected(TeamMemberActivity.TeamInfoRunnable info);
}
