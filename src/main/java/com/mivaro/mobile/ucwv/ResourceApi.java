package com.mivaro.mobile.ucwv;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.mivaro.mobile.ucwv.plugin.PluginManager;

import java.util.Locale;

/**
 * 网页容器的资源工具：按地址判断MIME类型
 */
public class ResourceApi {

    private final ContentResolver contentResolver;

    public ResourceApi(Context context, PluginManager pluginManager) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * content地址问ContentResolver，其他按扩展名判断；不能判断时为null
     */
    public String getMimeType(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return contentResolver.getType(uri);
        }
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    /**
     * 插件打开读取的资源（Plugin.handleOpenForRead的结果）
     */
    public static final class OpenForReadResult {
    }
}
