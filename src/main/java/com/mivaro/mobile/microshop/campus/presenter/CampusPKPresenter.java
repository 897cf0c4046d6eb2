/*
 * Presenter for CampusPKActivity. Each load method builds one network task and starts it through
 * the base class's execute, and onJsonResult routes each JSON result by task class. Every handler
 * gets the activity through activityRef, checks for success and the expected data type, and passes
 * the model to a matching activity method. The event result also triggers
 * activity.loadCompetition. The handlers differ on failure: some do nothing, while others tell the
 * activity to show empty content or to stop paging.
 */
package com.mivaro.mobile.microshop.campus.presenter;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.campus.activity.CampusPKActivity;
import com.mivaro.mobile.microshop.campus.model.EventInfo;
import com.mivaro.mobile.microshop.campus.model.FilterInfo;
import com.mivaro.mobile.microshop.campus.model.MemberInfo;
import com.mivaro.mobile.microshop.campus.model.TeamDetail;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.campus.team.GameConfigTask;
import com.mivaro.mobile.microshop.campus.team.GameEventTask;
import com.mivaro.mobile.microshop.campus.team.IdentityTeamInfoTask;
import com.mivaro.mobile.microshop.campus.team.PersonalTotalCountTask;
import com.mivaro.mobile.microshop.campus.team.QueryTeamTotalCountTask;
import com.mivaro.mobile.microshop.campus.team.TeamMemberBillboardTask;
import com.mivaro.mobile.microshop.campus.team.TeamScoreBillboardTask;
import com.mivaro.mobile.microshop.popularize.presenter.ActivityPresenter;

import java.util.List;

public class CampusPKPresenter extends ActivityPresenter<CampusPKActivity> {

    public CampusPKPresenter(CampusPKActivity activity) {
        super(activity);
    }


    /**
     * The result goes to handleEventInfo, which also starts the activity's competition load.
     */
    public void loadEvent(String eventId) {
        final GameEventTask eventTask = new GameEventTask(eventId);
        eventTask.setLoadingType(2);
        execute(eventTask);
    }

    public void loadIdentityTeamInfo(String eventId) {
        final IdentityTeamInfoTask task = new IdentityTeamInfoTask(eventId);
        task.setLoadingType(2);
        execute(task);
    }

    /**
     * customerNumberSource is passed to the task unchanged, just as in the personal count and
     * billboard loads.
     */
    public void loadTeamTotalCount(String eventId, String teamId, String customerNumberSource) {
        QueryTeamTotalCountTask queryTeamTotalCountTask = new QueryTeamTotalCountTask(eventId, teamId, customerNumberSource);
        queryTeamTotalCountTask.setLoadingType(2);
        execute(queryTeamTotalCountTask);
    }

    public void loadPersonalTotalCount(String eventId, String teamId, String customerNumberSource) {
        final PersonalTotalCountTask personalTotalCountTask = new PersonalTotalCountTask(eventId, teamId, customerNumberSource);
        personalTotalCountTask.setLoadingType(1);
        execute(personalTotalCountTask);
    }

    /**
     * page is passed through as a String. The result goes to handleTeamScoreBillboard, whose
     * failure path calls onLoadMoreFailed.
     */
    public void loadTeamScoreBillboard(String eventId, String customerNumberSource, String rankingId, String page) {
        TeamScoreBillboardTask teamScoreBillboardTask = new TeamScoreBillboardTask(eventId, customerNumberSource, rankingId, page);
        teamScoreBillboardTask.setLoadingType(1);
        execute(teamScoreBillboardTask);
    }

    /**
     * Has the same paging shape as the team board, with teamId added in front. On failure, paging
     * ends through endLoadMore.
     */
    public void loadTeamMemberBillboard(String teamId, String eventId, String customerNumberSource, String rankingId, String page) {
        TeamMemberBillboardTask personalBillboardTask = new TeamMemberBillboardTask(teamId, eventId, customerNumberSource, rankingId, page);
        personalBillboardTask.setLoadingType(1);
        execute(personalBillboardTask);
    }

    public void loadGameConfig(String eventId) {
        final GameConfigTask gameConfigTask = new GameConfigTask(eventId);
        gameConfigTask.setLoadingType(1);
        execute(gameConfigTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The base handler is called before the null guard, so it receives every callback,
        // including ones with a null task or result.
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Dispatch is by task class; any task type not listed here gets only the base handling.
        if (task instanceof GameEventTask) {
            handleEventInfo(result);
        } else if (task instanceof IdentityTeamInfoTask) {
            handleIdentityTeamInfo(result);
        } else if (task instanceof QueryTeamTotalCountTask) {
            handleTeamTotalCount(result);
        } else if (task instanceof GameConfigTask) {
            handleGameConfig(result);
        } else if (task instanceof PersonalTotalCountTask) {
            handlePersonalTotalCount(result);
        } else if (task instanceof TeamScoreBillboardTask) {
            handleTeamScoreBillboard(result);
        } else if (task instanceof TeamMemberBillboardTask) {
            handleTeamMemberBillboard(result);
        }
    }

    /**
     * Failures and unexpected data types are dropped without touching the activity, so
     * loadCompetition starts only after a valid EventInfo.
     */
    private void handleEventInfo(SuningNetResult result) {
        final CampusPKActivity activity = currentActivity();
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof EventInfo)) {
            return;
        }
        final EventInfo eventInfo = (EventInfo) result.getData();
        if (activity != null) {
            activity.showCompetitionInfo(eventInfo);
            activity.loadCompetition();
        }
    }

    private void handleIdentityTeamInfo(SuningNetResult result) {
        final CampusPKActivity activity = currentActivity();
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof TeamInfo)) {
            return;
        }
        final TeamInfo teamInfo = (TeamInfo) result.getData();
        if (activity != null) {
            activity.showTeamInfo(teamInfo);
        }
    }

    /**
     * A failed request clears the header through showTeamHeader(null), but a successful one
     * carrying non-TeamDetail data leaves the current header as it is.
     */
    private void handleTeamTotalCount(SuningNetResult result) {
        final CampusPKActivity activity = currentActivity();
        if (!result.isSuccess()) {
            if (activity != null) {
                activity.showTeamHeader(null);
            }
            return;
        }
        if (!(result.getData() instanceof TeamDetail)) {
            return;
        }
        final TeamDetail detail = (TeamDetail) result.getData();
        if (activity != null) {
            activity.showTeamHeader(detail);
        }
    }

    /**
     * Unlike the team header, both failure and a wrong data type reach showTabContent(null), so
     * the tab gets an answer in every case.
     */
    private void handlePersonalTotalCount(SuningNetResult result) {
        final CampusPKActivity activity = currentActivity();
        if (!result.isSuccess()) {
            if (activity != null) {
                activity.showTabContent(null);
            }
            return;
        }
        if (!(result.getData() instanceof MemberInfo)) {
            if (activity != null) {
                activity.showTabContent(null);
            }
            return;
        }
        final MemberInfo memberInfo = (MemberInfo) result.getData();
        if (activity != null) {
            activity.showTabContent(memberInfo);
        }
    }

    private void handleGameConfig(SuningNetResult result) {
        final CampusPKActivity activity = currentActivity();
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof FilterInfo)) {
            return;
        }
        final FilterInfo filterInfo = (FilterInfo) result.getData();
        if (activity != null) {
            activity.applyFilter(filterInfo);
        }
    }

    /**
     * On failure the activity is told the load-more attempt failed. On success the data is
     * expected to be a List: it is cast without an instanceof check, and a null payload passes
     * through to showRankItems.
     */
    private void handleTeamScoreBillboard(SuningNetResult result) {
        final CampusPKActivity activity = currentActivity();
        if (!result.isSuccess()) {
            SuningLog.d("dev--->", "dev--->1");
            if (activity != null) {
                activity.onLoadMoreFailed();
            }
            return;
        }
        final List items = (List) result.getData();
        if (activity != null) {
            activity.showRankItems(items);
        }
    }

    /**
     * Follows the same rule as the team board: success data is cast to List unchecked, and failure
     * only ends load-more without showing items.
     */
    private void handleTeamMemberBillboard(SuningNetResult result) {
        final CampusPKActivity activity = currentActivity();
        if (!result.isSuccess()) {
            if (activity != null) {
                activity.endLoadMore();
            }
            return;
        }
        final List items = (List) result.getData();
        if (activity != null) {
            activity.showMemberItems(items);
        }
    }

    /**
     * Returns null when the base class holds no reference or the referenced activity is gone;
     * every handler checks for null before calling the activity.
     */
    private CampusPKActivity currentActivity() {
        if (this.activityRef == null || activityRef.get() == null) {
            return null;
        }
        return activityRef.get();
    }
}
