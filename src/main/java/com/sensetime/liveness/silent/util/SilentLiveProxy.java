/*
 * Entry point that asks a risk check which liveness flow to run, then routes later calls to that
 * flow. startWithParams starts the request. Its callback either shows an error, launches the
 * motion flow through SilentLiveManager with the returned step number, or launches the silent flow
 * through STSlientLiveWrap. The silentMode flag records that choice, and getImages, close2,
 * getActivity and retry2 read it to pick the same backend, so they follow whichever callback
 * arrived last.
 */
package com.sensetime.liveness.silent.util;

import android.app.Activity;
import android.content.Context;

import com.sensetime.liveness.fengkong.RiskRequestUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;

import java.util.HashMap;

public class SilentLiveProxy {

    /**
     * Stays false until onRiskDenied runs, so calls made before any risk result go to
     * SilentLiveManager.
     */
    private boolean silentMode = false;

    private static SilentLiveProxy instance;

    public static SilentLiveProxy getInstance() {
        if (instance == null) {
            synchronized (SilentLiveProxy.class) {
                if (instance == null) {
                    instance = new SilentLiveProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 无感活体入口调用
     *
     * @param context        上下文
     * @param liveCallback   活体回调
     * @param cancelCallback 取消回调
     */
    public void start(Context context, ISTLive liveCallback, ISTLiveCancel cancelCallback) {
        startWithParams(context, liveCallback, cancelCallback, null);
    }

    /**
     * @param context        上下文
     * @param liveCallback   活体回调
     * @param cancelCallback 取消回调
     * @param paramsMap      业务相关参数
     */
    public void startWithParams(final Context context, final ISTLive liveCallback, final ISTLiveCancel cancelCallback, final HashMap<String, String> paramsMap) {

        if (context == null || liveCallback == null) {
            return;
        }

        // goodsType is empty when no map is given and null when the map has no GoodsType key.
        String tmpGoodsType = "";
        if (paramsMap != null) {
            tmpGoodsType = paramsMap.get("GoodsType");
        }
        // Copied into a final local so the anonymous callback can capture it.
        final String goodsType = tmpGoodsType;

        RiskRequestUtil.requestRiskCheck(context, goodsType, new RiskRequestUtil.RiskCallBack() {
            @Override
            public void onResponseMessage(String msg) {
                //风控请求错误
                ProgressViewDialog.getInstance().dismissProgressDialog();
                // Neither caller callback is notified on a request error; only a message is shown.
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onResultCode(int num) {
                //风控请求正常，返回动作组合标识num
                silentMode = false;
                LogUtils.d("STLiveProxy", "STInteractiveWrap num = " + num);
                // num becomes the STEP_NUM extra for the pre-check screen.
                SilentLiveManager.getInstance().startPreCheck(context, liveCallback, cancelCallback, goodsType, num);
            }

            @Override
            public void onRiskDenied() {
                //风控请求要求走无感活体
                silentMode = true;
                LogUtils.d("STLiveProxy", "STSlientLiveWrap");
                STSlientLiveWrap.getInstance().toSTLive(context, liveCallback, cancelCallback, goodsType);
            }
        });
    }

    /**
     * 获取图片
     */
    public byte[] getImages() {
        byte[] imageArray;
        if (silentMode) {
            imageArray = STSlientLiveWrap.getInstance().getImagesLive();
        } else {
            imageArray = SilentLiveManager.getInstance().getLiveImages();
        }
        return imageArray;
    }

    /**
     * 关闭无感活体
     */
    public void close2(Context context) {
        if (silentMode) {
            STSlientLiveWrap.getInstance().close(context);
        } else {
            SilentLiveManager.getInstance().sendClosingBroadcast(context);
        }
    }

    /**
     * 获取无感活体当前的activity
     */
    public Activity getActivity() {
        Activity activity;
        if (silentMode) {
            activity = STSlientLiveWrap.getInstance().getSTSilentActivity();
        } else {
            activity = SilentLiveManager.getInstance().getActivity();
        }
        return activity;
    }

    /**
     * 终止动作活体
     */
    public void retry2(){
        // In motion mode this only stops the running screen via stopMotionLiveness, while the
        // silent flow calls its own retry.
        if(silentMode){
            STSlientLiveWrap.getInstance().retry();
        }else{
            SilentLiveManager.getInstance().stopMotionLiveness();
        }
    }
}
