/*
 * Drives a campus competition screen that stacks several section adapters into one
 * DelegateAdapter-backed RecyclerView with pull-to-refresh and pull-to-load paging. onCreate reads
 * the event id and role from the intent and asks the presenter for the event. From there, the load
 * methods send requests through CampusPKPresenter or a ListByIdsTask, and the show methods take
 * results and append adapters, so sections appear in the order their show methods run. The shared
 * fields loadMode, listType, pageIndex and loadEnded decide whether a result replaces, clears or
 * extends what is on screen. filterInfo is pushed into sections that already exist and handed to
 * those created later.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.adapter.CampusPkSelfAdapter;
import com.mivaro.mobile.microshop.campus.adapter.CompetitionHeadAdapter;
import com.mivaro.mobile.microshop.campus.adapter.NoDataAdapter;
import com.mivaro.mobile.microshop.campus.adapter.PkAdvertAdapter;
import com.mivaro.mobile.microshop.campus.adapter.PkLeaderAdapter;
import com.mivaro.mobile.microshop.campus.adapter.PkRankAdapter;
import com.mivaro.mobile.microshop.campus.adapter.PkTabAdapter;
import com.mivaro.mobile.microshop.campus.fragment.CopyUserInfoDialogFragment;
import com.mivaro.mobile.microshop.campus.fragment.JoinGroupFragment;
import com.mivaro.mobile.microshop.campus.model.CampusElement;
import com.mivaro.mobile.microshop.campus.model.EventInfo;
import com.mivaro.mobile.microshop.campus.model.FilterInfo;
import com.mivaro.mobile.microshop.campus.model.MemberInfo;
import com.mivaro.mobile.microshop.campus.model.ResourceList;
import com.mivaro.mobile.microshop.campus.model.TeamDetail;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.campus.model.TeamRank;
import com.mivaro.mobile.microshop.campus.presenter.CampusPKPresenter;
import com.mivaro.mobile.microshop.campus.presenter.JoinGroupInterface;
import com.mivaro.mobile.microshop.campus.presenter.PKAddWechatnterface;
import com.mivaro.mobile.microshop.campus.presenter.PKTabClickInterface;
import com.mivaro.mobile.microshop.campus.presenter.PKtoShareCampus;
import com.mivaro.mobile.microshop.campus.team.ListByIdsTask;
import com.mivaro.mobile.microshop.campus.widget.CampusCompetitionHead;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, pull-refresh and pull-load listeners itself, so refreshView and the two
 * title-bar buttons call straight back into this instance.
 */
public class CampusPKActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, JoinGroupInterface, CampusCompetitionHead.InformationCallback {
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;

    ImageView backButton;
    ImageView menuButton;
    //栏目信息
    PkTabAdapter tabAdapter;
    //赛事数据对象
    EventInfo competitionInfo;
    //赛事组团信息
    TeamInfo teamInfo;
    //赛事组队排行头部信息数据对象
    PkLeaderAdapter teamHeaderAdapter;
    //分享推客信息数据对象
    PkAdvertAdapter shareAdapter;
    /**
     * Section built from a MemberInfo in showTabContent; it also receives filterInfo when one is
     * stored.
     */
    CampusPkSelfAdapter eventAdapter;
    //赛事总排名与成员排名列表数据对象
    PkRankAdapter memberAdapter;
    //无更多内容提示数据对象
    NoDataAdapter emptyAdapter;
    /**
     * Last value given to applyFilter; null until then, and sections created afterwards copy it in
     * when they are built.
     */
    FilterInfo filterInfo;
    /**
     * Delegate adapter with VirtualLayoutManager for entire screen.
     */
    private DelegateAdapter delegateAdapter;
    //悬浮菜单
    private MenuPopupWindow menuPopup;
    //pk赛事的请求类
    private CampusPKPresenter presenter;
    //赛事id
    private String eventId;
    //所在组团id
    private String teamId;
    /**
     * Read from the intent extra role_type, 1 when absent; passed to PkLeaderAdapter, selects the
     * confirm tracking codes in showAddWechatDialog and is returned by getRoleType.
     */
    private int roleType;
    //赛事类型
    private int eventType;
    private StatisticsPageBean statisticsPage;
    /**
     * How the next result is applied: 1 for the first load from onCreate, 2 after pull-to-refresh
     * (showCompetitionInfo then removes every section), 3 after a tab tap (the list handlers then
     * clear the other kind of rows).
     */
    private int loadMode = 1;
    /**
     * Matches the tapped entry by its display text, so these strings must stay equal to the titles
     * built in initViews; any other entry is ignored and leaves the popup open.
     */
    private final AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String title = ((MenuPopwindowBean) parent.getAdapter().getItem(position)).getName();
            if (TextUtils.equals(title, getString(R.string.home_tab))) {
                new IntentNavigator(CampusPKActivity.this).goToHome();
                menuPopup.hide();
            } else if (TextUtils.equals(title, getString(R.string.act_about_score))) {
                new IntentNavigator(CampusPKActivity.this).goToFeedback();
                menuPopup.hide();
            }
        }
    };
    /**
     * One-based page of the rank or member list; reset to 1 by refresh and tab changes and raised
     * by onLoad before each further request, asking for pageSize rows per page.
     */
    int pageIndex = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_activity_pk);
        statisticsPage = new StatisticsPageBean();
        statisticsPage.setPgcate("10002");
        statisticsPage.setPgtitle("推客大赛pk赛页");
        statisticsPage.setPageid("a1qcitaAAA");
        // Views must be found before listeners are bound, the intent must be read before loading
        // so eventId is set, and the adapter tree must exist before any show method appends to it.
        initViews();
        bindClickListeners();
        readIntentExtras();
        setupRecyclerView();
        presenter = new CampusPKPresenter(this);
        loadMode = 1;
        loadEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statisticsPage != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "推客大赛pk赛页", "", statisticsPage.getPageValue(), "");
        }
    }

    /**
     * Find views
     */
    private void initViews() {
        refreshView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_view);
        backButton = (ImageView) findViewById(R.id.btn_back);
        menuButton = (ImageView) findViewById(R.id.btn_menu);

        // Icons and titles are paired by index, so both arrays must keep the same order.
        final int[] icons = new int[]{
                R.mipmap.icon_home, R.mipmap.icon_feedback
        };
        final String[] titles = new String[]{
                getString(R.string.home_tab), getString(R.string.act_about_score)
        };
        List<MenuPopwindowBean> list = new ArrayList<>();
        list.add(new MenuPopwindowBean(icons[0], titles[0]));
        list.add(new MenuPopwindowBean(icons[1], titles[1]));
        menuPopup = new MenuPopupWindow(this, list);
        menuPopup.setOnItemClickListener(menuItemClickListener);
    }

    /**
     * Bind event listeners
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    /**
     * Read information from intent extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        eventId = intent.getStringExtra("event_id");
        roleType = intent.getIntExtra("role_type", 1);
    }

    private void setupRecyclerView() {
        // Only pull-to-refresh starts enabled; pull-to-load is switched on by showRankItems or
        // showMemberItems once a page comes back non-empty.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        recyclerView = refreshView.getContentView();

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        // Setup delegate adapter
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_menu:
                int offsetX = getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp);
                int offsetY = getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp);
                menuPopup.show(this, menuButton, offsetX, offsetY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(Object refreshView) {
        // Restarts paging: loadEnded is cleared so the end-of-list handlers act again, and mode 2
        // makes showCompetitionInfo drop all existing sections before they are rebuilt.
        loadEnded = false;
        pageIndex = 1;
        loadMode = 2;
        loadEvent();
    }

    public void loadEvent() {
        presenter.loadEvent(eventId);
    }

    public void loadCompetition() {
        presenter.loadIdentityTeamInfo(eventId);
    }

    public void showCompetitionInfo(EventInfo competition) {
        // On refresh the spinner stops and every section is removed; memberAdapter is nulled so
        // page 1 creates and attaches a fresh adapter instead of updating one that is no longer in
        // the tree.
        if (loadMode == 2) {
            refreshView.onPullRefreshCompleted();
            memberAdapter = null;
            delegateAdapter.clear();
        }
        // A null event leaves the screen empty, fully cleared if this was a refresh.
        if (competition == null) {
            return;
        }
        competitionInfo = competition;
        // This activity is the head section's InformationCallback.
        CompetitionHeadAdapter eventHeadAdapter = new CompetitionHeadAdapter(this, competition, false);
        eventHeadAdapter.setInformationCallback(this);
        delegateAdapter.addAdapter(eventHeadAdapter);
    }

    public void showTeamInfo(TeamInfo info) {
        if (info == null) {
            return;
        }
        teamInfo = info;
        eventType = info.getEventType();

        // The signed-in user's customer number selects whose totals are requested.
        String ownerNum = getUserService().getCustNum();
        teamId = info.getTeamId();
        presenter.loadPersonalTotalCount(ownerNum, info.getTeamId(), info.getEventId());
        // Identity 1 maps to role 1 and every other identity to role 2 for the runnable posted
        // below.
        int roleType1;
        if (teamInfo != null) {
            roleType1 = teamInfo.getIdentity() == 1 ? 1 : 2;
        } else {
            roleType1 = roleType == 1 ? 1 : 2;
        }
        // Posted to refreshView rather than run here, so it runs later from the UI thread's
        // message queue instead of inside this callback.
        onMemberSelected(new TeamMemberActivity.TeamInfoRunnable(this, roleType1, teamId, eventId, eventType));
    }


    public void showTeamHeader(TeamDetail teamDetail) {
        // Share fields default to empty text and zero when teamInfo has not arrived.
        teamHeaderAdapter = new PkLeaderAdapter(this, teamDetail, roleType);
        //设置分享信息
        String title = "";
        String content = "";
        int teamShareType = 0;
        int teamIdentity = 0;
        if (teamInfo != null) {
            teamShareType = teamInfo.getTeamLock();
            content = !TextUtils.isEmpty(teamInfo.getDeclaration()) ? teamInfo.getDeclaration() : "";
            title = teamInfo.getName();
            teamIdentity = teamInfo.getIdentity();
        }
        teamHeaderAdapter.setShareInfo(eventId, teamId, teamShareType, title, content, teamIdentity);
        if (filterInfo != null) {
            teamHeaderAdapter.setPkInfo(filterInfo);
        }
        delegateAdapter.addAdapter(teamHeaderAdapter);
        //创建分享对象
        shareAdapter = new PkAdvertAdapter(this);
        // Capacity for the share section is the team's own maximum when at least 1, else the
        // event's maximum parsed from its string; for example, team maximum 0 and event maximum
        // "30" give 30, and with no event loaded the team's 0 is kept.
        if (teamInfo != null) {
            shareAdapter.setCurrentIndex(teamInfo.getMemberNum());
            if (teamInfo.getMaxPeopleNumber() < 1) {
                if (competitionInfo != null) {
                    int currentNum = Utils.parseIntSafe(competitionInfo.getMaxPeopleNumber());
                    shareAdapter.setTotalCount(currentNum);
                } else {
                    shareAdapter.setTotalCount(teamInfo.getMaxPeopleNumber());
                }
            } else {
                shareAdapter.setTotalCount(teamInfo.getMaxPeopleNumber());
            }
        }
        // The listener reads teamInfo when tapped, not now, so it uses whatever team is stored at
        // that moment.
        shareAdapter.setShareListener(new PKtoShareCampus() {
            @Override
            public void onShare() {
                new IntentNavigator(CampusPKActivity.this).goToShareCampus(teamInfo.getEventId(), teamInfo.getTeamId(), teamInfo.getEventType());
            }
        });
        delegateAdapter.addAdapter(shareAdapter);
        // The advert request is asynchronous; its result later fills the share section added just
        // above.
        loadGameConfig();
        delegateAdapter.notifyDataSetChanged();
        // Team totals are requested only after the header and share sections are in place.
        if (teamInfo != null) {
            String ownerNum = getUserService().getCustNum();
            presenter.loadTeamTotalCount(ownerNum, teamInfo.getTeamId(), teamInfo.getEventId());
        }
    }

    /***
     * 获取广告信息
     **/
    public void loadGameConfig() {
        // Event type 1 reads one config key, every other type the other.
        String key = eventType == 1 ? "game_smevent_config" : "game_event_config";
        ListByIdsTask loadConfigInfoTask = new ListByIdsTask(key);
        loadConfigInfoTask.setLoadingType(0);
        loadConfigInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Up to two adverts are built, game_source1 first and game_source2 second; a
                // missing tag is skipped, and a null result or data yields none.
                List<CampusElement> campusElements = new ArrayList<>();
                if (result != null && result.getData() != null) {
                    ResourceList resourceList = (ResourceList) result.getData();
                    ResourceList.ResourceItem item = resourceList.findFirstByTag("game_source1");
                    if (item != null) {
                        String picUrl = item.getImgUrl();
                        String link = item.getTargetUrl();
                        CampusElement campusElement = new CampusElement();
                        campusElement.setPicUrl(picUrl);
                        campusElement.setLinkUrl(link);
                        campusElements.add(campusElement);
                    }
                    ResourceList.ResourceItem item2 = resourceList.findFirstByTag("game_source2");
                    if (item2 != null) {
                        String picUrl = item2.getImgUrl();
                        String link = item2.getTargetUrl();
                        CampusElement campusElement = new CampusElement();
                        campusElement.setPicUrl(picUrl);
                        campusElement.setLinkUrl(link);
                        campusElements.add(campusElement);
                    }
                }
                // Writes to whichever share section is current when the response arrives, and
                // leaves its adverts unchanged if nothing was found.
                if (shareAdapter != null && campusElements.size() > 0) {
                    shareAdapter.setAdverts(campusElements);
                    shareAdapter.notifyDataSetChanged();
                }
            }
        });
        loadConfigInfoTask.execute();
    }

    /**
     * Adds the user's own section and the tab bar, loads page pageIndex of the list listType names
     * (ranks for 1, members otherwise), then asks the presenter for config by eventId.
     */
    public void showTabContent(MemberInfo info) {
        eventAdapter = new CampusPkSelfAdapter(this, info);
        if (filterInfo != null) {
            eventAdapter.setDetail(filterInfo);
        }
        delegateAdapter.addAdapter(eventAdapter);
        tabAdapter = new PkTabAdapter(this);
        delegateAdapter.addAdapter(tabAdapter);
        // Both callbacks restart at page 1 in mode 3: the selected tab loads the rank list, the
        // reselected callback the member list.
        tabAdapter.setTabClickListener(new PKTabClickInterface() {
            @Override
            public void onTabSelected() {
                pageIndex = 1;
                loadMode = 3;
                loadFirstPage();
            }

            @Override
            public void onTabReselected() {
                pageIndex = 1;
                loadMode = 3;
                loadNextPage();
            }
        });
        delegateAdapter.notifyDataSetChanged();
        if (listType == 1) {
            loadFirstPage();
        } else {
            loadNextPage();
        }
        loadExtraInfo();
    }

    /**
     * Requests the team score billboard, the list shown as listType 1; teamInfo must already be
     * set.
     */
    public void loadFirstPage() {
        String custNum = getUserService().getCustNum();
        presenter.loadTeamScoreBillboard(custNum, teamInfo.getEventId(), "" + pageIndex, "" + pageSize);
    }

    /**
     * Requests the member billboard of the user's team, shown as listType 2; also needs teamInfo.
     */
    public void loadNextPage() {
        String custNum = getUserService().getCustNum();
        presenter.loadTeamMemberBillboard(custNum, teamInfo.getTeamId(), teamInfo.getEventId(), "" + pageIndex, "" + pageSize);
    }

    public void showRankItems(List<TeamRank> result) {
        listType = 1;
        // A tab switch drops the member rows held by the shared adapter so only rank rows remain.
        if (loadMode == 3 && memberAdapter != null) {
            memberAdapter.clearMemberItems();
        }
        // Past page 1 the result answers a pull-up, so its loading indicator is closed.
        if (pageIndex > 1) {
            refreshView.onPullLoadCompleted();
        }
        // An empty page after the first marks the end: the no-data footer is added and pull-up
        // disabled; an empty first page changes nothing on screen.
        if (result == null || result.size() <= 0 || listType != 1) {
            if (pageIndex != 1) {
                showEmptyView();
                refreshView.setPullLoadEnabled(false);
                delegateAdapter.notifyDataSetChanged();
            }
            return;
        }
        refreshView.setPullLoadEnabled(true);
        // Page 1 replaces the rows, creating and attaching the adapter the first time; later pages
        // append, so with 10 rows per page, pages 1 to 4 hold 40 rows.
        if (pageIndex == 1) {
            if (memberAdapter == null) {
                memberAdapter = new PkRankAdapter(CampusPKActivity.this, eventType);
                memberAdapter.setListType(listType);
                memberAdapter.setRankItems(result);
                delegateAdapter.addAdapter(memberAdapter);
            } else {
                memberAdapter.setListType(listType);
                memberAdapter.setRankItems(result);
                memberAdapter.notifyDataSetChanged();
            }
        } else {
            if (memberAdapter != null) {
                memberAdapter.addRankItems(result);
                memberAdapter.notifyDataSetChanged();
            }
        }
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Set once the no-data footer is created; while true, onLoadMoreFailed and endLoadMore do
     * nothing. Only onRefresh clears it.
     */
    private boolean loadEnded = false;

    /**
     * From page 2 on, a failed page ends paging the same way an empty page does.
     */
    public void onLoadMoreFailed() {
        SuningLog.d("dbg--->", "dbg--->2");
        if (pageIndex != 1 && !loadEnded) {
            SuningLog.d("dbg--->", "dbg--->3");
            showEmptyView();
            refreshView.onPullLoadCompleted();
            refreshView.setPullLoadEnabled(false);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rank and member lists share one PkRankAdapter, switched by listType.
     */
    public void showMemberItems(List<MemberInfo> result) {
        listType = 2;
        if (memberAdapter != null) {
            memberAdapter.setListType(2);
        }
        // A tab switch drops the rank rows so only member rows remain.
        if (loadMode == 3 && memberAdapter != null) {
            memberAdapter.clearRankItems();
        }
        if (pageIndex > 1) {
            refreshView.onPullLoadCompleted();
        }
        if (result == null || result.size() <= 0 || listType != 2) {
            if (pageIndex != 1) {
                showEmptyView();
                refreshView.setPullLoadEnabled(false);
                delegateAdapter.notifyDataSetChanged();
            }
            return;
        }
        refreshView.setPullLoadEnabled(true);
        if (pageIndex == 1) {
            if (memberAdapter == null) {
                memberAdapter = new PkRankAdapter(CampusPKActivity.this, eventType);
                memberAdapter.setListType(listType);
                memberAdapter.setMemberItems(result);
                if (filterInfo != null) {
                    memberAdapter.setSwitchInfo(filterInfo);
                }
                // The callback is set again on reuse because the adapter may have been created by
                // the rank list without one.
                memberAdapter.setWechatAddCallback(new PKAddWechatnterface() {
                    @Override
                    public void addWechat(String wechatId, String wechatNo) {
                        showAddWechatDialog(wechatId, wechatNo);
                    }
                });
                delegateAdapter.addAdapter(memberAdapter);
            } else {
                memberAdapter.setListType(listType);
                memberAdapter.setMemberItems(result);
                if (filterInfo != null) {
                    memberAdapter.setSwitchInfo(filterInfo);
                }
                memberAdapter.setWechatAddCallback(new PKAddWechatnterface() {
                    @Override
                    public void addWechat(String wechatId, String wechatNo) {
                        showAddWechatDialog(wechatId, wechatNo);
                    }
                });
                memberAdapter.notifyDataSetChanged();
            }
        } else {
            if (memberAdapter != null) {
                memberAdapter.addMemberItems(result);
                memberAdapter.notifyDataSetChanged();
            }
        }
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Same end-of-list handling as onLoadMoreFailed, for a caller reporting that no pages remain.
     */
    public void endLoadMore() {
        if (pageIndex != 1 && !loadEnded) {
            showEmptyView();
            refreshView.onPullLoadCompleted();
            refreshView.setPullLoadEnabled(false);
            delegateAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The footer is created and added once; later calls only redraw it.
     */
    public void showEmptyView() {
        if (emptyAdapter == null) {
            loadEnded = true;
            emptyAdapter = new NoDataAdapter();
            delegateAdapter.addAdapter(emptyAdapter);
            delegateAdapter.notifyDataSetChanged();
        } else {
            emptyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the local loadGameConfig, this goes through the presenter with eventId.
     */
    public void loadExtraInfo() {
        presenter.loadGameConfig(eventId);
    }

    /**
     * Sections built after this call pick up the stored value themselves.
     */
    public void applyFilter(FilterInfo filterInfo) {
        this.filterInfo = filterInfo;
        if (teamHeaderAdapter != null) {
            teamHeaderAdapter.setPkInfo(filterInfo);
            teamHeaderAdapter.notifyDataSetChanged();
        }
        if (eventAdapter != null) {
            eventAdapter.setDetail(filterInfo);
            eventAdapter.notifyDataSetChanged();
        }
        if (memberAdapter != null && this.filterInfo != null) {
            memberAdapter.setSwitchInfo(this.filterInfo);
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These getters serve the interfaces this activity implements; eventId and teamId stay null
     * until the intent and team info supply them.
     */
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

    /**
     * Confirm and cancel only record click statistics, with the confirm codes chosen by roleType.
     */
    public void showAddWechatDialog(String userName, String wechatId) {
        CopyUserInfoDialogFragment copyUserInfoDialogFragment = new CopyUserInfoDialogFragment();
        Bundle args = new Bundle();
        args.putString("user_name", userName);
        args.putString("wechat_id", wechatId);
        copyUserInfoDialogFragment.setArguments(args);
        copyUserInfoDialogFragment.setClickListener(new CopyUserInfoDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                if (roleType == 2) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1qcitaAAA", "bdzj", "tjdz").build());
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1qcitaAAA", "wxtjk", "qtjwxhy").build());
                }
            }

            @Override
            public void onCancel() {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1qcitaAAA", "wxtjk", "qx").build());
            }
        });
        copyUserInfoDialogFragment.showAllowingStateLoss(getFragmentManager(), "Add Wechat");
    }

    /**
     * Which list the shared adapter shows: 1 for team ranks, 2 for members; set by the result
     * handlers and read by onLoad and showTabContent to pick the next request.
     */
    private int listType = 1;

    @Override
    public void onLoad(Object loadView) {
        // A pull-up advances the page and requests the list currently shown; ranks at page 2 lead
        // to page 3 of the score billboard.
        if (listType == 1) {
            pageIndex++;
            loadFirstPage();
        } else {
            pageIndex++;
            loadNextPage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair carries a team id back; a non-empty value goes to
        // the header section, and nothing happens before that section exists.
        if (requestCode == 103 && resultCode == 2222) {
            if (data != null) {
                String teamIdContent = data.getStringExtra("team_name_content");
                if (!TextUtils.isEmpty(teamIdContent) && teamHeaderAdapter != null) {
                    teamHeaderAdapter.setPkTeamId(teamIdContent);
                }
            }
        }
    }

    @Override
    public void onMemberSelected(TeamMemberActivity.TeamInfoRunnable runnable) {
        // Posting needs the list view, so the runnable is dropped while refreshView is null.
        if (refreshView != null) {
            refreshView.post(runnable);
        }
    }

    @Override
    public void onGroupSelected(int serialNumber) {
        // Without an event id, a team id or a live activity the dialog is not shown.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(teamId) || isFinishing()) {
            return;
        }
        JoinGroupFragment joinGroupFragment = new JoinGroupFragment();
        Bundle args = new Bundle();
        args.putInt("display_qr_code_type", serialNumber);
        args.putString("event_id", eventId);
        args.putInt("event_type", eventType);
        args.putString("team_id", teamId);
        joinGroupFragment.setArguments(args);
        // Only serial number 10 gives the dialog a next step, which posts a TeamInfoRunnable with
        // role 2.
        if (serialNumber == 10) {
            joinGroupFragment.setNextCallback(new JoinGroupFragment.NextCallback() {
                @Override
                public void onNext() {
                    refreshView.post(new TeamMemberActivity.TeamInfoRunnable(CampusPKActivity.this, 2, teamId, eventId, eventType));
                }
            });
        }
        // Confirm and cancel are no-ops for this dialog.
        joinGroupFragment.setClickListener(new JoinGroupFragment.DialogOnClick() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        joinGroupFragment.showAllowingStateLoss(getFragmentManager(), "Share Group");
    }

    /**
     * No statistics title is supplied here.
     */
    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public SuningActivity getSuningActivity() {
        return this;
    }
}
