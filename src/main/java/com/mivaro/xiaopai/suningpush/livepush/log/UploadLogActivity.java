/*
 * Lists the log directories under the app's log folder and lets the user upload one through
 * UploadLogDialog. initView builds logDirPath. initData wires the dialog's finish callback and the
 * adapter's click listener, then calls checkLogDir. checkLogDir rescans the folder, deletes stale
 * or non-directory entries and hands the rest to UploadLogAdapter as pairs of absolute path and
 * status. Clicking an entry whose status is not 1 opens the upload dialog. When an upload
 * finishes, the callback rescans and marks the finished directory with status 1. onDestroy
 * releases the dialog.
 */
package com.mivaro.xiaopai.suningpush.livepush.log;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.coreviews.recyclerview.adapter.BaseRcvQuickAdapter;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.util.StreamUtil;
import com.selterel.utils.android.FileUtil;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.xiaopai.suningpush.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UploadLogActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backBtn;
    private RecyclerView recyclerView;
    private UploadLogAdapter adapter;
    /**
     * Ends with File.separator. checkLogDir reads it, so initView must have set it before
     * initData's first scan.
     */
    private String logDirPath;
    private UploadLogDialog uploadLogDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_upload_log;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backBtn = (ImageView) findViewById(R.id.backBtn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        logDirPath = FileUtil.getDirPath(this, "") + Constant.LOG_DIR_PATH + File.separator;
    }

    @Override
    public void initData(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 37673, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadLogDialog = new UploadLogDialog();
        uploadLogDialog.setCallback(new UploadLogDialog.Callback() {
            @Override
            public void finish(String dirName) {
                if (PatchProxy.proxy(new Object[]{dirName}, this, changeQuickRedirect, false, 37677, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // dirName becomes primaryDirName, so that directory is forced to status 1 without
                // consulting getLogStatus.
                checkLogDir(dirName);
            }
        });
        uploadLogDialog.startDetection(this, null);
        adapter = new UploadLogAdapter(this);
        adapter.setOnItemClickListener(new BaseRcvQuickAdapter.OnItemClickListener2<Pair<String, Integer>>() {
            @Override
            public void onItemClick(int position, Pair<String, Integer> data) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), data}, this, changeQuickRedirect, false, 37678, new Class[]{Integer.TYPE, Pair.class}, Void.TYPE).isSupported) {
                    return;
                } else if (data == null || data.second == 1) {
                    return;
                } else {
                    Logger.log(">>>uploadLogFile:" + data.first);
                    uploadLogDialog.showUploadDialog(UploadLogActivity.this, data.first, data.second);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Initial scan, with no directory forced to status 1.
        checkLogDir(null);
    }

    @Override
    public void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37679, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    finish();
                }
            }
        });
    }

    private void checkLogDir(String primaryDirName) {
        if (PatchProxy.proxy(new Object[]{primaryDirName}, this, changeQuickRedirect, false, 37675, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        List<Pair<String, Integer>> list = new ArrayList<>();
        File file = new File(logDirPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Arrays.asList is a view backed by the files array, so sorting it reorders files
            // itself and the loop below visits entries in that order.
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 37680, new Class[]{File.class, File.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    // Entries with the larger time come first. For example, with lhs at 2000 and
                    // rhs at 1000, diff is 1000, which is above zero, so the method returns -1 and
                    // lhs sorts ahead of rhs.
                    long diff = StreamUtil.getTimeLong(lhs.getName()) - StreamUtil.getTimeLong(rhs.getName());
                    if (diff > 0) return -1;
                    if (diff == 0) return 0;
                    return 1;
                }
            });
            // The cutoff is 24 × 60 × 60 × 1000 = 86,400,000 ms, exactly one day before now.
            long mills = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
            for (File file1 : files) {
                long time = StreamUtil.getTimeLong(file1.getName()); //日志文件的时间
                // && binds tighter than ||, so an entry is deleted when it is not a directory, or
                // when its time is nonzero and older than the cutoff. A time of 0 never causes
                // deletion by age. An entry stamped 25 hours ago is deleted; one stamped 1 hour
                // ago is kept.
                if (time != 0 && mills > time || !file1.isDirectory()) {
                    //需要删除一天以前的Log文件
                    FileUtil.deleteFile(file1);
                } else {
                    // The directory that just finished uploading gets status 1 directly. Every
                    // other kept directory takes its status from UploadLogDialog.getLogStatus.
                    int status = !TextUtils.isEmpty(primaryDirName) && primaryDirName.equals(file1.getAbsolutePath()) ? 1 : UploadLogDialog.getLogStatus(file1);
                    list.add(new Pair<>(file1.getAbsolutePath(), status));
                }
            }
        }
        // This runs even when logDirPath is not a directory, and then replaces the adapter's
        // contents with an empty list.
        adapter.replaceAll(list);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37676, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The check covers the case where initData returned early through a patch and never
        // created the dialog.
        if (uploadLogDialog != null) {
            uploadLogDialog.release();
        }
        super.onDestroy();
    }
}
