/*
 * Sends this device's push registration to the server. MemberIDController first resolves the
 * customer number. The callback then builds a SaveTokenTask with that user id, the device model
 * and brand, status "1" and the current GalveDor token, and runs it.
 */
package com.mivaro.mobile.microshop.utils;

import android.app.Activity;
import android.os.Build;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.request.SaveTokenTask;
import com.galvedor.lib.GalveDorManager;

/**
 * 处理推送token逻辑
 */
public class PushRegisterUtils {
  public static void uploadPushInfo(final SuningActivity activity) {
    MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
      @Override
      public void onBack(String userId) {
        // The customer number arrives later through a callback, so the activity may already be
        // null or destroyed by then; in that case nothing is uploaded.
        if (isActivityInvalid(activity)) {
          return;
        }
        //上传token到服务端:
        SaveTokenTask task = new SaveTokenTask();
        task.setUserId(userId);
        task.setModel(Build.MODEL);
        task.setStatus("1");
        task.setBrands(Build.BRAND);
        String token = GalveDorManager.getCurrentToken(SuningApplication.getInstance());
        task.setToken(token);
        task.execute();
      }
    });
  }

  private static boolean isActivityInvalid(Activity activity) {
    if (activity == null) {
      return true;
    }
    if (activity.isDestroyed()) {
      return true;
    }
    return false;
  }
}
