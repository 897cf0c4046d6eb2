package com.mivaro.dl.ebuy.dynamicload.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Loads plugin apks and starts their pages. A plugin apk ships as a library file (lib*.so) and is
 * copied out as an apk before it is loaded. A page is started by its class name, from the loaded
 * plugin or, for pages that the app holds itself, from the app.
 */
public class DLPluginManager {

    private static final String TAG = "DLPluginManager";

    private static volatile DLPluginManager sInstance;

    private final Context mContext;

    /** Loaded plugins by package name. */
    private final Map<String, PluginPackage> mPackages = new HashMap<String, PluginPackage>();

    private DLPluginManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DLPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new DLPluginManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Copies the plugin shipped as the library soName to an apk in the app's plugin folder and
     * returns its path; "" when there is no such library.
     */
    public String soToApk(Context context, String soName) {
        if (TextUtils.isEmpty(soName)) {
            return "";
        }
        File so = new File(context.getApplicationInfo().nativeLibraryDir, soName);
        String apkName = soName.endsWith(".so") ? soName.substring(0, soName.length() - 3) + ".apk" : soName + ".apk";
        File apk = new File(context.getDir("plugin", Context.MODE_PRIVATE), apkName);
        if (!so.exists()) {
            return apk.exists() ? apk.getAbsolutePath() : "";
        }
        if (!apk.exists() || apk.length() != so.length() || apk.lastModified() < so.lastModified()) {
            if (!copy(so, apk)) {
                return "";
            }
        }
        return apk.getAbsolutePath();
    }

    /** Loads a plugin apk once; returns null when it can't be read. */
    public synchronized PluginPackage loadApk(String dexPath) {
        if (TextUtils.isEmpty(dexPath) || !new File(dexPath).exists()) {
            Log.w(TAG, "plugin apk not found: " + dexPath);
            return null;
        }
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(dexPath,
                PackageManager.GET_ACTIVITIES);
        if (info == null) {
            Log.w(TAG, "not an apk: " + dexPath);
            return null;
        }
        PluginPackage pluginPackage = mPackages.get(info.packageName);
        if (pluginPackage == null) {
            File dexOut = mContext.getDir("dex", Context.MODE_PRIVATE);
            DexClassLoader loader = new DexClassLoader(dexPath, dexOut.getAbsolutePath(), null,
                    mContext.getClassLoader());
            pluginPackage = new PluginPackage(info.packageName, dexPath, loader);
            mPackages.put(info.packageName, pluginPackage);
        }
        return pluginPackage;
    }

    /** Loads the plugin of the library soName and starts the page the intent names. */
    public void launchPlugin(Context context, DLIntent dlIntent, String soName) {
        loadApk(soToApk(context, soName));
        startPluginActivityForResult(context, dlIntent, -1);
    }

    /**
     * Starts the page the intent names; with a request code of 0 or more from an activity, for a
     * result. Returns false when the page's class can't be found.
     */
    public boolean startPluginActivityForResult(Context context, DLIntent dlIntent, int requestCode) {
        String className = dlIntent.getPluginClass();
        if (TextUtils.isEmpty(className)) {
            ComponentName component = dlIntent.getComponent();
            className = component == null ? null : component.getClassName();
        }
        if (TextUtils.isEmpty(className) || loadClass(dlIntent.getPluginPackage(), className) == null) {
            Log.w(TAG, "plugin page not found: " + className);
            return false;
        }
        dlIntent.setClassName(context, className);
        if (!(context instanceof Activity)) {
            dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dlIntent);
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(dlIntent, requestCode);
        } else {
            context.startActivity(dlIntent);
        }
        return true;
    }

    private Class<?> loadClass(String packageName, String className) {
        PluginPackage pluginPackage = packageName == null ? null : mPackages.get(packageName);
        ClassLoader loader = pluginPackage != null ? pluginPackage.classLoader : mContext.getClassLoader();
        try {
            return Class.forName(className, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "copy plugin failed: " + e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** A loaded plugin apk. */
    public static class PluginPackage {
        public final String packageName;
        public final String path;
        public final ClassLoader classLoader;

        PluginPackage(String packageName, String path, ClassLoader classLoader) {
            this.packageName = packageName;
            this.path = path;
            this.classLoader = classLoader;
        }
    }
}
