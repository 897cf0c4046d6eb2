/*
 * Holds a single shared team-leader flag in a static int, which getLeaderFlag reads. The flag can
 * be written in two ways: directly through setLeaderFlag, or by refresh, which runs a
 * TeamLeaderCheckTask and stores the mechanismTeamLeader value from its result.
 */
package com.mivaro.mobile.microshop.partner.leader;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.partner.model.TeamLeaderFlag;
import com.mivaro.mobile.microshop.partner.net.TeamLeaderCheckTask;

public class TeamLeaderState {
    /**
     * Starts at 0, the int default, until a successful refresh or a setLeaderFlag call writes it.
     */
    private static int leaderFlag;

    public static void refresh() {
        TeamLeaderCheckTask checkTask = new TeamLeaderCheckTask();
        checkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task == null || result == null) {
                    return;
                }
                // Only a successful result whose data is a TeamLeaderFlag overwrites the flag, so
                // a failed check leaves the previous value in place.
                if (result.isSuccess() && result.getData() instanceof TeamLeaderFlag) {
                    TeamLeaderFlag teamLeaderFlag = (TeamLeaderFlag) result.getData();
                    leaderFlag = teamLeaderFlag.getMechanismTeamLeader();
                }
            }
        });
        // The flag changes only when the listener above runs, not when execute is called.
        checkTask.execute();
    }

    public static void setLeaderFlag(int leaderFlag) {
        TeamLeaderState.leaderFlag = leaderFlag;
    }

    public static int getLeaderFlag() {
        return leaderFlag;
    }
}
