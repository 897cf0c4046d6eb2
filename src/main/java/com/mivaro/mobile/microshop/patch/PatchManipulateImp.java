/*
 * Gives the patch executor a single locally stored patch and checks it before loading.
 * fetchPatchList builds the path <fix dir>/<apk versionCode>.jar and stores it in fields. It
 * returns a one-element list carrying the version and MD5 saved in preferences. ensurePatchExist
 * and verifyPatch reuse those fields rather than the Patch argument, so they depend on
 * fetchPatchList having run. Every failure sets lastMessage and sends it both to the log and to
 * the callback, which puts it in the failure report.
 */
package com.mivaro.mobile.microshop.patch;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.utils.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 补丁实现类
 */
public class PatchManipulateImp extends PatchManipulate {
    private File patchFile;
    private String patchBasePath;

    private PatchCallBack callback;
    private String lastMessage;

    PatchManipulateImp(PatchCallBack callback) {
        this.callback = callback;
    }

    /**
     * 返回需要加载的补丁列表
     */
    @Override
    protected List<Patch> fetchPatchList(Context context) {
        //获取补丁目录+apk版本
        int apkVersion = AppUtils2.getVersionCode(SuningApplication.getInstance().getApplicationContext());
        // For versionCode 120, the base path is <fix dir>/120 and the file checked is <fix
        // dir>/120.jar. This matches the name onDownloaded renames downloads to.
        patchBasePath = PatchUtils.getDownloadDir() + File.separator + apkVersion;

        //判断插件是否存在
        File file = new File(patchBasePath + ".jar");
        patchFile = file;

        if (!file.exists()) {
            lastMessage = "fetchPatchList : isPatchExist = false";
            SuningLog.i("PatchManipulateImp", lastMessage);
            callback.logNotify(lastMessage, "PatchManipulateImp");
            // No file for the current versionCode means there is nothing to load.
            return null;
        }

        Patch patch = new Patch();
        // The name is the patch version and the MD5 is the sign, both saved by savePatchInfo after
        // a download. Each is "" when nothing is stored.
        patch.setName(SuningSP.getInstance().getPreferencesVal(PatchKeys.versionKey,""));
        patch.setLocalPath(patchBasePath);
        patch.setMd5(SuningSP.getInstance().getPreferencesVal(PatchKeys.signKey,""));
        // Fully qualified name of the class the executor is told to look up for this patch's info.
        patch.setPatchesInfoImplClassFullName("com.mivaro.mobile.microshop.patch.PatchesInfoImpl");
        List<Patch> patchs = new ArrayList<>();
        patchs.add(patch);
        return patchs;
    }

    /**
     * 判断补丁是否存在(再次确保)
     */
    @Override
    protected boolean ensurePatchExist(Patch patch) {
        //文件存在
        boolean isPatchExist = patchFile != null && patchFile.exists();
        // The null check covers the case where fetchPatchList never set patchFile.
        if (!isPatchExist) {
            lastMessage = "ensurePatchExist : isPatchExist = false";
            SuningLog.i("PatchManipulateImp", lastMessage);
            callback.logNotify(lastMessage, "PatchManipulateImp");
        }
        return isPatchExist;
    }

    /**
     * 校验补丁的合法性，并把补丁拷贝到特定的目录下
     */
    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        //验证不通过,将补丁文件删除
        String md5 = patch.getMd5();
        // An empty stored sign cannot be verified, so the file is deleted. Preferences are cleared
        // only if the delete succeeds.
        if (TextUtils.isEmpty(md5)) {
            if (patchFile.delete()) {
                PatchUtils.clearPatchPrefs();
            }
            lastMessage = "verifyPatch : patch md5 is empty";
            SuningLog.i("PatchManipulateImp", lastMessage);
            callback.logNotify(lastMessage, "PatchManipulateImp");
            return false;
        }

        String fileMd5 = null;
        String error = "";
        try {
            // On IOException, fileMd5 stays null and the exception text goes into the log message.
            fileMd5 = FileMd5Util.computeFileMd5(patchFile);
        } catch (IOException e) {
            error = e.toString();
        }
        // Unlike a mismatch, a hashing failure leaves the file and the preferences untouched.
        if (TextUtils.isEmpty(fileMd5)) {
            lastMessage = "verifyPatch : getFileMD5String fail exception:" + error;
            SuningLog.i("PatchManipulateImp", lastMessage);
            callback.logNotify(lastMessage, "PatchManipulateImp");
            return false;
        }

        // Case-sensitive comparison. The computed value is lowercase hex, so the stored sign must
        // be lowercase 32-character hex to match.
        if (!md5.equals(fileMd5)) {
            //验证不通过,将补丁文件删除
            if (patchFile.delete()) {
                PatchUtils.clearPatchPrefs();
            }
            lastMessage = "verifyPatch : checkMd5 fail local md5 = " + fileMd5;
            SuningLog.i("PatchManipulateImp", lastMessage);
            callback.logNotify(lastMessage, "PatchManipulateImp");
            return false;
        }

        //设置patch的tempPath，然后将补丁拷贝过去
        patch.setTempPath(patchBasePath);
        // A false result from the copy fails verification and is logged like the other failures.
        boolean result = FileUtils2.copyFile(patch.getLocalPath(), patch.getTempPath());
        if (!result) {
            lastMessage = "verifyPatch : copy temp jar fail";
            SuningLog.i("PatchManipulateImp", lastMessage);
            callback.logNotify(lastMessage, "PatchManipulateImp");
            return false;
        }
        return true;
    }
}
