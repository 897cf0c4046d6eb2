package com.mivaro.mobile.microshop.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.mivaro.mobile.microshop.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Account settings: the chosen head picture is cropped square and saved where the settings page asked. */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void theCroppedPictureIsSavedToTheRequestedFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saved = new File(dir, "headpic200.jpg");
        // the intent MineSettingsActivity.launchCropper builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.setData(Uri.fromFile(picture));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saved));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

        // the crop box is placed by a background job behind a wait dialog; the user saves once it is gone
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.btn_crop_image_save).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(saved.length() > 0);
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
    }
}
