/*
 * On devices whose manufacturer reports "huawei" in any letter case, clears the
 * InputMethodManager's private mLastSrvView field by reflection so it no longer refers to a view.
 * On other devices it does nothing.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class MemoryLeakFixUtil {
    public static void fixInputMethodLeak(Context context) {
        if (!isHuawei()) {
            return;
        }
        // A null system service ends the method quietly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] arr = new String[]{"mLastSrvView"};
        Field f = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            // Any reflection failure, such as the field not existing on this system version, is
            // logged and swallowed.
            try {
                if (f == null) {
                    f = imm.getClass().getDeclaredField(param);
                }
                if (f != null) {
                    f.setAccessible(true);
                    f.set(imm, null);
                }
            } catch (Throwable t) {
                Log.i("MemoryLeakUtil", "fixLeak:" + t.toString());
            }
        }
    }

    private static boolean isHuawei() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
}
