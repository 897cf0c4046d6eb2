/*
 * Builds the header set that OKHttpNetworkRequest attaches to every call: user agent, app version,
 * fixed terminal markers, an optional app token, and a per-call random code. The device ID is
 * blank unless the privacy statement has been agreed to. When encryption is on, the ID is replaced
 * by an AES value whose key is the device ID and whose plaintext is the tail of that call's random
 * UUID. A single shared instance holds the encryption switch, so toggling it affects every later
 * request.
 */
package com.mivaro.mobile.epa.NetworkKits.net.network;

import com.mivaro.mobile.epa.NetworkKits.net.NetKitApplication;
import com.mivaro.mobile.epa.NetworkKits.net.other.DeviceInfoUtil;
import com.mivaro.mobile.epa.NetworkKits.net.other.NetkitConfig;
import com.mivaro.mobile.epa.NetworkKits.net.util.EpaHttpUrlConnection;
import com.mivaro.mobile.epa.NetworkKits.net.util.StringUtil;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 组装请求的公共header参数，并对deviceId进行加密处理
 */

class RequestHeaderHelper {

    private static RequestHeaderHelper sInstance;
    /**
     * No code in the class changes this field, so ranCode always ends in "_1" and only the AES
     * branch of getEncryptData ever produces output.
     */
    private String encryptType = "1";//"1":AES; "2":SM4
    private boolean needEncrypt = true;
    private static final String TYPE_AES = "1";
    private static final String TYPE_SM4 = "2";


    private RequestHeaderHelper() {
    }

    /**
     * Lazily creates the one shared instance; the second null check inside the lock keeps two
     * racing threads from each creating one.
     */
    public static RequestHeaderHelper getInstance() {
        if (sInstance == null) {
            synchronized (RequestHeaderHelper.class) {
                if (sInstance == null) {
                    sInstance = new RequestHeaderHelper();

                }
            }
        }
        return sInstance;
    }




    /**
     * 获取uuid 去掉-后的
     * @return
     */
    private String getUUIDOutHyphen(){
        // A UUID string has 36 characters including four hyphens, so the result is 32 hex
        // characters, which always meets getEncryptData's 16-character minimum.
        String random = UUID.randomUUID().toString();
        if(!StringUtil.isEmptyOrNull(random)){
            random = random.replace("-","");
        }else{
            random = "";
        }
        return random;
    }

    /**
     * 使用raw的后16位与key进行加密
     * @param raw
     * @param key
     * @return 加密后的内容；参数为空或raw不足16位时返回空串
     */
    private String getEncryptData(String raw,String key){
        // Only the last 16 characters of raw are encrypted, using key as the AES key. With a
        // 32-character UUID, characters 16 through 31 become the plaintext. An empty key, such as
        // a device ID left blank before the privacy agreement, yields an empty string.
        if(StringUtil.isEmptyOrNull(raw) || StringUtil.isEmptyOrNull(key)){
            return "";
        }
        int rawLen = raw.length();
        String tail = "";
        String result = "";

        if(rawLen >= 16){
           tail = raw.substring(rawLen - 16);
        }else{
            return result;
        }
        if(TYPE_AES.equals(encryptType)){
            //使用AES加密
            result = SymEncrypt.encryptWithAlgorithmAndKey("AES", tail, key);
        }else if(TYPE_SM4.equals(encryptType)){
            //SM4未实现，返回空串

        }
        return result;
    }

    /**
     * 包装随机码
     * @param random
     * @return 加密类型拼接在ranCode后面  XXX_1
     */
    private String packageRanCode(String random){
        // For a UUID "a1b2…f9" and type "1" this returns "a1b2…f9_1"; the receiver can split on
        // the underscore to recover both parts.
        return random + "_" + encryptType;
    }


    /**
     * Each call creates a fresh UUID, so ranCode and any encrypted deviceId differ on every
     * request, even for the same device.
     */
    public Map<String, String> packageCommonHeaders() {
        Map<String, String> headers = new HashMap<String, String>(10);
        headers.put("User-Agent", EpaHttpUrlConnection.getUserAgent());
        headers.put("eppUserAgent", EpaHttpUrlConnection.getUserAgent());
        headers.put("eppVersion", DeviceInfoUtil.getVerName(NetKitApplication.getContext().getApplicationContext()));
        headers.put("terminal", "13");
        headers.put("terminalType", "EPP_ANDROID");
        headers.put("et", "1");
        // appToken is omitted entirely, not sent empty, when no token is set.
        if (!StringUtil.isEmptyOrNull(EpaHttpUrlConnection.getAppToken())) {
            headers.put("appToken", EpaHttpUrlConnection.getAppToken());
        }
        //生成一次性随机uuid
        String uuid = getUUIDOutHyphen();
        String ranCode = packageRanCode(uuid);


        String realDeviceIdPlain = "";//若未授权隐私声明，则deviceid传空
        String encKeys = "";
        if (NetkitConfig.getConfigNetwork().isAgreeStatement()) {
            realDeviceIdPlain = DeviceInfoUtil.getDeviceId(NetKitApplication.getContext());
        }
        // With encryption on, deviceId holds ciphertext and enkeys names "deviceId" as the
        // encrypted field; when the ID is blank, deviceId is empty while enkeys still says
        // "deviceId". With encryption off, the plain ID is sent and enkeys is empty.
        if(needEncrypt){
            realDeviceIdPlain = getEncryptData(uuid,realDeviceIdPlain);
            encKeys = "deviceId";
        }

        headers.put("deviceId", realDeviceIdPlain);
        headers.put("enkeys", encKeys);//添加enkeys字段
        headers.put("ranCode",ranCode);
        return headers;
    }

    /**
     * Changes the shared instance, so every later packageCommonHeaders call, from any request,
     * sends the device ID in plain or encrypted form accordingly.
     */
    public void closeEncrypt(){
        this.needEncrypt = false;
    }

    public void openEncrypt(){
        this.needEncrypt = true;
    }
}
