package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import java.io.Serializable;

/**
 * 相册中的一张图片：本地路径与是否选中
 */
public class ImageItem implements Serializable {

    private String imageId;
    private String imagePath;
    private boolean isSelected = false;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
