package com.mivaro.mobile.microshop.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

/** Picking pictures: OK in a folder's gallery hands the picks back past the folder list. */
@RunWith(RobolectricTestRunner.class)
public class PicFoldersActivityTest {

    @Test
    public void okInTheGalleryReturnsThePicksToTheCaller() {
        HashSet<String> picks = new HashSet<>();
        picks.add("/sdcard/DCIM/Camera/a.jpg");
        Activity gallery = Robolectric.buildActivity(PicGalleryMultiSelectActivity.class,
                new Intent().putExtra("selectedPicPaths", picks)).setup().get();
        Screen.tap(gallery.findViewById(R.id.personal_edit_ok));
        ShadowActivity done = shadowOf(gallery);

        PicFoldersActivity folders = Robolectric.buildActivity(PicFoldersActivity.class).setup().get();
        folders.onActivityResult(4353, done.getResultCode(), done.getResultIntent());
        assertTrue(folders.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        assertEquals(picks, shadowOf(folders).getResultIntent().getSerializableExtra("selected"));
    }
}
