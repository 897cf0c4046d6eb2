/*
 * Shows a page of rights and team statistics. onCreate makes the status bar transparent and sizes
 * the top bar and back icon around it. setupRights then attaches an empty grid adapter and starts
 * three requests. onNetResult routes each response by task id: 4099 fills the rights grid and
 * loads a background image, 4101 fills the member, order, amount and commission texts, and 4103
 * loads the avatar. Tapping a grid item forwards to its link URL, tapping the header row opens
 * PartnerMemberActivity, and the back icon finishes the activity.
 */
package com.mivaro.mobile.microshop.partner.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.TuikeSocialInfo;
import com.mivaro.mobile.microshop.home.request.TuikeSocialInfoTask;
import com.mivaro.mobile.microshop.partner.cell.PartnerRightsAdapter;
import com.mivaro.mobile.microshop.partner.model.PartnerHomeInfo;
import com.mivaro.mobile.microshop.partner.model.PartnerRight;
import com.mivaro.mobile.microshop.partner.model.PartnerStats;
import com.mivaro.mobile.microshop.partner.net.MyPartnerTask;
import com.mivaro.mobile.microshop.partner.net.PartnerDatasTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * 合伙人权益页
 *
 */

public class PartnerActivity extends SuningActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private ImageView backIcon;
    private LinearLayout rightsLayout;
    private ImageView rightsBg;
    //头像
    private CircleImageView avatarView;
    //团队成员数
    private TextView teamNumber;
    //总订单数
    private TextView orderNumber;
    //总交易额
    private TextView orderAmount;
    //生效佣金
    private TextView effectiveCommission;
    //合伙人权益列表
    private GridView rightsList;
    //适配器
    private PartnerRightsAdapter rightsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_partner_rights);

        initViews();

        StatusBarUtils.setTransparentStatusBar(this,true);

        // Reuses the back icon's existing params and changes only their margins, so size and
        // gravity from the layout are kept. The cast requires the icon's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams bp = (LinearLayout.LayoutParams) backIcon.getLayoutParams();

        // On API 21 and up the transparent status bar overlaps the content, so the top bar's
        // height becomes 44dp plus the status-bar height and the back icon moves down by that
        // height. For example, a 72px status bar plus 44dp at 3x density (132px) gives a 204px
        // bar. Below API 21 the bar is just 44dp and the icon gets only its left margin.
        if (Build.VERSION.SDK_INT >= 21) {

            // New RelativeLayout params replace whatever the layout declared for this view, so its
            // height is set here in code.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)+getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            rightsLayout.setLayoutParams(layoutParams);

            bp.setMargins(getResources().getDimensionPixelOffset(R.dimen.android_public_space_9dp), DensityUtils.getStatusBarHeight(this), 0, 0);

        } else {

            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            rightsLayout.setLayoutParams(layoutParams);

            bp.setMargins(getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp), 0, 0, 0);
        }
        backIcon.setLayoutParams(bp);

        setupRights();
    }

    private void initViews(){

        findViews();

        bindListeners();

        // A transparent selector removes the grid's default pressed highlight.
        rightsList.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void findViews() {

        backIcon = (ImageView) findViewById(R.id.icon_back);
        rightsLayout = (LinearLayout)findViewById(R.id.ll_partner_rights);
        rightsBg = (ImageView) findViewById(R.id.rights_bg);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        teamNumber = (TextView) findViewById(R.id.team_number);
        orderNumber = (TextView) findViewById(R.id.order_number);
        orderAmount = (TextView) findViewById(R.id.order_amount);
        effectiveCommission = (TextView) findViewById(R.id.effective_commission);
        rightsList = (GridView) findViewById(R.id.rights_list);

    }

    private void bindListeners(){

        backIcon.setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);

        rightsList.setOnItemClickListener(this);

    }

    /**
     * The adapter is attached before the requests go out, so onNetResult always has one to add
     * rights to.
     */
    private void setupRights() {

        rightsAdapter = new PartnerRightsAdapter(this);
        rightsList.setAdapter(rightsAdapter);

        requestPartnerPage();
        requestTeamStats();
        requestSocialInfo();
    }

    private void requestPartnerPage() {

        MyPartnerTask task = new MyPartnerTask();
        // Must match case 4099 in onNetResult; the apply page uses the same id for the same task.
        task.setId(4099);
        executeNetTask(task);
    }

    private void requestTeamStats() {

        PartnerDatasTask task = new PartnerDatasTask();
        // Must match case 4101 in onNetResult.
        task.setId(4101);
        executeNetTask(task);
    }

    private void requestSocialInfo() {

        TuikeSocialInfoTask task = new TuikeSocialInfoTask();
        // Must match case 4103 in onNetResult.
        task.setId(4103);
        executeNetTask(task);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.icon_back:

                finish();

                break;
            case R.id.rl_head:

                Intent intent=new Intent(PartnerActivity.this,PartnerMemberActivity.class);
                startActivity(intent);

                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, an item that is not a PartnerRight, or an empty link makes the tap do
        // nothing.
        Object obj = rightsAdapter.getItem(position);
        if (obj != null && obj instanceof PartnerRight) {
            PartnerRight right = (PartnerRight) obj;
            if (!TextUtils.isEmpty(right.getLinkUrl())) {
                PageRouterUtils.homeBtnForward(right.getLinkUrl());
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);

        if (task != null && result != null) {
            switch (task.getId()) {
                case 4099:

                    if (!result.isSuccess()) {
                        return;
                    }

                    // A failed result, or data that is null or of another type, returns early and
                    // leaves the page as first laid out.
                    if (result.getData() == null || !(result.getData() instanceof PartnerHomeInfo)) {
                        return;
                    }

                    PartnerHomeInfo partnerHomeInfo = (PartnerHomeInfo) result.getData();
                    // A null or empty list skips the adapter update, and the grid keeps what it
                    // already holds.
                    if (partnerHomeInfo.getRightList() != null && !partnerHomeInfo.getRightList().isEmpty()) {
                        rightsAdapter.addItems(partnerHomeInfo.getRightList());
                        rightsAdapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(partnerHomeInfo.getHhrbjPicUrl())) {
                        Meteor.with(this).loadImage(partnerHomeInfo.getHhrbjPicUrl(), rightsBg);
                    }

                    break;
                case 4101:

                    if (!result.isSuccess()) {
                        return;
                    }

                    if (result.getData() == null || !(result.getData() instanceof PartnerStats)) {
                        return;
                    }

                    PartnerStats stats = (PartnerStats) result.getData();
                    // The member count is formatted into the team_member_num string resource. The
                    // amounts get a yuan-sign prefix, so a deal amount of 12.50 shows as ¥12.50.
                    teamNumber.setText(String.format(getString(R.string.team_member_num), stats.getMemberNums()));
                    orderNumber.setText(stats.getOrderNums());
                    orderAmount.setText(String.format("¥%s", stats.getDealAmount()));

                    effectiveCommission.setText(String.format("¥%s",  stats.getStateAmt()));

                    break;
                case 4103:

                    if (!result.isSuccess()) {
                        return;
                    }

                    if (result.getData() == null || !(result.getData() instanceof TuikeSocialInfo)) {
                        return;
                    }

                    TuikeSocialInfo selfSocialInfo = (TuikeSocialInfo) result.getData();

                    // When the head picture URL is empty, the avatar view keeps its layout
                    // default.
                    if (!TextUtils.isEmpty(selfSocialInfo.getHeadPic())) {
                        Meteor.with(this).loadImage(selfSocialInfo.getHeadPic(), avatarView);
                    }

                    break;
                default:
                    break;
            }
        }


    }
}
