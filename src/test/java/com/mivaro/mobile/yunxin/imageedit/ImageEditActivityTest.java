package com.mivaro.mobile.yunxin.imageedit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The picture editor: a picture opens with its tools, and a tapped tool turns its mode on and off. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    @Test
    public void aPictureOpensWithItsToolsAndDoodleTurnsOnAndOff() throws Exception {
        File picture = File.createTempFile("edit", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra(ImageEditActivity.EXTRA_IMAGE_URI, Uri.fromFile(picture));
        ImageEditActivity page = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        page.findViewById(R.id.rb_doodle).performClick();
        assertEquals(ImageEditMode.DOODLE, page.mImageEditView.getMode());
        page.findViewById(R.id.rb_doodle).performClick();
        assertEquals(ImageEditMode.NONE, page.mImageEditView.getMode());
    }
}
