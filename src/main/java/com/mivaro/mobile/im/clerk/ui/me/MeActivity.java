/*
 * A "me" screen for the clerk app that shows the signed-in account's avatar, selected category and
 * praise counts, and links to profile, category, prototype and notice screens. Profile data is
 * first drawn from cached account and PrototypeManager state, then refreshed by a background task
 * whose results come back through processMessage. Logging off sends a LogoffRequest and, once
 * processMessage gets the end code, tears down the connection and returns to login. The version
 * row runs a background version check; updateHandler gets the result and may offer a dialog that
 * downloads the APK on its own thread, checks its signature against the installed app and then
 * installs it.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.download.util.DownloadInitializer;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.control.friends.FriendManager;
import com.mivaro.mobile.im.clerk.control.login.AccountController;
import com.mivaro.mobile.im.clerk.control.login.LogoffRequest;
import com.mivaro.mobile.im.clerk.control.profile.Controller;
import com.mivaro.mobile.im.clerk.control.prototype.PrototypeManager;
import com.mivaro.mobile.im.clerk.control.profile.VersionCheckTask;
import com.mivaro.mobile.im.clerk.entity.AccountBean;
import com.mivaro.mobile.im.clerk.util.DialogHolder;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.im.clerk.entity.ActiveIndicatorBean;
import com.mivaro.mobile.im.clerk.ui.FrameActivity;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.ImageRequest;
import com.mivaro.mobile.imageloader.ImageUrlBuilder;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.apkpatch.SignUtils;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;
import com.mivaro.mobile.task.TaskExecutor;
import com.mivaro.mobile.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Screen activity; views are bound in initViews before loadProfile fills them, and all row clicks
 * go through the single clickListener.
 */
public class MeActivity extends ImBaseActivity {
    private ImageView avatarView;//头像
    private TextView categoryText;//品类
    private TextView praiseTodayText;
    private TextView praiseTotalText;
    private TextView connectNoticeText;
    private Button logoutButton;
    private RelativeLayout profileLayout;
    private RelativeLayout categoryLayout;
    private RelativeLayout prototypeLayout;
    private RelativeLayout connectNoticeLayout;
    private AvatarLoader imageLoader;
    private ImageRequest avatarRequest;
    private TextView versionUpgradeText;
    private RelativeLayout versionUpgradeLayout;
    private String avatarUrl;
    /**
     * Kept as a field so the logoff dialog built in the click handler stays referenced after the
     * handler returns.
     */
    DialogHolder logoffDialog;
    Controller controlManager;

    /**
     * Request code for SelectCategoryActivity; onActivityResult compares against this same value,
     * so both must stay in step.
     */
    int requestCategory = 20;
    private ProgressDialog progressDialog;

    /**
     * One listener shared by every clickable row, dispatched on view id; a view with an id not
     * listed here does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.profileLayout:
                    startActivity(new Intent(MeActivity.this, MeProfileActivity.class));
                    break;
                case R.id.categoryLayout:
                    startActivityForResult(new Intent(MeActivity.this, SelectCategoryActivity.class), requestCategory);
                    break;
                case R.id.prototypeLayout:
                    startActivity(new Intent(MeActivity.this, PrototypeActivity.class));
                    break;
                case R.id.connectNoticeLayout:
                    startActivity(new Intent(MeActivity.this, ConnectNoticeActivity.class));
                    break;
                case R.id.versionUpgradeLayout:
                    showProgress("正在检查是否最新版本...");
                    // Passing true turns on toasts for the "no update" and error results that
                    // updateHandler reports.
                    checkUpdate(updateHandler, true); //手动点击检查
                    break;
                case R.id.logoutBtn:
                    // Confirming logoff only shows a wait dialog and sends the request; the screen
                    // is closed later, when processMessage gets code 782 or 783.
                    View.OnClickListener leftClickListener = new View.OnClickListener() {
                        public void onClick(View view) {
                            showProgress(getText(R.string.cancel_wait));
                            new LogoffRequest().send();
                        }
                    };
                    View.OnClickListener rightClickListener = new View.OnClickListener() {
                        public void onClick(View view) {
                        }
                    };
                    logoffDialog = DialogUtil.createDialog(com.mivaro.mobile.im.clerk.ui.me.MeActivity.this, leftClickListener, rightClickListener, null);
                    String lButton = getResources().getString(R.string.yunxin_set_logoff_confirm);
                    String rButton = getResources().getString(R.string.yunxin_set_logoff_cancle);
                    DialogUtil.showDialog(MeActivity.this, logoffDialog,
                            getText(R.string.app_name),
                            getString(R.string.yunxin_set_logoff), lButton,
                            rButton);

                    break;
                case R.id.btnConfirm:
                    // Finishing after launching FrameActivity removes this screen from the back
                    // stack.
                    startActivity(new Intent(MeActivity.this, FrameActivity.class));
                    finish();
                    break;
            }
        }
    };

    /**
     * initViews must run before loadProfile, because loadProfile writes into the view fields that
     * initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        initViews();
        loadProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        LogUtils.debug("MeActivity", "@onResume.isForeground:" + IMPlusApplication.getInstance().isForeground());
        super.onResume();
    }

    /**
     * Returns the installed versionCode of the named package, or -1 when the package manager does
     * not know it; e.g. a missing package yields -1 and logs the error instead of throwing.
     */
    public static int getAppVersionCode(Context context, String appPackageName) {
        int versioncode = -1;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versioncode = context.getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("Exception-------->", "NameNotFoundException");
        }
        return versioncode;
    }

    /**
     * Only the home/up item is handled (it closes the screen), but true is returned for every
     * item, so no item falls through to other handlers.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * 事件处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCategory) {
                categoryText.setText(PrototypeManager.getInstance().getCategoryName());
            }
        }
    }

    /**
     * Binds the views and registers clickListener on the five clickable rows and the logout
     * button.
     */
    private void initViews() {
        setTitle("我的信息");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        profileLayout = (RelativeLayout) findViewById(R.id.profileLayout);
        profileLayout.setOnClickListener(clickListener);
        avatarView = (ImageView) findViewById(R.id.avatarIv);

        categoryLayout = (RelativeLayout) findViewById(R.id.categoryLayout);
        categoryLayout.setOnClickListener(clickListener);
        categoryText = (TextView) findViewById(R.id.categoryTv);

        prototypeLayout = (RelativeLayout) findViewById(R.id.prototypeLayout);
        prototypeLayout.setOnClickListener(clickListener);
        praiseTodayText = (TextView) findViewById(R.id.praiseToday);
        praiseTotalText = (TextView) findViewById(R.id.praiseTotal);
        connectNoticeLayout = (RelativeLayout) findViewById(R.id.connectNoticeLayout);
        connectNoticeLayout.setOnClickListener(clickListener);
        connectNoticeText = (TextView) findViewById(R.id.connectNoticeTv);

        versionUpgradeLayout = (RelativeLayout) findViewById(R.id.versionUpgradeLayout);
        versionUpgradeLayout.setOnClickListener(clickListener);
        versionUpgradeText = (TextView) findViewById(R.id.versionUpgradeTv);

        logoutButton = (Button) findViewById(R.id.logoutBtn);
        logoutButton.setOnClickListener(clickListener);

    }

    /**
     * Fills the screen from local state first so it is not blank while UserInfoTask runs.
     */
    private void loadProfile() {
        AccountBean.Account account = AccountManager.getAccount();
        imageLoader = new AvatarLoader(this);
        imageLoader.setDefaultImage(R.drawable.nohead_6060);
        // With an empty head-picture type no request is made and the default image set just above
        // stays shown.
        if (!TextUtils.isEmpty(account.getHeadPicType())) {
            imageLoader.displayImage(avatarView, ImageUrlBuilder.build(account.getHeadPicType(), account.getHeadPicNo(), 120), false);
        }
        categoryText.setText(PrototypeManager.getInstance().getCategoryName());

        ActiveIndicatorBean indicatorBean = PrototypeManager.getInstance().getActiveIndicator();
        if (indicatorBean != null) {
            // false here because these counts came from the cache, so writing them back would be
            // redundant.
            showPraiseCounts(indicatorBean, false);
        }

        // Starts the remote refresh after the cached values are on screen.
        new UserInfoTask(this).execute();
    }

    /**
     * 事件处理
     */
    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 784: // 头像更新成功
                // Updates the existing image request with the new URL rather than starting a fresh
                // display, then pushes the new picture number to FriendManager so friend data for
                // this user matches.
                avatarRequest = imageLoader.getImageRequest();
                avatarUrl = ImageUrlBuilder.build(AccountManager.getAccount().getHeadPicType(), AccountManager.getAccount().getHeadPicNo(), 120);
                avatarRequest.update(avatarUrl);
                FriendManager.getInstance().updateHeadPic(AccountManager.getAccount().getUserId(), AccountManager.getAccount().getHeadPicNo());
                break;
            case 785: // 头像更新失败
                // Redraws the avatar from the account's current picture fields, undoing any change
                // that was shown before the failure.
                if (!TextUtils.isEmpty(AccountManager.getAccount().getHeadPicType())) {
                    imageLoader.displayImage(avatarView, ImageUrlBuilder.build(AccountManager.getAccount().getHeadPicType(), AccountManager.getAccount().getHeadPicNo(), 120), false);
                }
                showToast("头像更新失败");
                break;
            case 782:
            case 783: // 注销结束
                hideProgress();
                // Order matters: the connection is closed before account data is cleared, and the
                // login screen is started before this activity finishes.
                ConnectionManager.getInstance().disconnect();
                AccountController.getInstance().clearData();
                AccountController.getInstance().startLogin(this);
                finish();
                break;
            case 1065: // 登录失效
                // Same teardown as logoff, but the activity is not finished here and a
                // confirmation text about the expired session is shown instead.
                ConnectionManager.getInstance().disconnect();
                AccountController.getInstance().clearData();
                AccountController.getInstance().startLogin(this);
                showConfirmText(R.string.auth_expired_tips);
                break;
            case 786: // 点赞数获取成功
                // true so the freshly fetched counts are also saved to PrototypeManager for the
                // next cached display.
                showPraiseCounts((ActiveIndicatorBean) msg.obj, true);
                break;
        }

        return true;
    }

    /**
     * 更新点赞数
     *
     * @param bean
     * @param storeCache
     */
    private void showPraiseCounts(ActiveIndicatorBean bean, boolean storeCache) {
        if (storeCache) PrototypeManager.getInstance().saveActiveIndicator(bean);

        praiseTodayText.setText("今日" + bean.getTodayFavoriteCount() + "次");
        praiseTotalText.setText("共计" + bean.getTotalFavoriteCount() + "次");
    }

    /**
     * Set by each checkUpdate call; it gates only the 1069 and 1070 results, while the 1071
     * download failure toast always shows.
     */
    boolean toastEnabled = true; //是否显示提示，如果为true，如果版本失败等都提示

    /**
     * Read only by showUpdateDialog, where true swaps the secondary button label to the exit text.
     */
    private boolean forceUpdate = false;

    /**
     * Receives version-check results posted from the background task; hideProgress runs first so
     * the "checking" dialog closes whatever the result code.
     */
    final Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle updateBundle;
            hideProgress();
            switch (msg.what) {
                // The bundle carries the download URL and description; the file name is fixed to
                // the same name downloadApk writes to.
                case 1068:
                    updateBundle = (Bundle) msg.obj;
                    String apkDownloadPath = updateBundle.getString("apkDownloadPath");
                    String updescText = updateBundle.getString("updescText");
                    String fileName = "IMClerk.apk";
                    showUpdateDialog("发现新版本", updescText, fileName, apkDownloadPath);
                    break;
                case 1069:
                case 1070:
                    if (toastEnabled) {
                        // For these codes msg.obj holds the message text to show as a String.
                        showToast((CharSequence) ((String) msg.obj));
                    }
                    break;
                case 1071:
                    showToast((CharSequence) "下载更新失败，请重试！");
                    break;
            }
        }
    };

    /**
     * 检测版本更新
     *
     * @param handler
     * @param toast   是否显示提示
     */
    public void checkUpdate(final Handler handler, boolean toast) {
        toastEnabled = toast;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Sends package name and current version code as strings, e.g. versionCode 37
                // gives {"com.mivaro.mobile.im.clerk", "37"}, or "-1" when the lookup fails.
                new VersionCheckTask(handler, "self").check(new String[]{"com.mivaro.mobile.im.clerk", getAppVersionCode(MeActivity.this, "com.mivaro.mobile.im.clerk") + ""});
            }
        });
    }

    /**
     * The dialog is non-cancelable and is handed to downloadApk, which sets its maximum and
     * progress and dismisses it when done or on failure.
     */
    public void startDownload(final Context context, String apkFileName, String apkDownloadPath) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.setCancelable(false);
        progressDialog.show();
        downloadApk(apkFileName, apkDownloadPath, progressDialog);
    }

    /**
     * Installs the named file from the default download directory, the same directory downloadApk
     * saves into.
     */
    public static void installApk(Context context, String apkFileName) {
        UpdateUtils.installApk(context, new File(DownloadInitializer.getDefaultDir(context), apkFileName));
    }

    /**
     * Downloads on a new thread, writes the body to IMClerk.apk, checks its signature, then
     * installs; every failure ends in a catch that only dismisses the progress dialog.
     */
    private void downloadApk(final String apkFileName, String downloadPath, final ProgressDialog progressDialog) {
        final String urlPath = downloadPath;
        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet(urlPath);
                    HttpResponse response = client.execute(request);
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        // A non-200 status becomes an IOException so it takes the same catch path
                        // as network errors.
                        throw new IOException("download status " + response.getStatusLine().getStatusCode());
                    }
                    HttpEntity httpEntity = response.getEntity();
                    // The dialog's maximum is the byte count from the response header, so progress
                    // is measured in bytes.
                    int count = (int) httpEntity.getContentLength();
                    progressDialog.setMax(count);
                    InputStream is = httpEntity.getContent();
                    if (is != null) {
                        // 创建本地文件存放apk
                        File saveFile = new File(DownloadInitializer.getDefaultDir(MeActivity.this), "IMClerk.apk");
                        fos = new FileOutputStream(saveFile);
                        bis = new BufferedInputStream(is);
                        byte[] buf = new byte[2048];
                        int len = 0;
                        int total = 0;
                        // Reads until end of stream; at the end the dialog is dismissed and the
                        // file flushed, and a zero-byte body is treated as a failure so it never
                        // reaches install.
                        while (true) {
                            len = bis.read(buf);
                            if (len == -1) {
                                progressDialog.dismiss();
                                is.close();
                                fos.flush();
                                if (total == 0) {
                                    throw new IOException("empty download");
                                }
                                break;
                            } else {
                                // Progress is the running byte total, e.g. three full 2048-byte
                                // reads set it to 6144.
                                fos.write(buf, 0, len);
                                total += len;
                                progressDialog.setProgress(total);
                            }
                        }
                    }
                    //校验签名是否一致, 再安装
                    String newApkSign = SignUtils.getApkSignature(new File(DownloadInitializer.getDefaultDir(MeActivity.this), apkFileName).getPath());
                    if (newApkSign == null || !newApkSign.equals(SignUtils.getInstalledSignature(MeActivity.this, getPackageName()))) {
                        throw new IOException("signature mismatch");
                    }
                    installApk(MeActivity.this, apkFileName);
                } catch (FileNotFoundException e) {
                    progressDialog.dismiss();
                } catch (IOException e) {
                    progressDialog.dismiss();
                } finally {
                    // Each stream is closed in its own try so a failure closing one does not
                    // prevent closing the other.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LogUtils.error("IOException", e.getMessage());
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            LogUtils.error("IOException", e.getMessage());
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Builds the update dialog; the primary action starts the download, the secondary action does
     * nothing beyond what the dialog itself does.
     */
    public void showUpdateDialog(String titleText, String descText, String apkFileName, String apkDownloadPath) {
        String buttonleft = "以后再说";

        if (forceUpdate) buttonleft = "退出应用";
        final String apkName = apkFileName;
        // Despite its name, this holds the APK download path, not description text.
        final String apkDescText = apkDownloadPath;
        View.OnClickListener leftClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // The download starts only when external storage is mounted; otherwise the user is
                // asked to insert an SD card.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    startDownload(MeActivity.this, apkName, apkDescText);
                } else {
                    showToast((CharSequence) "请插入SD卡再进行更新操作哦！");
                }
            }
        };
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            public void onClick(View view) {
            }
        };
        // "立即更新" is the primary label paired with the download listener, and buttonleft is the
        // secondary label chosen above.
        DialogUtil.showDialog(MeActivity.this, DialogUtil.createDialog(MeActivity.this,
                        leftClickListener, rightClickListener, null)
                , titleText, descText, "立即更新", buttonleft);
    }

}
