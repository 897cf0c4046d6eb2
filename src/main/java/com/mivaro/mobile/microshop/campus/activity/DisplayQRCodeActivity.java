/*
 * Shows a group QR code image with its group name and lets the user save it. onCreate reads the
 * display type, team id, event id and event type from the intent, and sets the title for type 10
 * or 11. It then calls loadQrCode, which picks the request for that type. The reply arrives in
 * onNetResult, and if it holds a RegionInfo, showQrCode fills in the name and the image. The save
 * button works from whatever drawable the image view holds at click time.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.campus.model.RegionInfo;
import com.mivaro.mobile.microshop.campus.team.TeamGroupInfoTask;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.share.util.ShareUtils;

/**
 * 显示队长专属群或大赛群的二维码
 */

public class DisplayQRCodeActivity extends BaseBusinessActivity implements View.OnClickListener {

    private RoundRectImageView qrCodeView;
    private String qrImageUrl;
    /**
     * Defaults to 0. It only matters for display type 11, where 1 selects the group task that
     * takes no ids.
     */
    private int eventType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);

        // Defaults to -1, which matches neither 10 nor 11, so the title keeps its layout text and
        // loadQrCode sends no request.
        int displayType = getIntent().getIntExtra("display_qr_code_type", -1);
        String teamId = getIntent().getStringExtra("team_id");
        String eventId = getIntent().getStringExtra("event_id");
        eventType = getIntent().getIntExtra("event_type", 0);

        if (displayType == 10) {
            titleTv.setText(com.mivaro.mobile.microshop.R.string.captain_exclusive_group);
        } else if (displayType == 11) {
            titleTv.setText(com.mivaro.mobile.microshop.R.string.competition_group);
        }

        View backBtn = findViewById(com.mivaro.mobile.base.R.id.iv_back);
        View moreBtn = findViewById(com.mivaro.mobile.microshop.R.id.iv_more);
        backBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);

        findViewById(com.mivaro.mobile.microshop.R.id.save_btn).setOnClickListener(this);

        qrCodeView = (RoundRectImageView) findViewById(com.mivaro.mobile.microshop.R.id.qr_code);
        loadQrCode(displayType, eventId, teamId);
    }

    private void loadQrCode(int displayType, String eventId, String teamId) {
        TeamGroupInfoTask task = null;
        // Type 10 asks for the captain group by event and team. Type 11 asks for the competition
        // group: it uses the task without ids when eventType is 1, and the event and team ids
        // otherwise.
        if (displayType == 10) {
            task = TeamGroupInfoTask.createCaptainGroupTask(eventId, teamId);
        } else if (displayType == 11) {
            if (eventType == 1) {
                task = TeamGroupInfoTask.createSaimaGroupTask();
            } else {
                task = TeamGroupInfoTask.createRegionInfoTask(eventId, teamId);
            }
        }


        // Any other display type leaves task null, so nothing is requested and the page stays
        // empty.
        if (task == null) {
            return;
        }
        executeNetTask(task);
    }

    private void showQrCode(String groupName, String imgUrl) {
        TextView groupNameTv = (TextView) findViewById(com.mivaro.mobile.microshop.R.id.group_name);
        groupNameTv.setText(groupName);
        // The corner radius is applied only once data arrives, just before the image is loaded.
        qrCodeView.setCornerRadius(ResourceUtils.getDimensionPixelSize(com.mivaro.mobile.microshop.R.dimen.android_public_space_12dp));
        this.qrImageUrl = imgUrl;
        // An empty URL still sets the group name but leaves the image view as it was.
        if (!TextUtils.isEmpty(imgUrl)) {
            Meteor.with(this).loadImage(imgUrl, qrCodeView);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Replies from executeNetTask arrive here. Only a successful reply holding a RegionInfo
        // updates the screen, and any other reply is ignored after the base class has seen it.
        if (result.isSuccess() && result.getData() instanceof RegionInfo) {
            RegionInfo regionInfo = (RegionInfo) result.getData();
            showQrCode(regionInfo.regionName, regionInfo.regionWxcode);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.mivaro.mobile.base.R.id.iv_back) {
            finish();
        } else if (v.getId() == com.mivaro.mobile.microshop.R.id.iv_more) {
            showMenu(v);
        } else if (v.getId() == com.mivaro.mobile.microshop.R.id.save_btn) {
            // A loaded bitmap is saved straight to the gallery. Any other drawable, or none at
            // all, falls back to ShareUtils.shareView on the image view itself.
            Drawable drawable = qrCodeView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                ShareUtils.saveBitmapToGallery(this, ((BitmapDrawable) drawable).getBitmap(), false);
            } else {
                ShareUtils.shareView(this, qrCodeView, true);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.mivaro.mobile.microshop.R.layout.layout_display_qr_code;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }
}
