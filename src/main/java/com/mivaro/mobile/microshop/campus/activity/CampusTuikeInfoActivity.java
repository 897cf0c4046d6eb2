/*
 * Shows the personal information page for the campus Tuike competition: an avatar, a WeChat
 * binding entry, and a captain group button and a competition group button whose visibility
 * depends on server data. onCreate reads the event id, team id and role type from the intent. It
 * then starts three independent requests: the team identity query, which has its own listener; the
 * avatar request; and the WeChat info request, which starts only once getCustNo delivers the
 * customer number. The avatar and WeChat requests go through executeNetTask and come back in
 * onNetResult, which tells them apart by the ids set on the tasks. Each click is logged to
 * statistics before navigating, and both group buttons pass the stored event id, team id and
 * captainStatus to the QR code page.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.RegionInfo;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.campus.team.HeadPicTask;
import com.mivaro.mobile.microshop.campus.team.IdentityTeamInfoTask;
import com.mivaro.mobile.microshop.campus.team.TeamGroupInfoTask;
import com.mivaro.mobile.microshop.mine.request.MineMergeTask;
import com.mivaro.mobile.microshop.mine.bean.MineMergeBean;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

/**
 * 校园推客大赛活动--个人信息页
 */

public class CampusTuikeInfoActivity extends BaseBusinessActivity implements View.OnClickListener {

    /**
     * eventId feeds the team identity query, and both ids are forwarded to the QR code page;
     * either is null if its extra is missing.
     */
    private String eventId;
    private String teamId;
    /**
     * Defaults to -1 when the extra is absent, so the captain group entry is only shown when the
     * caller passes 1.
     */
    private int roleType;
    /**
     * Copied from TeamInfo.getEventType() when the identity query succeeds; it stays 0 until then,
     * so a click before that reply passes 0 to the QR code page.
     */
    private int captainStatus;

    /**
     * Kept as a field because the callbacks in initViews and checkGroupPermission change its
     * visibility after onCreate has returned.
     */
    private View competitionGroup;
    private CircleImageView headPic;
    /**
     * Only changed in onNetResult, and only to the already-bound text.
     */
    private TextView bindWechatTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventId = getIntent().getStringExtra("event_id");
        teamId = getIntent().getStringExtra("team_id");
        roleType = getIntent().getIntExtra("role_type", -1);
        initViews();
        setStatisticsPage("A1Q3cdAAaA", "个人信息页","10009");
        // The avatar request needs nothing from the user and starts at once; the WeChat request
        // has to wait for getCustNo's callback because MineMergeTask is given that number.
        loadAvatar();
        MemberIDController.getInstance().getCustNo(this, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                loadWechatInfo(custNo);
            }
        });
    }

    private void initViews() {

        View bindWechat = findViewById(R.id.bind_wechat);
        bindWechatTip = (TextView) findViewById(R.id.bind_wechat_tip);
        bindWechat.setOnClickListener(this);

        View captainGroup = findViewById(R.id.captain_group);
        captainGroup.setOnClickListener(this);

        competitionGroup = findViewById(R.id.competition_group);
        competitionGroup.setOnClickListener(this);

        View backBtn = findViewById(com.mivaro.mobile.base.R.id.iv_back);
        backBtn.setOnClickListener(this);

        headPic = (CircleImageView) findViewById(R.id.head_pic);
        headPic.setBorderColor(Color.WHITE);
        headPic.setBorderWidth(ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_2dp));

        // The identity reply decides which group entries appear. Event type 1 hands the
        // competition group to checkGroupPermission. Any other type shows the competition group at
        // once, and also the captain group when roleType is 1. A failed reply, or data that is not
        // a TeamInfo, leaves both entries untouched.
        IdentityTeamInfoTask task = new IdentityTeamInfoTask(eventId);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && result.getData() instanceof TeamInfo) {
                    TeamInfo teamInfo = (TeamInfo) result.getData();
                    // Stored before branching so the QR code page receives the event type on both
                    // paths.
                    captainStatus = teamInfo.getEventType();
                    if (1 == teamInfo.getEventType()) {
                        checkGroupPermission();
                    } else {
                        competitionGroup.setVisibility(View.VISIBLE);
                        if (roleType == 1) {
                            captainGroup.setVisibility(View.VISIBLE);
                        }
                    }


                }
            }
        });
        task.execute();
    }

    /**
     * Requests the group region. Only a successful reply holding a RegionInfo shows the
     * competition group; any other reply hides it.
     */
    private void checkGroupPermission() {
        SuningJsonTask task = TeamGroupInfoTask.createSaimaGroupTask();
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof RegionInfo) {
                    competitionGroup.setVisibility(View.VISIBLE);
                } else {
                    competitionGroup.setVisibility(View.GONE);
                }
            }
        });
        task.execute();
    }

    /**
     * Uses the runtime class name, so a subclass would report its own name.
     */
    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    private void loadWechatInfo(String custNo) {
        MineMergeTask task = new MineMergeTask();
        // onNetResult matches this id to route the reply to the WeChat branch, so it must stay
        // distinct from the avatar task's id 10.
        task.setId(5579281);
        task.setLoadingType(1);
        task.setCustNo(custNo);
        executeNetTask(task);
    }

    private void loadAvatar() {
        HeadPicTask task = new HeadPicTask();
        // Id 10 routes the reply to the avatar branch in onNetResult.
        task.setId(10);
        task.setLoadingType(2);
        executeNetTask(task);
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class handles the result first; the null checks guard the id-based routing
        // below.
        super.onNetResult(task, result);
        if (task != null && result != null) {
            if (task.getId() == 5579281) {
                if (result.isSuccess() && result.getData() instanceof MineMergeBean) {
                    MineMergeBean data = (MineMergeBean) result.getData();
                    // The tip switches to already-bound only when both the WeChat number and the
                    // URL are non-empty; otherwise the layout's text stays, and nothing here ever
                    // switches it back.
                    if (!TextUtils.isEmpty(data.getWechatNo()) && !TextUtils.isEmpty(data.getWechatUrl())) {
                        bindWechatTip.setText(R.string.already_bind);
                    }
                }

            } else if (task.getId() == 10) {
                if (result.isSuccess() && result.getData() instanceof String) {
                    String imgUrl = (String) result.getData();
                    // An empty URL leaves the image view as it was.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Meteor.with(this).loadImage(imgUrl, headPic);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch logs a click under the page's statistics id before acting. The two group
        // buttons differ only in their statistics labels and in the type passed to
        // goToDisplayQrCode: 10 for the captain group and 11 for the competition group.
        if (v.getId() == R.id.bind_wechat) {
            CommodityDetail2 statisticsBean = new CommodityDetail2.Builder("A1Q3cdAAaA", "bdwx", "bdwx")
                .build();
            UnionStatisticsUtil.track(statisticsBean, true);

            IntentNavigator navigator = new IntentNavigator(this);
            navigator.goToBindWechatFromActivity(true);

        } else if (v.getId() == R.id.captain_group) {
            CommodityDetail2 statisticsBean = new CommodityDetail2.Builder("A1Q3cdAAaA", "qxx", "dzzsq")
                    .build();
            UnionStatisticsUtil.track(statisticsBean, true);

            IntentNavigator navigator = new IntentNavigator(this);
            navigator.goToDisplayQrCode(10, eventId, teamId, captainStatus);
        } else if (v.getId() == R.id.competition_group) {
            CommodityDetail2 statisticsBean = new CommodityDetail2.Builder("A1Q3cdAAaA", "qxx", "cszsq")
                    .build();
            UnionStatisticsUtil.track(statisticsBean, true);

            IntentNavigator navigator = new IntentNavigator(this);
            navigator.goToDisplayQrCode(11, eventId, teamId,captainStatus);
        } else if (v.getId() == com.mivaro.mobile.base.R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_activity_compus_tuike_info;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }
}
