package com.mivaro.mobile.microshop.request.store;

import android.os.Handler;
import android.util.Base64;

import com.mivaro.mobile.microshop.request.ClerkTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Changes the store's decoration: head picture, background picture, notice or name (null = kept).
 * 256 done, 257 failure, 258 server not reached or a picture that cannot be read.
 */
public class StoreRequest {

    private final Handler handler;

    public StoreRequest(Handler handler) {
        this.handler = handler;
    }

    public void updateStore(File headImg, File backgroundImg, String notice, String name) {
        // path not in the tree: guessed from the method name (store decoration)
        ClerkTask task = new ClerkTask(ClerkTask.url("updateStore.do"), 1,
                Collections.singletonList(handler), 256, 257).netError(258);
        try {
            if (headImg != null) {
                task.param("wdHeadImg", encode(headImg));
            }
            if (backgroundImg != null) {
                task.param("wdImg", encode(backgroundImg));
            }
        } catch (IOException e) {
            handler.sendEmptyMessage(258);
            return;
        }
        if (notice != null) {
            task.param("wdNotice", notice);
        }
        if (name != null) {
            task.param("wdName", name);
        }
        task.execute();
    }

    private static String encode(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
