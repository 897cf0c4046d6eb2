/*
 * Lets a user edit a group's name and icon and hands the edits back to the caller. onCreate reads
 * the group id, name and icon URL from the launching intent and shows them. Tapping the name row
 * opens GroupNameChangeActivity for a result, and tapping the icon row opens a popup that picks
 * the camera or the album through OpenCameraUtils. The chosen picture arrives in showPicture,
 * which uploads the file and then posts the encrypted online URL to the group-icon endpoint,
 * ending in resultListener. newGroupName and newGroupIconUrl collect the edits, and backToUpPage,
 * reached from the back button or the back key, returns them with the group id.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXGroupImageChangeProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.utils.PermissionUtils;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.logical.NewUploadFileProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.UploadFileProcessor;
import com.mivaro.mobile.yunxin.ui.utils.IPictureResultContract;
import com.mivaro.mobile.yunxin.ui.utils.OpenCameraUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.AESOperator;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.List;

/**
 * 修改群资料页面
 */
public class GroupInfoChangeActivity extends SuningBaseActivity implements View.OnClickListener, IPictureResultContract.PictureResultListener {

    private static final String TAG = "GroupInfoChangeActivity: ";

    /**
     * Extra keys shared by the incoming intent, the intent to GroupNameChangeActivity and the
     * result intent, so all three must agree on them.
     */
    private static final String GROUP_ID_KEY = "group_id";

    private static final String GROUP_NAME_KEY = "group_name";

    private static final String GROUP_IMAGE_RUL_KEY = "group_image_url";

    /**
     * Overwritten in initData by getStringExtra, which gives null when the extra is absent, so the
     * empty default holds only when there is no intent at all.
     */
    private String groupId = "";

    /**
     * The current saved name: it starts from the launch intent and is replaced by each name
     * returned from GroupNameChangeActivity, so the next launch of that screen shows the latest
     * name.
     */
    private String oldGroupNameStr = "";

    private String oldGroupImageUrl = "";

    /**
     * Stays null until a non-empty name comes back from GroupNameChangeActivity, so the result
     * intent carries a null name when the name was not changed.
     */
    private String newGroupName;

    /**
     * Set as soon as the upload returns an online URL, before the server confirms the icon change;
     * resultListener clears it to an empty string if that change fails, and it stays null if no
     * upload succeeded.
     */
    private String newGroupIconUrl;

    /**
     * Inflated on the first showPopWindow and reused afterwards, so its click listeners are wired
     * only once.
     */
    private View popWindowLayout = null;

    private RelativeLayout groupIconLayout;

    /**
     * Replaced by a new window on each showPopWindow; closePopWindow acts on the latest one.
     */
    private PopupWindow popupWindow;

    private OpenCameraUtils mOpenCameraUtils;

    private RoundImageView groupIconImage;

    private TextView groupNameView;

    /**
     * Distinct request codes let onRequestPermissionsResult and onActivityResult tell the camera
     * permission request and the name screen apart from the picture results handled by
     * OpenCameraUtils.
     */
    private static final int REQUEST_PERMISSION = 10009;

    private static final int ACTIVITY_REQUEST_ID = 10011;

    /**
     * Finishes the second step of the icon change. It hides the loading view shown in
     * uploadGroupImage and reports success only when the network result succeeded and its data is
     * a BaseGroupEntity whose own isSuccess is true. Any other case, including a null result,
     * clears newGroupIconUrl, so the caller gets an empty icon URL instead of one the server
     * rejected.
     */
    private final SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 25188, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            hideInnerLoadView();
            if (result != null && result.isSuccess()) {
                Object obj = result.getData();
                if (obj != null && obj instanceof BaseGroupEntity && ((BaseGroupEntity) obj).isSuccess()) {
                    displayToast("修改图片成功！");
                    return;
                }
            }
            newGroupIconUrl = "";
            displayToast("修改图片失败！");
        }
    };

    /**
     * Read by PatchProxy.proxy at the top of every method: when that call reports isSupported, the
     * method returns at once and the body below it never runs. Each anonymous listener holds its
     * own such field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * setContentView must come before initView so the views can be found, and initView before
     * initData, because initData writes the name and icon into views found there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25169, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info_change, true);
        setPageTitle(getString(R.string.group_info_change_group_title));
        setBackBtnOnClickListener(this);
        initView();
        initData();
        sendHidePoint();
    }

    /**
     * Sends a custom event whose second argument names three fields and whose third gives their
     * values, both joined by $@$.
     */
    private void sendHidePoint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14312$@$1431201$@$143120101");
    }

    /**
     * Only a non-empty name and URL are shown, so the layout's defaults remain when the launch
     * intent lacks them, and the icon loader falls back to icon_default_contact_head.
     * OpenCameraUtils is created here with this activity as its listener, which is how camera and
     * album results reach onPictureFail and showPicture.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra(GROUP_ID_KEY);
            oldGroupNameStr = intent.getStringExtra(GROUP_NAME_KEY);
            oldGroupImageUrl = intent.getStringExtra(GROUP_IMAGE_RUL_KEY);
        }
        if (!TextUtils.isEmpty(oldGroupNameStr)) {
            setGroupNameView(oldGroupNameStr);
        }
        if (!TextUtils.isEmpty(oldGroupImageUrl) && groupIconImage != null) {
            Meteor.with(that).loadImage(oldGroupImageUrl, groupIconImage, R.drawable.icon_default_contact_head);
        }
        mOpenCameraUtils = new OpenCameraUtils(that);
        mOpenCameraUtils.setPictureResultListener(this);
    }

    /**
     * Both rows send their clicks to onClick; groupIconLayout is also kept as the anchor view for
     * the popup.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25172, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        groupIconLayout = findViewById(R.id.rl_group_info_change_groupicon_layout);
        groupIconLayout.setOnClickListener(this);
        LinearLayout groupNameLayout = findViewById(R.id.rl_group_info_change_group_name_layout);
        groupNameLayout.setOnClickListener(this);
        groupIconImage = findViewById(R.id.iv_group_info_change_group_icon_image);

        groupNameView = findViewById(R.id.tv_group_info_change_group_name);
    }

    /**
     * One listener serves the page rows, the popup's three buttons, its background and the
     * title-bar back button, told apart by view id. The camera and album actions close the popup
     * after starting their request.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25173, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rl_group_info_change_groupicon_layout) {//群头像
            showPopWindow();
        } else if (viewId == R.id.rl_group_info_change_group_name_layout) {//群名称
            jumpToGroupNameActivity();
        } else if (viewId == R.id.pop_group_info_change_open_camera) {//拍照获取
            checkCameraPermission();
            closePopWindow();
        } else if (viewId == R.id.pop_group_info_change_open_album) {//相册获取
            mOpenCameraUtils.openSystemPhotoAlbum();
            closePopWindow();
        } else if (viewId == R.id.pop_group_info_change_cancel) {//取消
            closePopWindow();
        } else if (viewId == R.id.btn_back) {
            //需要返回修改后的群名称、群头像地址
            backToUpPage();
        } else if (viewId == R.id.ll_popwindow_group_info_change_layout) {
            closePopWindow();
        }
    }

    /**
     * Returns the edits made so far, plus the group id, as a RESULT_OK result and closes the page;
     * with no edits the name and icon extras are null. Both the title-bar back button and
     * onBackPressed come here, so both back paths report RESULT_OK.
     */
    private void backToUpPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(GROUP_NAME_KEY, newGroupName);
        intent.putExtra(GROUP_ID_KEY, groupId);
        intent.putExtra(GROUP_IMAGE_RUL_KEY, newGroupIconUrl);
        setPluginResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The popup fills the screen, takes focus, is not clipped and appears at the top-left corner
     * of the window that holds groupIconLayout. With outside touches off and no background
     * drawable, its own buttons and background clicks close it through onClick.
     */
    private void showPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (popWindowLayout == null) {
            popWindowLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_group_info_change, null, false);
            TextView openCameraView = popWindowLayout.findViewById(R.id.pop_group_info_change_open_camera);
            openCameraView.setOnClickListener(this);
            TextView openAlbumView = popWindowLayout.findViewById(R.id.pop_group_info_change_open_album);
            openAlbumView.setOnClickListener(this);
            TextView cancelBtnView = popWindowLayout.findViewById(R.id.pop_group_info_change_cancel);
            cancelBtnView.setOnClickListener(this);
            popWindowLayout.setOnClickListener(this);
        }
        // A new PopupWindow is built on each call around the same reused content view.
        popupWindow = new PopupWindow(popWindowLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(groupIconLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Passes the current name so the name screen can show it; the reply is handled in
     * onActivityResult under ACTIVITY_REQUEST_ID.
     */
    private void jumpToGroupNameActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25176, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(that, GroupNameChangeActivity.class);
        intent.putExtra(GROUP_ID_KEY, groupId);
        intent.putExtra(GROUP_NAME_KEY, oldGroupNameStr);
        startPluginActivityForResult(intent, ACTIVITY_REQUEST_ID);
    }

    /**
     * PermissionUtils.checkPermission yields the permissions still needed. If any remain, they are
     * requested and the camera opens later from onRequestPermissionsResult; otherwise the camera
     * opens at once.
     */
    private void checkCameraPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<String> permissions = PermissionUtils.checkPermission(that);
        if (permissions != null && permissions.size() > 0) {
            ActivityCompat.requestPermissions(that, permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSION);
        } else {
            mOpenCameraUtils.doCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 25178, new Class[]{int.class, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every returned permission must be granted. For example, grants of GRANTED and DENIED set
        // isSuccess to false, and only the failure toast is shown. An empty permissions array
        // leaves isSuccess true and opens the camera.
        if (requestCode == REQUEST_PERMISSION) {
            boolean isSuccess = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                }
            }
            if (isSuccess) {
                displayToast("相机授权成功！");
                mOpenCameraUtils.doCamera();
            } else {
                displayToast("打开相机或者读写内存卡授权失败！");
            }
        }
    }

    /**
     * Only a RESULT_OK reply to ACTIVITY_REQUEST_ID counts as a name change. Every other result,
     * including a cancelled name screen, is passed to OpenCameraUtils for picture handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 25179, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_ID && resultCode == RESULT_OK) {
            // The returned name replaces oldGroupNameStr even when empty, but the view and
            // newGroupName change only for a non-empty name.
            oldGroupNameStr = data.getStringExtra(GROUP_NAME_KEY);
            if (!TextUtils.isEmpty(oldGroupNameStr)) {
                newGroupName = oldGroupNameStr;
                setGroupNameView(oldGroupNameStr);
            }
        } else {//图片
            mOpenCameraUtils.onPictureResultForActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty names are ignored, so the view keeps its last text instead of going blank.
     */
    private void setGroupNameView(String newName) {
        if (PatchProxy.proxy(new Object[]{newName}, this, changeQuickRedirect, false, 25180, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(newName)) {
            groupNameView.setText(newName);
        }
    }

    /**
     * Dismisses the most recent popup if it is showing. It relies on showPopWindow having run,
     * since the clicks that call it come from a shown popup.
     */
    private void closePopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25181, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * Key and IV passed to AESOperator.Encrypt for the uploaded icon URL before it is posted to
     * the group-icon endpoint.
     */
    public static final String KEY_CHANGE_GROUP_ICON = "AES_KEY_16_BYTES";

    public static final String IVP_CHANGE_GROUP_ICON = "AES_IV__16_BYTES";

    /**
     * Two steps: upload the file to the configured upload URL, then send the resulting online URL
     * to the group-icon change endpoint. The loading view stays up until the upload fails or
     * resultListener runs.
     */
    private void uploadGroupImage(String imgPath) {
        if (PatchProxy.proxy(new Object[]{imgPath}, this, changeQuickRedirect, false, 25182, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty path ends with a failure toast and no network call, and with no network only a
        // toast is shown. The loading view therefore appears only when an upload actually starts.
        if (!TextUtils.isEmpty(imgPath)) {
            if (NetworkUtil.isNetworkAvailable(that)) {
                displayInnerLoadView();
                // The upload target URL comes from YunxinChatConfig, and the listener below starts
                // the second step on success.
                NewUploadFileProcessor fileProcessor = new NewUploadFileProcessor(that, new UploadFileProcessor.UploadFileListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25187, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // An upload failure ends the flow here. newGroupIconUrl keeps its earlier
                        // value, since only resultListener clears it.
                        SuningLog.w("uploadGroupImage  is Failed");
                        hideInnerLoadView();
                        displayToast("修改图片失败！");
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25186, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // An empty online URL is only logged, and no change request is posted.
                        if (!TextUtils.isEmpty(data)) {
                            newGroupIconUrl = data;
                            String premise = "";
                            try {
                                // If encryption throws, premise keeps its empty string, and that
                                // empty value is still posted with the group id.
                                premise = AESOperator.Encrypt(data, KEY_CHANGE_GROUP_ICON, IVP_CHANGE_GROUP_ICON);
                                SuningLog.d("encryptUrl:" + premise);
                            } catch (Exception e) {
                                SuningLog.d("encryptUrl:" + e.getMessage());
                            }
                            // resultListener receives the endpoint's reply and finishes the flow.
                            YXGroupImageChangeProcessor processor = new YXGroupImageChangeProcessor(that, resultListener);
                            processor.post(groupId, premise);
                        } else {
                            SuningLog.d(TAG, "uploadGroupImage  onlineUrl is null");
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, YunxinChatConfig.getInstance(that.getApplicationContext()).getChatTimelyOnLineUploadImgUrl());
                fileProcessor.upload(imgPath);
            } else {
                displayToast("网络链接失败！");
            }
        } else {
            SuningLog.d(TAG, "群图标图片地址为 空 ");
            displayToast("修改群头像失败！");
        }
    }

    /**
     * The back key reports the edits the same way as the title-bar back button, without calling
     * the base handler.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backToUpPage();
    }

    /**
     * OpenCameraUtils calls this when taking or picking a picture fails.
     */
    @Override
    public void onPictureFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        displayToast("图片操作异常");
    }

    /**
     * Called with the captured or picked image. The preview is set before the upload, so it shows
     * the new icon even if the upload or the change fails later. A null bitmap skips the upload
     * and shows the error toast. The event sent first uses the same three-field format as
     * sendHidePoint.
     */
    @Override
    public void showPicture(Bitmap bitmap, String imagePaht) {
        if (PatchProxy.proxy(new Object[]{bitmap, imagePaht}, this, changeQuickRedirect, false, 25185, new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14317$@$1431701$@$143170101");
        if (bitmap != null) {
            groupIconImage.setImageBitmap(bitmap);
            SuningLog.d(TAG, "imagePaht:" + imagePaht);
            uploadGroupImage(imagePaht);
        } else {
            displayToast("图片操作异常");
        }
    }
}
