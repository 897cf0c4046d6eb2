/*
 * Builds a team screen from four network tasks told apart by numeric ids. onCreate binds the
 * views, then initData fires the leader, statistics and member-list requests; the team-info
 * request is only sent once the leader response comes back. onNetResult routes each response by id
 * to a show method that fills the card, the grade pie chart or the first five member rows. The
 * leader and team beans are cached so the two tabs can redraw the card, and teamTabSelected
 * decides whether tapping the WeChat text opens the editor or copies the leader's WeChat.
 */
package com.mivaro.mobile.microshop.team.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.team.adapter.TeamMemberDetailFloor;
import com.mivaro.mobile.microshop.team.bean.TeamInfo;
import com.mivaro.mobile.microshop.team.bean.TeamMemberList;
import com.mivaro.mobile.microshop.team.bean.TeamMembership;
import com.mivaro.mobile.microshop.team.bean.TeamStats;
import com.mivaro.mobile.microshop.team.request.QueryTeamLeaderInfoTask;
import com.mivaro.mobile.microshop.team.request.QueryTeamMembersDetailTask;
import com.mivaro.mobile.microshop.team.request.QueryTeamMembersGradeDetailTask;
import com.mivaro.mobile.microshop.team.request.ShowTeamInfoTask;
import com.mivaro.mobile.microshop.team.view.PieChart;
import com.mivaro.mobile.microshop.team.view.PieSlice;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends SuningActivity implements View.OnClickListener {
    private SuningActivity activity;
    private LinearLayout teamCardLayout;
    private LinearLayout myTeamLayout;
    private TextView myTeamText;
    private ImageView myTeamLine;
    private LinearLayout leaderLayout;
    private TextView leaderText;
    private ImageView leaderLine;
    private TextView teamNameText;
    private CircleImageView avatarView;
    private TextView weixinText;
    private RecyclerView recordsView;
    private TextView moreDataText;
    private LinearLayout noMoreDataLayout;
    private TextView noDataText;

    private PieChart pieChart;
    private ImageView noDataImage;
    private TextView totalCountText;
    private TextView shixiText;
    private TextView chujiText;
    private TextView gaojiText;
    private TextView jingliText;
    private TextView zongjianText;
    private TextView zongcaiText;
    private List<PieSlice> pieSlices = new ArrayList<>();

    private FloorAdapter<BaseFloorCell> recordAdapter;

    private List<BaseFloorCell> recordItems;
    /**
     * True while the team tab owns the card; onClick reads it to choose between opening the editor
     * and copying to the clipboard.
     */
    private boolean teamTabSelected = false;
    /**
     * Cached leader response, reused when the leader tab is tapped and when copying its WeChat;
     * stays null until a successful 8785 response with the right type.
     */
    private TeamMembership leaderInfo;
    /**
     * Cached team response, redrawn on the team tab and updated in place by onActivityResult after
     * a successful edit.
     */
    private TeamInfo teamInfo;
    /**
     * Kept after the 8777 response so showStatistics can read the per-grade counts.
     */
    private TeamStats teamStats;

    /**
     * Extra keys for the editor request; results come back under different keys read in
     * onActivityResult.
     */
    private static String TEAM_NAME_KEY = "team_name";
    private static String WE_CHAT_KEY = "we_chat";
    /**
     * Shared by startActivityForResult in onClick and the check in onActivityResult, so both stay
     * in step if it changes.
     */
    private final int requestCode = 240;

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(0xffffffff);

            // The light-status-bar flag only exists from M on; it darkens the bar's icons so they
            // show on the white bar set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体颜色为黑色
            }
        }
        setContentView(R.layout.activity_my_team, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.my_team));
        // Pushes the header down by the status bar height so it is not drawn beneath the bar once
        // the window draws the bar background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }

        initViews();
        initData();
    }

    /**
     * Views must be bound by initViews before these run, since every response handler writes
     * straight into the bound widgets.
     */
    private void initData() {
        requestLeaderInfo();
        requestTeamStats();
        requestRecords();
    }

    private void requestTeamStats() {
        QueryTeamMembersGradeDetailTask queryTeamMembersGradeDetailTask = new QueryTeamMembersGradeDetailTask();
        // Each task id here must match a branch in onNetResult, or its response is ignored.
        queryTeamMembersGradeDetailTask.setId(8777);
        executeNetTask(queryTeamMembersGradeDetailTask);
    }

    private void requestRecords() {
        QueryTeamMembersDetailTask queryTeamMembersDetailTask = new QueryTeamMembersDetailTask();
        // Asks for the first page of ten members, while showRecords shows at most five and links
        // to the full list for the rest.
        queryTeamMembersDetailTask.setPageParams("0", "10");
        queryTeamMembersDetailTask.setId(8787);
        executeNetTask(queryTeamMembersDetailTask);
    }

    private void requestLeaderInfo() {
        QueryTeamLeaderInfoTask queryTeamLeaderInfoTask = new QueryTeamLeaderInfoTask();
        queryTeamLeaderInfoTask.setId(8785);
        executeNetTask(queryTeamLeaderInfoTask);
    }

    /**
     * Not called from initData; onNetResult calls it when the leader response arrives, whether
     * that request succeeded or failed.
     */
    private void requestTeamInfo() {
        ShowTeamInfoTask showTeamInfoTask = new ShowTeamInfoTask();
        showTeamInfoTask.setId(8784);
        executeNetTask(showTeamInfoTask);
    }

    private void initViews() {
        activity = this;

        teamCardLayout = findViewById(R.id.ll_team_card);
        myTeamLayout = findViewById(R.id.ll_my_team);
        myTeamText = findViewById(R.id.tv_my_team);
        myTeamLine = findViewById(R.id.iv_my_team_line);
        leaderLayout = findViewById(R.id.ll_my_team_leader);
        leaderText = findViewById(R.id.tv_my_team_leader);
        leaderLine = findViewById(R.id.iv_my_team_leader_line);
        teamNameText = findViewById(R.id.tv_team_name);
        avatarView = findViewById(R.id.civ_my_team);
        // Draws a 3dp border, converted to pixels for the current screen density, around the
        // shared avatar that both tabs load into.
        avatarView.setBorderColor(activity.getResources().getColor(R.color.color_f8b500));
        avatarView.setBorderWidth(DensityUtils.dip2px(activity, 3.0F));
        weixinText = findViewById(R.id.tv_weixin_value);
        recordsView = findViewById(R.id.rrv_records);
        recordsView.setLayoutManager(new LinearLayoutManager(activity));
        recordAdapter = new FloorAdapter<>();
        recordsView.setAdapter(recordAdapter);
        moreDataText = findViewById(R.id.my_team_more_data);
        noMoreDataLayout = findViewById(R.id.ll_no_more_data);
        noDataText = findViewById(R.id.my_team_no_data);

        pieChart = findViewById(R.id.pie_chart);
        noDataImage = findViewById(R.id.pie_chart_no_data);
        totalCountText = findViewById(R.id.tv_team_total_count);
        shixiText = findViewById(R.id.tv_team_grade_shixi);
        chujiText = findViewById(R.id.tv_team_grade_chuji);
        gaojiText = findViewById(R.id.tv_team_grade_gaoji);
        jingliText = findViewById(R.id.tv_team_grade_jingli);
        zongjianText = findViewById(R.id.tv_team_grade_zongjian);
        zongcaiText = findViewById(R.id.tv_team_grade_zongcai);

        myTeamLayout.setOnClickListener(this);
        leaderLayout.setOnClickListener(this);
        weixinText.setOnClickListener(this);
        // The card's tab layouts, the WeChat text and the more-data link all route through this
        // activity's onClick.
        moreDataText.setOnClickListener(this);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class sees every response first; null tasks or results then stop here so the id
        // checks below never dereference null.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task.getId() == 8784) {
            if (result.isSuccess()) {
                if (result.getData() != null && result.getData() instanceof TeamInfo) {
                    teamInfo = (TeamInfo) result.getData();
                    showTeamInfo(teamInfo);
                }
            }
        } else if (task.getId() == 8785) {
            // Requested before the leader result is checked, so the team card data is fetched even
            // when the leader call fails.
            requestTeamInfo();
            if (result.isSuccess()) {
                if (result.getData() != null && result.getData() instanceof TeamMembership) {
                    leaderInfo = (TeamMembership) result.getData();
                    // Only an isTeam value of exactly "1" shows the team card; an empty value, any
                    // other value or a failed call hides it, while a successful result with null
                    // or foreign data leaves the card as it was.
                    if (!TextUtils.isEmpty(leaderInfo.getIsTeam())) {
                        if (TextUtils.equals(leaderInfo.getIsTeam(), "1")) {
                            showTeamSection(true);
                        } else {
                            showTeamSection(false);
                        }
                    } else {
                        showTeamSection(false);
                    }
                }
            } else {
                showTeamSection(false);
            }
        } else if (task.getId() == 8777) {
            if (result.isSuccess()) {
                if (result.getData() != null && result.getData() instanceof TeamStats) {
                    teamStats = (TeamStats) result.getData();
                    // A count above zero draws the chart, for example "12" gives
                    // showStatistics(true); "0", an empty count or a failed call show all grades
                    // as zero.
                    if (!TextUtils.isEmpty(teamStats.getTeamCount())) {
                        if (Integer.parseInt(teamStats.getTeamCount()) > 0) {
                            showStatistics(true);
                        } else {
                            showStatistics(false);
                        }
                    } else {
                        showStatistics(false);
                    }
                }
            } else {
                showStatistics(false);
            }
        } else if (task.getId() == 8787) {
            if (result.isSuccess()) {
                if (result.getData() != null && result.getData() instanceof TeamMemberList) {
                    TeamMemberList teamMembers = (TeamMemberList) result.getData();
                    showRecords(teamMembers.getMembers());
                }
            } else {
                // On failure the list is hidden and the no-data text shown; a success whose data
                // is not a TeamMemberList changes nothing.
                recordsView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the floor list for the member rows: the old list is cleared and reused if present,
     * otherwise created on first use.
     */
    private void showRecords(List<TeamMemberList.MemberItem> items) {
        if (recordItems != null) {
            recordItems.clear();
        } else {
            recordItems = new ArrayList<>();
        }
        // An empty member list hides the records and shows the no-data text, and returns before
        // the adapter is touched.
        if (items.isEmpty()) {
            recordsView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            return;
        }
        recordsView.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        // With five or fewer members, for example 3, all rows are added and the end-of-list layout
        // shows; with more, for example 8, only items 0 to 4 are added and the more-data link
        // shows instead.
        if (items.size() <= 5) {
            for (TeamMemberList.MemberItem memberItem : items) {
                TeamMemberDetailFloor detailFloor = new TeamMemberDetailFloor(activity, memberItem, 1);
                recordItems.add(detailFloor);
            }
            moreDataText.setVisibility(View.GONE);
            noMoreDataLayout.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < 5; i++) {
                TeamMemberList.MemberItem memberItem = items.get(i);
                TeamMemberDetailFloor detailFloor = new TeamMemberDetailFloor(activity, memberItem, 1);
                recordItems.add(detailFloor);
            }
            moreDataText.setVisibility(View.VISIBLE);
            noMoreDataLayout.setVisibility(View.GONE);
        }
        // The adapter receives the same list object each time, refilled in place above.
        recordAdapter.setDataList(recordItems);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must equal the one passed to startActivityForResult.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // The editor returns its values under these extra keys, not the TEAM_NAME_KEY and
            // WE_CHAT_KEY keys used to open it.
            String teamName = data.getStringExtra("intent_team_edit_name_content");
            String weChat = data.getStringExtra("intent_team_edit_weixin_content");
            // An empty name only shows "--" and leaves the cached teamInfo unchanged, so selecting
            // the team tab again redraws the earlier name.
            if (TextUtils.isEmpty(teamName)) {
                teamNameText.setText("--");
            } else {
                // Writing the edit into teamInfo keeps the team tab correct after switching to the
                // leader tab and back, since that redraw reads teamInfo.
                if (teamInfo != null) {
                    teamInfo.setTeamName(teamName);
                }
                teamNameText.setText(teamName);
            }
            if (TextUtils.isEmpty(weChat)) {
                weixinText.setText("--");
            } else {
                if (teamInfo != null) {
                    teamInfo.setWeChat(weChat);
                }
                weixinText.setText(weChat);
            }
        }
    }

    /**
     * Showing the card also styles the team tab as selected and the leader tab as unselected;
     * hiding it touches only the card.
     */
    private void showTeamSection(boolean isTeamSection) {
        if (isTeamSection) {
            teamCardLayout.setVisibility(View.VISIBLE);
            myTeamText.setTextColor(activity.getResources().getColor(R.color.color_333333));
            myTeamLine.setVisibility(View.VISIBLE);
            leaderText.setTextColor(activity.getResources().getColor(R.color.color_818181));
            leaderLine.setVisibility(View.INVISIBLE);
        } else {
            teamCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the card from the leader bean; the avatar is only replaced when a portrait URL exists,
     * so otherwise the last loaded image stays.
     */
    private void showLeaderInfo(TeamMembership leaderInfo) {
        if (!TextUtils.isEmpty(leaderInfo.getHordPortrait())) {
            Meteor.with(activity).loadImage(leaderInfo.getHordPortrait(), avatarView);
        }
        if (!TextUtils.isEmpty(leaderInfo.getTeamName())) {
            teamNameText.setText(leaderInfo.getTeamName());
        } else {
            teamNameText.setText("--");
        }
        // A WeChat value gets the copy icon as its trailing drawable; with none, the text shows
        // "--" and the icon is removed.
        if (!TextUtils.isEmpty(leaderInfo.getWeChat())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_my_team_copy);
            weixinText.setText(leaderInfo.getWeChat());
            weixinText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            weixinText.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_9hdp));
        } else {
            weixinText.setText("--");
            weixinText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Fills the card from the team bean and always gives the WeChat text the edit icon, since on
     * this tab the text opens the editor.
     */
    private void showTeamInfo(TeamInfo teamInfo) {
        if (!TextUtils.isEmpty(teamInfo.getHordPortrait())) {
            Meteor.with(activity).loadImage(teamInfo.getHordPortrait(), avatarView);
        }
        if (!TextUtils.isEmpty(teamInfo.getTeamName())) {
            teamNameText.setText(teamInfo.getTeamName());
        } else {
            teamNameText.setText("--");
        }
        if (!TextUtils.isEmpty(teamInfo.getWeChat())) {
            weixinText.setText(teamInfo.getWeChat());
        } else {
            weixinText.setText("--");
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_team_edit);
        weixinText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        weixinText.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_9hdp));
        // Set here as well as in onClick because the 8784 response shows this tab without any
        // click.
        teamTabSelected = true;
    }

    /**
     * Must only run after teamStats is set, since the true branch reads its counts.
     */
    private void showStatistics(boolean hasMembers) {
        if (hasMembers) {
            pieChart.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.GONE);
            totalCountText.setText(buildCountText(activity.getString(R.string.my_team_total_count), teamStats.getTeamCount()));

            // Each grade with a non-empty count gets a label and one slice, in the order of the
            // six checks below, so an empty grade leaves no slice and shifts the later ones
            // forward.
            if (!TextUtils.isEmpty(teamStats.getInternshipCount())) {
                shixiText.setText(buildCountText(activity.getString(R.string.my_team_level_shixi), teamStats.getInternshipCount()));
                pieSlices.add(new PieSlice(Integer.parseInt(teamStats.getInternshipCount())));
            }
            if (!TextUtils.isEmpty(teamStats.getPrimaryCount())) {
                chujiText.setText(buildCountText(activity.getString(R.string.my_team_level_chuji), teamStats.getPrimaryCount()));
                pieSlices.add(new PieSlice(Integer.parseInt(teamStats.getPrimaryCount())));
            }
            if (!TextUtils.isEmpty(teamStats.getSeniorCount())) {
                gaojiText.setText(buildCountText(activity.getString(R.string.my_team_level_gaoji), teamStats.getSeniorCount()));
                pieSlices.add(new PieSlice(Integer.parseInt(teamStats.getSeniorCount())));
            }
            if (!TextUtils.isEmpty(teamStats.getManagerCount())) {
                jingliText.setText(buildCountText(activity.getString(R.string.my_team_level_jingli), teamStats.getManagerCount()));
                pieSlices.add(new PieSlice(Integer.parseInt(teamStats.getManagerCount())));
            }
            if (!TextUtils.isEmpty(teamStats.getDirectorCount())) {
                zongjianText.setText(buildCountText(activity.getString(R.string.my_team_level_zongjian), teamStats.getDirectorCount()));
                pieSlices.add(new PieSlice(Integer.parseInt(teamStats.getDirectorCount())));
            }
            if (!TextUtils.isEmpty(teamStats.getPresidentCount())) {
                zongcaiText.setText(buildCountText(activity.getString(R.string.my_team_level_zongcai), teamStats.getPresidentCount()));
                pieSlices.add(new PieSlice(Integer.parseInt(teamStats.getPresidentCount())));
            }
            // The chart's progress is set before its data is passed in.
            pieChart.setProgress(-90.0F);
            pieChart.setData(pieSlices, 1);
        } else {
            // Without members, the placeholder image replaces the chart and the total and all six
            // grade labels show "0".
            noDataImage.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
            totalCountText.setText(buildCountText(activity.getString(R.string.my_team_total_count), "0"));
            shixiText.setText(buildCountText(activity.getString(R.string.my_team_level_shixi), "0"));
            chujiText.setText(buildCountText(activity.getString(R.string.my_team_level_chuji), "0"));
            gaojiText.setText(buildCountText(activity.getString(R.string.my_team_level_gaoji), "0"));
            jingliText.setText(buildCountText(activity.getString(R.string.my_team_level_jingli), "0"));
            zongjianText.setText(buildCountText(activity.getString(R.string.my_team_level_zongjian), "0"));
            zongcaiText.setText(buildCountText(activity.getString(R.string.my_team_level_zongcai), "0"));
        }
    }

    /**
     * Joins the label, the count and the member suffix, so a header H and total "12" give H, then
     * 12, then the suffix.
     */
    private String buildCountText(String header, String total) {
        StringBuilder stringBuilder = new StringBuilder(header);
        return stringBuilder.append(total).append(activity.getString(R.string.my_team_member)).toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting the team tab restyles both tabs and redraws the card from the cached
            // teamInfo, if any; the flag is set even when teamInfo is still null.
            case R.id.ll_my_team:
                StatisticsTools.setClickEvent("125001001");
                myTeamText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                myTeamLine.setVisibility(View.VISIBLE);
                leaderText.setTextColor(activity.getResources().getColor(R.color.color_818181));
                leaderLine.setVisibility(View.INVISIBLE);
                if (teamInfo != null) {
                    showTeamInfo(teamInfo);
                }
                teamTabSelected = true;
                break;
            // Selecting the leader tab redraws the card from the cached leaderInfo, if any, and
            // clears the flag so the WeChat text copies instead of editing.
            case R.id.ll_my_team_leader:
                StatisticsTools.setClickEvent("125001003");
                leaderText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                leaderLine.setVisibility(View.VISIBLE);
                myTeamText.setTextColor(activity.getResources().getColor(R.color.color_818181));
                myTeamLine.setVisibility(View.INVISIBLE);
                if (leaderInfo != null) {
                    showLeaderInfo(leaderInfo);
                }
                teamTabSelected = false;
                break;
            case R.id.tv_weixin_value:
                // On the team tab the editor gets the texts as currently displayed, which may be
                // the "--" placeholder.
                if (teamTabSelected) {
                    StatisticsTools.setClickEvent("125001002");
                    Intent intent = new Intent();
                    intent.setClass(MyTeamActivity.this, EditMyTeamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(TEAM_NAME_KEY, teamNameText.getText().toString());
                    bundle.putString(WE_CHAT_KEY, weixinText.getText().toString());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                } else {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // With no leader data, the tap does nothing and no event is reported.
                    if (leaderInfo == null) {
                        return;
                    }
                    // An empty leader WeChat writes an empty string to the clipboard without a
                    // toast or click event; a value is copied, reported and confirmed with a
                    // toast.
                    if (TextUtils.isEmpty(leaderInfo.getWeChat())) {
                        if (clipboardManager != null) {
                            clipboardManager.setText("");
                        }
                    } else {
                        StatisticsTools.setClickEvent("125001004");
                        if (clipboardManager != null) {
                            clipboardManager.setText(leaderInfo.getWeChat());
                        }
                        displayToast(R.string.my_team_weixin_is_pasted);
                    }
                }
                break;
            case R.id.my_team_more_data:
                StatisticsTools.setClickEvent("125002001");
                // The full member list opens in a separate screen, reached through
                // IntentNavigator.
                new IntentNavigator(activity).goToTeamMembersDetail();
                break;
        }
    }
}
