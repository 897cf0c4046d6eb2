/*
 * Static helpers for package loading: spotting pre-release version strings, deciding whether a
 * stored version differs from an offered one, checking a file against an expected MD5, and reading
 * a string resource from an activity. Empty or missing input returns a fixed value instead of
 * throwing.
 */
package com.mivaro.mobile.mp.loader.util;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.mobile.mp.util.SMPLog;

import java.io.FileInputStream;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class SmpLoaderUtil {
    private static final String TAG = "SmpLoaderUtil";
    /**
     * 判断并未预产版本
     * @param version
     * @return
     */
    public static boolean isPreVersion(String version){
        if (!TextUtils.isEmpty(version)) {
            // Pattern.matches needs the whole string to match: text ending in '}_', then a hyphen
            // and digits, then '_{' and more text. For example 'a}_-12_{b' matches, while
            // 'a}_12_{b' fails because the hyphen is missing.
            String pattern = "(.+\\}_)(-\\d+)(_\\{.+)";
            return Pattern.matches(pattern, version);
        }
        return false;

    }

    /**
     * 版本比较判断是否需要更新
     * @param oldVersion
     * @param newVersion
     * @return
     */
    public static boolean needUpdate(String oldVersion,String newVersion){
        // An empty value on either side counts as needing an update, so '' vs '1.0' gives true.
        // Otherwise only exact string inequality matters, with no numeric ordering, so '1.10' vs
        // '1.1' also gives true.
        if (TextUtils.isEmpty(oldVersion)) {
            return true;
        }
        if (TextUtils.isEmpty(newVersion)) {
            return true;
        }
        return !oldVersion.equals(newVersion);
    }

    /**
     * 检验MD5是否正确
     * @param md5code
     * @param filePath
     * @return 校验结果
     */
    public static boolean verifyMd5Code(String md5code, String filePath){
        // An empty expected hash fails outright, and any exception while opening or reading the
        // file is logged and also yields false.
        if (!TextUtils.isEmpty(md5code)) {
            if(SMPLog.logEnabled)    SMPLog.d(TAG, "开始校验md5...");
            try {
                FileInputStream fileInputStream = new FileInputStream(filePath);//FileNotFoundException
                // Hex.encodeHex produces lowercase digits, so the case-sensitive equals below
                // returns false for an expected hash written in uppercase.
                final String md5Str = new String(Hex.encodeHex(DigestUtils.md5(fileInputStream))); //IOException
                fileInputStream.close();
                return md5code.equals(md5Str);
            } catch (Exception e) {
                SMPLog.e(TAG, e.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * 取页面包内的String值
     * @param activity
     * @param stringId
     * @return
     */
    public static String getString(Activity activity,int stringId){
        // Returns an empty string instead of resolving the resource when there is no activity or
        // it is finishing.
        if (activity == null||activity.isFinishing()) {
            return "";
        }
        return activity.getString(stringId);
    }


}
