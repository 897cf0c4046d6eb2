/*
 * Shows a partner's avatar, nickname, wx number and QR code image, all taken from the starting
 * intent's extras, and lets the user copy the number or save the QR image. onCreate builds the
 * views and then fills them in loadData, which also decides whether copy and save are offered.
 * onClick routes the back, copy and save taps; saving reloads the image from wxUrl and writes it
 * out in an asynchronous callback.
 */
package com.mivaro.mobile.microshop.partner.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.Utils;

public class PartnerWxQrCodeActivity extends SuningActivity implements View.OnClickListener {

    private CircleImageView headImage;
    private TextView nickNameText, wxNumberText, qrCodeTipText, saveButton;
    private ImageView qrCodeImage, copyButton;
    /**
     * Both are set only from intent extras in loadData and are read later by the copy and save
     * handlers.
     */
    private String wxUrl, wxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_wx_qr_code);
        StatusBarUtils.setStatusBarMode(this, true);
        initViews();
        loadData();
    }

    private void initViews() {
        // From API 21 the title bar gets a top margin equal to the status bar height so it sits
        // below the bar; this is skipped if its layout params carry no margins.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            RelativeLayout viewById = (RelativeLayout) findViewById(R.id.rl_head_title_layout);
            if (viewById.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) viewById.getLayoutParams()).setMargins(0, DensityUtils.getStatusHeight(this), 0, 0);
                viewById.requestLayout();
            }
        }

        headImage = (CircleImageView) findViewById(R.id.img_icon_head);
        nickNameText = (TextView) findViewById(R.id.tv_nike_name);

        qrCodeImage = (ImageView) findViewById(R.id.mine_img_wx_qr_code);
        qrCodeTipText = (TextView) findViewById(R.id.tv_qr_code_tip);

        wxNumberText = (TextView) findViewById(R.id.tv_partner_wx_number);
        copyButton = (ImageView) findViewById(R.id.img_item_copy);
        saveButton = (TextView) findViewById(R.id.tv_save);

        copyButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        findViewById(com.mivaro.mobile.base.R.id.iv_back).setOnClickListener(this);
    }

    private void loadData() {
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is filled in, and wxNumber and wxUrl stay null.
        if (null != extras) {
            String nickName = extras.getString("nikeName");
            String headIcon = extras.getString("headIcon");
            wxNumber  = extras.getString("wxNumber");
            wxUrl = extras.getString("wxUrl");

            if (!TextUtils.isEmpty(headIcon)) {
                Meteor.with(this).loadImage(headIcon, headImage);
            }

            nickNameText.setText(nickName);

            // An empty or missing number hides the copy button and shows a placeholder string
            // instead.
            if (!TextUtils.isEmpty(wxNumber)) {
                wxNumberText.setText(wxNumber);
                copyButton.setVisibility(View.VISIBLE);
            } else {
                copyButton.setVisibility(View.GONE);
                wxNumberText.setText(R.string.partner_wx_code_no);
            }

            // Without a QR image url the image is swapped for a tip text and saving is disabled,
            // so with extras present, save can only be tapped when wxUrl is non-empty.
            if (!TextUtils.isEmpty(wxUrl)) {
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeTipText.setVisibility(View.GONE);
                saveButton.setEnabled(true);
                Meteor.with(this).loadImage(wxUrl, qrCodeImage);
            } else {
                qrCodeImage.setVisibility(View.GONE);
                qrCodeTipText.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
            }
        }
    }

    private void saveQrCode() {
        // The loading view stays up until the callback below, which hides it on success and
        // failure alike.
        showLoadingView();
        Meteor.with(this).loadImage(wxUrl, new LoadListener() {
            @Override
            public void onLoadCompleted(View v, ImageInfo imageInfo) {
                // A missing result or drawable counts as a failed save.
                if (null != imageInfo && null != imageInfo.drawable) {
                    Bitmap btp = Utils.drawableToBitmap(imageInfo.drawable);
                    Utils.saveBitmapAndScan(PartnerWxQrCodeActivity.this, btp, wxUrl);
                    // The bitmap is recycled right after saving, so it must not be used after this
                    // line.
                    btp.recycle();
                    SuningToast.showMessage(PartnerWxQrCodeActivity.this, R.string.save_success);
                } else {
                    SuningToast.showMessage(PartnerWxQrCodeActivity.this, R.string.save_fail);
                }
                hideLoadingView();
            }
        });
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.mivaro.mobile.base.R.id.iv_back) {
            finish();
        } else if (id == R.id.img_item_copy) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // With no number the clipboard is set to an empty string and no toast is shown.
            if (TextUtils.isEmpty(wxNumber)) {
                if (null != cmb) {
                    cmb.setText("");
                }
                return;
            }
            if (null != cmb) {
                cmb.setText(wxNumber);
            }
            displayToast(R.string.partner_wx_number_copy);
        } else if (id == R.id.tv_save) {
            saveQrCode();
        }
    }
}
