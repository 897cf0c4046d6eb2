/*
 * Runs the account settings screen. It loads the member profile over the network on every resume,
 * fills the avatar, nickname, account-status and wx rows from it, and sends each row tap to an
 * editor screen, a web page, a dialog or a permission request. An avatar change is a chain of
 * activity results: a permission request, then the camera or gallery, then a square 200 by 200
 * crop into a fixed file, then an asynchronous upload whose outcome returns as a message to
 * ActivityHandler. Measuring and clearing the cache run on plain threads and report through
 * messageHandler, so the views are changed on the main thread. Logout asks the user service to log
 * out and, on success, clears stored ids, sends a token task with status "0" and moves to the home
 * and login screens.
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.mine.request.HeadUploader;
import com.mivaro.mobile.microshop.mine.request.MineMergeTask;
import com.mivaro.mobile.microshop.mine.request.SaveTokenTask;
import com.mivaro.mobile.microshop.mine.bean.MineMergeBean;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.ui.PrivacyActivity;
import com.mivaro.mobile.microshop.mine.ui.SelectPictureDialog2;
import com.mivaro.mobile.microshop.mine.util.FilePathUtil;
import com.mivaro.mobile.microshop.popularize.utils.MyScrollView;
import com.mivaro.mobile.microshop.team.util.TeamUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CacheUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.bean.MemberIdBean;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.galvedor.lib.GalveDorManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so every tappable view registered in initViews shares the one
 * onClick switch keyed by view id.
 */
public class MineSettingsActivity extends SuningActivity implements OnClickListener {
    /**
     * Set to this in initViews and used as the Context wherever inner classes and callbacks need
     * the activity.
     */
    private SuningActivity activity;
    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them, so as
     * case labels they must differ from each other and from 244, 246 and 247 below.
     */
    private final int requestCodeCamera = 1001;
    private final int requestCodeGallery = 1002;
    private final int requestCodeCrop = 1003;
    /**
     * Stored in photoSource before the camera or gallery is launched, so a cancelled crop can
     * reopen the same source.
     */
    private final int photoSourceCamera = 242;
    private final int photoSourceGallery = 243;
    /**
     * Request codes for the nickname, wx number and wx QR editors. Each of these editors returns
     * the edited value as a string extra.
     */
    private final int requestCodeNickname = 244;
    private final int requestCodeWechatName = 246;
    private final int requestCodeWechatQr = 247;
    /**
     * Collects the permissions granted in the camera request. It is cleared before each request,
     * so the size check in the callback counts only that request.
     */
    List<String> grantedPermissions = new ArrayList<>();
    private ImageView backButton;
    private RelativeLayout nicknameLayout;
    private RelativeLayout flagLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout cancellationLayout;
    private RelativeLayout permissionLayout;
    private Button logoutButton;
    private TextView headNameText;
    private TextView nicknameText;
    private ImageView accountArrow;
    private TextView wechatNameText;
    private ImageView wechatQrFlag;
    private TextView clearCacheText;
    private CircleImageView headImage;
    private SelectPictureDialog2 photoDialog;
    /**
     * Latest values from the profile or from the editors, handed back to the editors as their
     * starting text. When the profile value is empty, the field keeps its previous value.
     */
    private String nickname;
    private String wechatNumber;
    private String wechatQrUrl;
    /**
     * Last successful profile response. It is null until the first one arrives, and the account
     * and about rows check for that.
     */
    private MineMergeBean userInfo;
    /**
     * Crop output file being uploaded. It is cleared after a successful upload has shown it, so a
     * later success without text changes nothing.
     */
    private File croppedFile;
    /**
     * Holds photoSourceCamera or photoSourceGallery. Any other value, including the initial 0,
     * makes a cancelled crop fall back to the gallery.
     */
    private int photoSource;
    /**
     * Receives upload results from HeadUploader. It is created in initViews, so no upload can be
     * started before that runs.
     */
    private ActivityHandler activityHandler;
    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * messages from the cache threads are handled where views may be changed. what 0 carries the
     * size text and what 1 signals a finished clear.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String cacheInfo = (String) msg.obj;
                    clearCacheText.setText(cacheInfo);
                    break;
                case 1:
                    displayToast(R.string.clear_cache_sucess);
                    // The label is set to 0M directly rather than measuring the cache again.
                    clearCacheText.setText("0M");
                    break;
            }
        }
    };
    private LinearLayout headerLayout;
    private MyScrollView scrollView;
    private RelativeLayout accountLayout;
    private TextView accountText;
    private RelativeLayout wechatNameLayout;
    private RelativeLayout wechatNumLayout;
    /**
     * Fades the header background in while scrolling. The scroll offset is used as the alpha, so y
     * = 100 gives alpha 100 of 255. Any offset outside 0 to 255, negative ones included, gives a
     * fully opaque header.
     */
    MyScrollView.ScrollViewListener scrollListener = new MyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(int xPos, int yPos, int oldxPos, int oldyPos) {
            if (yPos >= 0 && yPos <= 255) {
                // mutate() gives this view its own drawable state, so the alpha change does not
                // reach other views that share the same background drawable.
                headerLayout.getBackground().mutate().setAlpha(yPos);
            } else {
                headerLayout.getBackground().mutate().setAlpha(255);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_settings);
        // The translucent status bar lets content draw beneath it. initViews then adds the status
        // bar height to the header to make room.
        StatusBarUtils.setTranslucentStatus(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }
        // initViews assigns activity, which the thread below reads, so it must run first.
        initViews();
        // Measures the cache off the main thread and posts the size text as what 0 for
        // messageHandler to show.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sizeInfo = CacheUtils.getCacheSize(activity.getApplicationContext());
                Message msg = messageHandler.obtainMessage();
                msg.obj = sizeInfo;
                msg.what = 0;
                messageHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on other screens show up when the user returns
        // here.
        requestUserInfo();
    }

    /**
     * Binds the views, registers this activity as their click listener, starts the header fully
     * transparent and sizes the header for the status bar.
     */
    private void initViews() {
        activity = this;
        activityHandler = new ActivityHandler(this);
        scrollView = (MyScrollView) findViewById(R.id.mine_settings_scrollview);
        scrollView.setScrollViewListener(scrollListener);
        backButton = (ImageView) findViewById(R.id.iv_mine_setting_back);
        headerLayout = (LinearLayout) findViewById(R.id.mine_setting_head);
        // Alpha 0 matches scroll offset 0, the same value scrollListener would set at the top.
        headerLayout.getBackground().mutate().setAlpha(0);
        headImage = (CircleImageView) findViewById(R.id.iv_mine_setting_head);
        headImage.setBorderWidth(DensityUtils.dip2px(activity, 2.0F));
        headImage.setBorderColor(getResources().getColor(R.color.white));
        headNameText = (TextView) findViewById(R.id.tv_mine_setting_head);
        nicknameLayout = (RelativeLayout) findViewById(R.id.layout_setting_nickname);
        accountLayout = (RelativeLayout) findViewById(R.id.layout_setting_account);
        flagLayout = (RelativeLayout) findViewById(R.id.layout_setting_flag);
        wechatNameLayout = (RelativeLayout) findViewById(R.id.layout_setting_wxname);
        wechatNumLayout = (RelativeLayout) findViewById(R.id.layout_setting_wxnum);
        privacyLayout = (RelativeLayout) findViewById(R.id.layout_setting_privacy);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.layout_setting_clearcache);
        aboutLayout = (RelativeLayout) findViewById(R.id.layout_setting_about);
        cancellationLayout = (RelativeLayout) findViewById(R.id.layout_setting_cancellation);
        permissionLayout = (RelativeLayout) findViewById(R.id.layout_setting_permisssion);

        nicknameText = (TextView) findViewById(R.id.tv_setting_nickname);
        accountText = (TextView) findViewById(R.id.tv_setting_account);
        accountArrow = (ImageView) findViewById(R.id.iv_setting_account_arrow);
        wechatNameText = (TextView) findViewById(R.id.tv_setting_wxname);
        wechatQrFlag = (ImageView) findViewById(R.id.iv_setting_wxnum_flag);
        clearCacheText = (TextView) findViewById(R.id.tv_setting_clearcache);
        logoutButton = (Button) findViewById(R.id.btn_mine_setting_logout);
        backButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        headNameText.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        flagLayout.setOnClickListener(this);
        wechatNameLayout.setOnClickListener(this);
        wechatNumLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        cancellationLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.mine_setting_head_layout);
        LinearLayout.LayoutParams headLayoutparams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        // From API 21, the header grows by the status bar height and the head layout moves down by
        // the same amount. For example, a 120 px dimension and a 72 px status bar give a 192 px
        // header and a 72 px top margin. Below 21, the header keeps only the dimension and has no
        // margin.
        if (Build.VERSION.SDK_INT >= 21) {
            params.height = getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp) + StatusBarUtils.getStatusBarHeight((Context) activity);
            headLayoutparams.topMargin = StatusBarUtils.getStatusBarHeight((Context) activity);
        } else {
            params.height = getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp);
            headLayoutparams.topMargin = 0;
        }
        headerLayout.setLayoutParams(params);
        headLayout.setLayoutParams(headLayoutparams);
    }

    private void requestUserInfo() {
        // The profile task is sent only from the customer-number callback, so it waits until
        // MemberIDController calls back. The number itself is not passed to the task.
        MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                MineMergeTask task = new MineMergeTask();
                // onNetResult recognises the response by this id, so the two values must match.
                task.setId(5579281);
                executeNetTask(task);
            }
        });
    }

    /**
     * Null input is ignored. Each text row falls back to a placeholder or empty text when its
     * value is empty.
     */
    private void showUserInfo(MineMergeBean personalInfoBean) {
        if (personalInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(personalInfoBean.getHeadPic())) {
            // An empty URL skips loading and leaves the current avatar in place. The default head
            // resource is passed along with the URL.
            Meteor.with(activity).loadImage(personalInfoBean.getHeadPic(), headImage, R.mipmap.micro_shop_default_head);
        }
        if (!TextUtils.isEmpty(personalInfoBean.getNickName())) {
            nickname = personalInfoBean.getNickName();
            nicknameText.setText(personalInfoBean.getNickName());
        } else {
            nicknameText.setText(activity.getString(R.string.act_mine_personal_information_set_nickname));
        }
        showAccountStatus(personalInfoBean);
        if (!TextUtils.isEmpty(personalInfoBean.getWechatNo())) {
            wechatNumber = personalInfoBean.getWechatNo();
            wechatNameText.setText(personalInfoBean.getWechatNo());
        } else {
            wechatNameText.setText("");
        }
        if (!TextUtils.isEmpty(personalInfoBean.getWechatUrl())) {
            wechatQrUrl = personalInfoBean.getWechatUrl();
            // The flag only shows whether a QR URL exists. The URL itself is kept for the QR
            // editor.
            wechatQrFlag.setVisibility(View.VISIBLE);
        } else {
            wechatQrFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order and the first match wins. An empty authentication value disables the
     * row: the listener is removed, the text cleared and the arrow hidden. "2" shows the
     * to-authenticate text. Valid status "3" shows incomplete information, "1" or "2" the
     * about-to-expire text, and otherwise a non-empty account is formatted into the bound-number
     * text. For example, authentication "1" with valid status "2" gives the expire text.
     */
    private void showAccountStatus(MineMergeBean personalInfoBean) {
        if (TextUtils.isEmpty(personalInfoBean.isAuthentication())) {
            accountLayout.setOnClickListener(null);
            accountText.setText("");
            accountArrow.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals("2", personalInfoBean.isAuthentication())) {
            accountText.setText(getString(R.string.epp_status_to_authen));
            accountArrow.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(personalInfoBean.getValidStatus(), "3")) {
            accountText.setText(getString(R.string.incomplete_information_button));
            accountArrow.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(personalInfoBean.getValidStatus(), "2") || TextUtils.equals(personalInfoBean.getValidStatus(), "1")) {
            accountText.setText(getString(R.string.dialog_epp_about_to_expire_open));
            accountArrow.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(personalInfoBean.getAccount())) {
            accountText.setText(String.format(getString(R.string.epp_status_bind_num), personalInfoBean.getAccount()));
        } else {
            accountText.setText("");
            accountArrow.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * type 1 requests the camera permission and opens the camera; type 2 requests storage read and
     * opens the gallery; other values do nothing. Exceptions from the permission library are only
     * logged.
     */
    private void checkPermissionAndPick(int type) {
        if (type == 1) {
            grantedPermissions.clear();
            try {
                String[] permission = {"android.permission.CAMERA"};
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                requester.requestPermissionsWithCode(permission, 12, 1, new SNPermissionCallBack() {
                    @Override
                    public void onDialogAgreeResult(boolean b) {
                    }

                    @Override
                    public void onPermissionResult(List<PermissionResult> list) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                PermissionResult mResult = list.get(i);
                                if (mResult.isGranted()) {
                                    grantedPermissions.add(mResult.getPermission());
                                }
                            }
                        }
                        // Only one permission is requested, so a size of 1 means it was granted. A
                        // denial leaves the list empty and the camera stays closed.
                        if (grantedPermissions.size() == 1) {
                            openCamera();
                        }
                    }
                });
            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:" + e.toString());
            }
        } else if (type == 2) {
            try {
                String[] permission = {"android.permission.READ_EXTERNAL_STORAGE"};
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                requester.requestPermissionsWithCode(permission, 11, 2, new SNPermissionCallBack() {
                    @Override
                    public void onDialogAgreeResult(boolean b) {
                    }

                    @Override
                    public void onPermissionResult(List<PermissionResult> list) {
                        // Opens the gallery once for each granted entry in the result list.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                PermissionResult mResult = list.get(i);
                                if (mResult.isGranted()) {
                                    pickFromGallery();
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:" + e.toString());
            }
        }
    }

    /***
     * 从相册中选择图片
     */
    private void pickFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Set before launching, so a later cancelled crop knows to return to the gallery.
        photoSource = photoSourceGallery;
        try {
            // If starting the pick fails, for example because no app handles the intent, the stack
            // trace is printed and nothing else happens.
            startActivityForResult(pickIntent, requestCodeGallery);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 拍照获取图片
     */
    private void openCamera() {
        // The camera writes the full photo to headpic.jpg in getPhotoDir. The camera branch of
        // onActivityResult rebuilds the same path, so the file names must stay in step.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoSource = photoSourceCamera;
            File photoFile = new File(getPhotoDir(), "headpic.jpg");
            // 判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24, a FileProvider content URI is handed to the camera instead of a
                // file URI. Its authority string must match the one used in onActivityResult.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.mivaro.mobile.microshop.fileprovider", photoFile));
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(intentFromCapture, requestCodeCamera);
        } catch (Exception e) {
            // Any failure here, including a missing camera app, shows the camera-unavailable
            // toast.
            displayToast(getString(R.string.act_myebuy_camera_unabled));
            SuningLog.e(this, e);
        }
    }

    /**
     * Returns the app-specific pictures subfolder that holds headpic.jpg and headpic200.jpg,
     * creating it if needed. A failed mkdirs is only logged, and the path is still returned.
     */
    private File getPhotoDir() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), File.separator + "suning.ebuy/pin/pic/");
        if (!file.exists()) {
            boolean result = file.mkdirs();
            if (!result) {
                SuningLog.e("path file mkdirs fail");
            }
        }
        return file;
    }


    /**
     * Starts the system crop action for a 1:1 crop scaled to a 200 by 200 JPEG. The result goes to
     * headpic200.jpg, which the requestCodeCrop branch reads back. A null URI starts nothing.
     */
    public void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        File cropFile = new File(getPhotoDir(), "headpic200.jpg");
        if (Build.VERSION.SDK_INT >= 24) { // android 7.0 以上
            Uri tempCorpFileUri = Uri.fromFile(cropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCorpFileUri);

            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outputUri = Uri.fromFile(cropFile);
            // On API 19 to 23, the content URI is resolved to a file path and passed as a file
            // URI. If no path is found, no data is set on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// android 4.4 以上
                String path = FilePathUtil.getPath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                }
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCodeCrop);
    }

    /**
     * Chooses between the in-app CropImageActivity and the system crop action. The listed models
     * and devices, and every device on API 30 or later, use the in-app one. Both write
     * headpic200.jpg with a 1:1 ratio at the given size, and callers pass 200 by 200.
     */
    private void launchCropper(Uri data, int width, int height) {
        if (Build.MODEL.startsWith("HUAWEI P") || Build.DEVICE.startsWith("hwp") || "Nexus 4".equals(Build.MODEL) || "mako".equals(Build.DEVICE) || Build.MODEL.startsWith("Coolpad") || Build
                .MODEL.contains("360") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent cropIntent = new Intent(this, CropImageActivity.class);
            cropIntent.setData(data);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", width);
            cropIntent.putExtra("outputY", height);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotoDir(), "headpic200.jpg")));
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(cropIntent, requestCodeCrop);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Only the system crop branch adds the read grant, so the external crop app can open
            // the content URI it receives.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", width);// 输出图片大小
            intent.putExtra("outputY", height);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotoDir(), "headpic200.jpg")));
            startActivityForResult(intent, requestCodeCrop);
        }
    }

    /**
     * Uploads with the current customer number. The result arrives later on activityHandler as
     * message 1701 or 1702.
     */
    private void uploadHeadPic(File newFile) {
        HeadUploader headUploader = new HeadUploader(activityHandler);
        headUploader.uploadAsync(newFile, getUserService().getCustNum());
    }

    /**
     * Called by ActivityHandler on the main thread. 1701 is success, and msg.obj counts as text
     * only when it is a String. 1702 is failure, and other codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1701:
                showUploadResult(true, msg.obj instanceof String ? msg.obj.toString() : "");
                break;
            case 1702:
                showUploadResult(false, "");
                break;
            default:
                break;
        }

    }


    /**
     * Success without text shows the cropped file, then a completion toast. Success with text
     * shows that text instead. On failure, the switch value picks between two failure messages.
     */
    private void showUploadResult(boolean success, String msg) {
        if (success) {
            if (TextUtils.isEmpty(msg)) {
                // The local crop is shown at once rather than waiting for the next profile load,
                // then deleted and forgotten.
                if (croppedFile != null) {
                    //set head pic
                    Bitmap headBitmap = BitmapFactory.decodeFile(croppedFile.getAbsolutePath());
                    // A file that fails to decode leaves the old avatar in place but is still
                    // deleted below.
                    if (headBitmap != null) {
                        headImage.setImageBitmap(headBitmap);
                    }
                    boolean result = croppedFile.delete();
                    if (!result) {
                        SuningLog.e("header image file delete fail");
                    }
                    croppedFile = null;
                    displayToast(R.string.micro_edit_completed);
                }
            } else {
                displayToast(msg);
            }

        } else {
            // When the switch is missing, the default "0" selects upload_picture_failed.
            if (TextUtils.equals("0", SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0"))) {
                displayToast(R.string.upload_picture_failed);
            } else {
                displayToast(R.string.upload_picture_failed_under_review);
            }

        }

    }

    /**
     * Only the profile task is handled. A failed result or data that is not a MineMergeBean leaves
     * userInfo and the views unchanged.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }

        switch (task.getId()) {
            case 5579281:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof MineMergeBean) {
                        userInfo = (MineMergeBean) result.getData();
                        showUserInfo(userInfo);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Successful results are handled by request code. A cancelled crop reopens the source recorded
     * in photoSource, and other cancelled requests are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri imageUri = null;
            switch (requestCode) {
                case requestCodeCamera:
                    try {
                        // Rebuilds the path openCamera gave the camera. The photo was written
                        // there rather than returned in data.
                        File photoFile = new File(getPhotoDir(), "headpic.jpg");
                        imageUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.microshop.fileprovider", photoFile);
                        launchCropper(imageUri, 200, 200);
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case requestCodeGallery:
                    if (data == null) {
                        return;
                    }
                    try {
                        // From API 24, the picked item must resolve to a file path, otherwise the
                        // no-picture toast shows. On API 30 and up, that path is wrapped in a
                        // FileProvider URI for the in-app cropper; on 24 to 29, the original
                        // picked URI goes to cropImage. Below 24, the picked URI always goes to
                        // cropImage.
                        if (Build.VERSION.SDK_INT >= 24) {
                            String imgPath = FilePathUtil.getPath(this, data.getData());
                            if (imgPath != null) {
                                imageUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.microshop.fileprovider", new File(FilePathUtil.getPath(this, data.getData())));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    launchCropper(imageUri, 200, 200);
                                } else {
                                    imageUri = data.getData();
                                    cropImage(imageUri);
                                }
                            } else {
                                displayToast(getString(R.string.act_mine_device_error_nopic));
                            }
                        } else {
                            imageUri = data.getData();
                            cropImage(imageUri);
                        }
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case requestCodeCrop:
                    // Both croppers write headpic200.jpg, so the file is read from that fixed
                    // path. It is kept in croppedFile so showUploadResult can display and delete
                    // it.
                    croppedFile = new File(getPhotoDir(), "headpic200.jpg");
                    uploadHeadPic(croppedFile);
                    break;
                case requestCodeNickname:
                    // A null extra leaves the current nickname and its text unchanged.
                    String nicknameContent = data.getStringExtra("intent_personal_edit_content");
                    if (nicknameContent == null) {
                        return;
                    }
                    nickname = nicknameContent;
                    nicknameText.setText(nicknameContent);
                    break;
                case requestCodeWechatName:
                    String wechatNumberContent = data.getStringExtra("intent_personal_wx_number");
                    if (wechatNumberContent == null) {
                        return;
                    }
                    wechatNumber = wechatNumberContent;
                    wechatNameText.setText(wechatNumberContent);
                    break;
                case requestCodeWechatQr:
                    String wechatQrUrlContent = data.getStringExtra("intent_personal_wx_qr_code");
                    if (wechatQrUrlContent == null) {
                        return;
                    }
                    // An empty URL hides the flag and a non-empty one shows it. The value is
                    // stored either way; only a null extra is ignored.
                    if (TextUtils.isEmpty(wechatQrUrlContent)) {
                        wechatQrFlag.setVisibility(View.GONE);
                    } else {
                        wechatQrFlag.setVisibility(View.VISIBLE);
                    }
                    wechatQrUrl = wechatQrUrlContent;
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == requestCodeCrop) {
            // A cancelled crop restarts selection from the same source, which requests the
            // matching permission again before reopening it.
            if (photoSource == photoSourceCamera) {
                checkPermissionAndPick(1);
            } else {
                checkPermissionAndPick(2);
            }
        }
    }


    /**
     * Dispatches by view id. Each row opens a screen, shows a dialog or requests a permission.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mine_setting_back:
                finish();
                break;
            case R.id.tv_mine_setting_head:
            case R.id.iv_mine_setting_head:
                // The picture dialog is created on the first tap and reused after that.
                if (photoDialog == null) {
                    photoDialog = new SelectPictureDialog2(this, photoClickListener);
                }
                photoDialog.show();
                break;
            case R.id.layout_setting_nickname:
                Intent intent;
                intent = new Intent();
                intent.setClass(this, PersonalNickNameEditActivity.class);
                Bundle nicknameBundle = new Bundle();
                nicknameBundle.putString("personal_nickname", nickname);
                intent.putExtras(nicknameBundle);
                startActivityForResult(intent, requestCodeNickname);
                break;
            case R.id.layout_setting_account:
                // Nothing happens until the profile has loaded. Authentication "2" opens the
                // authentication page, any other non-empty value opens account management, and an
                // empty value opens nothing.
                if (userInfo == null) {
                    return;
                }
                UnionStatisticsUtil.commClickWithShop("EOf", "caozuo", "zhgl", "", "");
                if (!TextUtils.isEmpty(userInfo.isAuthentication())) {
                    if (TextUtils.equals("2", userInfo.isAuthentication())) {
                        MicroshopRouter.getInstance().homeBtnForward(UrlConfig.authenticationAdUrl);
                        return;
                    }
                    MicroshopRouter.getInstance().homeBtnForward(UrlConfig.accountManageAdUrl);
                }
                break;
            case R.id.layout_setting_flag:
                Intent intentTags = new Intent(this, PersonalTagsActivity.class);
                startActivity(intentTags);
                break;
            case R.id.layout_setting_wxname:
                intent = new Intent();
                intent.setClass(this, PersonalWxNumberEditActivity.class);
                Bundle wechatNameBundle = new Bundle();
                wechatNameBundle.putString("personal_wx_number", wechatNumber);
                intent.putExtras(wechatNameBundle);
                startActivityForResult(intent, requestCodeWechatName);
                break;
            case R.id.layout_setting_wxnum:
                intent = new Intent();
                intent.setClass(this, PersonalWxQrCodeActivity.class);
                Bundle wechatQrBundle = new Bundle();
                wechatQrBundle.putString("personal_wx_qr_code", wechatQrUrl);
                intent.putExtras(wechatQrBundle);
                startActivityForResult(intent, requestCodeWechatQr);
                break;
            case R.id.layout_setting_privacy:
                UnionStatisticsUtil.commClickWithShop("EOf", "caozuo", "yssz", "", "");
                activity.startActivity(new Intent(activity, PrivacyActivity.class));
                break;
            case R.id.layout_setting_clearcache:
                StatisticsTools.setClickEvent("103002009");
                UnionStatisticsUtil.commClickWithShop("EOf", "caozuo", "qchc", "", "");
                String buttonTextConfirm = getString(R.string.app_confirm);
                String buttonTextCancel = getString(R.string.app_cancel);
                String clearcache = getString(R.string.confirm_clear_cache);
                // The cancel listener does nothing itself. Only the confirm listener starts the
                // clear.
                displayDialog(null, clearcache, buttonTextCancel, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, buttonTextConfirm, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing runs off the main thread. Message 1 then shows the success
                        // toast and sets the label to 0M on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CacheUtils.clearCache(activity.getApplicationContext());
                                messageHandler.sendEmptyMessage(1);

                            }
                        }).start();
                    }
                });
                break;
            case R.id.layout_setting_about:
                StatisticsTools.setClickEvent("103002003");
                UnionStatisticsUtil.commClickWithShop("EOf", "caozuo", "gy", "", "");
                Bundle bundle = new Bundle();
                // The authentication value is added only once the profile has loaded; otherwise
                // the bundle stays empty.
                if (userInfo != null) {
                    bundle.putString("isAuthentication", userInfo.isAuthentication());
                }
                new IntentNavigator(activity).goToAbout(bundle);
                break;
            case R.id.layout_setting_cancellation:
                UnionStatisticsUtil.commClickWithShop("EOf", "caozuo", "zhzx", "", "");
                try {
                    // The return address is URL-encoded so it can travel as a query parameter.
                    // Switch value "1" picks the first cancellation page; any other value,
                    // including the default "0", picks the second.
                    String eppUrl = URLEncoder.encode("https://shop.example/backnative", "UTF-8");
                    if (TextUtils.equals("1", SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_logoffTkService", "0"))) {
                        String cancellationUrl = UrlConfig.sunionUrl + "/union-assets/web/tk-h5/#/cancelAccount/list?nextTargetUrl=" + eppUrl;
                        PageRouterUtils.homeBtnForward(cancellationUrl);
                    } else {
                        String cancellationUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/cancellation/cancellationreason_1.do?nextTargetUrl=" + eppUrl;
                        PageRouterUtils.homeBtnForward(cancellationUrl);
                    }

                } catch (UnsupportedEncodingException e) {
                    // The encoding name is fixed, so this catch only logs.
                    SuningLog.e("getEppUrl", "encode error:" + e.toString());
                }
                break;
            // The result of this request shows a toast only when the permission is granted.
            case R.id.layout_setting_permisssion:
                requestLocationPermission();
                break;
            case R.id.btn_mine_setting_logout:
                StatisticsTools.setClickEvent("103002004");
                UnionStatisticsUtil.commClickWithShop("EOf", "caozuo", "tcdl", "", "");
                String buttonTextConfirmLogout = getString(R.string.app_confirm_que_ren);
                String buttonTextCancelLogout = getString(R.string.app_cancel);
                String logoutMessage = getString(R.string.mine_logon_out_or_not_prompt);
                // The confirm button is wired to logoutClickListener, so logout runs only after
                // the user confirms.
                displayDialog(null, logoutMessage, buttonTextCancelLogout, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, buttonTextConfirmLogout, logoutClickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for fine location through PermissionGrantCallback, which holds this activity weakly.
     * Exceptions from the request are swallowed.
     */
    private void requestLocationPermission() {
        int permission = Build.VERSION.SDK_INT;
        PermissionRequester requester = new PermissionRequester(this);
        PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
        try {
            String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            requester.requestPermissionsWithCode(permissions, 1, 2, new PermissionGrantCallback(this));
        } catch (Exception e) {

        }
    }

    /**
     * Shows a short centred toast when every result in the list is granted. Because granted starts
     * as true, an empty list also shows it.
     */
    static class PermissionGrantCallback implements SNPermissionCallBack {

        private final WeakReference<MineSettingsActivity> activityRef;

        private PermissionGrantCallback(MineSettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDialogAgreeResult(boolean isGoSettingsGranted) {
        }

        @Override
        public void onPermissionResult(List<PermissionResult> list) {
            boolean granted = true;
            for (PermissionResult result : list) {
                if (!result.isGranted()) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // The toast uses the activity's activity field as its Context.
                Toast toast = Toast.makeText(activityRef.get().activity, "权限已开通", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * 退出登录
     */
    private void logout2(final boolean isnotNeedRertrun) {
        // Loading stays visible until the logout callback arrives.
        showLoadingView();
        // Resolves the customer number from the service's getCustNum first, then from the cached
        // user info, and otherwise uses empty text. It is read before logout is requested, and the
        // callback uses it for the token task and the messaging logout.
        String custNum = "";
        if (!TextUtils.isEmpty(getUserService().getCustNum())) {
            custNum = getUserService().getCustNum();
        } else if (getUserService().getUserInfo() != null && !TextUtils.isEmpty(getUserService().getUserInfo().custNum)) {
            custNum = getUserService().getUserInfo().custNum;
        }
        final String custNo = custNum;
        getUserService().logout(new UserService.LogoutCallback() {
            @Override
            public void onLogoutResult(boolean success) {
                MineSettingsActivity.this.hideLoadingView();
                // This timestamp is reset whether or not the logout succeeded.
                SuningSP.getInstance().putPreferencesVal("safescore_showtime", 0L);
                if (success) {
                    // Cleanup runs only when the call succeeded and the user is no longer logged
                    // in; a success while still logged in does nothing further.
                    if (!isLogin()) {
                        headImage.setImageResource(R.mipmap.micro_shop_default_head);
                        // Event 99 goes to EventBus subscribers. The stored member id is then
                        // replaced by an empty MemberIdBean.
                        EventBus.getDefault().post(new MessageEvent(99));
                        SuningSP.getInstance().putPreferencesVal("logonCustnum", "");
                        MemberIdBean memberIdBean = new MemberIdBean();
                        memberIdBean.setMemberId("");
                        SuningSP.getInstance().putObject("union_id", memberIdBean);
                        // Sends the device model, brand and the current GalveDorManager token with
                        // status "0" for the former customer number.
                        SaveTokenTask task = new SaveTokenTask();
                        task.setUserId(custNo);
                        task.setModel(Build.MODEL);
                        task.setStatus("0");
                        task.setBrands(Build.BRAND);
                        task.setToken(GalveDorManager.getCurrentToken(SuningApplication.getInstance()));
                        task.execute();
                        YunXinUtils.logout(activity.getApplicationContext(), custNo);
                        TeamUtil.setTeamCode("0");
                        // The activity finishes before home opens. With isnotNeedRertrun true,
                        // login opens after home.
                        activity.finish();
                        new IntentNavigator(activity).goToHome();
                        if (isnotNeedRertrun) {
                            new IntentNavigator(activity).goToLogin();
                        }
                    }
                } else {
                    // On failure, only a toast is shown and a business exception is reported under
                    // MainActivity with the logout URL.
                    displayToast(R.string.cancel_error);
                    final String isUnionUrl = SuningUrl.PASSPORT_SUNING_COM;
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, isUnionUrl + "ids/logout", "tuike-me-1002", "tuike-me-1002");
                }
            }
        });

    }

    /**
     * Starts the permission chain for the tapped source, then closes the dialog if it is still
     * showing.
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_picture_selectfrom_camera) {
                checkPermissionAndPick(1);
            } else if (v.getId() == R.id.btn_picture_selectfrom_storage) {
                checkPermissionAndPick(2);
            }
            // 如果选择图片窗口正显示，则关闭
            if (photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
        }
    };
    /**
     * Clears the stored grade_code and records the click before calling logout2(true), so a
     * successful logout ends on the login screen.
     */
    final OnClickListener logoutClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            SearchPrefsUtils.putString2("grade_code", "");
            StatisticsTools.setClickEvent("1301807");
            logout2(true);
        }
    };

    @Override
    public String getStatisticsTitle() {
        return "账户设置";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Holds the activity weakly, so a pending upload result does not keep a finished activity
     * alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<MineSettingsActivity> activityRef;

        ActivityHandler(MineSettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MineSettingsActivity activity = activityRef.get();
            if (activity != null) {
                activity.dispatchMessage(msg);
            }
        }
    }
}
