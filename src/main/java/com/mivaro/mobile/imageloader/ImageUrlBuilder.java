package com.mivaro.mobile.imageloader;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.account.AccountManager;

/**
 * 店员头像地址：头像编号是店员文件服务器上的文件 id（上传头像时服务器给出），按编号下载
 */
public class ImageUrlBuilder {

    private ImageUrlBuilder() {
    }

    /**
     * @param headPicType 头像类型（地址中不用）
     * @param headPicNo   头像编号（文件 id）
     * @param size        显示大小（地址中不用）
     * @return 头像地址，没有编号时为空
     */
    public static String build(String headPicType, String headPicNo, int size) {
        if (TextUtils.isEmpty(headPicNo)) {
            return "";
        }
        // path not in the tree: guessed from the chat's file downloads (ChatImageDownloadTask)
        return "http://" + AccountManager.server.getIp() + ":" + AccountManager.server.getPort() + "/ofs/newdownload/" + headPicNo;
    }
}
