package com.mivaro.mobile.epa.facecheck;

/**
 * 口令验证成功、失败、取消回调接口
 */
public interface IFaceCheck {

    /**
     *
     * @param result
     *              FaceCheckResult.SUCCESS，FaceCheckResult.FAILURE，FaceCheckResult.CANCEL，FaceCheckResult.NEEDLOGON
     * @param responseCode
     *              成功时为token
     *              失败时为错误码
     */
    void onResult(FaceCheckResult result, String responseCode);
}
