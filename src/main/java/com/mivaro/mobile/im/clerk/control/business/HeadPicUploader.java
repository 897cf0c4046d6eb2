package com.mivaro.mobile.im.clerk.control.business;

import com.mivaro.mobile.ehttp.HttpRequest;
import com.mivaro.mobile.ehttp.HttpRequestListener;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.control.ClerkRequest;
import com.mivaro.mobile.im.clerk.tracker.ActionTracker;
import com.mivaro.mobile.util.Logger;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Puts the clerk's new head picture (the cropped clerk_photo.jpg) on the file server, as the chat
 * uploads its voice and video files, then makes it his account's picture: 784 done (the account
 * holds the new picture number), 785 failed.
 */
public class HeadPicUploader {

    private static final String TAG = "HeadPicUploader";

    /** The file server's code for the picture type, beside voice ("2") and video ("3"). */
    private static final String TYPE_IMAGE = "1";

    public void upload() {
        String url = "http://" + AccountManager.server.getIp() + ":" + AccountManager.server.getPort()
                + "/ofs/uploadv2";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "clerk_photo.jpg");
        params.put("type", TYPE_IMAGE);
        params.put("from", AccountManager.getAccount().getUserId());
        HashMap<String, String> files = new HashMap<String, String>();
        files.put("image", AppConfig.imageDir + "/clerk_photo.jpg");
        HttpRequest request = new HttpRequest(url, params, files);
        request.setListener(new HttpRequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long offset, long count) {
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject answer = new JSONObject(data);
                    if ("10000000".equals(answer.getString("retCode"))) {
                        new SaveHeadPicRequest(answer.getJSONObject("retDesc").getString("id")).execute();
                        return;
                    }
                } catch (Exception e) {
                    Logger.debugException(TAG, e);
                }
                ActionTracker.track(785);
            }
        });
        request.execute();
    }

    /** Makes the uploaded file the account's head picture. */
    static class SaveHeadPicRequest extends ClerkRequest {

        private final String headPicNo;

        SaveHeadPicRequest(String headPicNo) {
            // path not in the tree: guessed from the pages' messages (784 head picture updated)
            super(shopguide("updateHeadPic.do"), METHOD_POST, 784, 785);
            this.headPicNo = headPicNo;
            param("headPicNo", headPicNo);
        }

        @Override
        protected Object parse(Object data) {
            AccountManager.getAccount().setHeadPicNo(headPicNo);
            return headPicNo;
        }
    }
}
