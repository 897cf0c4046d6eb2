/*
 * Shows an account number and two QR-code sources returned by two network requests, and lets the
 * user copy the number or open a full-page QR view. onCreate styles a white status bar and header,
 * then starts both requests. Their results come back through onNetResult, which tells them apart
 * by the id each task was given. The 4098 result fills the number, stores a URL in wxUrl and shows
 * or hides the copy, QR and forward icons. The 4104 result loads a QR image and an account name
 * into a second pair of views. A tap on the QR row opens MyTeacherQrCodeActivity with wxUrl as the
 * "wxUrl" extra.
 */
package com.mivaro.mobile.microshop.partner.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.partner.model.TeacherInfo;
import com.mivaro.mobile.microshop.partner.model.WechatInfo;
import com.mivaro.mobile.microshop.partner.net.MyTeacherInfoTask;
import com.mivaro.mobile.microshop.partner.net.MyTeacherTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

/**
 * 我的导师
 */

public class MyTeacherActivity extends SuningActivity implements View.OnClickListener {

    private TextView weixinText;
    private ImageView copyButton;

    private ImageView qrCodeView;
    private ImageView forwardButton;

    private ImageView qrImage;
    private TextView accountView;

    /**
     * URL taken from the 4098 result; it stays null until that result arrives and is passed as it
     * stands to the QR-code page.
     */
    private String wxUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_teacher, true);

        initViews();

        // On API 21 and up the window paints its own white status bar. From API 23 the
        // light-status-bar flag turns the bar's icons dark so they stay visible on white, and
        // LAYOUT_FULLSCREEN lets content draw under the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= 23) {
                View view = getWindow().getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        setHeaderTitle(this.getString(R.string.partner_my_teacher));
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(Color.WHITE);
        setHeaderBackActionImageResource(R.mipmap.icon_commodity_title_back);

        // Pushes the header down by the status-bar height so that on API 21 and up the bar does
        // not cover it.
        if (Build.VERSION.SDK_INT >= 21) {

            int dh = DensityUtils.getStatusBarHeight(this);
            setHeaderMargin(0, dh, 0, 0);
        }

        // 设置状态栏黑色字体图标
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }

        // Each response fills its own separate views, so neither result depends on the other or on
        // the order they arrive in.
        requestTeacherInfo();
        requestQrCode();

    }

    private void initViews() {

        findViews();

        bindListeners();
    }


    private void findViews() {

        weixinText = (TextView) findViewById(R.id.weixin);
        copyButton = (ImageView) findViewById(R.id.btn_copy);
        qrCodeView = (ImageView) findViewById(R.id.weixin_qrcode);
        forwardButton = (ImageView) findViewById(R.id.btn_forward);

        qrImage = (ImageView) findViewById(R.id.img_qrcode);
        accountView = (TextView) findViewById(R.id.account);
    }


    private void bindListeners() {

        // The copy button and the whole QR row share this activity's onClick, which tells them
        // apart by view id.
        copyButton.setOnClickListener(this);
        findViewById(R.id.ll_weixin_qrcode).setOnClickListener(this);
    }

    private void requestTeacherInfo() {
        MyTeacherTask task = new MyTeacherTask();
        // The id routes the response to the matching case in onNetResult, so it must stay equal to
        // the case label 4098.
        task.setId(4098);
        executeNetTask(task);
    }

    private void requestQrCode() {
        MyTeacherInfoTask task = new MyTeacherInfoTask();
        // Must stay equal to the 4104 case label in onNetResult.
        task.setId(4104);
        executeNetTask(task);
    }

    /**
     * Controls are hidden with INVISIBLE rather than GONE, so they keep their space and the layout
     * does not shift. An empty number hides the copy button, and an empty URL hides both the QR
     * icon and the forward button.
     */
    private void showTeacherInfo(WechatInfo weChatInfo) {

        wxUrl = weChatInfo.getWechatUrl();

        weixinText.setText(weChatInfo.getWechatNo());

        copyButton.setVisibility(TextUtils.isEmpty(weChatInfo.getWechatNo()) ? View.INVISIBLE : View.VISIBLE);

        qrCodeView.setVisibility(TextUtils.isEmpty(weChatInfo.getWechatUrl()) ? View.INVISIBLE : View.VISIBLE);
        forwardButton.setVisibility(TextUtils.isEmpty(weChatInfo.getWechatUrl()) ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The superclass handler runs first. A null task or result is ignored, and a failed result
        // returns without touching any view.
        super.onNetResult(task, result);
        if (task != null && result != null) {

            switch (task.getId()) {

                case 4098:

                    if (!result.isSuccess()) {
                        return;
                    }

                    // instanceof already rejects null, so a payload of another type is silently
                    // skipped.
                    if (result.getData() != null && result.getData() instanceof WechatInfo) {
                        WechatInfo wechatInfo = (WechatInfo) result.getData();
                        showTeacherInfo(wechatInfo);
                    }

                    break;
                case 4104:

                    if (!result.isSuccess()) {
                        return;
                    }

                    if (result.getData() == null || !(result.getData() instanceof TeacherInfo)) {
                        return;
                    }

                    TeacherInfo info = (TeacherInfo) result.getData();

                    // Each field is applied only when it is non-empty, so an empty value leaves
                    // whatever the view already shows.
                    if (info != null && !TextUtils.isEmpty(info.getEwmPicUrl())) {
                        Meteor.with(this).loadImage(info.getEwmPicUrl(), qrImage);
                    }

                    if (info != null && !TextUtils.isEmpty(info.getWxhName())) {
                        accountView.setText(info.getWxhName());
                    }

                    break;
                default:
                    break;

            }

        }

    }

    /**
     * Copies the text on screen rather than a model field. Empty text clears the clipboard and
     * shows no toast. Non-empty text is copied and a confirmation toast is shown. If the
     * ClipboardManager is null, nothing is copied, but the toast still appears.
     */
    private void copyWeixin() {
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (weixinText != null) {

            if (TextUtils.isEmpty(weixinText.getText().toString())) {
                if (cm != null) {
                    cm.setText("");
                }
            } else {
                if (cm != null) {
                    cm.setText(weixinText.getText().toString());
                }

                displayToast(R.string.my_team_weixin_is_pasted);
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_copy:

                copyWeixin();

                break;
            case R.id.ll_weixin_qrcode:

                // The row acts only once an account number is on screen; the gate is the shown
                // text, and wxUrl is passed as it stands.
                if(null==weixinText||TextUtils.isEmpty(weixinText.getText().toString())){
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(this, MyTeacherQrCodeActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("wxUrl", wxUrl);
                intent.putExtras(bundle);

                startActivity(intent);

                break;
            default:
                break;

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
