/*
 * Resolves the app's distribution channel id and name and caches them in static fields. On first
 * use each value is read from the channel metadata through ChannelUtils, with a fixed default if
 * the read yields nothing. resetChannelInfo clears the cache and reloads it. delChannelTmpFile
 * removes the channel metadata file from disk and leaves the cached values alone.
 */
package com.mivaro.service.ebuy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.utils.chanelUtil.ChannelUtils;

import java.io.File;

/**
 * 功能函数工具类
 *
 */
public final class FunctionUtils {
    static final String TAG = "FunctionUtils";

    /**
     * 终端类型
     */
    static final String TERMINAL_TYPE = "android";

    /**
     * 渠道号
     */
    public static String SOURCE_CHANNEL_ID;
    /**
     * 渠道名称
     */
    public static String SOURCE_CHANNEL;

    /**
     * 删除渠道tmp文件
     */
    public static void delChannelTmpFile(Context context) {
        String chanelFilePath = ChannelUtils.getMetaChanelFilePath(context);
        File file = new File(chanelFilePath);
        if (file.exists()) {
            // The delete result is ignored. SOURCE_CHANNEL_ID and SOURCE_CHANNEL keep their values
            // until resetChannelInfo runs.
            file.delete();
        }
    }

    /**
     * 重置全局渠道号信息，强制重新读取渠道文件
     */
    public static void resetChannelInfo(Context context) {
        // The getters reload only when the cached field is empty, so clearing the fields first is
        // what forces a fresh read from the channel file.
        SOURCE_CHANNEL_ID = null;
        SOURCE_CHANNEL = null;
        SOURCE_CHANNEL_ID = getChannelId(context);
        SOURCE_CHANNEL = getChannelName(context);

    }

    /**
     * 获取渠道号,为空时给11000
     */
    public static String getChannelId(Context context) {
        String channelId = "";
        SuningLog.i("Alex", "----FunctionUtils---getChannelId---111");
        // After the first call the id is cached, and later calls return it without reading the
        // metadata, even if the file has changed.
        if (TextUtils.isEmpty(SOURCE_CHANNEL_ID)) {
            SuningLog.i("Alex", "----FunctionUtils---getChannelId---222");
            channelId = ChannelUtils.getChannelID(ChannelUtils.getMetaChannelJson(context));
            SuningLog.i("Alex", "----FunctionUtils---channelId---:" + channelId);
            if (!TextUtils.isEmpty(channelId)) {
                SOURCE_CHANNEL_ID = channelId;
            } else {
                // This is the fallback when the metadata yields no id. It is cached like a real
                // value, so the read is not retried until resetChannelInfo runs.
                SOURCE_CHANNEL_ID = "11000";
            }
        }
        return SOURCE_CHANNEL_ID;
    }

    /**
     * 获取渠道名称
     */
    public static String getChannelName(Context context) {
        String channel = "";
        if (TextUtils.isEmpty(SOURCE_CHANNEL)) {
            channel = ChannelUtils.getChannelName(ChannelUtils.getMetaChannelJson(context));
            if (!TextUtils.isEmpty(channel)) {
                SOURCE_CHANNEL = channel;
            } else {
                // The fallback name is TERMINAL_TYPE followed by a fixed store label, and it is
                // cached the same way.
                SOURCE_CHANNEL = TERMINAL_TYPE + " 示例应用商店";
            }
        }
        return SOURCE_CHANNEL;
    }


    /**
     * 获取终端信息
     *
     */
    public static String getTerminalTypel(Context context) {

        // The context is not used; the result is always TERMINAL_TYPE.
        return TERMINAL_TYPE;
    }

}
