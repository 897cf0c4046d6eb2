/*
 * Shows a QR image whose URL arrives in the "wxUrl" intent extra and lets the user save it to the
 * device. onCreate applies the same white status bar and header setup as the calling page.
 * loadQrCode then reads the extra into qrUrl and loads it into the image view. The save button
 * loads the same URL again through a listener, turns the drawable into a bitmap and hands it to
 * Utils.saveBitmapAndScan, then reports success or failure with a toast.
 */
package com.mivaro.mobile.microshop.partner.ui;

import android.graphics.Bitmap;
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
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.Utils;

/**
 * 我的导师二维码
 */

public class MyTeacherQrCodeActivity extends SuningActivity implements View.OnClickListener {

    private ImageView qrImage;
    private TextView saveButton;

    /**
     * Set from the intent extra in loadQrCode and reused by saveQrCode; it stays null when the
     * intent carries no extras.
     */
    private String qrUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_teacher_qrcode, true);

        initViews();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= 23) {
                View view = getWindow().getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        setHeaderTitle(this.getString(R.string.partner_qrcode));
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(Color.WHITE);
        setHeaderBackActionImageResource(R.mipmap.icon_commodity_title_back);

        if (Build.VERSION.SDK_INT >= 21) {

            int dh = DensityUtils.getStatusBarHeight(this);
            setHeaderMargin(0, dh, 0, 0);
        }

        // 设置状态栏黑色字体图标
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }

        loadQrCode();

    }

    private void initViews() {

        findViews();

        bindListeners();
    }


    private void findViews() {

        qrImage = (ImageView) findViewById(R.id.img_qrcode);
        saveButton = (TextView) findViewById(R.id.save_btn);

    }

    private void bindListeners() {

        saveButton.setOnClickListener(this);

    }


    private void loadQrCode(){

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            qrUrl = bundle.getString("wxUrl");

            // An empty or missing URL leaves the image view unset instead of starting a load.
            if(!TextUtils.isEmpty(qrUrl)){
                Meteor.with(this).loadImage(qrUrl, qrImage);
            }
        }

    }

    /**
     * The loading view is shown before the request and hidden inside the completion callback on
     * both outcomes, so every path in the callback must reach hideLoadingView.
     */
    private void saveQrCode(){

        this.showLoadingView();
        Meteor.with(this).loadImage(qrUrl, new LoadListener(){
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {

                // A null info or a null drawable counts as a failure. The bitmap is recycled right
                // after saving, so it must not be used after this block.
                if (imageInfo != null && imageInfo.drawable != null) {
                    Bitmap bitmap = Utils.drawableToBitmap(imageInfo.drawable);
                    Utils.saveBitmapAndScan(MyTeacherQrCodeActivity.this, bitmap,qrUrl);
                    bitmap.recycle();
                    displayToast(R.string.save_success);
                } else {
                    displayToast(R.string.save_fail);
                }

                hideLoadingView();

            }
        });

    }

    @Override
    public void onClick(View v) {

        // Only the save button is bound to this listener; any other id falls through to default.
        switch (v.getId()) {
            case R.id.save_btn:

                saveQrCode();
                break;
            default:
                break;

        }
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }
}
