/*
 * Shows the user's current Wx QR code image and lets them replace it by picking, cropping and
 * uploading a new picture. onCreate creates the PhotoPicker, sets up the header, and shows either
 * the image from the "personal_wx_qr_code" extra or the empty-state tip. The upload button opens
 * the picker. When the picker reports a crop result, the cropped file is decoded and its bytes are
 * posted on a background thread to the file upload endpoint. The returned image URL is then saved
 * with a SaveWechatUrlTask whose tag carries that URL. onNetResult uses the tag to show the new
 * image and return it to the caller under "intent_personal_wx_qr_code".
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.helper.PhotoPicker;
import com.mivaro.mobile.microshop.mine.request.SaveWechatUrlTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.ucwv.model.UFile;
import com.mivaro.mobile.ucwv.utils.UploadUtils;
import com.mivaro.mobile.ucwv.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信二维码修改
 */
public class PersonalWxQrCodeActivity extends SuningActivity implements View.OnClickListener {
    private ImageView qrCodeImage;
    private TextView tipText;
    private TextView uploadButton;
    /**
     * Handles the picture source dialog, its activity and permission results, and the crop file;
     * it is created in onCreate before anything calls it.
     */
    private PhotoPicker imagePicker;

    private final int requestCodeCamera = 1001;
    private final int requestCodeGallery = 1002;
    private final int requestCodeCrop = 1003;

    List<String> selectedPaths = new ArrayList<>();

    private  final int requestCodeQrPick = 0xF1;
    private final int requestCodeQrCrop = 0xF2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_wx_qr_code, true);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // 由应用绘制状态栏背景，背景色为白色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 布局延伸到状态栏下，状态栏使用深色图标
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        imagePicker = new PhotoPicker(this);
        initHeader();
        // Runs after initHeader because showQrState uses the views that initHeader looks up.
        loadQrCode();
    }

    /**
     * 初始化头
     */
    private void initHeader() {
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.personal_wx_qr_code);
        setSatelliteMenuVisible(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the layout extends under the status bar, so the header is shifted down
            // by the status bar height.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        qrCodeImage = (ImageView) findViewById(R.id.mine_img_wx_qr_code);
        tipText = (TextView) findViewById(R.id.tv_qr_code_tip);
        uploadButton = (TextView) findViewById(R.id.tv_upload);
        uploadButton.setOnClickListener(this);
    }

    /**
     * 加载二维码
     */
    private void loadQrCode() {
        // A missing extras bundle and an empty URL both lead to the empty state.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String qrCodeUrl = data.getString("personal_wx_qr_code");
            if (!TextUtils.isEmpty(qrCodeUrl)) {
                showQrState(true);
                Meteor.with(this).loadImage(qrCodeUrl, qrCodeImage);
            } else {
                showQrState(false);
            }
        } else {
            showQrState(false);
        }
    }

    /**
     * With a code, the image shows and the button takes the personal_wx_reupload text. Without
     * one, the tip shows instead and the button takes personal_wx_upload.
     */
    private void showQrState(boolean hasQrCode) {
        if (hasQrCode) {
            qrCodeImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            uploadButton.setText(R.string.personal_wx_reupload);
        } else {
            qrCodeImage.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            uploadButton.setText(R.string.personal_wx_upload);
        }
    }

    /**
     * 上传图片
     */
    private void uploadBitmap(Bitmap photo) {
        // Builds a one-entry upload list under the form field "images". The bitmap is turned into
        // bytes here, on the calling thread, before the upload thread starts, which is what lets
        // onActivityResult recycle it right after this returns.
        ArrayList<UFile> list = new ArrayList<UFile>();
        UFile photoFile = new UFile();
        photoFile.setFormName("images");
        if (photo != null && !photo.isRecycled()) {
            // The file name comes from the bitmap's hash code; for example, a hash of 12345 gives
            // "12345.jpg".
            photoFile.setFileName(photo.hashCode() + ".jpg");
            photoFile.setData(Utils.bitmap2byteArr(photo));
        }
        list.add(photoFile);
        uploadInBackground(UrlConfig.sumisUrl + "oss/uploadFile.json", list);
    }

    //上传成功，返回图片地址，保存到服务器
    private void submitQrUrl(String imageSrc) {
        // The URL is kept as the task tag so onNetResult can show and return exactly the URL that
        // was saved, regardless of the response body.
        SaveWechatUrlTask urlTask = new SaveWechatUrlTask(imageSrc);
        // onNetResult handles only responses with this id.
        urlTask.setId(5579296);
        urlTask.setTag(imageSrc);
        urlTask.setLoadingType(1);
        executeNetTask(urlTask);
    }


    /**
     * 异步上传图片
     */
    private void uploadInBackground(final String url, final List<UFile> fileList) {
        // The upload runs off the main thread. A null or empty result from uploadAndParse ends the
        // flow here, because each failure path in that method has already logged or shown the
        // failure.
        new Thread() {
            @Override
            public void run() {
                String body = uploadAndParse(url, fileList);
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                //上传成功，保存地址
                submitQrUrl(body);
            }
        }.start();
    }

    /**
     * 上传文件，返回上传后的图片地址，失败时返回null
     */
    private String uploadAndParse(String url, List<UFile> fileList) {
        // Returns the "url" string from the response's data object only when the upload produced a
        // body whose head.successFlg is "1"; every other outcome returns null. Example:
        // {"head":{"successFlg":"1"},"data":{"url":"u"}} yields "u", while a successFlg of "0"
        // yields null after showing head.errorMsg.
        String body = null;
        // 上传文件
        try {
            // A RuntimeException from the upload is logged and treated like a missing body,
            // falling through to the failure toast and report below.
            body = UploadUtils.uploadFile(url, null, fileList);
            SuningLog.d(" = UploadPicActivity upload = ", body);
        } catch (RuntimeException e) {
            SuningLog.e(TAG, e);
            body = null;
        }
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                JSONObject head = json.optJSONObject("head");
                if (head == null) {
                    SuningToast.showMessage(this, R.string.bestie_upload_fail);
                    BusiExceptionUtil.reportBusiExceptionForClass(PersonalWxQrCodeActivity.class, url,
                            "tk_mine_uploadfile_fail",
                            "\u6211\u7684\u4e2a\u4eba\u4fe1\u606f_\u4e0a\u4f20\u5fae\u4fe1\u4e8c\u7ef4\u7801_\u5931\u8d25");
                    return null;
                }
                // A server-supplied errorMsg is shown as it is and not reported. Only when it is
                // empty is the generic failure text shown and the failure reported.
                if (!"1".equals(head.optString("successFlg"))) {
                    String errorMsg = head.optString("errorMsg");
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.bestie_upload_fail);
                        BusiExceptionUtil.reportBusiExceptionForClass(PersonalWxQrCodeActivity.class, url,
                                "tk_mine_uploadfile_fail",
                                "\u6211\u7684\u4e2a\u4eba\u4fe1\u606f_\u4e0a\u4f20\u5fae\u4fe1\u4e8c\u7ef4\u7801_\u5931\u8d25");
                    }
                    SuningToast.showMessage(this, errorMsg);
                    return null;
                }
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    SuningToast.showMessage(this, R.string.bestie_upload_fail);
                    BusiExceptionUtil.reportBusiExceptionForClass(PersonalWxQrCodeActivity.class, url,
                            "tk_mine_uploadfile_fail",
                            "\u6211\u7684\u4e2a\u4eba\u4fe1\u606f_\u4e0a\u4f20\u5fae\u4fe1\u4e8c\u7ef4\u7801_\u5931\u8d25");
                    return null;
                }
                // getString throws if "url" is missing, and the catch below turns that into a
                // logged null.
                return data.getString("url");
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
                return null;
            }
        } else {
            SuningToast.showMessage(this, R.string.bestie_upload_fail);
            BusiExceptionUtil.reportBusiExceptionForClass(PersonalWxQrCodeActivity.class, url,
                    "tk_mine_uploadfile_fail",
                    "\u6211\u7684\u4e2a\u4eba\u4fe1\u606f_\u4e0a\u4f20\u5fae\u4fe1\u4e8c\u7ef4\u7801_\u5931\u8d25");
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_upload:
            // The upload button is the only view wired to this listener; it opens the picker's
            // source dialog.
            imagePicker.showDialog();
            break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // super runs first; a null task or result stops here.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 5579296:
                if (result.isSuccess()) {
                    // A success with no data is treated as a failed upload.
                    if (result.getData() == null) {
                        displayToast(R.string.bestie_upload_fail);
                        return;
                    }
                    // A non-empty String as data is shown as a message, and the old image and the
                    // result stay unchanged.
                    if (result.getData() instanceof String && !TextUtils.isEmpty(result.getData().toString())) {
                        displayToast(result.getData().toString());
                        return;
                    }
                    // The tag set in submitQrUrl supplies the saved URL. The result is set without
                    // finishing, so the screen stays open showing the new image, and the caller
                    // receives the URL once this activity finishes.
                    String qrUrl = (String) task.getTag();
                    Intent data = new Intent();
                    data.putExtra("intent_personal_wx_qr_code", qrUrl);
                    setResult(RESULT_OK, data);
                    showQrState(true);
                    Meteor.with(this).loadImage(qrUrl,qrCodeImage);
                    displayToast(R.string.personal_wx_upload_success);
                } else {
                    displayToast(R.string.bestie_upload_fail);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets first claim on every activity result; if it consumes one that is not the
        // crop step, nothing more happens here.
        if (imagePicker.onActivityResult(requestCode, resultCode, data)) {
            if (imagePicker.isCropRequest(requestCode)) {
                // 裁剪返回
                try {
                    // Any exception while decoding the crop file, preparing the upload or
                    // recycling is shown as the no-picture toast. Recycling right after
                    // uploadBitmap is possible because the bytes were already taken there.
                    Bitmap bp = BitmapFactory.decodeFile(imagePicker.getCropFile().getAbsolutePath());
                    uploadBitmap(bp);
                    bp.recycle();
                } catch (Exception e) {
                    displayToast(getString(R.string.act_mine_device_error_nopic));
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the picker first, as activity results do; only results it does
        // not claim reach the base class.
        if (imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
