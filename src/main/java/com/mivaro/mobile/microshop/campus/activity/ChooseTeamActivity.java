/*
 * Lists the teams of a campus competition in a three-column grid and lets the user join one.
 * onCreate sets up the status bar and page statistics, reads the event id, period and
 * from_activity flag, loads the first batch of teams, and has CompetitionPresenter fill the
 * header. Each change-a-batch click fetches the page in currentPage and replaces the grid's
 * contents. Tapping a team opens a join dialog, and confirming it sends the join request. A
 * successful join either returns RESULT_OK to the caller or opens the next campus page, then
 * finishes this screen; one specific error code opens a remove dialog instead.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.ErrorResponse;
import com.mivaro.mobile.microshop.campus.model.ItemList;
import com.mivaro.mobile.microshop.campus.model.TeamBean;
import com.mivaro.mobile.microshop.campus.adapter.TeamBriefAdapter;
import com.mivaro.mobile.microshop.campus.team.BecomeTeamMemberTask;
import com.mivaro.mobile.microshop.campus.team.QueryPreheatTeamListTask;
import com.mivaro.mobile.microshop.campus.fragment.JoinTeamDialogFragment;
import com.mivaro.mobile.microshop.campus.fragment.RemoveTeamDialogFragment;
import com.mivaro.mobile.microshop.campus.presenter.CompetitionPresenter;
import com.mivaro.mobile.microshop.campus.util.CampusNavigator;
import com.mivaro.mobile.microshop.campus.widget.CampusCompetitionHead;
import com.mivaro.mobile.microshop.campus.widget.CompetitionLinkView;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队列表
 */
public class ChooseTeamActivity extends SuningActivity implements View.OnClickListener, TeamBriefAdapter.onItemClickListener {
    private RecyclerView memberList;
    private CampusCompetitionHead head;
    private CompetitionPresenter presenter;
    private CompetitionLinkView linkView;
    private TeamBriefAdapter adapter;
    private Button changeBatchButton;
    /**
     * TeamBriefAdapter receives this same list in initViews. loadTeamMembers clears and refills it
     * in place, so it must not be reassigned after the adapter has been built.
     */
    private List<TeamBean> teams;
    /**
     * The page the next loadTeamMembers call will request. It goes up after each non-empty batch
     * and is reset to 1 on an empty, unexpected or String-message reply, so repeated batches cycle
     * back to the first page.
     */
    private int currentPage = 1;
    private String eventId;
    /**
     * Defaults to 1 and is only forwarded to CampusNavigator after a successful join.
     */
    private int eventPeriod;
    /**
     * Built in onCreate and read in onPause, where its page value is reported.
     */
    private StatisticsPageBean pageBean;

    private ImageView backButton;
    private ImageView moreButton;
    private MenuPopupWindow popMenu;

    private View titleBar;
    /**
     * True when the caller wants a result; a successful join then returns RESULT_OK instead of
     * opening the next page.
     */
    private boolean fromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        // The translucent, dark status bar is applied only where StatusBarUtil2 reports dark mode
        // support.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setTranslucentStatus(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10002");
        pageBean.setPgtitle("推客大赛队员页");
        pageBean.setPageid("a1Q0bKAAaa");

        readIntentExtras();
        initViews();
        initMenu();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(pageBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "推客大赛队员页", "", pageBean.getPageValue(), "");
        }
    }

    private void readIntentExtras() {
        eventId = getIntent().getStringExtra("event_id");
        eventPeriod = getIntent().getIntExtra("event_period", 1);
        fromActivity = getIntent().getBooleanExtra("from_activity", false);
    }

    private void initViews() {
        // Created before the adapter so that the adapter and loadTeamMembers work on one shared
        // list.
        teams = new ArrayList<>();
        titleBar = findViewById(R.id.rl_head_bar);

        backButton = (ImageView) findViewById(R.id.iv_back_top);
        moreButton = (ImageView) findViewById(R.id.iv_more_top);
        memberList = (RecyclerView) findViewById(R.id.team_member_rv);
        changeBatchButton = (Button) findViewById(R.id.change_a_batch_btn);
        head = (CampusCompetitionHead) findViewById(R.id.head_cch);

        linkView = head.getLinkView();
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        changeBatchButton.setOnClickListener(this);

        // On Lollipop and later, the title bar's height comes from DensityUtils.getHeadBarHeight.
        // Older versions keep the layout height, and so do layouts whose params have no margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (titleBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).height = DensityUtils.getHeadBarHeight(this);
            }
        }

        // Three teams per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        memberList.setLayoutManager(layoutManager);
        adapter = new TeamBriefAdapter(this, teams, this);
        memberList.setAdapter(adapter);

        // The team request and the competition load run independently, and neither waits for the
        // other.
        loadTeamMembers();
        // The header is made focusable first because requestFocus does nothing on a view that
        // cannot take focus.
        head.setFocusable(true);
        head.setFocusableInTouchMode(true);
        head.requestFocus();
        presenter = new CompetitionPresenter(this, head);
        presenter.loadCompetition(eventId);
    }

    /**
     * Requests the page in currentPage and handles the reply in its own listener. Example:
     * starting at 1, a non-empty reply sets the adapter page to 1, moves currentPage to 2 and
     * swaps in the new teams. If page 2 then comes back empty, currentPage returns to 1 and the
     * grid keeps page 1's teams.
     */
    private void loadTeamMembers() {
        QueryPreheatTeamListTask task = new QueryPreheatTeamListTask(eventId);
        task.setPage(currentPage);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    // A successful reply without an ItemList is treated like an empty page.
                    if (!(result.getData() instanceof ItemList)) {
                        currentPage = 1;
                        return;
                    }
                    ItemList items = (ItemList) result.getData();
                    if (items != null && !CollectionUtils2.isEmpty(items.getItems())) {
                        // The adapter is given the page before currentPage moves on, so it gets
                        // the number of the page just loaded.
                        adapter.setPage(currentPage);
                        currentPage++;
                        teams.clear();
                        teams.addAll(items.getItems());
                        adapter.notifyDataSetChanged();
                    } else {
                        currentPage = 1;
                    }
                } else if (result.getData() instanceof String) {
                    currentPage = 1;
                    SuningToaster.showMessage(ChooseTeamActivity.this, result.getData().toString());
                }
            }
        });
        task.execute();
    }

    /**
     * The team goes to the dialog as a Serializable argument. Confirm sends the join request, and
     * each button logs its own click label.
     */
    public void showJoinDialog(final TeamBean teamBean) {
        JoinTeamDialogFragment fragment = new JoinTeamDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("content", teamBean);
        fragment.setArguments(args);

        fragment.setClickListener(new JoinTeamDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                joinTeam(teamBean);

                CommodityDetail2 model = new CommodityDetail2();
                model.setPrimaryKey("a1Q0bKAAaa");
                model.setTitle("zdjrk");
                model.setSubtitle("jrzd");
                UnionStatisticsUtil.trackClick(model);
            }

            @Override
            public void onCancel() {
                CommodityDetail2 model = new CommodityDetail2();
                model.setPrimaryKey("a1Q0bKAAaa");
                model.setTitle("zdjrk");
                model.setSubtitle("klyx");
                UnionStatisticsUtil.trackClick(model);
            }
        });
        fragment.showAllowingStateLoss(getFragmentManager(), "Join Team");
    }

    /**
     * Only a successful reply that carries an ErrorResponse is acted on, and its error code
     * decides the outcome. "success" ends this screen, "2007" opens the remove dialog for the same
     * team, and any other code shows the server's message if there is one.
     */
    private void joinTeam(final TeamBean teamBean) {
        BecomeTeamMemberTask task = new BecomeTeamMemberTask(eventId, teamBean.getTeamId());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    if (!(result.getData() instanceof ErrorResponse)) {
                        return;
                    }
                    ErrorResponse data = (ErrorResponse) result.getData();
                    if (TextUtils.equals(data.getErrorCode(), "success")) {
                        // When the screen was started for a result, the caller gets RESULT_OK;
                        // otherwise CampusNavigator opens the page for mode 2 with this event and
                        // period. finish runs in both cases.
                        if (fromActivity) {
                            setResult(RESULT_OK);
                        } else {
                            CampusNavigator.openPageByMode(ChooseTeamActivity.this, eventId, eventPeriod, 2);
                        }
                        finish();
                    } else if (TextUtils.equals(data.getErrorCode(), "2007")) {
                        showRemoveDialog(teamBean);
                    } else if (!TextUtils.isEmpty(data.getErrorMsg())) {
                        SuningToaster.showMessage(ChooseTeamActivity.this, data.getErrorMsg());
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Shows the team's content text in a dialog; confirm only logs a click and sends no request.
     */
    public void showRemoveDialog(TeamBean bean) {
        RemoveTeamDialogFragment fragment = new RemoveTeamDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", bean.getContent());
        fragment.setArguments(args);
        fragment.setClickListener(new RemoveTeamDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                CommodityDetail2 model = new CommodityDetail2();
                model.setPrimaryKey("a1Q0bKAAaa");
                model.setTitle("byctsk");
                model.setSubtitle("zdl");
                UnionStatisticsUtil.trackClick(model);
            }
        });
        fragment.showAllowingStateLoss(getFragmentManager(), "Remove Team");
    }


    private void initMenu() {
        // icons and items are paired by index, and the loop runs over icons.length, so both arrays
        // must keep the same length and order.
        int icons[] = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String items[] = {getResources().getString(R.string.home_tab), getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> list = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(icons[i]);
            bean.setName(items[i]);
            list.add(bean);
        }
        popMenu = new MenuPopupWindow(this, list);
    }

    private void showMenu(View v) {
        // The item listener is set again on every show. It matches the tapped entry by its
        // displayed name against the same string resources used in initMenu, so those names must
        // stay distinct.
        popMenu.show(this, v,
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));

        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuPopwindowBean bean = (MenuPopwindowBean) parent.getAdapter().getItem(position);
                String item = bean.getName();
                if (TextUtils.equals(item, getResources().getString(R.string.home_tab))) {
                    IntentNavigator navigator = new IntentNavigator(ChooseTeamActivity.this);
                    // Going home also finishes this screen; the feedback entry leaves it on the
                    // back stack.
                    navigator.goToHome();
                    finish();
                    popMenu.hide();
                } else if (TextUtils.equals(item, getResources().getString(R.string.act_about_score))) {
                    IntentNavigator navigator = new IntentNavigator(ChooseTeamActivity.this);
                    navigator.goToFeedback();
                    popMenu.hide();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back_top:
                finish();
                break;
            case R.id.iv_more_top:
                showMenu(moreButton);
                break;

            // Logs a click, then loads the page in currentPage, which after any non-empty load is
            // the page after the one shown.
            case R.id.change_a_batch_btn:
                CommodityDetail2 model = new CommodityDetail2();
                model.setPrimaryKey("a1Q0bKAAaa");
                model.setTitle("yxtdl");
                model.setSubtitle("hyp");
                UnionStatisticsUtil.trackClick(model);

                loadTeamMembers();
                break;
        }
    }

    @Override
    public void onItemClick2(TeamBean teamBean, int position) {
        CommodityDetail2 model = new CommodityDetail2();
        model.setPrimaryKey("a1Q0bKAAaa");
        model.setTitle("yxtdl");
        model.setSubtitle("zd" + (position + 1 + (currentPage -1)*9));
        UnionStatisticsUtil.trackClick(model);

        showJoinDialog(teamBean);
    }

    /**
     * Returns null; this screen sends its page statistics from onPause using pageBean.
     */
    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
