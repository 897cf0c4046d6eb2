package com.mivaro.mobile.imageloader;

import android.text.TextUtils;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * 顾客头像地址：按会员编号取顾客头像图片
 */
public class AvatarUrlUtil {

    private AvatarUrlUtil() {
    }

    /**
     * 头像图片的格式（文件后缀），未给出时为 jpg
     */
    public static String getImageType(String imgType) {
        return TextUtils.isEmpty(imgType) ? "jpg" : imgType.trim();
    }

    /**
     * @param custNum   会员编号
     * @param imageType 图片格式（getImageType）
     * @param type      图片规格号
     * @param size      边长
     * @return 头像地址，没有会员编号时为空
     */
    public static String getAvatarUrl(String custNum, String imageType, String type, String size) {
        if (TextUtils.isEmpty(custNum)) {
            return "";
        }
        // path not in the tree: guessed from yunxin's customer head-picture folder (cust_headpic) and the picture names of ImageUrlBuilder
        return SuningUrl.IMAGE_SUNING_CN + "uimg/cmf/cust_headpic/" + custNum + "_" + type + "_" + size + "x" + size + "."
                + imageType;
    }
}
