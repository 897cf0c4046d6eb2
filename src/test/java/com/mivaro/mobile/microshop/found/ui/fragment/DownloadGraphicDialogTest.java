package com.mivaro.mobile.microshop.found.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The graphic download dialog counts the pictures it saves, from 0 to the number saved. */
@RunWith(RobolectricTestRunner.class)
public class DownloadGraphicDialogTest {

    @Test
    public void theDialogOpensAtNoPicturesAndEndsWithTheCountSaved() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened as the commodity graphic floor opens it.
        DownloadGraphicDialog dialog = DownloadGraphicDialog.newInstance(page, "Spring topic", 3);
        dialog.setCancelable(false);
        dialog.show(page.getFragmentManager(), "DownloadGraphicDialog");
        shadowOf(Looper.getMainLooper()).idle();

        TextView pictures = dialog.getView().findViewById(R.id.tv_pic);
        assertEquals("Spring topic", ((TextView) dialog.getView().findViewById(R.id.tv_download_topic_text)).getText().toString());
        assertEquals("Saving 0/3 pictures", pictures.getText().toString());

        dialog.showDownloadResult(2);
        assertEquals("Saved 2/3 pictures", pictures.getText().toString());
    }
}
