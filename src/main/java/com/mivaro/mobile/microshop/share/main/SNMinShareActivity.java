/*
 * Shows a share panel whose options are switched on by a comma-separated code list in the
 * launching intent, then carries out the chosen share on a small thread pool. onCreate binds the
 * views first and reads the intent second, because reading the intent changes those views. Clicks
 * lead to three actions: the poster option saves the image at iconPath, the moments option shares
 * that image as a bitmap, and both the WeChat and mini-program options send a mini-program share.
 * Background tasks reach the activity only through soft references. They load the image from the
 * network when its path starts with "http", and from a local file otherwise.
 */
package com.mivaro.mobile.microshop.share.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SNMinShareActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so every instance of this activity queues work onto the same two worker threads. A
     * task keeps running after its screen closes, so each task checks its soft reference to the
     * activity before using it.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    private int shareFrom;
    private String title = "";
    private String content;
    private String targetUrl;
    private String shareWays;
    private String iconPath;
    private String path;
    private String userName;
    private Handler handler;
    private String defaultUrl = "http://m.shop.example";
    /**
     * Gates shareWebPage: when false, the WeChat and mini-program options do nothing on click.
     */
    private boolean userMini;

    private View wxIconView;//微信
    private View wxTextView;
    private View pyqIconView;//朋友圈
    private View pyqTextView;
    private View miniIconView;//小程序
    private View miniTextView;
    private View posterIconView;//保存相册
    private View posterTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snmin_share);
        // initViews must run first, since readIntent sets visibility on view fields that stay null
        // until initViews fills them.
        initViews();
        readIntent();
    }

    /**
     * Copies the share data out of the intent. A null intent leaves every view untouched and the
     * handler null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        shareFrom = intent.getIntExtra("shareFrom", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        targetUrl = intent.getStringExtra("targeturl");
        shareWays = intent.getStringExtra("shareWays");
        iconPath = intent.getStringExtra("iconpath");
        path = intent.getStringExtra("path");
        userName = intent.getStringExtra("userName");
        userMini = intent.getBooleanExtra("userMini", false);

        // Created here on the main thread, so the no-argument constructor binds it to the main
        // looper. Runnables that worker tasks post to it, such as the save toast, therefore run on
        // the UI thread.
        handler = new Handler();
        // A null list yields no codes, so no option is switched on.
        String[] ways = shareWays == null ? new String[0] : shareWays.split(",");
        int[] waysInt = new int[ways.length];
        // Codes are parsed in order. A non-numeric entry throws and ends the loop, but options
        // switched on before it stay visible: for "1,2,x,104" the WeChat and moments views appear
        // and the mini-program views do not. Codes with no branch below are skipped.
        try {
            for (int i = 0; i < waysInt.length; i++) {
                waysInt[i] = Integer.parseInt(ways[i]);

                // Each known code makes one icon and label pair visible. This method only ever
                // shows views and never hides one.
                if (1 == waysInt[i]) {//微信好友
                    wxIconView.setVisibility(View.VISIBLE);
                    wxTextView.setVisibility(View.VISIBLE);
                } else if (2 == waysInt[i]) {//微信朋友圈
                    pyqIconView.setVisibility(View.VISIBLE);
                    pyqTextView.setVisibility(View.VISIBLE);
                } else if (102 == waysInt[i]) {//保存相册
                    posterIconView.setVisibility(View.VISIBLE);
                    posterTextView.setVisibility(View.VISIBLE);
                } else if (104 == waysInt[i]) {//小程序
                    miniIconView.setVisibility(View.VISIBLE);
                    miniTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            SuningLog.e("ShareActivity", e.getMessage());
        }
    }

    private void initViews() {
        wxIconView = findViewById(R.id.iv_wx);
        wxTextView = findViewById(R.id.tv_wx);
        pyqIconView = findViewById(R.id.iv_pyq);
        pyqTextView = findViewById(R.id.tv_pyq);
        miniIconView = findViewById(R.id.iv_xcx);
        miniTextView = findViewById(R.id.tv_xcx);
        posterIconView = findViewById(R.id.iv_bcxc);
        posterTextView = findViewById(R.id.tv_bcxc);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.miss).setOnClickListener(this);
        posterIconView.setOnClickListener(this);
        posterTextView.setOnClickListener(this);
        miniIconView.setOnClickListener(this);
        miniTextView.setOnClickListener(this);
        pyqIconView.setOnClickListener(this);
        pyqTextView.setOnClickListener(this);
        wxIconView.setOnClickListener(this);
        wxTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The icon and the label of each option share one case. The moments option shares the
        // image as a bitmap, while the WeChat and mini-program options both go through
        // shareWebPage.
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.miss:
                finish();
                break;
            case R.id.iv_bcxc://保存相册
            case R.id.tv_bcxc:
                saveImage();
                break;
            case R.id.iv_pyq:
            case R.id.tv_pyq:
                shareImage();
                break;
            case R.id.iv_wx:
            case R.id.tv_wx:
                shareWebPage();
                break;
            case R.id.iv_xcx:
            case R.id.tv_xcx:
                shareWebPage();
                break;
        }
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        // The handler from readIntent is passed along so the worker can post its success toast
        // back to the UI thread.
        executor.execute(new SaveImageTask(this, handler, iconPath));
    }

    /**
     * 分享图片
     */
    private void shareImage() {
        executor.execute(new ShareImageTask(this, iconPath));
    }

    /**
     * 分享链接
     */
    private void shareWebPage() {
        // 发起sdk请求的url
        if (userMini) {
            // When the SDK supplies a URL filter, the http icon URL and the target URL are
            // rewritten through it and the fields are overwritten. A malformed icon URL throws
            // before the target URL is filtered.
            SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
            if (filter != null) {
                try {
                    if (!TextUtils.isEmpty(iconPath) && iconPath.startsWith("http")) {
                        iconPath = filter.performFiltering(new URL(iconPath)).toString();
                    }
                    if (!TextUtils.isEmpty(targetUrl)) {
                        targetUrl = filter.performFiltering(new URL(targetUrl)).toString();
                    }
                } catch (Exception e) {

                }
            }
            // A usable icon path is loaded off the UI thread before sharing. An empty path or the
            // literal "undefined" falls back to the bundled icon_info drawable, which is decoded
            // and shared at once on the calling thread.
            if (!TextUtils.isEmpty(iconPath) && !TextUtils.equals(iconPath, "undefined")) {
                executor.execute(new ShareTask(this, iconPath, title, content, userName, path, targetUrl));
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_info);
                ShareUtils.shareMiniProgramLegacy(this, userName, path, targetUrl, content, title, bitmap, true);
            }
        }
    }

    /**
     * Loads the mini-program thumbnail off the UI thread and then shares it. iconPath is non-empty
     * here because shareWebPage checks it before queuing this task.
     */
    private static class ShareTask implements Runnable {
        private SoftReference<Activity> activityRef;
        private String iconPath;
        private String title;
        private String content;
        private String userName;
        private String path;
        private String targetUrl;
        private Bitmap bitmap;

        public ShareTask(Activity activity, String iconPath, String title, String content, String userName, String path, String targetUrl) {
            activityRef = new SoftReference<>(activity);
            this.iconPath = iconPath;
            this.title = title;
            this.content = content;
            this.userName = userName;
            this.path = path;
            this.targetUrl = targetUrl;
        }

        @Override
        public void run() {
            // If the load fails, the bitmap stays null and is passed to the share call as is.
            if (iconPath.startsWith("http")) {
                bitmap = SuningImageUtil.returnBitmap(iconPath, false);
            } else {
                bitmap = BitmapFactory.decodeFile(iconPath);
            }
            // The share is skipped when the soft reference has been cleared. Otherwise the share
            // call is made from the worker thread.
            if (activityRef != null && activityRef.get() != null) {
                ShareUtils.shareMiniProgramLegacy(activityRef.get(), userName, path, targetUrl, content, title, bitmap, true);
            }
        }
    }

    /**
     * Loads the image at imagePath and writes it out through Utils.saveBitmapAndScan with the
     * original path. It then recycles the bitmap and posts a success toast to the UI thread.
     */
    private static class SaveImageTask implements Runnable {
        private SoftReference<Activity> activityRef;
        private Handler handler;
        private String imagePath;
        private Bitmap bitmap;

        public SaveImageTask(Activity activity, Handler handler, String imagePath) {
            this.imagePath = imagePath;
            this.activityRef = new SoftReference<>(activity);
            this.handler = handler;
        }

        @Override
        public void run() {
            if (imagePath == null) {
                return;
            }
            if (imagePath.startsWith("http")) {
                bitmap = SuningImageUtil.returnBitmap(imagePath, false);
            } else {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
            // A failed load or a collected activity ends the task silently, with no toast.
            if (bitmap != null && activityRef.get() != null) {

                Utils.saveBitmapAndScan(activityRef.get(), bitmap, imagePath);
                // Recycled right after saving because nothing later in the task reads the bitmap;
                // the toast runnable needs only the activity.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may be collected between posting and
                        // running.
                        if (activityRef.get() != null) {
                            SuningToast.showMessage(activityRef.get(), "保存成功");
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the same load rules as SaveImageTask, but hands the bitmap to ShareUtils.shareBitmap
     * and does not recycle it.
     */
    private static class ShareImageTask implements Runnable {
        private SoftReference<Activity> activityRef;
        private String imagePath;
        private Bitmap bitmap;

        public ShareImageTask(Activity activity, String imagePath) {
            this.imagePath = imagePath;
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void run() {
            if (imagePath == null) {
                return;
            }
            if (imagePath.startsWith("http")) {
                bitmap = SuningImageUtil.returnBitmap(imagePath, false);
            } else {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
            if (bitmap != null && activityRef.get() != null) {
                ShareUtils.shareBitmap(activityRef.get(), bitmap);
            }
        }
    }
}
