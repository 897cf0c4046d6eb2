/*
 * Presenter for TeamMemberActivity that runs member-list, event and identity-team tasks through
 * the base execute and routes each result by task class. The event and identity results first tell
 * the activity to load members, through loadMemberList and loadMemberPage(1), whether or not their
 * own request succeeded. On success they then show the event head or the team info. Member-list
 * results are turned into a list that is empty on any failure and are returned with the id the
 * caller set on the task.
 */
package com.mivaro.mobile.microshop.campus.presenter;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.campus.activity.TeamMemberActivity;
import com.mivaro.mobile.microshop.campus.model.EventInfo;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.campus.team.GameEventTask;
import com.mivaro.mobile.microshop.campus.team.IdentityTeamInfoTask;
import com.mivaro.mobile.microshop.campus.team.TeamMemberInfosTask;
import com.mivaro.mobile.microshop.popularize.presenter.ActivityPresenter;

import java.util.Collections;
import java.util.List;

public class TeamMemberPresenter extends ActivityPresenter<TeamMemberActivity> {

    public TeamMemberPresenter(TeamMemberActivity activity) {
        super(activity);
    }


    /**
     * resultId is stored on the task and returned unchanged as task.getId() in showMembers. For
     * example, requests made with ids 1 and 2 come back tagged 1 and 2.
     */
    public void loadMembers(String eventId, String teamId, String page, int resultId)  {

        final TeamMemberInfosTask task = new TeamMemberInfosTask(eventId);
        task.setPaging(page, teamId);
        task.setId(resultId);
        task.setLoadingType(1);
        execute(task);
    }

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


    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if(task == null || result == null){
            return ;
        }
        if(task instanceof TeamMemberInfosTask){
            // The cast gives access to getId, which returns the id set in loadMembers.
            handleMemberList((SuningNetTask)task, result);
        }else if(task instanceof GameEventTask){
            handleEventInfo(result);
        }else if(task instanceof IdentityTeamInfoTask){
            handleIdentityTeamInfo(result);
        }
    }

    private void handleIdentityTeamInfo(SuningNetResult result) {
        final TeamMemberActivity activity = currentActivity();
        // loadMemberPage(1) runs before the success check, so the first page is requested even
        // when this request fails.
        if(activity != null){
            activity.loadMemberPage(1);
        }
        if(!result.isSuccess()){
            return ;
        }
        if(!(result.getData() instanceof TeamInfo)){
            return ;
        }
        final TeamInfo teamInfo = (TeamInfo) result.getData();
        if(activity != null){
            activity.showTeamInfo(teamInfo);
        }
    }

    private void handleEventInfo(SuningNetResult result) {
        final TeamMemberActivity activity = currentActivity();
        if(activity != null){
            // Like the identity handler, the member list load starts before the success check, so
            // the event request failing does not block it.
            activity.loadMemberList();
        }
        if(!result.isSuccess()){
            return ;
        }
        if(!(result.getData() instanceof EventInfo)){
            return ;
        }
        final EventInfo eventInfo = (EventInfo) result.getData();
        if(activity != null){
            activity.showCompetitionHead(eventInfo);
        }
    }

    private void handleMemberList(SuningNetTask task, SuningNetResult result){
        // dismissLoading runs first on every member result, including failures and results that
        // arrive after the activity is gone.
        dismissLoading();
        final TeamMemberActivity activity = currentActivity();
        List items = null;
        // Failure, null data or non-List data becomes an immutable empty list, so showMembers
        // never receives null here.
        if(!result.isSuccess()){
            items = Collections.emptyList();
        }else {
            if(!(result.getData() instanceof List)){
                items = Collections.emptyList();
            }else {
                items = (List) result.getData();
            }
        }
        if(activity != null){
            activity.showMembers(items, task.getId());
        }
    }

    /**
     * Returns null when there is no reference or its activity is gone; each handler checks for
     * null before using the result.
     */
    private TeamMemberActivity currentActivity(){
        if(this.activityRef == null || activityRef.get() == null){
            return null;
        }
        return activityRef.get();
    }
}
