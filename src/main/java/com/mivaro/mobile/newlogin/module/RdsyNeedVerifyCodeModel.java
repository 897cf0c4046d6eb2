/*
 * Decodes a verification decision from a response whose payload is an encrypted string under
 * _x_rdsy_resp_. The constructor decrypts it with Encryptor, parses the result as JSON, keeps
 * status, code and msg, and maps data.riskType onto the flags read by the getters. The three
 * public constants are the riskType values it recognises, and RdsySendSmsCodeModel reuses them. An
 * exception during decryption or parsing is logged and caught, leaving the remaining fields at
 * their defaults.
 */
package com.mivaro.mobile.newlogin.module;

import android.text.TextUtils;

import com.mivaro.mobie.ebuy.encrypt.Encryptor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONObject;

public class RdsyNeedVerifyCodeModel {

    private boolean needVerifyCode;
    /**
     * 是否使用滑动校验
     */
    private boolean isUseSlideVerifycode;
    /**
     * 是否使用Iar校验
     */
    private boolean isUseIarVertifycode;

    /**
     * Each constant is compared exactly against riskType; a value that matches none of them leaves
     * every flag false.
     */
    public static final String IS_NULL_VERIFY_CODE = "isNullVerifyCode";/**不需要验证*/
    public static final String IS_SLIDE_VERIFY_CODE = "isSlideVerifyCode";/**滑动验证*/
    public static final String IS_IAR_VERIFY_CODE = "isIarVerifyCode";/**Iar验证*/

    private String status;
    private String code;
    private String msg;
    private JSONObject decodeObj;
    private String riskType;
    private String ticket;

    public String getRdsyNeedTicket() {
        return ticket;
    }

    public JSONObject getDecodeObj() {
        return decodeObj;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public RdsyNeedVerifyCodeModel(JSONObject json){
        if (json != null) {
            //解析json
            String encodeAES = json.optString("_x_rdsy_resp_");
            String decodeAES = null;
            try {
                decodeAES = Encryptor.decrypt(encodeAES);
                SuningLog.e("RdsyNeedVerifyCodeModel","decodeAES "+decodeAES);
                JSONObject jsonObject = new JSONObject(decodeAES);
                status = jsonObject.optString("status");
                code = jsonObject.optString("code");
                msg = jsonObject.optString("msg");
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // Without a data object, riskType and ticket stay null and no flag is set.
                if(dataObj != null){
                    riskType = dataObj.optString("riskType");
                    ticket = dataObj.optString("ticket");
                    // The checks are separate ifs rather than else-ifs, but riskType can equal at
                    // most one constant, so at most one branch runs. Example: riskType
                    // isSlideVerifyCode sets needVerifyCode and isUseSlideVerifycode and leaves
                    // the Iar flag false.
                    if(TextUtils.equals(IS_NULL_VERIFY_CODE,riskType)){
                        needVerifyCode = false;
                    }
                    if(TextUtils.equals(IS_SLIDE_VERIFY_CODE,riskType)){/**滑动*/
                        needVerifyCode = true;
                        isUseSlideVerifycode = true;
                    }
                    if(TextUtils.equals(IS_IAR_VERIFY_CODE,riskType)){/**Iar*/
                        needVerifyCode = true;
                        isUseIarVertifycode = true;
                    }
                }
            }catch (Exception e){
                SuningLog.e(this, e);
            }

        }
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return isUseSlideVerifycode;
    }

    public boolean isUseIarVertifycode() {
        return isUseIarVertifycode;
    }

    public String getRiskType() {
        return riskType;
    }

}
