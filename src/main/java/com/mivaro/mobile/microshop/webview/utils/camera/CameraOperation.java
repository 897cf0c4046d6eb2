package com.mivaro.mobile.microshop.webview.utils.camera;

/**
 * 摄像头操作接口
 */
public interface CameraOperation {

}
