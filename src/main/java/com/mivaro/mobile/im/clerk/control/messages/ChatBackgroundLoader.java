package com.mivaro.mobile.im.clerk.control.messages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivaro.mobile.im.clerk.control.ClientConfig;

import java.io.File;

/**
 * The picture behind a chat: the background chosen for the chats (setting "sessionImagePath",
 * store 32), or a given picture file. Without a picture the chat keeps its plain background.
 */
public class ChatBackgroundLoader {

    private static final ChatBackgroundLoader INSTANCE = new ChatBackgroundLoader();

    public static ChatBackgroundLoader getInstance() {
        return INSTANCE;
    }

    /** Shows the background of the session's chat. */
    public void loadSessionBackground(Context context, String sessionId, ImageView view) {
        loadBackground(context, view, ClientConfig.getString(32, "sessionImagePath", ""));
    }

    /** Shows the picture file at path, scaled down to the screen's width. */
    public void loadBackground(Context context, ImageView view, String path) {
        if (view == null || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        while (screenWidth > 0 && options.outWidth / (sample * 2) >= screenWidth) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
