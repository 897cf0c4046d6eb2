/*
 * Helpers for the team screens: a join-team dialog, an asynchronous fetch that stores the
 * isTeamLeader value of a TeamRole in a static field, and parsing of year-month strings.
 * fetchTeamCode and setTeamCode both write that field, so whichever finishes last decides its
 * value.
 */
package com.mivaro.mobile.microshop.team.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.team.bean.TeamRole;
import com.mivaro.mobile.microshop.team.request.QueryIsTeamLeaderTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamUtil {

    private static String teamCode;

    public static void showJoinTeamDialog(final Context context, String imgUrl) {
        View color_layout = View.inflate(context, R.layout.dialog_join_team, null);
        final Dialog dialog = new Dialog(context, R.style.customdialog);
        dialog.setContentView(color_layout);
        // Back presses and outside taps do not close the dialog, so only the join area or the
        // close icon dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //点击加入
        ImageView iv_join_team_img = (ImageView) color_layout.findViewById(R.id.iv_join_team_img);
        Meteor.with(context).loadImage(imgUrl,iv_join_team_img);
        color_layout.findViewById(R.id.join_team_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the dialog is dismissed and the join-team screen is
                // opened.
                StatisticsTools.setClickEvent("124001001");
                dialog.dismiss();
                new IntentNavigator(context).goToJoinTeam();
            }
        });
        ImageView iv_join_team_close = (ImageView) color_layout.findViewById(R.id.iv_join_team_close);
        iv_join_team_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    public static void fetchTeamCode(Context context) {
        QueryIsTeamLeaderTask ortcTask = new QueryIsTeamLeaderTask();
        ortcTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed request or non-TeamRole data leaves the previously stored value
                // untouched.
                if (result.isSuccess()) {
                    if (null != result.getData() && result.getData() instanceof TeamRole) {
                        teamCode = ((TeamRole) result.getData()).getIsTeamLeader();
                    }
                }
            }
        });
        ortcTask.execute();
    }

    /**
     * 将yyyyMM格式的字符串转换为日期，解析失败返回null
     */
    public static Date parseYearMonth(String time) {
        Date date = null;
        String sdf = "yyyyMM";
        // A new formatter is made on each call, so no SimpleDateFormat is shared, since that class
        // is not thread-safe. It is lenient by default, so month 13 rolls into the first month of
        // the following year.
        final SimpleDateFormat format = new SimpleDateFormat(sdf);
        try {
            // Only ParseException is caught: a null argument makes parse throw
            // NullPointerException, and characters after the six digits are ignored.
            date = format.parse(time);
        } catch (ParseException e) {
            SuningLog.e("TeamUtil", "timeStringToDate:" + e.toString());
        }
        return date;
    }

    public static void setTeamCode(String teamLeader) {
        teamCode = teamLeader;
    }
}
