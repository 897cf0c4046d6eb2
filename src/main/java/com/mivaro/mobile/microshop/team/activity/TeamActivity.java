/*
 * Builds the team page: it shows the leader and member summary, reward totals, a rotating feed of
 * members, and short lists of new-member and order details. onCreate finds the views, fills zero
 * placeholders, and starts five network tasks. Each task has a numeric id, and onNetResult uses
 * that id to route the result to the matching bind method. The order-detail request is only sent
 * after the visibility result reports "1". A scroll listener turns scroll distance into the alpha
 * of the title bar background, which bindTeamCms sets up.
 */
package com.mivaro.mobile.microshop.team.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.MyLinearLayoutManager;
import com.mivaro.mobile.microshop.popularize.utils.MyScrollView;
import com.mivaro.mobile.microshop.team.adapter.TeamCpaItemAdapter;
import com.mivaro.mobile.microshop.team.adapter.TeamCpsOrderFloor;
import com.mivaro.mobile.microshop.team.bean.DevelopNewDetail;
import com.mivaro.mobile.microshop.team.bean.TeamCms;
import com.mivaro.mobile.microshop.team.bean.TeamCpaItem;
import com.mivaro.mobile.microshop.team.bean.TeamCpsOrder;
import com.mivaro.mobile.microshop.team.bean.TeamFlipperList;
import com.mivaro.mobile.microshop.team.bean.TeamMember;
import com.mivaro.mobile.microshop.team.bean.TeamOverview;
import com.mivaro.mobile.microshop.team.bean.TeamVisibility;
import com.mivaro.mobile.microshop.team.request.QueryCarouselTask;
import com.mivaro.mobile.microshop.team.request.QueryCpsOrderToMonthTask;
import com.mivaro.mobile.microshop.team.request.QueryDevelopNewDetailThisMonthTask;
import com.mivaro.mobile.microshop.team.request.QueryTeamTask;
import com.mivaro.mobile.microshop.team.request.IsShowTask;
import com.mivaro.mobile.microshop.team.request.QuitTeamTask;
import com.mivaro.mobile.microshop.team.util.TeamUtil;
import com.mivaro.mobile.microshop.team.view.TeamMemberView;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen controller for the team page; it is also the single click listener for the back, rule,
 * my-team and two "more" views.
 */
public class TeamActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Read from the launching intent; when true, bindTeamCms pops the join dialog once the CMS
     * data brings an ad picture URL.
     */
    private boolean showJoinDialog = false;
    private final String teamType = "1";

    private ImageView backView, teamBgView;
    private TextView ruleView;
    private View contentLayout, titleLayout;
    private CircleImageView headView;
    private TextView memberNumView;
    private View myTeamLayout;
    private TeamMemberView memberOne, memberTwo, memberThree, memberFour, memberFive;
    /**
     * Member slots in on-screen order; bindTeamOverview indexes this list by member position, so
     * the add order in initViews must match the layout order.
     */
    private List<TeamMemberView> memberViews = new ArrayList<>();
    private ViewFlipper flipper;
    private TextView cpaCommission, cpaThisMonth, cpaThisMonthNum, cpaDetailMore, cpaDetailEmpty;
    private LinearLayout rewardLayout, orderDetailLayout;
    private TextView dayReward, monthReward, monthOrderNum,monthOrderEmpty;
    private TextView monthOrderMore;

    /**
     * Both adapters are created once in initCpaList and initOrderList and refilled by clear plus
     * addAll on each successful result.
     */
    private FloorAdapter<BaseFloorCell> cpaAdapter, orderAdapter;
    private RecyclerView cpaRecycler, orderRecycler;
    private List<BaseFloorCell> cpaItems = new ArrayList<>();
    private List<BaseFloorCell> orderItems;
    private MyScrollView scrollView;

    /**
     * Stays null until the CMS result brings a non-empty link, so tapping the rule view before
     * that does nothing.
     */
    private String ruleUrl;

    /**
     * Sets the layout and status bar style, then reads the intent before initViews so
     * showJoinDialog is set before any network result can reach bindTeamCms. After that it fires
     * the five independent requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        StatusBarUtils.setStatusBarMode(this, true);
        // The dark status bar call is made only where the helper reports support; elsewhere only
        // the first call applies.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }

        readIntent();
        initViews();
        loadTeamCms();
        loadIsShow();
        loadTeamOverview();
        loadCarousel();
        loadDevelopDetail();
    }

    @Override
    public String getStatisticsTitle() {
        return "TeamActivity";
    }

    private void readIntent() {
        if(getIntent() != null){
            showJoinDialog = getIntent().getBooleanExtra("isJoinTeamShowDialog",false);
        }
    }

    private void initViews() {
        scrollView = (MyScrollView) findViewById(R.id.team_scrollview);
        teamBgView = (ImageView) findViewById(R.id.iv_team_bg);
        backView = (ImageView) findViewById(R.id.iv_team_back);
        ruleView = (TextView) findViewById(R.id.tv_team_rule);
        contentLayout = findViewById(R.id.layout_content);

        headView = (CircleImageView) findViewById(R.id.iv_team_head);
        headView.setBorderWidth(DensityUtils.dp2px(this, 1.0F));
        headView.setBorderColor(getResources().getColor(R.color.color_ffd400));
        memberNumView = (TextView) findViewById(R.id.tv_my_member_num);
        myTeamLayout = findViewById(R.id.layout_team_my_team);
        memberOne = (TeamMemberView) findViewById(R.id.team_member_one);
        memberTwo = (TeamMemberView) findViewById(R.id.team_member_two);
        memberThree = (TeamMemberView) findViewById(R.id.team_member_three);
        memberFour = (TeamMemberView) findViewById(R.id.team_member_four);
        memberFive = (TeamMemberView) findViewById(R.id.team_member_five);
        memberViews.add(memberOne);
        memberViews.add(memberTwo);
        memberViews.add(memberThree);
        memberViews.add(memberFour);
        memberViews.add(memberFive);

        flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        // Stays hidden until bindCarousel receives at least one item.
        flipper.setVisibility(View.GONE);
        cpaCommission = (TextView) findViewById(R.id.tv_cpa_comission);
        cpaThisMonth = (TextView) findViewById(R.id.tv_cpa_this_month);
        cpaThisMonthNum = (TextView) findViewById(R.id.tv_cpa_this_month_num);
        cpaDetailMore = (TextView) findViewById(R.id.tv_cpa_detail_more);

        // Zero placeholders are shown until the overview result arrives. Each bind method
        // overwrites a field only when its value is non-empty, so a missing value keeps the "0.00"
        // or "0" shown here.
        cpaCommission.setText(CommodityLabelSpans.buildYuanSizedText(this, "0.00", R.dimen.android_public_textsize_15sp));
        cpaThisMonth.setText(CommodityLabelSpans.buildYuanSizedText(this, "0.00", R.dimen.android_public_textsize_15sp));
        memberNumView.setText(String.format(getString(R.string.team_member_num), "0"));
        cpaThisMonthNum.setText(String.format(getString(R.string.cpa_this_month_num), "0"));

        cpaDetailEmpty = (TextView) findViewById(R.id.tv_cpa_detail_empty);

        titleLayout = findViewById(R.id.layout_team_title);

        rewardLayout = (LinearLayout) findViewById(R.id.ll_reward);
        orderDetailLayout = (LinearLayout) findViewById(R.id.ll_team_order_detail);
        dayReward = (TextView) findViewById(R.id.tv_day_reward);
        monthReward = (TextView) findViewById(R.id.tv_month_reward);
        monthOrderNum = (TextView) findViewById(R.id.tv_month_order_num);
        monthOrderEmpty = (TextView) findViewById(R.id.tv_month_order_empty);
        monthOrderMore = (TextView) findViewById(R.id.tv_month_order_more);
        monthOrderMore.setOnClickListener(this);

        dayReward.setText(CommodityLabelSpans.buildYuanSizedText(this, "0.00", R.dimen.android_public_textsize_15sp));
        monthReward.setText(CommodityLabelSpans.buildYuanSizedText(this, "0.00", R.dimen.android_public_textsize_15sp));
        monthOrderNum.setText(String.format(getString(R.string.team_this_order_num), "0"));

        backView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        myTeamLayout.setOnClickListener(this);
        cpaDetailMore.setOnClickListener(this);

        // The title fade depends on this listener; see scrollListener.
        scrollView.setScrollViewListener(scrollListener);

        initCpaList();
        initOrderList();
    }

    /**
     * The same setup as initOrderList but for the new-member list. The layout manager is the
     * project's MyLinearLayoutManager, and a divider drawable is added between rows.
     */
    private void initCpaList(){
        cpaRecycler = (RecyclerView) findViewById(R.id.recycleview_cpa);
        cpaRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        DividerDecoration decoration = new DividerDecoration();
        decoration.setDivider(getResources().getDrawable(R.drawable.team_cpa_divider));
        decoration.setSkipFirst(true);
        decoration.setSkipLast(true);
        cpaRecycler.addItemDecoration(decoration);
        cpaAdapter = new FloorAdapter<>();
        cpaRecycler.setAdapter(cpaAdapter);
    }

    private void initOrderList(){
        orderRecycler = (RecyclerView) findViewById(R.id.recycleview_order);
        orderRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        DividerDecoration decoration = new DividerDecoration();
        decoration.setDivider(getResources().getDrawable(R.drawable.team_cpa_divider));
        decoration.setSkipFirst(true);
        decoration.setSkipLast(true);
        orderRecycler.addItemDecoration(decoration);
        orderAdapter = new FloorAdapter<>();
        orderRecycler.setAdapter(orderAdapter);
    }
    /**
     * Requests the page CMS data under id 8790; the id must match the case in onNetResult or the
     * result is silently dropped.
     */
    private void loadTeamCms() {
        QuitTeamTask task = new QuitTeamTask();
        task.setId(8790);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private void loadTeamOverview() {
        QueryTeamTask task = new QueryTeamTask();
        task.setId(8791);
        executeNetTask(task);
    }

    private void loadDevelopDetail() {
        QueryDevelopNewDetailThisMonthTask task = new QueryDevelopNewDetailThisMonthTask();
        task.setId(8792);
        executeNetTask(task);
    }

    private void loadCarousel() {
        QueryCarouselTask task = new QueryCarouselTask();
        task.setId(8802);
        executeNetTask(task);
    }

    private void loadIsShow(){
        IsShowTask task = new IsShowTask();
        task.setId(8832);
        executeNetTask(task);
    }

    /**
     * Not called from onCreate; only bindVisibility calls it, so order details load only when the
     * visibility flag is "1".
     */
    private void loadCpsOrder(){
        QueryCpsOrderToMonthTask task = new QueryCpsOrderToMonthTask();
        task.setId(8833);
        executeNetTask(task);
    }

    /**
     * Applies CMS-driven styling. Each field is applied only when non-empty, so a partial result
     * leaves the remaining defaults in place.
     */
    private void bindTeamCms(TeamCms data) {
        // Both conditions are required: the intent flag alone does not show the dialog without a
        // picture URL.
        if(showJoinDialog && !TextUtils.isEmpty(data.getTeamAdPicUrl())){
            TeamUtil.showJoinTeamDialog(this, data.getTeamAdPicUrl());
        }

        if (!TextUtils.isEmpty(data.getIntroduceLinkUrl()))
            ruleUrl = data.getIntroduceLinkUrl();
        if (!TextUtils.isEmpty(data.getTeamPicUrl()))
            Meteor.with(this).loadImage(data.getTeamPicUrl(), teamBgView);
        // Color.parseColor expects strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse. The same color is applied to both the
        // content area and the title bar.
        if (!TextUtils.isEmpty(data.getBackgroundColor())) {
            contentLayout.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
            titleLayout.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
            // The title background starts fully transparent; scrollListener later raises its
            // alpha. This only works once a background exists, which is why the listener checks
            // for null.
            titleLayout.getBackground().setAlpha(0);
        }
    }

    /**
     * Fills the leader, member and reward fields from the overview. Every text field is guarded by
     * an emptiness check, so absent values keep their placeholders.
     */
    private void bindTeamOverview(TeamOverview data) {
        if (!TextUtils.isEmpty(data.getLeaderPortrait()))
            Meteor.with(this).loadImage(data.getLeaderPortrait(), headView);
        if (!TextUtils.isEmpty(data.getMemberNum())) {
            Meteor.with(this).loadImage(data.getLeaderPortrait(), headView);
            memberNumView.setText(String.format(getString(R.string.team_member_num), data.getMemberNum()));
        }
        // Members are copied slot by slot. The loop stops at the list size or at index 4,
        // whichever comes first. For example, 2 members fill slots 0 and 1, and 7 members fill
        // slots 0 to 3. Slots without data keep whatever the view shows by default.
        List<TeamOverview.MemberSummary> members = data.getMembers();
        if (members != null && members.size() != 0) {
            for (int i = 0; i < members.size() && i != 4; i++) {
                TeamOverview.MemberSummary member = members.get(i);
                TeamMemberView memberView = memberViews.get(i);
                memberView.setMemberInfo(member.getPortrait(), member.getNickname());
            }
        }
        // The reward values are server-formatted strings passed straight to the yuan span builder,
        // so no number parsing happens here.
        if (!TextUtils.isEmpty(data.getRewardToDay())) {
            cpaCommission.setText(CommodityLabelSpans.buildYuanSizedText(this, data.getRewardToDay(), R.dimen.android_public_textsize_15sp));
        }
        if (!TextUtils.isEmpty(data.getRewardToMonth())) {
            cpaThisMonth.setText(CommodityLabelSpans.buildYuanSizedText(this, data.getRewardToMonth(), R.dimen.android_public_textsize_15sp));
        }
        if (!TextUtils.isEmpty(data.getPullNewMonthCount())) {
            cpaThisMonthNum.setText(String.format(getString(R.string.cpa_this_month_num), data.getPullNewMonthCount()));
        }

        if (!TextUtils.isEmpty(data.getDayReward())) {
            dayReward.setText(CommodityLabelSpans.buildYuanSizedText(this, data.getDayReward(), R.dimen.android_public_textsize_15sp));
        }
        if (!TextUtils.isEmpty(data.getMonthReward())) {
            monthReward.setText(CommodityLabelSpans.buildYuanSizedText(this, data.getMonthReward(), R.dimen.android_public_textsize_15sp));
        }
        if (!TextUtils.isEmpty(data.getOrderCount())) {
            monthOrderNum.setText(String.format(getString(R.string.team_this_order_num), data.getOrderCount()));
        }
    }

    /**
     * Shows the empty label for a null or empty list. Otherwise it shows at most the first three
     * entries: a list of 5 yields indices 0, 1 and 2.
     */
    private void bindDevelopDetail(DevelopNewDetail data) {
        List<TeamCpaItem> itemDatas = data.getList();
        if (itemDatas == null || itemDatas.isEmpty()) {
            cpaRecycler.setVisibility(View.GONE);
            cpaDetailEmpty.setVisibility(View.VISIBLE);
            return;
        }
        cpaRecycler.setVisibility(View.VISIBLE);
        cpaDetailEmpty.setVisibility(View.GONE);

        // A fresh list is built on each result and the adapter is cleared first, so a repeated
        // result replaces the rows rather than appending to them.
        cpaItems = new ArrayList<>();
        for (int i = 0; i < itemDatas.size() && i != 3; i++){
            cpaItems.add(new TeamCpaItemAdapter(this, itemDatas.get(i), 1, false));
        }
        cpaAdapter.clear();
        cpaAdapter.addAll(cpaItems);
    }

    /**
     * Inflates one flipper page per item and starts auto-flipping. With no items the flipper stays
     * hidden and nothing is started.
     */
    private void bindCarousel(TeamFlipperList data) {
        List<TeamOverview.MemberSummary> items = data.getItems();
        if (items == null || items.size() == 0) {
            flipper.setVisibility(View.GONE);
            return;
        }
        flipper.setVisibility(View.VISIBLE);
        for (TeamOverview.MemberSummary item : items) {
            // Inflating with a null parent means the item's root layout params are not applied.
            // addView then gives the view the flipper's default params.
            View view = LayoutInflater.from(this).inflate(R.layout.team_flipper_item_view, null);
            CircleImageView headView = (CircleImageView) view.findViewById(R.id.iv_flipper_head);
            headView.setBorderWidth(DensityUtils.dp2px(this, 1.0F));
            headView.setBorderColor(getResources().getColor(R.color.color_ffd400));
            TextView txtView = (TextView) view.findViewById(R.id.iv_flipper_text);
            if (!TextUtils.isEmpty(item.getPortrait()))
                Meteor.with(this).loadImage(item.getPortrait(), headView);
            // The caption needs a non-empty amount. Without one, the page shows only the portrait
            // and the layout's default text, even when a nickname exists.
            if (!TextUtils.isEmpty(item.getTeamAmount()))
                txtView.setText(String.format(getString(R.string.team_flipper_text), item.getNickname(), item.getTeamAmount()));
            flipper.addView(view);
        }
        flipper.startFlipping();
    }

    /**
     * Only the exact string "1" shows the reward and order-detail sections and triggers
     * loadCpsOrder. Any other value, including null, hides them, because equals is called on the
     * literal.
     */
    private void bindVisibility(TeamVisibility data){
        if("1".equals(data.getIsShow())){
            rewardLayout.setVisibility(View.VISIBLE);
            orderDetailLayout.setVisibility(View.VISIBLE);
            loadCpsOrder();
        }else{
            rewardLayout.setVisibility(View.GONE);
            orderDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors bindDevelopDetail for order rows: an empty list shows the empty label, and otherwise
     * up to three TeamCpsOrderFloor rows replace the adapter contents.
     */
    private void bindCpsOrder(TeamCpsOrder data){
        List<TeamMember> items = data.getMembers();
        if(items == null || items.isEmpty()) {
            monthOrderEmpty.setVisibility(View.VISIBLE);
            orderRecycler.setVisibility(View.GONE);
            return;
        }
        monthOrderEmpty.setVisibility(View.GONE);
        orderRecycler.setVisibility(View.VISIBLE);

        orderItems = new ArrayList<>();
        for(int i=0; i<items.size() && i != 3; i++){
            orderItems.add(new TeamCpsOrderFloor(this, items.get(i), 1));
        }

        orderAdapter.clear();
        orderAdapter.addAll(orderItems);
    }

    /**
     * Routes every finished task by the id set in its load method. Each case acts only when the
     * result succeeds and its data has the expected type, so a mismatched or null payload is
     * ignored.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // The super call runs first, so the base activity still sees null tasks or results before
        // this method bails out.
        if (task == null || result == null)
            return;
        switch (task.getId()) {
            case 8790:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TeamCms))
                        return;
                    bindTeamCms((TeamCms) result.getData());
                }
                break;
            case 8791:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TeamOverview))
                        return;
                    bindTeamOverview((TeamOverview) result.getData());
                }
                break;
            case 8792:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof DevelopNewDetail))
                        return;
                    bindDevelopDetail((DevelopNewDetail) result.getData());
                }
                break;
            case 8802:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TeamFlipperList))
                        return;
                    bindCarousel((TeamFlipperList) result.getData());
                }
                break;
            // Visibility is the one result whose failure changes the UI. A failed call or an
            // unexpected payload hides both reward sections, the same as a flag other than "1".
            case 8832:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TeamVisibility)) {
                        rewardLayout.setVisibility(View.GONE);
                        orderDetailLayout.setVisibility(View.GONE);
                        return;
                    }
                    bindVisibility((TeamVisibility)result.getData());
                } else {
                    rewardLayout.setVisibility(View.GONE);
                    orderDetailLayout.setVisibility(View.GONE);
                }
                break;
            // For order details, a failure or a wrong payload shows the empty label instead of
            // leaving the list in its previous state.
            case 8833:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TeamCpsOrder)) {
                        monthOrderEmpty.setVisibility(View.VISIBLE);
                        orderRecycler.setVisibility(View.GONE);
                        return;
                    }
                    bindCpsOrder((TeamCpsOrder)result.getData());
                }else {
                    monthOrderEmpty.setVisibility(View.VISIBLE);
                    orderRecycler.setVisibility(View.GONE);
                }
                break;
        }
    }

    // Fades the title bar background in as the page scrolls down.
    MyScrollView.ScrollViewListener scrollListener = new MyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(int dx, int dy, int x, int y) {
            if (titleLayout.getBackground() == null)
                return;
            // Clamps dy into 0 to 255 and uses it directly as the background alpha. For example,
            // dy = -20 gives 0, dy = 100 gives 100 (about 39% opaque), and dy = 400 gives 255.
            if (dy < 0) {
                titleLayout.getBackground().setAlpha(0);
            } else if (dy <= 255) {
                titleLayout.getBackground().setAlpha(dy);
            } else {
                titleLayout.getBackground().setAlpha(255);
            }
        }
    };

    /**
     * Each tap is first reported to the statistics helpers and then navigates or finishes. Views
     * not registered in initViews never reach this switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_team_back:
                com.mivaro.mobile.microshop.utils.UnionStatisticsUtil.commClickWithShop("6hSXH", "caozuo", "fanhui", "", "");
                finish();
                break;
            case R.id.layout_team_my_team:
                StatisticsTools.setClickEvent("124001003");
                com.mivaro.mobile.microshop.utils.UnionStatisticsUtil.commClickWithShop("6hSXH", "caozuo", "wdtd", "", "");
                new IntentNavigator(this).goToMyTeam();
                break;
            case R.id.tv_cpa_detail_more:
                StatisticsTools.setClickEvent("124001005");
                com.mivaro.mobile.microshop.utils.UnionStatisticsUtil.commClickWithShop("6hSXH", "caozuo", "gdlxmx", "", "");
                new IntentNavigator(this).goToTeamCpaReward();
                break;
            case R.id.tv_team_rule:
                // Before the CMS result supplies a link, the rule tap records no statistics and
                // opens nothing.
                if (!TextUtils.isEmpty(ruleUrl)) {
                    StatisticsTools.setClickEvent("124001002");
                    com.mivaro.mobile.microshop.utils.UnionStatisticsUtil.commClickWithShop("6hSXH", "caozuo", "wfjs", "", "");
                    PageRouterUtils.homeBtnForward(ruleUrl);
                }
                break;
            // This branch reports a click through UnionStatisticsUtil only, without the
            // StatisticsTools event the other navigation branches send.
            case R.id.tv_month_order_more:
                UnionStatisticsUtil.commClickWithShop("6hSXH", "caozuo", "gdtdddmx", "", "");
                new IntentNavigator(this).goToTeamCpsReward();
                break;
        }
    }
}
