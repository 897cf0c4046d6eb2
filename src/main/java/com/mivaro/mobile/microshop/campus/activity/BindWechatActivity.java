/*
 * Lets the user enter an account ID and pick a QR code image, then saves both to the server and
 * routes on to the next page. On create it asks MemberIDController for the customer number,
 * queries the member profile with it, and prefills the ID field and the QR image. Submitting
 * checks the ID against a 6–20 character pattern and requires a QR file, then starts a save
 * request and a QR upload that run side by side. Each result raises pendingTaskCount, and
 * checkBindComplete acts only once both have reported, succeeding when wechatNo and uploadedPicId
 * are both non-empty. roleType and fromActivity then decide whether to return RESULT_OK or open
 * the next page.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.team.UploadQrTask;
import com.mivaro.mobile.microshop.campus.util.CampusNavigator;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.helper.PhotoPicker;
import com.mivaro.mobile.microshop.mine.request.SaveWechatUrlTask;
import com.mivaro.mobile.microshop.mine.request.MineMergeTask;
import com.mivaro.mobile.microshop.mine.request.SaveWechatTask;
import com.mivaro.mobile.microshop.mine.bean.MineMergeBean;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.ui.WxLimitEditText;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.io.File;

/**
 * 微信绑定、修改绑定
 */
public class BindWechatActivity extends BaseBusinessActivity implements View.OnClickListener {
    private WxLimitEditText wechatIdInput;
    private RoundRectImageView qrCodeImage;
    private PhotoPicker photoHelper;

    /**
     * Read from the "role_type" extra and -1 when absent; 1 and 2 choose the navigation after a
     * successful bind, and any other value only shows a toast and closes.
     */
    private int roleType;
    private String eventId;
    private int eventPeriod;
    private String teamId;
    /**
     * True when the caller waits for a result; on success the activity then sets RESULT_OK instead
     * of opening the next page itself.
     */
    private boolean fromActivity;

    /**
     * The image that will be uploaded; set after a crop, or on submit by saving the displayed
     * bitmap when nothing was picked, and kept across later submits.
     */
    private File qrCodeFile;
    /**
     * Set from the upload result; null or empty marks the upload as failed.
     */
    private String uploadedPicId;
    /**
     * Server message from the upload result, shown on success only when roleType is neither 1 nor
     * 2; falls back to a string resource when null.
     */
    private String resultMessage;
    /**
     * Holds the input text during validation, is cleared in submitBind, then is set from the save
     * result, so it also serves as the save success flag.
     */
    private String wechatNo;
    /**
     * Counts finished requests of the current submit; checkBindComplete does nothing until it
     * reaches 2.
     */
    private int pendingTaskCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The profile query cannot start here directly because it needs the customer number, which
        // arrives later through the callback.
        loadMemberId();
        setStatisticsPage("A1QTbPAAAA", "\u63a8\u5ba2\u5927\u8d5b\u5fae\u4fe1\u7ed1\u5b9a\u9875", "10009");
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    private void initViews() {
        findViewById(R.id.submit).setOnClickListener(this);
        wechatIdInput = (WxLimitEditText) findViewById(R.id.wechat_id);
        qrCodeImage = (RoundRectImageView) findViewById(R.id.qr_code);
        qrCodeImage.setCornerRadius(ResourceUtils.getDimen(R.dimen.android_public_space_6dp));//设置圆角大小
        qrCodeImage.setOnClickListener(this);

        TextView uploadQrCode = (TextView) findViewById(R.id.upload_qr_code);
        uploadQrCode.setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(com.mivaro.mobile.base.R.id.iv_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(com.mivaro.mobile.login.R.id.tv_title);
        tvTitle.setText("\u7ed1\u5b9a\u5fae\u4fe1");
        findViewById(R.id.iv_more).setOnClickListener(this);

        photoHelper = new PhotoPicker(this);
        // Defaults when extras are missing: role -1, event_period 1, from_activity false, and null
        // event and team IDs.
        roleType = getIntent().getIntExtra("role_type", -1);
        eventId = getIntent().getStringExtra("event_id");
        teamId = getIntent().getStringExtra("team_id");
        eventPeriod = getIntent().getIntExtra("event_period", 1);
        fromActivity = getIntent().getBooleanExtra("from_activity", false);

        // The watcher caps input length; focus is requested so the field is ready for typing on
        // open.
        wechatIdInput.addTextChangedListener(lengthLimitWatcher);
        wechatIdInput.setFocusable(true);
        wechatIdInput.setFocusableInTouchMode(true);
        wechatIdInput.requestFocus();

    }

    private final TextWatcher lengthLimitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)  {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trims anything past 20 characters, pasted text included, so the field never holds
            // more than the longest ID the submit pattern accepts.
            if (s.length() > 20) {
                s.delete(20, s.length());
            }
        }
    };

    private void loadMemberId() {
        MemberIDController.getInstance().getCustNo(this, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custId) {
                queryCustInfo(custId);
            }
        });
    }

    private void queryCustInfo(String userId) {
        MineMergeTask task = new MineMergeTask();
        // The id routes the response to the matching case in onNetResult.
        task.setId(5579281);
        task.setLoadingType(0);
        task.setCustNo(userId);
        executeNetTask(task);
    }

    private void submitBind(String url, File file) {
        // Clears the state of any earlier submit so its results cannot count toward this one; the
        // validated ID has already been handed over as the url argument.
        pendingTaskCount = 0;
        wechatNo = null;
        uploadedPicId = null;
        SaveWechatTask wechatTask = new SaveWechatTask(url);
        wechatTask.setId(5579289);
        wechatTask.setLoadingType(2);
        executeNetTask(wechatTask);
        //上传二维码
        UploadQrTask qrTask = new UploadQrTask(this, file);
        qrTask.setTaskId(5579296);
        qrTask.setLoadingType(1);
        qrTask.uploadImage();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A null task or result is dropped without counting, so the pair check then never reaches
        // 2 for that submit.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 5579281:
                if (result.isSuccess() && result.getData() instanceof MineMergeBean) {
                    MineMergeBean mergeBean = (MineMergeBean) result.getData();
                    // Prefills the ID and, when a URL is present, the QR image from the stored
                    // profile.
                    showBindInfo(mergeBean.getWechatNo(), mergeBean.getWechatUrl());
                }
                break;
            case 5579289:
                if (task instanceof SaveWechatTask && result.isSuccess()) {
                    wechatNo = ((SaveWechatTask) task).getWechatNo();
                } else {
                    wechatNo = null;
                }
                // Counted on failure too, so a failed save still lets the pair check run and show
                // the failure toast.
                pendingTaskCount ++;
                checkBindComplete();
                break;
            case 5579296:
                if (task instanceof SaveWechatUrlTask && result.isSuccess()) {
                    if (result instanceof BasicNetResult && result.getData() instanceof String) {
                        resultMessage = (String) result.getData();
                    }
                    // On success the upload ID comes from the task; on failure it is cleared so
                    // the pair check fails.
                    uploadedPicId = ((SaveWechatUrlTask) task).getWechatUrl();
                } else {
                    uploadedPicId = null;
                }
                // Same counting rule as the save branch: success or failure, the upload counts as
                // finished.
                pendingTaskCount ++;
                checkBindComplete();
                break;
            default:
                break;
        }
    }

    private void showBindInfo(String wechat, String url) {
        wechatIdInput.setText(wechat);
        // The cursor is moved to the end of the prefilled text; an empty ID leaves the selection
        // alone.
        String text = wechatIdInput.getText().toString();
        if (text != null && text.length() > 0) {
            wechatIdInput.setSelection(text.length());
        }
        // Without a URL the image stays as laid out; submit later saves it to a file only if it is
        // a BitmapDrawable.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Meteor.with(this).loadImage(url, qrCodeImage);

    }

    private void checkBindComplete() {
        // Example: the save returns first, the count is 1 and nothing happens; the upload returns,
        // the count is 2 and both IDs are checked together.
        if (pendingTaskCount == 2) {
            if (!TextUtils.isEmpty(uploadedPicId) && !TextUtils.isEmpty(wechatNo)) {
                if (resultMessage == null) {
                    resultMessage = ResourceUtils.getString(R.string.bind_wechat_success);
                }
                // Role 1 opens page type 1; role 2 opens the team chooser when no team ID was
                // passed, otherwise page type 2; fromActivity skips both and returns RESULT_OK.
                if (roleType == 1) {
                    if (fromActivity) {
                        setResult(RESULT_OK);
                    } else {
                        CampusNavigator.openPageByType(BindWechatActivity.this, eventId, eventPeriod, 1);
                    }
                    finish();
                } else if (roleType == 2) {
                    if (fromActivity) {
                        setResult(RESULT_OK);
                    } else {
                        if (TextUtils.isEmpty(teamId)) {
                            new IntentNavigator(this).goToChooseTeam(eventId);
                        } else {
                            CampusNavigator.openPageByType(BindWechatActivity.this, eventId, eventPeriod, 2);
                        }
                    }
                    finish();
                } else {
                    displayToast(resultMessage);
                    finish();
                }
            } else {
                // On failure the page stays open; the next submit resets the count and both IDs.
                displayToast(R.string.bind_wechat_fail);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                //埋点 提交
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("A1QTbPAAAA").withTitle("tj").withSubtitle("tj").build());

                wechatNo = wechatIdInput.getText().toString();
                // With no picked file, the image shown (for example one loaded from the profile
                // URL) is written to a cache file so it can be uploaded again.
                if (null == qrCodeFile) {
                    Drawable drawable = qrCodeImage.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        qrCodeFile = ShareUtils.saveBitmapToFile(bitmap, PhotoPicker.getCachePath("bitmap"), "headpic200.jpg");//二维码
                    }
                }
                if (TextUtils.isEmpty(wechatNo)) {
                    displayToast(ResourceUtils.getString(R.string.wx_number_not_empty));
                    return;
                }
                // Accepts 6–20 letters, digits, hyphens or underscores: "ab_123" passes, "ab12" is
                // too short, "ab.123" fails on the dot.
                if (!wechatNo.matches("^[-_a-zA-Z0-9]{6,20}$")) {
                    displayToast(R.string.wx_number_not_correct);
                    return;
                }
                // The file must still exist on disk, since a cached or cropped file may have been
                // removed since it was chosen.
                if (null == qrCodeFile || !qrCodeFile.exists()) {
                    displayToast(ResourceUtils.getString(R.string.please_select_wx_code));
                    return;
                }

                //埋点 微信号、二维码
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("A1QTbPAAAA").withTitle("wxh").withSubtitle("scwxh").build());
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("A1QTbPAAAA").withTitle("ewm").withSubtitle("scewm").build());

                // Tracking fires only after all checks pass, just before the two requests start.
                submitBind(wechatNo, qrCodeFile);
                break;
            case R.id.clear:
                wechatIdInput.setText("");
                break;
            case R.id.qr_code:
            case R.id.upload_qr_code:
                photoHelper.showDialog();
                break;
            case com.mivaro.mobile.base.R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMenu(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker claims its own permission request codes; anything else goes to the base
        // class.
        if (photoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_bind_wechat;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoHelper.onActivityResult(requestCode, resultCode, data)) {
            // Only the crop step updates the image; other picker results are consumed without
            // changing it.
            if (photoHelper.isCropRequest(requestCode)) {
                try {
                    File file = photoHelper.getCropFile();
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    qrCodeImage.setImageBitmap(bmp);
                    qrCodeFile = file;
                } catch (Exception e) {
                    // If decoding or reading the crop file throws, a toast is shown and the
                    // previous qrCodeFile is kept.
                    displayToast(getString(R.string.act_mine_device_error_nopic));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
