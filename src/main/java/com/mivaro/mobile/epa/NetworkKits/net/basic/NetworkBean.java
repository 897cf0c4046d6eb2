/*
 * Holds one parsed server response as JSON and reads the responseCode and responseMsg fields from
 * it. When the response JSON has an "encryptFalg" key, its "responseContent" string is decrypted
 * and parsed, and the parsed object becomes the result. Decryption uses EpaEncrypt's stored key,
 * or SNFEncryptProxy with the given type when the bean has one. The getters return "" instead of
 * null or empty values.
 */
package com.mivaro.mobile.epa.NetworkKits.net.basic;

import android.text.TextUtils;

import com.mivaro.epa.encryptmanager.proxy.SNFEncryptProxy;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.NetworkKits.net.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkBean
{

    /**
     * 通讯结果，包含所有通讯报文节点
     */
    public JSONObject result;

    /**网络响应状态码*/
    protected String mResponseCode;
    /**网络响应提示语*/
    protected String mResponseMsg;

    /**存储加密算法的类型*/
    private String mEncryptType;

    public NetworkBean()
    {
        // Code and message stay null here, so the getters return "".
        result = new JSONObject();
    }

    public NetworkBean(JSONObject json)
    {
        try
        {
            // A parse failure is logged, not thrown, so the caller always gets a bean and must
            // check its result and code.
            setProperties(json);
        }
        catch (JSONException e)
        {
            LogUtils.logException(e);
        }
    }

    public NetworkBean(JSONObject json,String encryptType)
    {
        // The type must be stored before setProperties runs, because it chooses the decryption
        // path.
        if(!StringUtil.isEmptyOrNull(encryptType)){
            mEncryptType = encryptType;
        }

        try
        {
            setProperties(json);
        }
        catch (JSONException e)
        {
            LogUtils.logException(e);
        }
    }

    private void setProperties(JSONObject json) throws JSONException
    {
        // Only whether the key exists matters, not its value. If "responseContent" is empty,
        // result is never assigned and stays null.
        if (json != null && json.has("encryptFalg"))
        {
            try
            {
                String cipherText = json.optString("responseContent");
                if(!TextUtils.isEmpty(cipherText)) {
                    String plainText;
                    if(StringUtil.isEmptyOrNull(mEncryptType)){
                        plainText = EpaEncrypt.pbeDecrypt(cipherText);
                    }else{
                        plainText = SNFEncryptProxy.symmetricDecrypt(cipherText,mEncryptType);
                        LogUtils.i("NetworkBean", "mEncryptType:"+mEncryptType);
                    }

                    result = new JSONObject(plainText);
                }
            }
            catch (Exception e)
            {
                // On failure the raw envelope becomes the result, and the throw skips reading the
                // code and message below, so both getters return "".
                result = json;
                LogUtils.logException(e);
                throw new JSONException(e.getMessage());
            }
        }
        else
        {
            result = json;
        }

        if(result != null){
            // optString returns "" for a missing key, so a response without these fields gives
            // empty strings.
            mResponseCode = result.optString("responseCode");
            mResponseMsg = result.optString("responseMsg");
        }
    }

    public String getResponseCode() {
        if(TextUtils.isEmpty(mResponseCode)){
            return "";
        }
        return mResponseCode;
    }

    public String getResponseMsg() {
        if(TextUtils.isEmpty(mResponseMsg)){
            return "";
        }
        return mResponseMsg;
    }

    public JSONObject getResult() {
        return result;
    }

   public String getEncryptType() {
        if(StringUtil.isEmptyOrNull(mEncryptType)){
            return "";
        }
        return mEncryptType;
    }
}
