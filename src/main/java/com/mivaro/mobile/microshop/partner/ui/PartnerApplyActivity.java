/*
 * Shows an application page whose button behaviour depends on the leader flag in TeamLeaderState.
 * onCreate makes the status bar transparent and sizes the head bar and back icon. It then requests
 * the page images with task 4099, which load into the background, title, requirement and rights
 * views when their URLs are non-empty. With flag 2 the button sends an apply request as task 4100;
 * with flag 3 it opens login or the poster-share page, depending on login state. A 4100 result
 * with code "1" sets the flag to 1, opens the partner page and finishes this one, and any other
 * code shows a failure toast.
 */
package com.mivaro.mobile.microshop.partner.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.partner.leader.TeamLeaderState;
import com.mivaro.mobile.microshop.partner.model.PartnerHomeInfo;
import com.mivaro.mobile.microshop.partner.model.ResponseStatus;
import com.mivaro.mobile.microshop.partner.model.ResultInfo;
import com.mivaro.mobile.microshop.partner.net.MyPartnerTask;
import com.mivaro.mobile.microshop.partner.net.PartnerApplyTask;
import com.mivaro.mobile.microshop.team.util.TeamUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

/**
 * 合伙人申请页
 */

public class PartnerApplyActivity extends SuningActivity implements View.OnClickListener{

    private LinearLayout partnerLayout;
    private LinearLayout headLayout;

    private ImageView titleImage;
    private ImageView requirementImage;
    private ImageView rightsImage;
    private TextView inviteMoreText;
    private Button applyButton;

    private ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_partner);

        initViews();

        StatusBarUtils.setTransparentStatusBar(this,true);

        // Reuses the icon's layout params and changes only the margins; the cast requires its
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams bp = (LinearLayout.LayoutParams) backIcon.getLayoutParams();

        // With a transparent status bar on API 21 and up, the head bar grows by the status-bar
        // height and the back icon's top margin becomes the status-bar height plus 7dp. For
        // example, a 72px status bar plus 7dp at 3x density (21px) gives a 93px margin. Below API
        // 21 the icon sits 7dp from the top of a plain 44dp bar.
        if (Build.VERSION.SDK_INT >= 21) {

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)+getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            headLayout.setLayoutParams(layoutParams);

            bp.setMargins(getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp), StatusBarUtils.getStatusBarHeight(this)+getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp), 0, 0);
        } else {

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            headLayout.setLayoutParams(layoutParams);

            bp.setMargins(getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp), getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp), 0, 0);
        }
        backIcon.setLayoutParams(bp);

        requestPartnerPage();

    }

    private void initViews(){

        partnerLayout = (LinearLayout) findViewById(R.id.ll_partner);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);

        titleImage = (ImageView) findViewById(R.id.partner_title);
        requirementImage = (ImageView) findViewById(R.id.requirement_be_partner);
        rightsImage = (ImageView) findViewById(R.id.partner_rights);
        inviteMoreText = (TextView) findViewById(R.id.invite_more);
        applyButton = (Button) findViewById(R.id.btn_invite_apply_for);
        backIcon = (ImageView) findViewById(R.id.icon_back);

        backIcon.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // The button's text and the invite-more visibility come from the flag's value at the
        // moment the views are built.
        updateButtons();

    }

    private void updateButtons(){

        // Flag 2 hides the invite-more text with INVISIBLE, so it keeps its space, and labels the
        // button partner_apply_for. Any other flag shows the text and uses partner_invite.
        inviteMoreText.setVisibility(2==TeamLeaderState.getLeaderFlag()?View.INVISIBLE:View.VISIBLE);
        applyButton.setText(2==TeamLeaderState.getLeaderFlag()?this.getString(R.string.partner_apply_for):this.getString(R.string.partner_invite));

    }

    private void requestPartnerPage() {

        MyPartnerTask task = new MyPartnerTask();
        task.setId(4099);
        executeNetTask(task);
    }


    private void applyPartner(){

        PartnerApplyTask task = new PartnerApplyTask();
        // The id routes the reply to case 4100 in onNetResult.
        task.setId(4100);
        executeNetTask(task);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_invite_apply_for:

                // Flag 3 requires a logged-in user before sharing, so a logged-out user is sent to
                // login instead. Flag 2 sends the apply request. Any other flag makes the button
                // do nothing.
                if(3==TeamLeaderState.getLeaderFlag()){

                    if(!getUserService().isLogin()){
                        new IntentNavigator(this).goToLogin();
                    }else{
                        //分享邀请
                        new IntentNavigator(this).goToTeamPosterShare();
                    }


                } else if (2 == TeamLeaderState.getLeaderFlag()) {

                    applyPartner();

                }

                break;
            case R.id.icon_back:

                finish();

                break;
            default:
                break;

        }

    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);

        if (task != null && result != null) {
            switch (task.getId()) {
                case 4100:

                    if (!result.isSuccess()) {
                        return;
                    }

                    if (result.getData() == null || !(result.getData() instanceof ResultInfo)) {
                        return;
                    }

                    ResultInfo info = (ResultInfo) result.getData();

                    // Only the exact string "1" counts as success; a null or different code shows
                    // partner_apply_failed. On success the flag is set to 1 before navigating, and
                    // this page finishes so that going back skips it.
                    if (!"1".equals(info.getResultCode())) {
                        displayToast(this.getString(R.string.partner_apply_failed));
                    } else {
                        TeamLeaderState.setLeaderFlag(1);
                        new IntentNavigator(this).goToPartner();
                        finish();
                    }

                    break;
                case 4099:

                    // A failed result, or data that is null or of another type, leaves the page
                    // without its remote images.
                    if (!result.isSuccess()) {
                        return;
                    }

                    if (result.getData() == null || !(result.getData() instanceof PartnerHomeInfo)) {
                        return;
                    }

                    PartnerHomeInfo partnerHomeInfo = (PartnerHomeInfo) result.getData();
                    // Each image loads only when its URL is non-empty, so a missing field leaves
                    // that view untouched.
                    if (!TextUtils.isEmpty(partnerHomeInfo.getBjPicUrl())) {
                        Meteor.with(this).loadImage(partnerHomeInfo.getBjPicUrl(), partnerLayout);
                    }
                    if (!TextUtils.isEmpty(partnerHomeInfo.getBtPicUrl())) {
                        Meteor.with(this).loadImage(partnerHomeInfo.getBtPicUrl(), titleImage);
                    }
                    if (!TextUtils.isEmpty(partnerHomeInfo.getGzPicUrl())) {
                        Meteor.with(this).loadImage(partnerHomeInfo.getGzPicUrl(), requirementImage);
                    }
                    if (!TextUtils.isEmpty(partnerHomeInfo.getQyPicUrl())) {
                        Meteor.with(this).loadImage(partnerHomeInfo.getQyPicUrl(), rightsImage);
                    }

                    break;
                case 4102:

                    if (!result.isSuccess()) {
                        return;
                    }

                    if (result.getData() == null || !(result.getData() instanceof ResponseStatus)) {
                        return;
                    }

                    if(!"1".equals(((ResponseStatus) result.getData()).getCode())){
                        this.displayToast(this.getString(R.string.partner_try_later));
                    }else {
                        //邀请成员
                        TeamUtil.setTeamCode("1");
                        //分享邀请
                        new IntentNavigator(this).goToTeamPosterShare();

                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Reports the class's simple name as the statistics page title.
     */
    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }
}
