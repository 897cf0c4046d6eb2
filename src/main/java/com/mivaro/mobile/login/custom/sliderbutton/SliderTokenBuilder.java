/*
 * Assembles a slider-check token. The constructor gathers device and network details once, and
 * each build joins them with '^' around a fresh timestamp. The joined text is prefixed with its
 * MD5 and an underscore, then Base64-encoded.
 */
package com.mivaro.mobile.login.custom.sliderbutton;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.mivaro.mobile.login.LoginManager;

/**
 * 智能图片滑块验证 token
 *
 */
class SliderTokenBuilder {
    /**
     * Fixed at "0" and always placed first in the joined fields.
     */
    private String tokenType = "0"; //token 类型
    private String slideParam; //滑动参数
    private String screenSize;// 分辨率
    private String reserved1; //保留字段1
    private String reserved2; //保留字段2
    private String timestamp; //时间戳
    private String reserved3; //保留字段3
    private String ipAddress; //IP地址
    private String osVersion; //操作系统版本
    private String deviceId; //终端设备唯一标识

    /**
     * @param slideParam 滑动参数
     * @param context    系统环境
     */
    public SliderTokenBuilder(String slideParam, Context context) {
        this.slideParam = slideParam;
        this.screenSize = SliderUtils.getScreenSize(context);
        this.reserved1 = "-";
        this.reserved2 = "-";
        this.reserved3 = "-";
        this.ipAddress = SliderUtils.getWifiIp(context);
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.deviceId = LoginManager.getInstance().getDeviceNo();
    }

    /**
     * 生成Token字符串
     */
    public String buildToken() {
        // Taken on each call, so two builds from one instance produce different tokens.
        timestamp = System.currentTimeMillis() + ""; //时间戳
        String tempStr = tokenType + "^" + slideParam + "^"
                + screenSize + "^"
                + reserved1 + "^"
                + reserved2 + "^"
                + timestamp + "^"
                + reserved3 + "^"
                + ipAddress + "^"
                + osVersion + "^"
                + deviceId;
        // The fixed suffix "slide" goes into the hash but not into the token text.
        String md5Str = SliderUtils.md5Hex(tempStr + "slide"); //产生MD5之后的字符串
        String resStr = md5Str + "_" + tempStr;  //md5字符串+下划线+属性
        String resToken = new String(Base64.encode(resStr.getBytes(), Base64.DEFAULT)); //base64编码
        return resToken; //返回串形式
    }
}
