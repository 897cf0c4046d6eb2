/*
 * Fetches the verify-code image on a background thread with ImageDownloader. It then shows the
 * image in the activity's verifyCodeImage, or sets the load_error background when the download
 * returns null.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivaro.mobile.imageloader.ImageDownloader;
import com.mivaro.mobile.microshop.R;

class LoginBitmapTask extends AsyncTask<String, Void, Bitmap> {
    final LoginActivity activity;
    private final String url;

    LoginBitmapTask(LoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Runs off the main thread; the execute arguments are ignored, and the URL given to the
     * constructor is used.
     */
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected Bitmap loadBitmap(String... params) {
        return ImageDownloader.downloadBitmap(url);
    }

    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            activity.verifyCodeImage.setImageBitmap(bitmap);
        } else {
            activity.verifyCodeImage.setBackgroundResource(R.drawable.load_error);
        }
    }
}
