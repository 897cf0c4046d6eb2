// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here. The network adapter's answer.
package com.taobao.weex.common;

public class WXResponse {

    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
