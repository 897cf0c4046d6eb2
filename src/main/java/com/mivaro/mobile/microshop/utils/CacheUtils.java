/*
 * Measures and clears four cache locations: the app's internal and external cache directories, a
 * fixed share cache folder under the data directory, and the folder given by
 * FilesUtils.getCacheDirectory. getCacheSize sums the byte counts of all four with getFolderSize
 * and formats the total with formatSize. clearCache walks the same four roots with deleteFiles.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    private static final String pinCachePath = Environment.getDataDirectory().getAbsolutePath() + "/suning.ebuy/pin/share/.cache/";

    /**
     * 计算缓存大小
     *
     * @return  缓存大小
     */
    public static String getCacheSize(Context context) {
        return formatSize(getFolderSize(context.getCacheDir()) + getFolderSize(new File(pinCachePath))
                + getFolderSize(context.getExternalCacheDir()) + getFolderSize(new File(FilesUtils.getCacheDirectory())));
    }

    /**
     * 清空缓存
     */
    public static void clearCache(Context context) {
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getExternalCacheDir());
        deleteFiles(new File(pinCachePath));
        deleteFiles(new File(FilesUtils.getCacheDirectory()));
    }

    /**
     * 删除cache文件夹下所有的内容
     */
    private static void deleteFiles(File dir) {
        if (dir == null) {
            return;
        }
        // Only plain files are removed, so directories are walked but left in place and the folder
        // tree remains after clearing. A null root, such as an absent external cache, is skipped.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFiles(files[i]);
                }
            }
        } else if (dir.exists()) {
            dir.delete();
        }
    }

    /**
     * 取得文件夹占用存储空间，
     *
     * @param f
     * @return
     */
    public static long getFolderSize(File f) {
        long size = 0;
        try {
            // A null f or a non-directory makes this line or the loop throw. The exception is
            // caught and the size summed so far is returned, so an absent root adds 0.
            File[] flist = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size 字节数
     * @return String
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        // Anything below one megabyte reports "0M". From one megabyte up, the value is rounded
        // half-up to two decimals in the largest unit below 1024, so 5,242,880 bytes gives "5.00M"
        // and 1,610,612,736 bytes gives "1.50GB".
        if (kiloByte < 1) {
            return "0M";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return "0M";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

}
