/*
 * Starts a silent liveness capture. Once the capture yields an image, it uploads that image and
 * submits a face verification request whose outcome reaches an IFaceCheck callback. Both entry
 * points check the JSON parameters through ResultParser, record the source with SourceHolder, and
 * store the callback in the shared listener field. They then start SilentLiveProxy with a success
 * handler and a cancel handler. The success handler chains FaceCheckRequester.uploadBestFace into
 * submitFaceVerify, and the requester later reads INSTANCE.listener to report SUCCESS, FAILURE,
 * CANCEL or NEEDLOGON. The two entry points differ only in the ResultParser methods they call and
 * the endpoint path they post to.
 */
package com.mivaro.mobile.epa.facecheck;

import android.content.Context;
import android.widget.Toast;

import com.sensetime.liveness.silent.util.ISTLive;
import com.sensetime.liveness.silent.util.ISTLiveCancel;
import com.sensetime.liveness.silent.util.SilentLiveProxy;
import com.mivaro.mobile.epa.facecheck.request.FaceCheckRequester;
import com.mivaro.mobile.epa.facecheck.config.ResultParser;
import com.mivaro.mobile.epa.facecheck.config.SourceHolder;
import com.mivaro.mobile.epa.kits.common.SourceConfig;
import com.mivaro.mobile.epa.kits.utils.ActivityLifeCycleUtil;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;
import com.mivaro.mobile.epa.oss.OSSUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 活体验证管理类
 */
public class FaceCheckManager {

    /**
     * FaceCheckRequester also reaches the manager through this field and delivers every network
     * outcome through its listener. Because the constructor is private, no other instance can be
     * created outside this class.
     */
    public static FaceCheckManager INSTANCE = new FaceCheckManager();

    // 口令验证结果回调
    public IFaceCheck listener;

    private FaceCheckManager() {
    }

    /**
     * One requester serves both flows. It has no fields, so every call passes its data as
     * arguments.
     */
    private FaceCheckRequester requester = new FaceCheckRequester();

    /**
     * 开始取证，并发起口令验证（底层需要提供Activity）
     *
     * @param context 跳转至活体页面的起始页面
     * @param param 跳转到活体页面携带的参数
     *              详见{@link com.mivaro.mobile.epa.facecheck.params.FaceParamKeys}
     * @param verifyListener 口令验证的结果回调
     * @param sourceType 来源类型
     * @param identityIdentityNo 来源相关的标识
     * @param deviceNo 设备号
     */
    public void startFaceVerify(final Context context, JSONObject param, final IFaceCheck verifyListener,
            SourceConfig.SourceType sourceType, String identityIdentityNo, String deviceNo) {
        // Without a context or a callback nothing happens: no toast is shown, no capture starts,
        // and no result is ever reported.
        if (context == null || verifyListener == null) {
            return;
        }

        // 参数存在空值时回调失败
        if (!ResultParser.parsePrimary(param)) {
            // A failed primary parse is reported as FAILURE with code "-1" before the liveness
            // screen is opened.
            Toast.makeText(context, "js参数存在空值", Toast.LENGTH_SHORT).show();
            if (verifyListener != null) {
                verifyListener.onResult(FaceCheckResult.FAILURE, "-1");
            }
            return;
        }

        // The source is recorded only after the parameters pass, so a rejected call leaves any
        // earlier source in place.
        SourceHolder.setSource(sourceType, identityIdentityNo);

        // This overwrites the callback from any earlier call. Every later result from the
        // requester, including results after retries, goes to the most recent listener.
        listener = verifyListener;
        SilentLiveProxy.getInstance().start(context, new ISTLive() {
            @Override
            public void onSuccess() {
                // The capture callback can arrive after the liveness activity is gone. Returning
                // here avoids showing UI on a destroyed activity, and the listener then gets no
                // result.
                if (ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                    return;
                }
                // When no bytes were captured, the user is asked to retry and retry2 restarts
                // capture, so this handler can run again with the same listener.
                if(SilentLiveProxy.getInstance().getImages() == null){
                    Toast.makeText(context, "拍摄数据为空，请重试。", Toast.LENGTH_SHORT).show();
                    SilentLiveProxy.getInstance().retry2();
                    return;
                }
                // The dialog is shown on the liveness activity and is dismissed in the requester's
                // response and error handlers.
                ProgressViewDialog.getInstance().showProgressDialog(SilentLiveProxy.getInstance().getActivity());
                requester.uploadBestFace(new OSSUtils.IOSSSuccess() {
                    @Override
                    public void onSuccess(Map<String, String> mapKey) {
                        if (ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                            return;
                        }
                        // uploadBestFace stores the capture under the key imageBest, and this
                        // lookup reads the same key from the success map. getPrimaryValues is
                        // called only after parsePrimary accepted param in this flow, and
                        // submitFaceVerify adds a bestFace entry to the map it returns.
                        requester.submitFaceVerify(mapKey.get("imageBest"),
                                ResultParser.getPrimaryValues(), "fviss/faceVerifyRecordWithToken");
                    }
                });
            }
        }, new ISTLiveCancel() {
            @Override
            public void onCancel() {
                // User cancellation reports CANCEL with an empty code.
                verifyListener.onResult(FaceCheckResult.CANCEL, "");
            }
        });
    }

    /**
     * 开始取证，并按用户号发起口令验证（底层需要提供Activity）
     *
     * @param context 跳转至活体页面的起始页面
     * @param param 跳转到活体页面携带的参数
     *              详见{@link com.mivaro.mobile.epa.facecheck.params.FaceParamKeys}
     * @param verifyListener 口令验证的结果回调
     * @param sourceType 来源类型
     * @param identityIdentityNo 来源相关的标识
     */
    public void startFaceVerifyByUserNo(final Context context, JSONObject param,
            final IFaceCheck verifyListener, SourceConfig.SourceType sourceType, String identityIdentityNo) {
        if (context == null || verifyListener == null) {
            return;
        }

        if (!ResultParser.parseSecondary(param)) {
            // This mirrors the primary flow but validates with parseSecondary, and a failure is
            // likewise reported as FAILURE with "-1".
            Toast.makeText(context, "入参存在空值", Toast.LENGTH_SHORT).show();
            if (verifyListener != null) {
                verifyListener.onResult(FaceCheckResult.FAILURE, "-1");
            }
            return;
        }

        SourceHolder.setSource(sourceType, identityIdentityNo);

        listener = verifyListener;
        SilentLiveProxy.getInstance().start(context, new ISTLive() {
            @Override
            public void onSuccess() {
                if (ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                    return;
                }
                if(SilentLiveProxy.getInstance().getImages() == null){
                    Toast.makeText(context, "拍摄数据为空，请重试。", Toast.LENGTH_SHORT).show();
                    SilentLiveProxy.getInstance().retry2();
                    return;
                }
                ProgressViewDialog.getInstance().showProgressDialog(SilentLiveProxy.getInstance().getActivity());
                requester.uploadBestFace(new OSSUtils.IOSSSuccess() {
                    @Override
                    public void onSuccess(Map<String, String> mapKey) {
                        if (ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                            return;
                        }
                        // This differs from the primary flow only in the secondary values and the
                        // user-number endpoint path.
                        requester.submitFaceVerify(mapKey.get("imageBest"),
                                ResultParser.getSecondaryValues(),
                                "fviss/faceVerifyByUserNoWithToken");
                    }
                });
            }
        }, new ISTLiveCancel() {
            @Override
            public void onCancel() {
                verifyListener.onResult(FaceCheckResult.CANCEL, "");
            }
        });
    }

    /**
     * Only calls close2 on the liveness proxy with the given context; nothing is started here.
     */
    public void initLiveness(Context context) {
        SilentLiveProxy.getInstance().close2(context);
    }
}
