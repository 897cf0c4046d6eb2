/*
 * Shows a campus contest team page, either as the captain view (roleType 1) or the member view
 * (roleType 2 by default). onCreate reads the intent extras, builds the views and asks
 * TeamMemberPresenter for the event. Results come back through showCompetitionHead, showTeamInfo
 * and showMembers, which fill a DelegateAdapter stack in the RecyclerView. showTeamInfo records
 * teamId and eventType, then posts a TeamInfoRunnable. That runnable uses preference flags kept
 * per team and per customer to decide whether to open the join-group QR dialog through
 * onGroupSelected. eventId, teamId, eventType, roleType and pageIndex are shared by the click,
 * refresh and dialog paths, and most of them stay unset until team info arrives.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.DeviceUtils;
import com.mivaro.mobile.base.util.PreferenceUtils;
import com.mivaro.mobile.base.util.StatusBarHelper;
import com.mivaro.mobile.base.util.StatusBarUtil2;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.adapter.CompetitionHeadAdapter;
import com.mivaro.mobile.microshop.campus.adapter.MemberTailAdapter;
import com.mivaro.mobile.microshop.campus.adapter.TeamAdapter;
import com.mivaro.mobile.microshop.campus.adapter.TeamHeadAdapter;
import com.mivaro.mobile.microshop.campus.adapter.TeamMemberAdapter;
import com.mivaro.mobile.microshop.campus.fragment.JoinGroupFragment;
import com.mivaro.mobile.microshop.campus.fragment.RemoveTeamDialogFragment;
import com.mivaro.mobile.microshop.campus.model.EventInfo;
import com.mivaro.mobile.microshop.campus.model.MemberInfo2;
import com.mivaro.mobile.microshop.campus.model.RegionInfo;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.campus.presenter.JoinGroupInterface;
import com.mivaro.mobile.microshop.campus.presenter.TeamMemberPresenter;
import com.mivaro.mobile.microshop.campus.team.TeamGroupInfoTask;
import com.mivaro.mobile.microshop.campus.widget.CampusCompetitionHead;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements JoinGroupInterface so TeamInfoRunnable can reach the page through a weak reference,
 * and the pull listeners so refresh and load-more map to page requests.
 */
public class TeamMemberActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener, JoinGroupInterface, CampusCompetitionHead.InformationCallback {
    /**
     * Holds the sub-adapters in display order: competition head, team header, TeamHeadAdapter,
     * member list, tail. It is cleared and rebuilt on every first-page result.
     */
    private DelegateAdapter delegateAdapter;
    private RecyclerView recyclerView;
    private RefreshLoadRecyclerView refreshView;
    private TextView inviteFriendsView;
    /**
     * Created in onCreate before loadTeamInfo, which calls it without a null check; every network
     * load goes through it.
     */
    private TeamMemberPresenter presenter;

    /* Team Account Information */
    private String eventId = "";
    /**
     * Both stay null until showTeamInfo runs, so the invite button and onGroupSelected ignore taps
     * until team data has arrived.
     */
    private String teamId, teamName;
    /**
     * Copied from TeamInfo and passed to sharing, the member adapter and TeamInfoRunnable, where a
     * value of 1 changes the dialog flow.
     */
    private int eventType;
    /**
     * 1 selects the captain page ids and flow; any other value is treated as the member page.
     */
    private int roleType;

    private CompetitionHeadAdapter competitionAdapter;
    private TeamAdapter teamHeadAdapter;
    private TeamMemberAdapter memberAdapter;
    /**
     * Page numbers start at 1. onRefresh resets this to 1 and onLoad increments it before
     * requesting, so the first pull-up after a refresh asks for page 2.
     */
    private int pageIndex = 1;
    private StatisticsPageBean statisticsPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_activity_personal);

        // Removes the window background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(null);

        // readIntentExtras must run before initViews, which reads roleType to pick the invite
        // text. bindViews must run before bindListeners, which uses the fields it assigns.
        readIntentExtras();
        bindViews();
        bindListeners();
        initViews();

        presenter = new TeamMemberPresenter(this);
        loadTeamInfo();

        statisticsPage = new StatisticsPageBean();
        // The captain and member pages report the same category but different page ids and titles.
        if (roleType == 1) {
            statisticsPage.setPageid("a1QuBQaAaA");
            statisticsPage.setPgtitle("推客大赛队长页");
            statisticsPage.setPgcate("10002");
        } else {
            statisticsPage.setPageid("a1Q0bKAAaa");
            statisticsPage.setPgtitle("推客大赛队员页");
            statisticsPage.setPgcate("10002");
        }
    }

    private void bindViews() {
        refreshView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_view);
        inviteFriendsView = (TextView) findViewById(R.id.invite_friends);
        menuButton = (ImageView) findViewById(R.id.btn_menu);
    }

    private void bindListeners() {
        inviteFriendsView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("event_id")) {
            eventId = intent.getStringExtra("event_id");
        }
        // Defaults to 2, the member page, when the caller sends no role.
        roleType = intent.getIntExtra("role_type", 2);
    }

    private void initViews() {
        // 设置状态栏
        View statusBarView = findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // On immersive devices the spacer view takes the status bar height so content starts below
        // it; otherwise the spacer collapses to 0.
        if (DeviceUtils.isImmersiveSupported()) {
            DeviceUtils.setStatusBarMode(this, false);
            StatusBarHelper.setLightStatusBar(this, true);
            layoutParams.height = StatusBarUtil2.getStatusBarHeight(this);
        } else {
            layoutParams.height = 0;
        }
        // popup menu
        int[] resIcon = new int[]{R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] titleName = new String[]{getString(R.string.home_tab), getString(R.string.act_about_score)};
        List<MenuPopwindowBean> itemData = new ArrayList<>();
        itemData.add(new MenuPopwindowBean(resIcon[0], titleName[0]));
        itemData.add(new MenuPopwindowBean(resIcon[1], titleName[1]));
        popupMenu = new MenuPopupWindow(this, itemData);
        popupMenu.setOnItemClickListener(itemClickListener);

        // Rolled Down and Up
        refreshView.setPullRefreshEnabled(true);
        // Auto-load is off, so onLoad fires only on an explicit pull-up.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);

        recyclerView = refreshView.getContentView();

        // 设置RecycledViewPool
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // init DelegateAdapter
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // Only the member page swaps the invite text; the captain keeps the layout's default.
        if (roleType == 2) {
            inviteFriendsView.setText(getString(R.string.campus_invite_friends2));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionStatisticsUtil.pagerOnResume(this);
        // Reports the title and value from statisticsPage, which onCreate built according to
        // roleType.
        UnionStatisticsUtil.pagerOnPause(this, "", statisticsPage.getPageTitle(), statisticsPage.getPageValue(), "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.invite_friends) {
            // Both ids are needed for the share page; teamId is null until showTeamInfo has run.
            if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(teamId)) {
                return;
            }
            if (roleType == 1) {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1QuBQaAaA", "ljyqhy", "ljyqhy").build());
            } else {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1Q0bKAAaa", "ljyqdyrd", "ljyqdyrd").build());
            }
            new IntentNavigator(this).goToShareCampus(eventId, teamId, eventType);
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_menu) {
            // The popup opens 8dp in from the menu button and 44dp below it.
            int horMargin = getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp);
            int vertOffset = getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp);
            popupMenu.show(this, menuButton, horMargin, vertOffset);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1113 is handled. Result 2222 updates the existing header adapter in place;
        // result 2223 opens the campus home for this event and closes this page.
        if (requestCode == 1113) {
            if (resultCode == 2222) { // 修改队伍名称和宣言成功
                // The header adapter exists only after showTeamInfo, so an early result is
                // dropped.
                if (teamHeadAdapter != null) {
                    String teamNameResult = data.getStringExtra("team_name_content");
                    String declaration = data.getStringExtra("team_declaration_content");
                    teamHeadAdapter.setTeamName(teamNameResult);
                    teamHeadAdapter.setDeclaration(declaration);
                }
            } else if (resultCode == 2223) {
                new IntentNavigator(this).goToCampusHomeById(eventId);
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from page 1 but does not re-read extras, so eventId and roleType keep their
        // earlier values.
        onRefresh(null);
    }

    @Override
    public void onRefresh(Object obj) {
        // The page is reset before the reload so the next showMembers with pageBackType 1 starts a
        // fresh list.
        pageIndex = 1;
        loadTeamInfo();
    }

    @Override
    public void onLoad(Object obj) {
        pageIndex++;
        // The argument 2 is passed unchanged to the presenter as its last parameter.
        loadMemberPage(2);
    }

    public void loadTeamInfo() {
        presenter.loadEvent(eventId);
    }

    public void loadMemberList() {
        presenter.loadIdentityTeamInfo(eventId);
    }

    public void loadMemberPage(int memberNum) {
        // The page size is fixed at "20"; showMembers compares result counts with the same 20.
        presenter.loadMembers(eventId, "" + pageIndex, "20", memberNum);
    }

    /**
     * A null event keeps the previous competitionAdapter. A new adapter only appears after the
     * next first-page rebuild in showMembers.
     */
    public void showCompetitionHead(EventInfo eventInfo) {
        if (eventInfo == null) {
            return;
        }
        competitionAdapter = new CompetitionHeadAdapter(this, eventInfo, false);
        competitionAdapter.setInformationCallback(this);
        competitionAdapter.setOnClickCallback(new CampusCompetitionHead.OnClickCallback() {
            @Override
            public void onRulesClick() {
                // All three head clicks log under the current page id with element group "ttl" and
                // a different element code.
                String puid = roleType == 1 ? "a1QuBQaAaA" : "a1Q0bKAAaa";
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(puid, "ttl", "gz").build());
            }

            @Override
            public void onStrategyClick() {
                String puid = roleType == 1 ? "a1QuBQaAaA" : "a1Q0bKAAaa";
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(puid, "ttl", "gl").build());
            }

            @Override
            public void onMineClick() {
                String puid = roleType == 1 ? "a1QuBQaAaA" : "a1Q0bKAAaa";
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(puid, "ttl", "wd").build());
            }
        });
    }

    public void showTeamInfo(TeamInfo teamInfo) {
        if (teamInfo == null) {
            return;
        }
        // 身份为0且当前为队员页时，弹出移出队伍提示
        if (teamInfo.getIdentity() == 0 && roleType == 2) {
            showRemoveTeamDialog(teamName);
            return;
        }
        eventType = teamInfo.getEventType();
        teamId = teamInfo.getTeamId();
        teamName = teamInfo.getTeamPic();
        // Created here but attached only when showMembers rebuilds the stack for pageBackType 1.
        teamHeadAdapter = new TeamAdapter(this, teamInfo, roleType);
        // Normalises the role: 1 stays 1 and every other value becomes 2.
        int targetRoleType = roleType == 1 ? 1 : 2;
        TeamInfoRunnable runnable = new TeamInfoRunnable(this, targetRoleType, teamId, eventId, eventType);
        // Posting to refreshView queues the runnable on the main thread, after the current work
        // finishes.
        onMemberSelected(runnable);
    }

    public void showMembers(List<MemberInfo2> items, int pageBackType) {
        // pageBackType 1 ends a refresh and rebuilds every section; any other value ends a
        // load-more and appends.
        if (pageBackType == 1) {
            refreshView.completeRefresh(true);
            delegateAdapter.clear();
            if (competitionAdapter != null) {
                delegateAdapter.addAdapter(competitionAdapter);
            }
            if (teamHeadAdapter != null) {
                delegateAdapter.addAdapter(teamHeadAdapter);
            }
            delegateAdapter.addAdapter(new TeamHeadAdapter(this));
            memberAdapter = new TeamMemberAdapter(this, roleType, eventId, teamId, eventType);
            memberAdapter.replaceItems(items);
            delegateAdapter.addAdapter(memberAdapter);
            delegateAdapter.addAdapter(new MemberTailAdapter());
        } else {
            // The flag is true only when a full page of 20 came back. For example, 20 items allow
            // another pull-up, while 13 items do not.
            refreshView.completeLoad(items.size() == 20);
            // Covers an appended page arriving before any first page: the member and tail adapters
            // are created once here.
            if (memberAdapter == null) {
                memberAdapter = new TeamMemberAdapter(this, roleType, eventId, teamId, eventType);
                delegateAdapter.addAdapter(memberAdapter);
                delegateAdapter.addAdapter(new MemberTailAdapter());
            }
            memberAdapter.addItems(items);
        }
        // Both paths change the adapter list or its items, so the whole stack is refreshed.
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    @Override
    public String getTeamId() {
        return teamId;
    }

    @Override
    public int getRoleType() {
        return roleType;
    }

    @Override
    public void onMemberSelected(TeamInfoRunnable runnable) {
        // Skips posting when the views are not bound.
        if (refreshView != null) {
            refreshView.post(runnable);
        }
    }

    // 参与队伍
    @Override
    public void onGroupSelected(final int qrCodeType) {
        // The QR dialog needs both ids, and it is not shown once the activity is finishing.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(teamId) || isFinishing()) {
            return;
        }
        // 显示参与队伍二维码
        final JoinGroupFragment fragment = new JoinGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("display_qr_code_type", qrCodeType);
        bundle.putString("event_id", eventId);
        bundle.putInt("event_type", eventType);
        bundle.putString("team_id", teamId);
        fragment.setArguments(bundle);
        // Type 10 is the captain dialog. Its next step posts a member-role runnable, so after the
        // captain prompt the member region check also runs.
        if (qrCodeType == 10) {
            fragment.setNextCallback(new JoinGroupFragment.NextCallback() {
                @Override
                public void onNext() {
                    refreshView.post(new TeamInfoRunnable(TeamMemberActivity.this, 2, teamId, eventId, eventType));
                }
            });
        }
        fragment.setClickListener(new JoinGroupFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                // The analytics group depends on the QR type, 10 versus any other, and the page id
                // depends on roleType.
                String roltyType = qrCodeType == 10 ? "dzzsk" : "cszsk";
                String puid = roleType == 1 ? "a1QuBQaAaA" : "a1Q0bKAAaa";
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(puid, roltyType, "ljjr").build());
            }

            @Override
            public void onCancel() {
                String roltyType = qrCodeType == 10 ? "dzzsk" : "cszsk";
                String puid = roleType == 1 ? "a1QuBQaAaA" : "a1Q0bKAAaa";
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(puid, roltyType, "bcdxc").build());
            }
        });
        // Allows state loss because this can run from a network callback after the activity state
        // has been saved.
        fragment.showAllowingStateLoss(getFragmentManager(), "Share Group");
    }

    /**
     * Reached only from showTeamInfo on the member page, so its analytics always use the member
     * page id. Confirming opens the campus home for eventId and closes this page.
     */
    private void showRemoveTeamDialog(String name) {
        RemoveTeamDialogFragment fragment = new RemoveTeamDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", name);
        fragment.setArguments(bundle);
        fragment.setClickListener(new RemoveTeamDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1Q0bKAAaa", "byctsk", "zdl").build());
                new IntentNavigator(TeamMemberActivity.this).goToCampusHomeById(eventId);
                finish();
            }
        });
        fragment.showAllowingStateLoss(getFragmentManager(), "Removed");
    }

    /**
     * Static and holding only a weak reference, so a pending post or network callback does not
     * keep the activity alive. Each run shows at most one dialog per team and customer, guarded by
     * a preference flag.
     */
    public static class TeamInfoRunnable implements Runnable {
        private final WeakReference<JoinGroupInterface> viewRef;
        private final int roleType;
        private String teamId;
        private String eventId;
        private int eventType;

        public TeamInfoRunnable(JoinGroupInterface body, int roleType, String teamId, String eventId, int eventType) {
            this.viewRef = new WeakReference<>(body);
            this.roleType = roleType;
            // An empty team id becomes "-", so all team-less runs share one flag key per customer.
            this.teamId = TextUtils.isEmpty(teamId) ? "-" : teamId;
            this.eventId = eventId;
            this.eventType = eventType;
        }

        @Override
        public void run() {
            // The customer number makes the flags per user. For example, teamId "T9" and custNum
            // "C1" give the key "region_displayed_T9_C1".
            final String custNum = SuningApplication.getInstance().getUserService().getCustNum();
            if (roleType == 2) {
                final String regionKey = "region_displayed_" + teamId + "_" + custNum;
                if (PreferenceUtils.getBoolean(regionKey, false)) {
                    return;
                }
                // For event type 1 the flag is set and dialog 11 is shown only after a successful
                // response carrying RegionInfo. On failure the flag stays false, so a later run
                // requests again.
                if (eventType == 1) { // 请求成功后再弹窗
                    SuningJsonTask task = TeamGroupInfoTask.createSaimaGroupTask();
                    task.setLoadingType(0);
                    task.setOnResultListener(new SuningNetTask.OnResultListener() {
                        @Override
                        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                            // The activity may be gone by the time the response arrives, so the
                            // reference is checked before any use.
                            if (viewRef.get() != null) {
                                if (result.isSuccess() && result.getData() != null) {
                                    if (result.getData() instanceof RegionInfo) {
                                        PreferenceUtils.putBoolean(regionKey, true);
                                        viewRef.get().onGroupSelected(11);
                                    }
                                }
                            }
                        }
                    });
                    task.execute();
                } else if (viewRef.get() != null) { // 其他
                    PreferenceUtils.putBoolean(regionKey, true);
                    viewRef.get().onGroupSelected(11);
                }
            } else if (roleType == 1) {
                final String leaderKey = "team_leader_displayed_" + teamId + "_" + custNum;
                // If the captain prompt was already shown, or the event type is 1, the captain is
                // sent through the member flow by posting a new runnable with role 2.
                if (PreferenceUtils.getBoolean(leaderKey, false) || eventType == 1) { // 已展示过队长弹窗或活动类型为1时，转为队员流程
                    if (viewRef.get() != null) {
                        viewRef.get().onMemberSelected(new TeamInfoRunnable(viewRef.get(),
                                2, teamId, eventId, eventType));
                    }
                    return;
                }
                if (viewRef.get() != null) {
                    // The flag is set before showing, so dialog 10 appears once per team and
                    // customer even if the user dismisses it.
                    PreferenceUtils.putBoolean(leaderKey, true);
                    viewRef.get().onGroupSelected(10);
                }
            }
        }
    }

    /**
     * popupwindow上item点击事件
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items are matched by their display title, so the titles set in initViews must match
            // these resource strings.
            String name = ((MenuPopwindowBean) parent.getAdapter().getItem(position)).getName();
            if (TextUtils.equals(name, getString(R.string.home_tab))) {
                new IntentNavigator(TeamMemberActivity.this).goToHome();
                popupMenu.hide();
            } else if (TextUtils.equals(name, getString(R.string.act_about_score))) {
                new IntentNavigator(TeamMemberActivity.this).goToFeedback();
                popupMenu.hide();
            }
        }
    };

    /**
     * 累计的纵向滑动距离
     */
    private int scrollOffset;
    /**
     * 滑动监听，累计纵向滑动距离
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is signed, so scrolling back toward the top reduces the total.
            scrollOffset += dy;

        }

    };


    /**
     * Assigned in bindViews and initViews, and used by onClick and itemClickListener.
     */
    private ImageView menuButton;
    private MenuPopupWindow popupMenu;

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Returns false; this page reports itself through the explicit UnionStatisticsUtil calls
        // in onPause.
        return false;
    }

    @Override
    public SuningActivity getSuningActivity() {
        // Lets JoinGroupInterface callers reach the hosting activity.
        return this;
    }
}
