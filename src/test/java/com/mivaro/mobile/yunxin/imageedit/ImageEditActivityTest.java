package com.mivaro.mobile.yunxin.imageedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.AlbumPreviewActivity;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditMode;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The picture editor: Edit on the album preview opens the picked picture with its tools, and a tapped tool turns its mode on and off. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    @Test
    public void editOnThePreviewOpensThePictureWithItsTools() throws Exception {
        File picture = File.createTempFile("edit", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setImagePath(picture.getPath());
        item.setSelected(true);
        Bimp.tempSelectBitmap.add(item);
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumPreviewActivity.class)
                    .putStringArrayListExtra(AlbumPreviewActivity.EXTRA_PREVIEW_URLS, new ArrayList<>(Collections.singletonList(picture.getPath())));
            AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, open).setup().get();
            preview.findViewById(R.id.tv_image_edit).performClick();
            ImageEditActivity page = Robolectric.buildActivity(ImageEditActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
            page.findViewById(R.id.rb_doodle).performClick();
            assertEquals(ImageEditMode.DOODLE, page.mImageEditView.getMode());
            page.findViewById(R.id.rb_doodle).performClick();
            assertEquals(ImageEditMode.NONE, page.mImageEditView.getMode());
        } finally {
            Bimp.tempSelectBitmap.clear();
        }
    }
}
