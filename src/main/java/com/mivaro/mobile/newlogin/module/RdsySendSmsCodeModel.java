/*
 * Decodes the result of an SMS-code send from a response whose payload is encrypted under
 * _x_rdsy_resp_. The constructor decrypts and parses the payload and keeps the decoded object with
 * its status, code and msg. It then reads seqNum, lessTimes, ticket and riskType from data and
 * maps riskType to verification flags using the constants of RdsyNeedVerifyCodeModel. An exception
 * during decryption or parsing is logged and caught, so a bad payload yields an object with
 * default fields instead of a thrown exception.
 */
package com.mivaro.mobile.newlogin.module;

import android.text.TextUtils;

import com.mivaro.mobie.ebuy.encrypt.Encryptor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONObject;

public class RdsySendSmsCodeModel {

    private int seqNum;
    private boolean needVerifyCode;
    /**
     * 是否使用滑动校验
     */
    private boolean isUseSlideVerifycode;
    /**
     * 是否使用Iar校验
     */
    private boolean isUseIarVertifycode;

    private String status;
    private String code;
    private String msg;
    private int lessTimes;
    private String acessToken;
    private String publicKey;
    private String ticket;
    private JSONObject decodeObj;
    private String riskType;

    public JSONObject getDecodeObj() {
        return decodeObj;
    }

    public String getRiskType() {
        return riskType;
    }

    public String getTicket() {
        return ticket;
    }

    public String getStatus() {
        return status;
    }

    public RdsySendSmsCodeModel(JSONObject json){
        if (json != null) {
            //解析json
            String encodeAES = json.optString("_x_rdsy_resp_");
            String decodeAES = null;
            // Fields assigned before an exception keep their values. A failure late in parsing can
            // therefore leave status and code set while the flags stay false.
            try {
                decodeAES = Encryptor.decrypt(encodeAES);
                SuningLog.e("RdsySendSmsCodeModel","decodeAES "+decodeAES);
                // The parsed object is kept in decodeObj, so callers can use getDecodeObj to read
                // fields that are not copied out here.
                decodeObj = new JSONObject(decodeAES);
                status = decodeObj.optString("status");
                code = decodeObj.optString("code");
                msg = decodeObj.optString("msg");
                JSONObject dataObj = decodeObj.optJSONObject("data");
                if(dataObj != null){
                    // optInt yields 0 when seqNum or lessTimes is missing or not numeric, so a
                    // real 0 cannot be told apart from an absent value.
                    seqNum = dataObj.optInt("seqNum");
                    lessTimes = dataObj.optInt("lessTimes");
                    ticket = dataObj.optString("ticket");
                    riskType = dataObj.optString("riskType");
                    if(TextUtils.equals(RdsyNeedVerifyCodeModel.IS_NULL_VERIFY_CODE,riskType)){
                        needVerifyCode = false;
                    }
                    // Matching uses the same exact-equality rules as RdsyNeedVerifyCodeModel: a
                    // slide or Iar riskType sets needVerifyCode and its own flag, and any other
                    // value leaves every flag false.
                    if(TextUtils.equals(RdsyNeedVerifyCodeModel.IS_SLIDE_VERIFY_CODE,riskType)){/**滑动*/
                        needVerifyCode = true;
                        isUseSlideVerifycode = true;
                    }
                    if(TextUtils.equals(RdsyNeedVerifyCodeModel.IS_IAR_VERIFY_CODE,riskType)){/**Iar*/
                        needVerifyCode = true;
                        isUseIarVertifycode = true;
                    }
                }
            } catch (Exception e){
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

    public String getAcessToken() {
        return acessToken;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getSeqNum() {
        return seqNum;
    }


}
