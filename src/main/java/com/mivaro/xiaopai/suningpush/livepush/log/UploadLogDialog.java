/*
 * Shows a confirmation dialog for uploading one live push session's logs, optionally with a
 * network diagnosis, and tracks whether that session was uploaded. On confirm, the up_cloud folder
 * under the session path is wiped and recreated with a timestamped JSON file. Then either
 * NetDiagnoser runs and streams its text into netInfoLog, or the log build starts at once.
 * dealFullLogFile builds the JSON on an IO thread, and uploadFile hands the folder to
 * DataReportManager on the main thread. The upload result comes back through the callback
 * registered in the constructor, which creates the hasUploaded marker that getLogStatus looks for;
 * loadingBar acts as a gate, so the later steps do nothing once it is gone.
 */
package com.mivaro.xiaopai.suningpush.livepush.log;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.livenet.RestApi;
import com.selterel.streamproxy.util.StreamUtil;
import com.selterel.tga.data.DataCache;
import com.selterel.utils.android.FileUtil;
import com.selterel.utils.android.Logger;
import com.mivaro.center.datareport.DataReportManager;
import com.mivaro.center.datareport.action.UploadSubscriber;
import com.mivaro.component.net.detection.DetectionListener;
import com.mivaro.component.net.detection.NetDiagnoser;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.init.interceptor.TestEnvironmentInterceptor;
import com.mivaro.xiaopai.suningpush.livepush.SuningLiveInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class UploadLogDialog implements DetectionListener {
    /**
     * Subfolder of a session path that holds the file to upload; the trailing slash lets file
     * names be appended directly.
     */
    public static final String DIR_CLOUD = "up_cloud/";
    public static final String FILE_SDK_LOG = "liveLog.log";
    public static final String FILE_LIVE_INFO = "liveInfo.txt";
    /**
     * Name of the empty marker file put into up_cloud after a successful upload; the constructor
     * builds the same name from a literal.
     */
    public static final String STATUS_UP_OK = "hasUploaded";
    public final static int CODE_INIT = 0;
    public final static int CODE_UP_OK = 1;

    private AlertDialog dialog;
    private CheckBox checkBox;
    private boolean isNet;
    /**
     * Diagnosis text gathered from OnNetDiagnoUpdated; it stays filled between uploads, so a later
     * upload can reuse it without diagnosing again.
     */
    private StringBuilder netInfoLog;
    /**
     * Always ends with a separator, e.g. "/sdcard/live/123" becomes "/sdcard/live/123/up_cloud/",
     * so its File parent is the session path.
     */
    private String logCloudDir;
    private String logCloudFile;
    private NetDiagnoser detectionHelper;
    private ProgressDialog loadingBar;
    private Callback callback;
    /**
     * Handle of the running JSON build; checked so that only one build runs at a time, and
     * disposed on cancel or release.
     */
    private Disposable disposable;

    public UploadLogDialog() {
        // The upload result arrives here asynchronously, not from saveUploadLogFile; status 0
        // counts as success.
        DataReportManager.setUploadCallback(new UploadSubscriber.UploadCallback() {
            @Override
            public void result(int status, String dir) {
                if (status == CODE_INIT) {
                    // 上报成功后在目录中创建标记文件
                    boolean result = false;
                    // dir is concatenated without a separator, so it must already end with one, as
                    // logCloudDir does.
                    File uploadSucFile = new File(dir + "hasUploaded");
                    try {
                        // An existing marker counts as success, so repeated callbacks for the same
                        // folder are harmless.
                        result = uploadSucFile.exists() || uploadSucFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Logger.debug(">>>uploadLogFile---status:" + status + " dir:" + dir + " ret:" + result);
                } else {
                    Logger.debug(">>>uploadLogFile---status:" + status);
                }
            }
        });
    }

    public void showUploadDialog(final Context context, String livePushPath, int recordId) {
        // Opening twice is ignored while the dialog is visible; a missing session path opens
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (TextUtils.isEmpty(livePushPath)) {
            return;
        }

        logCloudDir = livePushPath + File.separator + DIR_CLOUD;
        // The dialog is built only once, so its listeners keep the Context and checkBox from the
        // first call; later calls only update logCloudDir.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_upload, null, false);
            checkBox = dialogContent.findViewById(R.id.checkNet);
            builder.setView(dialogContent);
            builder.setTitle("是否上报本场次直播流日志?");
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Order matters: the loading bar must be showing before detection or upload
                    // starts, because uploadFile and OnNetDiagnoFinished return early without it.
                    showLoading(context);
                    // Deletes the whole up_cloud folder, including any old hasUploaded marker, so
                    // the session reads as not uploaded until the new upload reports back.
                    logCloudFile = checkLogFile(logCloudDir);
                    isNet = checkBox.isChecked();
                    if (isNet) {
                        startDetection(context, null);
                    } else {
                        dealFullLogFile(CODE_INIT);
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
            // Cancelling by back press or outside touch also aborts a JSON build still in
            // progress.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 在后台线程生成完整日志文件，完成后上报
     */
    private void dealFullLogFile(int status) {
        // status only labels the log line; it does not change the build.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        disposable = Observable.just(status)
                .map(new Function<Integer, Object>() {
                    @Override
                    public Object apply(Integer integer) throws Exception {
                        Logger.debug(">>>uploadLogFile---dealFullLogFile:" + integer);
                        // Reads liveInfo.txt and liveLog.log from the session folder (the parent
                        // of up_cloud), then writes them together into the JSON file from
                        // checkLogFile.
                        SuningLiveInfo liveInfo = getLiveInfoFromFile(logCloudDir);
                        String logMsg = getSdkLogFromFile(logCloudDir);
                        String netLog = null;
                        if (isNet) {
                            netLog = netInfoLog.toString();
                        }
                        writeFullLog(logCloudFile, liveInfo, logMsg, netLog);

                        return 0;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        uploadFile();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        ToastUtil.show("上报失败");
                    }
                });
    }

    /**
     * 上报日志log文件
     */
    private void uploadFile() {
        // Returns silently when the loading bar was dismissed in the meantime, e.g. by release, so
        // no upload starts after teardown.
        if ((loadingBar == null || !loadingBar.isShowing())) {
            return;
        }
        if (TextUtils.isEmpty(logCloudDir)) {
            dismissLoading();
            ToastUtil.show("上报失败");
            return;
        }

        final File file = new File(logCloudDir);
        boolean suc = DataReportManager.saveUploadLogFile(loadingBar.getContext(), logCloudDir);
        Logger.debug(">>>uploadLogFile:" + logCloudDir + "  ----name:" + file.getName() + "  ---suc:" + suc);
        if (suc) {
            // suc only means the folder was queued; the 2 s delay keeps the loading bar up before
            // reporting success, and the callback receives the session path, the parent of
            // up_cloud.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dismissLoading();
                    Logger.debug(">>>uploadLogFile---postDelayed: 上报成功");
                    ToastUtil.show("上报成功");
                    if (callback != null) {
                        callback.finish(file.getParentFile().getAbsolutePath());
                    }
                }
            }, 2000);

        } else {
            dismissLoading();
            ToastUtil.show("上报失败");
        }
    }

    public void startDetection(Context context, String host) {
        if (netInfoLog == null) {
            netInfoLog = new StringBuilder();
        }
        if (detectionHelper == null) {
            detectionHelper = new NetDiagnoser(context);
            detectionHelper.setDetectionListener(this);
        }
        // If a finished diagnosis already left text, it is reused and the build starts at once
        // with label 2; otherwise a new diagnosis runs.
        if (netInfoLog.length() > 0 && !detectionHelper.isRunning()) {
            //网络检测完成
            dealFullLogFile(2);
        } else {
            // host falls back to the environment-specific test host; the push stream URL cached
            // under "PushStreamUrl" is diagnosed too, with a fixed default when the cache is
            // empty.
            String testHost = TestEnvironmentInterceptor.createTestHost("slv.live.example", RestApi.environment);
            if (TextUtils.isEmpty(host)) {
                host = testHost;
            }
            String mqttUrl = DataCache.instance().getSpCache().getString("PushStreamUrl", "");
            if (TextUtils.isEmpty(mqttUrl)) {
                mqttUrl = "video-center.alivecdn.com";
            }
            detectionHelper.startNetDiagnosis(host, mqttUrl);
        }
    }

    @Override
    public void OnNetDiagnoFinished(String allNetInfo) {
        // Ignored once the loading bar is gone; the build starts only when some diagnosis text was
        // collected.
        if (loadingBar == null || !loadingBar.isShowing()) {
            return;
        }
        if (!TextUtils.isEmpty(logCloudDir) && netInfoLog != null && netInfoLog.length() > 0) {
            dealFullLogFile(CODE_UP_OK);
        }
    }

    @Override
    public void OnNetDiagnoUpdated(String newLog) {
        // netInfoLog is null after release, so late updates are dropped.
        if (netInfoLog != null && !TextUtils.isEmpty(newLog)) {
            netInfoLog.append(newLog);
        }
    }

    /**
     * Any earlier bar is closed first; the new one cannot be cancelled by the user, so it closes
     * only through dismissLoading.
     */
    private void showLoading(Context context) {
        dismissLoading();
        loadingBar = new ProgressDialog(context);
        loadingBar.setMessage("上传中...");
        loadingBar.setCancelable(false);
        loadingBar.setCanceledOnTouchOutside(false);
        loadingBar.show();
    }

    private void dismissLoading() {
        if (loadingBar == null || !loadingBar.isShowing()) {
            return;
        }
        loadingBar.dismiss();
    }

    /**
     * netInfoLog is set to null here and recreated empty by the next startDetection, so no old
     * diagnosis is reused after release.
     */
    public void release() {
        dismissLoading();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (netInfoLog != null) {
            netInfoLog = null;
        }
        if (detectionHelper != null) {
            detectionHelper.stopNetDiagnosis();
        }
        DataReportManager.removeInstance();
        Logger.debug(">>>uploadLogFile---release!!!");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The JSON name is the current formatted time plus ".json", placed directly inside the freshly
     * recreated up_cloud folder; on an IOException the path is still returned.
     */
    private String checkLogFile(String logCloudDir) {
        String fileName = StreamUtil.getFormatTime() + ".json";
        String filePath = logCloudDir + fileName;

        try {
            File dir = new File(logCloudDir);
            if (dir.exists() && dir.isDirectory()) {
                FileUtil.deleteFile(dir);
            }
            dir.mkdirs();
            File file = new File(filePath);
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Null parts are left out; liveInfo is stored as a JSON string inside the object, next to its
     * anchorCustNo and recordId copied as plain fields.
     */
    private void writeFullLog(String logFilePath, SuningLiveInfo liveInfo, String logMsg, String netLog) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("logTime", StreamUtil.getFormatTime());
        if (liveInfo != null) {
            jsonObject.addProperty("anchorCustNo", liveInfo.anchorCustNo);
            jsonObject.addProperty("recordId", liveInfo.recordId);
            jsonObject.addProperty("liveInfo", new Gson().toJson(liveInfo));
        }
        if (logMsg != null) {
            jsonObject.addProperty("liveLog", logMsg);
        }
        if (netLog != null) {
            jsonObject.addProperty("netLog", netLog);
        }
        StreamUtil.writeData2File(logFilePath, jsonObject.toString());
    }

    /**
     * Lines are joined with "\n"; if the file is missing or a read fails, the text read so far is
     * returned, often "".
     */
    private String getSdkLogFromFile(String logCloudDir) {
        if (TextUtils.isEmpty(logCloudDir)) {
            return null;
        }
        File file = new File(logCloudDir);
        String filePath = file.getParent() + File.separator + FILE_SDK_LOG;
        StringBuilder logMsg = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line = "";
            while ((line = reader.readLine()) != null) {
                logMsg.append(line).append("\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return logMsg.toString();
    }

    /**
     * Unlike getSdkLogFromFile, lines are joined without separators, which keeps JSON valid but
     * merges plain text lines.
     */
    public static String getFileJson(String filePath) {
        StringBuilder json = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line = "";
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Parses liveInfo.txt from the session folder; Gson returns null for empty input, so the build
     * then leaves the live info fields out.
     */
    private SuningLiveInfo getLiveInfoFromFile(String logCloudDir) {
        if (TextUtils.isEmpty(logCloudDir)) {
            return null;
        }
        File file = new File(logCloudDir);
        String filePath = file.getParent() + File.separator + FILE_LIVE_INFO;
        String liveInfoJson = FileUtil.readFile(filePath);
        SuningLiveInfo liveInfo = new Gson().fromJson(liveInfoJson, SuningLiveInfo.class);
        return liveInfo;
    }

    /**
     * 保存临时日志文件
     */
    public static void saveTempLog(String logCloudDir, String fileName, String logMsg) {
        if (TextUtils.isEmpty(logCloudDir) || TextUtils.isEmpty(logMsg)) {
            return;
        }
        String logFilePath = new File(logCloudDir).getParent() + File.separator + fileName;
        Logger.debug(">>>saveTempLog---logData:" + logMsg + " ---logFilePath:" + logFilePath);
        StreamUtil.writeData2File(logFilePath, logMsg);
    }

    /**
     * liveFile is the session folder itself; any exception, such as listFiles returning null,
     * falls back to CODE_INIT.
     */
    public static int getLogStatus(File liveFile) {
        File upCloudDir = new File(liveFile.getAbsolutePath() + File.separator + DIR_CLOUD);
        if (!upCloudDir.exists()) {
            return CODE_INIT;
        }

        try {
            File[] files = upCloudDir.listFiles();
            if (files.length > 0) {
                for (File file : files) {
                    if (STATUS_UP_OK.equals(file.getName())) {
                        return CODE_UP_OK;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CODE_INIT;
    }

    /**
     * Called on the main thread after a queued upload, with the session folder path.
     */
    public interface Callback {
        void finish(String logDir);
    }
}
