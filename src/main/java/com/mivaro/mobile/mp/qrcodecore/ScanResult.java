package com.mivaro.mobile.mp.qrcodecore;

/**
 * 一次识别的结果：码的内容与码制（如QR_CODE、EAN_13）
 */
public class ScanResult {

    public final String result;
    public final String format;

    public ScanResult(String result, String format) {
        this.result = result;
        this.format = format;
    }
}
