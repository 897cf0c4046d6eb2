/*
 * Pairs an image's file path with its compressed bytes; ImageUploadTask sends the bytes keyed by
 * that path.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

/**
 * 上传图片的路径及数据
 */
public class UploadImageData {
    private String path;
    private byte[] data;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
