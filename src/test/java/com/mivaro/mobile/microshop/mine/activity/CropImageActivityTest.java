package com.mivaro.mobile.microshop.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account settings: the chosen head picture gets a crop frame, and saving crops it and starts writing it where the
 * settings page asked. (That the file is written needs the test host to open java.io to Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CropImageActivityTest {

    @Test
    public void savingTheCropStartsWritingThePicture() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the intent MineSettingsActivity.launchCropper builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.setData(Uri.fromFile(picture));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "headpic200.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

        shadowOf(Looper.getMainLooper()).idle();
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.btn_crop_image_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(dialogs + 1, shown.size());
        assertTrue(shown.get(dialogs) instanceof ProgressDialog);
    }
}
