/*
 * Builds string paths for mini-app files under an "smp" directory inside the app-specific external
 * files dir (or the internal cache dir). When that dir is null, it falls back to the external
 * storage root plus the package name. Both base paths end in a separator, so the other methods
 * append an app id or file name directly. If storage is not mounted, a toast is shown and an empty
 * string is returned, so dependent paths then begin with just the app id.
 */
package com.mivaro.mobile.mp.filesystem;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.facebook.react.bridge.ReactContext;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.SMPManager;

import java.io.File;

public class SMPPath {

    //文件根目录
    private static final String ROOT_PATH_NAME = "smp";

    private static final String ASSETS_PATH_NAME = "assets";


    public static String getSMPFilePath(Context pContext){

        String path;
        // getExternalFilesDir(null) can return null when shared storage is unavailable. A non-null
        // dir such as /storage/emulated/0/Android/data/pkg/files becomes
        // /storage/emulated/0/Android/data/pkg/files/smp/.
        File smpFilesDir = pContext.getExternalFilesDir(null);
        if(smpFilesDir == null){
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                path = Environment.getExternalStorageDirectory().toString()
                        +File.separator
                        + SMPManager.getInstance().getAppPackageName()
                        +File.separator
                        +ROOT_PATH_NAME
                        +File.separator;
            }else{
                // Toast.makeText needs a thread with a Looper, so reaching this branch off such a
                // thread throws instead of returning.
                Toast.makeText(pContext, "请确认SD卡已插入!", Toast.LENGTH_SHORT).show();
                return "";
            }
        }else{
            path = smpFilesDir.getAbsolutePath()+File.separator+ROOT_PATH_NAME+File.separator;
        }

        return path;
    }

    public static String getSMPCachePath(Context pContext){

        String path;
        // The fallback below is the same external smp directory that getSMPFilePath uses, so both
        // methods can return the same path.
        File smpFilesDir = pContext.getCacheDir();
        if(smpFilesDir == null){
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                path = Environment.getExternalStorageDirectory().toString()
                        +File.separator
                        + SMPManager.getInstance().getAppPackageName()
                        +File.separator
                        +ROOT_PATH_NAME
                        +File.separator;
            }else{
                Toast.makeText(pContext, "请确认SD卡已插入!", Toast.LENGTH_SHORT).show();
                return "";
            }
        }else{
            path = smpFilesDir.getAbsolutePath()+File.separator+ROOT_PATH_NAME+File.separator;
        }

        return path;
    }

    public static String getSMPPath(ReactContext pContext){
        // Per-app root: the base files path plus the current app id read from the React context,
        // for example .../smp/<appId>/.
        return getSMPFilePath(pContext) + SMPContext.getCurrentAppId(pContext)+File.separator;
    }


    /**
     *  asset目录
     * @param pContext
     * @return
     */
    public static String getAssetsFilePath(ReactContext pContext,String pAppId){
        return getSMPPath(pContext)+ASSETS_PATH_NAME+ pAppId;
    }

    public static String getSMPDownloadPath(Context pContext,String pAppId){
        // The archive sits beside the app's folder, not inside it. App id "a1" gives
        // .../smp/a1.zip, while the bundle lives at .../smp/a1/index.android.bundle.
        return getSMPFilePath(pContext)+pAppId +".zip";
    }

    public static String getSMPBundlePath(Context pContext,String pAppId){
        return getSMPFilePath(pContext)+ pAppId +File.separator+"index.android.bundle";
    }

    public static String getSMPIconPath(Context pContext,String pAppId){
        // The icon file is named after the app id inside that app's folder, for example
        // .../smp/a1/a1.
        return getSMPFilePath(pContext)+ pAppId +File.separator+pAppId;
    }
}
