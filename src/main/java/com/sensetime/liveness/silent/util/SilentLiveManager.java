/*
 * Shared state for the motion liveness flow: it stores the caller's success and cancel callbacks,
 * launches the pre-check screen, and keeps a reference to the running liveness activity so it can
 * be stopped or closed later. The callbacks read by getLiveCallback and notifyCancel are set only
 * in startPreCheck, so it must run first. setActivity must be called by the running screen before
 * stopMotionLiveness or getActivity can reach it. Images are read from MotionLivenessResult, not
 * stored here.
 */
package com.sensetime.liveness.silent.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensetime.liveness.activity.STLivePreCheckActivity;
import com.sensetime.liveness.motion.MotionLivenessResult;
import com.sensetime.liveness.motion.STLiveMotionLivenessActivity;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;

public class SilentLiveManager {

    private Activity activity;
    private static SilentLiveManager instance;
    private ISTLive liveCallback;
    private ISTLiveCancel cancelCallback;

    /**
     * 获取回调接口
     */
    public ISTLive getLiveCallback() {
        return liveCallback;
    }

    /**
     * Lazily creates the one instance; the inner check stops two threads that both saw null from
     * each creating one.
     */
    public static SilentLiveManager getInstance() {
        if (instance == null) {
            synchronized (SilentLiveManager.class) {
                if (instance == null) {
                    instance = new SilentLiveManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始预检查页面
     *
     * @param context         上下文
     * @param liveCallback    活体回调接口
     * @param cancelCallback  取消回调接口
     * @param goodsType       商品type
     * @param genRandomActNum 随机生成动作数量
     */
    public void startPreCheck(Context context, ISTLive liveCallback, ISTLiveCancel cancelCallback, String goodsType, int genRandomActNum) {
        // A null cancelCallback is accepted; notifyCancel then does nothing.
        if (context == null || liveCallback == null) {
            return;
        }

        // Replaces any callbacks from an earlier start.
        this.liveCallback = liveCallback;
        this.cancelCallback = cancelCallback;

        ProgressViewDialog.getInstance().dismissProgressDialog();
        Intent intent = new Intent(context, STLivePreCheckActivity.class);
        intent.putExtra("GOODS_TYPE", goodsType);
        intent.putExtra("STEP_NUM", genRandomActNum);
        context.startActivity(intent);
    }

    /**
     * 获取图片列表
     */
    public byte[] getLiveImages() {
        return MotionLivenessResult.getImages();
    }

    /**
     * 关闭无感活体
     */
    public void sendClosingBroadcast(Context context) {
        Intent intent = new Intent("RESULT_CLOSING_SilentLivenessActivity");
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);//发送广播关闭
        // Clears the stored activity so a later stopMotionLiveness does nothing until setActivity
        // runs again.
        activity = null;
    }

    /**
     * 获取无感活体activity
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * 设置无感活体activity
     *
     * @param activity 无感活体activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 终止动作活体
     */
    public void stopMotionLiveness() {
        // Skips a screen that is already finishing, and any other screen type.
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof STLiveMotionLivenessActivity) {
                ((STLiveMotionLivenessActivity) activity).stopLiveness();
            }
        }
    }

    /**
     * 触发取消回调
     */
    public void notifyCancel() {
        if (cancelCallback == null) {
            return;
        }

        cancelCallback.onCancel();
    }


}
