package com.mivaro.mobile.permission;

import android.Manifest;
import android.content.Context;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Names of permissions as the user knows them: the group each belongs to, each group once,
 * joined with "、". A permission outside the known groups is named by itself.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    public static String getPermissionNames(Context context, String[] permissions) {
        return getPermissionNames(context, permissions == null ? null : Arrays.asList(permissions));
    }

    public static String getPermissionNames(Context context, List<String> permissions) {
        if (permissions == null) {
            return "";
        }
        Set<String> names = new LinkedHashSet<String>();
        for (String permission : permissions) {
            names.add(getGroupName(permission));
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private static String getGroupName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || "android.permission.READ_MEDIA_IMAGES".equals(permission)
                || "android.permission.READ_MEDIA_VIDEO".equals(permission)) {
            return "存储";
        }
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        }
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        }
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission)) {
            return "电话";
        }
        if (Manifest.permission.READ_CONTACTS.equals(permission)
                || Manifest.permission.WRITE_CONTACTS.equals(permission)) {
            return "通讯录";
        }
        if (Manifest.permission.SEND_SMS.equals(permission)
                || Manifest.permission.READ_SMS.equals(permission)
                || Manifest.permission.RECEIVE_SMS.equals(permission)) {
            return "短信";
        }
        if (Manifest.permission.READ_CALENDAR.equals(permission)
                || Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            return "日历";
        }
        return permission;
    }
}
