package com.mivaro.mobile.yunxin.ui.permissionhelper;

import android.app.Activity;
import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.SNPermissionCallBack;

/**
 * 云信的运行时权限申请，交给宿主的 PermissionRequester（场景 id 为 requestCode）
 */
public class YXPermissionHelperCreater {

    private static final String TAG = "YXPermissionHelperCreater";

    private static YXPermissionHelperCreater instance;

    /**
     * 申请结果；onDialogAgreeResult 为宿主说明弹框的同意与否
     */
    public interface YunXinPermissionCallback extends SNPermissionCallBack {
    }

    private YXPermissionHelperCreater() {
    }

    public static synchronized YXPermissionHelperCreater getInstance() {
        if (instance == null) {
            instance = new YXPermissionHelperCreater();
        }
        return instance;
    }

    public void startCheckPermission(Context context, String[] permissions, int requestCode, YunXinPermissionCallback callback) {
        if (!(context instanceof Activity)) {
            SuningLog.e(TAG, "_fun#startCheckPermission: context is not an activity");
            return;
        }
        try {
            new PermissionRequester((Activity) context).requestPermissions(permissions, requestCode, callback);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#startCheckPermission: " + e);
        }
    }
}
