package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中的一个文件夹：名称与其中的图片
 */
public class ImageBucket {

    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();

    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public String toString() {
        return "ImageBucket{bucketName='" + bucketName + "', count=" + getCount() + '}';
    }
}
