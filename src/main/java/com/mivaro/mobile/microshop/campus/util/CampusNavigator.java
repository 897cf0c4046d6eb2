/*
 * Routes the user into a campus event. A logged-out user is sent to login; otherwise the event is
 * fetched, its period checked, and the user's identity in that event fetched to choose the screen.
 * The two network calls run in sequence: the second starts from the first one's callback and
 * receives the event period as the type that picks the target page. The public open methods map a
 * type or mode value straight to a page without any network call.
 */
package com.mivaro.mobile.microshop.campus.util;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.campus.model.EventInfo;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.campus.team.GameEventTask;
import com.mivaro.mobile.microshop.campus.team.IdentityTeamInfoTask;

public class CampusNavigator {

    /**
     * Nothing is fetched for a logged-out user: only login opens, and entry is not resumed here.
     */
    public static void enterCampus(Context context, String eventId) {
        if (SuningApplication.getInstance().getUserService().isLogin()) {
            loadActivity(context, eventId);
        } else {
            new IntentNavigator(context).goToLogin();
        }
    }

    private static void loadActivity(final Context context, final String eventId) {
        GameEventTask task = new GameEventTask(eventId);
        task.setLoadingType(1);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && result.getData() instanceof EventInfo) {
                    EventInfo event = (EventInfo) result.getData();
                    // Periods 0 and 4 stop with a toast. Every other period, including values
                    // outside 0 to 4, continues to the identity check.
                    if (event.getEventPeriod() == 0) {
                        CampusToast.showCenterToast(context, "活动未开始");
                        return;
                    }
                    if (event.getEventPeriod() == 4) {
                        CampusToast.showCenterToast(context, "活动已结束");
                        return;
                    }
                    checkIdentity(context, eventId, event.getEventPeriod());
                } else {
                    // Reached both when the request fails and when the data is not an EventInfo.
                    CampusToast.showCenterToast(context, "获取活动信息失败");
                }
            }
        });
        task.execute();
    }

    private static void checkIdentity(final Context context, final String eventId, final int type) {
        IdentityTeamInfoTask task = new IdentityTeamInfoTask(eventId);
        task.setLoadingType(1);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && result.getData() instanceof TeamInfo) {
                    TeamInfo info = (TeamInfo) result.getData();
                    // The blacklist check comes first, so a listed user sees the status page with
                    // inBlack true whatever their identity.
                    if (info.isInBlack()) {
                        showStatus(context, eventId, type, true);
                    } else if (info.isIdentityOne() || info.isIdentityTwo()) {
                        // If both identity flags are set, identity one wins and the role is 1.
                        int role = info.isIdentityOne() ? 1 : 2;
                        // The bind page opens only when the upload status is not 1 and the event
                        // type is not 1; if either equals 1, the type picks the page. Example:
                        // upload status 0 with event type 2 opens the bind page, while upload
                        // status 1 with type 2 opens the campus PK page with the role.
                        if (info.getUploadStatus() != 1 && info.getEventType() != 1) {
                            showTeamPage(context, eventId, info.getTeamId(), type, role);
                        } else {
                            // A type other than 1, 2 or 3 opens nothing.
                            if (type == 1)
                                showLeaderPage(context, eventId, role);
                            else if (type == 2)
                                showMemberPage(context, eventId, role);
                            else if (type == 3)
                                showStatus(context, eventId, type, false);
                        }
                    } else {
                        // A user with neither identity gets the status page, not marked as
                        // blacklisted.
                        showStatus(context, eventId, type, false);
                    }
                } else {
                    CampusToast.showCenterToast(context, "获取身份信息失败");
                }
            }
        });
        task.execute();
    }

    /**
     * inBlack is true only on the blacklist branch of checkIdentity.
     */
    private static void showStatus(Context context, String eventId, int eventType, boolean inBlack) {
        new IntentNavigator(context).goToCampusHome(eventId, eventType, inBlack);
    }

    private static void showLeaderPage(Context context, String eventId, int role) {
        new IntentNavigator(context).goToTeamMember(eventId, role);
    }

    private static void showMemberPage(Context context, String eventId, int role) {
        new IntentNavigator(context).goToCampusPk(eventId, role);
    }

    private static void showTeamPage(Context context, String eventId, String teamId, int eventType, int role) {
        new IntentNavigator(context).goToBindWechatFull(eventId, teamId, eventType, role, false);
    }

    /**
     * Same mapping as openPageByType and openPageByMode: 1 opens the team member page, 2 the
     * campus PK page, 3 the campus home status page, and any other value opens nothing.
     */
    public static void openPage(Context context, String eventId, int eventType, int role) {
        if (eventType == 1)
            new IntentNavigator(context).goToTeamMember(eventId, role);
        else if (eventType == 2)
            new IntentNavigator(context).goToCampusPk(eventId, role);
        else if (eventType == 3)
            showStatus(context, eventId, eventType, false);
    }

    public static void openPageByType(Context context, String eventId, int eventType, int role) {
        if (eventType == 1)
            new IntentNavigator(context).goToTeamMember(eventId, role);
        else if (eventType == 2)
            new IntentNavigator(context).goToCampusPk(eventId, role);
        else if (eventType == 3)
            showStatus(context, eventId, eventType, false);
    }

    public static void openPageByMode(Context context, String eventId, int eventMode, int role) {
        if (eventMode == 1)
            new IntentNavigator(context).goToTeamMember(eventId, role);
        else if (eventMode == 2)
            new IntentNavigator(context).goToCampusPk(eventId, role);
        else if (eventMode == 3)
            showStatus(context, eventId, eventMode, false);
    }

}
