/*
 * Performs the two network steps that follow a liveness capture: uploading the captured image
 * through OSSUtils, then posting an encrypted verification request and turning the outcome into a
 * result on FaceCheckManager.INSTANCE.listener. Both steps check whether the liveness activity is
 * destroyed before touching UI. On failure each shows a two-button dialog: the give-up button
 * closes liveness and reports CANCEL, and the retry button reruns the same step with the same
 * arguments. The request body is encrypted with a fresh random password on every call, and that
 * same password decrypts the call's reply.
 */
package com.mivaro.mobile.epa.facecheck.request;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensetime.liveness.silent.util.SilentLiveProxy;
import com.mivaro.mobile.epa.NetworkKits.net.NetworkBeanRequest;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyErrorHelper;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.EpaEncrypt;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.facecheck.FaceCheckManager;
import com.mivaro.mobile.epa.facecheck.FaceCheckResult;
import com.mivaro.mobile.epa.facecheck.bean.FaceVerifyResponse;
import com.mivaro.mobile.epa.facecheck.config.RequestBuilder2;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.utils.ActivityLifeCycleUtil;
import com.mivaro.mobile.epa.kits.view.CustomAlertDialog;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;
import com.mivaro.mobile.epa.oss.OSSUtils;
import com.mivaro.mobile.epaencryption.RSAEncrypt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 活体相关接口请求类
 */
public class FaceCheckRequester {

    /**
     * The callback receives the upload result map, and the same callback is reused unchanged on
     * every retry.
     */
    public void uploadBestFace(final OSSUtils.IOSSSuccess callback) {
        List<String> fileType = new ArrayList<>();
        fileType.add(".png");
        Map<String, byte[]> key2Value = new HashMap<>();
        // The images are read when this method runs, so a retry uploads whatever the proxy holds
        // at that moment. The manager reads the upload result under the key imageBest.
        key2Value.put("imageBest", SilentLiveProxy.getInstance().getImages());
        OSSUtils.getInstance().uploadFiles(fileType, key2Value, callback, new OSSUtils.IFail() {
            @Override
            public void onFail(String msg) {
                // A failure can arrive after the liveness activity has closed. In that case no
                // dialog is shown and the listener gets no result.
                if (ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                    return;
                }
                CustomAlertDialog.showNoTitleTwoBtn(SilentLiveProxy.getInstance()
                                .getActivity().getFragmentManager(), "上传失败",
                        "放弃", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CANCEL is sent even when the activity is already destroyed; only
                                // the close2 call is skipped.
                                if (!ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                                    SilentLiveProxy.getInstance().close2(EpaKitsApplication.getInstance());
                                }
                                FaceCheckManager.INSTANCE.listener.onResult(FaceCheckResult.CANCEL, "");
                            }
                        }, "再试一次", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProgressViewDialog.getInstance().showProgressDialog(SilentLiveProxy.getInstance().getActivity());
                                // A retry shows progress again and calls this method with the same
                                // callback. There is no retry counter, so each attempt waits on
                                // the user pressing the button.
                                uploadBestFace(callback);
                            }
                        }, false);
            }
        }, null);
    }

    public void submitFaceVerify(final String bestFace, final Map<String, String> stringParams, final String partUrl) {
        // The URL is the FTIS2 basic server address with partUrl appended, for example
        // fviss/faceVerifyRecordWithToken from the primary flow.
        String url = Environment_Config.getInstance().getFTIS2Url(
                true, Environment_Config.FTIS2ServerName.basic) + partUrl;

        // This writes into the caller's map, so the ResultParser values map now holds bestFace. A
        // retry puts the same value under the same key again.
        stringParams.put("bestFace", bestFace);

        // 请求body
        JSONObject jsonObject = new JSONObject(stringParams);

        // isRelease is true only for the PRD network type and is passed to the RSA encryption of
        // the password.
        boolean isRelease = Environment_Config.mNetType.equals(Environment_Config.NetType.PRD);
        Map<String, String> params = new HashMap<>();
        // A new password is made on each call, including each retry. The response handler captures
        // it to decrypt only this call's reply.
        final String randomPass = EpaEncrypt.createRandomPass();
        try {
            // rpd carries the password RSA-encrypted. data carries the JSON body encrypted with
            // that password and then URL-encoded as UTF-8.
            params.put("rpd", RSAEncrypt.encryptByFTISPublicKey(randomPass, isRelease));
            params.put("data", URLEncoder.encode(EpaEncrypt
                    .encrypt(randomPass, jsonObject.toString()), "UTF-8"));
        } catch (Exception e) {
        }

        NetworkBeanRequest request = new NetworkBeanRequest(
                Request.Method.POST,
                url,
                RequestBuilder2.build(params),
                new Response.Listener<NetworkBean>() {
                    @Override
                    public void onResponse(NetworkBean response) {
                        // When the activity is gone, the progress dialog is not dismissed and the
                        // listener receives nothing.
                        if (ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                            return;
                        }
                        ProgressViewDialog.getInstance().dismissProgressDialog();
                        // Decrypted with the same randomPass that encrypted this request. Each
                        // outcome below calls close2 with the application context before
                        // notifying the listener.
                        FaceVerifyResponse faceVerifyResponse = new FaceVerifyResponse(randomPass, response.getResult());
                        // 5015 表示需要重新登录
                        if ("5015".equals(faceVerifyResponse.getResponseCode())) {
                            // A 5015 code ends the flow with NEEDLOGON and an empty code.
                            SilentLiveProxy.getInstance().close2(EpaKitsApplication.getInstance());
                            FaceCheckManager.INSTANCE.listener.onResult(FaceCheckResult.NEEDLOGON, "");
                        } else if ("0000".equals(faceVerifyResponse.getResponseCode())) {
                            SilentLiveProxy.getInstance().close2(EpaKitsApplication.getInstance());
                            // A 0000 code with a non-empty token is the only SUCCESS path, and the
                            // token is passed in place of a response code.
                            if (!TextUtils.isEmpty(faceVerifyResponse.token)) {
                                FaceCheckManager.INSTANCE.listener.onResult(FaceCheckResult.SUCCESS, faceVerifyResponse.token);
                            } else {
                                Toast.makeText(EpaKitsApplication.getInstance(), "token 缺失", Toast.LENGTH_SHORT).show();
                                // Failure codes here come from the outer response object, not from
                                // the decrypted faceVerifyResponse.
                                FaceCheckManager.INSTANCE.listener.onResult(FaceCheckResult.FAILURE, response.getResponseCode());
                            }
                        } else {
                            SilentLiveProxy.getInstance().close2(EpaKitsApplication.getInstance());
                            FaceCheckManager.INSTANCE.listener.onResult(FaceCheckResult.FAILURE, response.getResponseCode());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                            return;
                        }
                        // The dialog text comes from VolleyErrorHelper for this error. The dialog
                        // appears before the progress dialog is dismissed below.
                        CustomAlertDialog.showNoTitleTwoBtn(SilentLiveProxy.getInstance()
                                        .getActivity().getFragmentManager(),
                                VolleyErrorHelper.getMessage(error),
                                "放弃", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!ActivityLifeCycleUtil.isActivityDestory(SilentLiveProxy.getInstance().getActivity())) {
                                            SilentLiveProxy.getInstance().close2(EpaKitsApplication.getInstance());
                                        }
                                        FaceCheckManager.INSTANCE.listener.onResult(FaceCheckResult.CANCEL, "");
                                    }
                                }, "再试一次", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ProgressViewDialog.getInstance().showProgressDialog(SilentLiveProxy.getInstance().getActivity());
                                        // The retry resubmits with the same image reference,
                                        // parameter map and path, and a new password is generated
                                        // inside the call.
                                        submitFaceVerify(bestFace, stringParams, partUrl);
                                    }
                                }, false);
                        ProgressViewDialog.getInstance().dismissProgressDialog();
                    }
                });
        // prepare is applied to the finished request before it joins the Volley queue.
        RequestBuilder2.prepare(request);
        VolleyRequestController.getInstance().addToRequestQueue(request);
    }
}
