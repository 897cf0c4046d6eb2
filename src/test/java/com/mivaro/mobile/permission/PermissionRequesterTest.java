package com.mivaro.mobile.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.permission.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Asking for a runtime permission for a scene: the system is asked, and a second refusal offers the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PermissionRequesterTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final int SCENE = 2001;

    private Activity activity;
    private final List<List<PermissionResult>> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuningSP.init(activity.getApplication());
        SuningSP.getInstance().putPreferencesVal("show_bus_dialog_prefix" + SCENE, false);
    }

    private void askAndAnswer(boolean grant) throws Exception {
        new PermissionRequester(activity).requestPermissions(CAMERA, SCENE, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        Intent systemAsk = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, systemAsk.getAction());
        assertArrayEquals(CAMERA, systemAsk.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        }
        Fragment asker = activity.getFragmentManager().findFragmentByTag("permission_request_fragment");
        asker.onRequestPermissionsResult(0x5e1, CAMERA,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGrantedPermissionIsReportedToTheScene() throws Exception {
        askAndAnswer(true);

        assertEquals(1, answers.size());
        assertTrue(answers.get(0).get(0).isGranted());
        assertEquals(Manifest.permission.CAMERA, answers.get(0).get(0).getPermission());
    }

    @Test
    public void aSceneNotYetAgreedFirstExplainsWhyAndAsksTheSystemNothing() throws Exception {
        new PermissionRequester(activity).requestPermissions(CAMERA, 3001, answers::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getFragmentManager().findFragmentByTag("permission_request_fragment"));
        assertTrue(activity.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogBuilder.PermissionDialogFragment));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void onlyTheSecondRefusalOffersTheSettings() throws Exception {
        askAndAnswer(false);
        assertFalse(answers.get(0).get(0).isGranted());
        assertNull(ShadowDialog.getLatestDialog());

        askAndAnswer(false);
        assertEquals(2, answers.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
