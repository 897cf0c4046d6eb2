/*
 * Plain holder for one image in several forms. It keeps the source address, a compressed version,
 * a reduced-clarity version, a thumbnail, the decoded Bitmap, a ZXing decode Result and a code
 * string. It parses nothing and has no explicit constructor, so every field starts null until its
 * setter is called.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public class LinkImageBean extends BaseBean {
    /**
     *                  网络图片原地址
     */
    private String originPic;
    /**
     *                  压缩后图片
     */
    private String zipPic;
    /**
     *                  图片的bitmap
     */
    private Bitmap bitmap;

    /**
     *                 压缩清晰度后的图片
     */
    private String resultPic;
    /**
     *                    存放result
     */
    private Result result;

    /**
     * Read and written through getSerceCode and setSerceCode, whose names differ from this field's
     * name.
     */
    private String serveCode;
    /**
     * 缩略图
     */
    private String iconPic;

    public String getOriginPic() {
        return originPic;
    }

    public void setOriginPic(String originPic) {
        this.originPic = originPic;
    }

    public String getZipPic() {
        return zipPic;
    }

    public void setZipPic(String zipPic) {
        this.zipPic = zipPic;
    }

    public String getIconPic() {
        return iconPic;
    }

    public void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    /**
     * Returns the stored reference itself; this class never copies or recycles the Bitmap, so its
     * memory stays reachable for as long as the bean holds it.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getResultPic() {
        return resultPic;
    }

    public void setResultPic(String resultPic) {
        this.resultPic = resultPic;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getSerceCode() {
        return serveCode;
    }

    public void setSerceCode(String serveCode) {
        this.serveCode = serveCode;
    }
}
