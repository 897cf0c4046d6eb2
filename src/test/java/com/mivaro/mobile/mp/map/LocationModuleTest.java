package com.mivaro.mobile.mp.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPPackage;
import com.mivaro.mobile.mp.map.model.Location;
import com.mivaro.mobile.mp.map.ui.ChooseLocationActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A mini program asks the user for a place: the location picker opens and the picked place comes back to its callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocationModuleTest {

    private final List<Object> picked = new ArrayList<>();
    private final List<Object> failed = new ArrayList<>();
    private Activity host;
    private ReactApplicationContext context;
    private LocationModule module;
    private ShadowActivity.IntentForResult picker;

    @Before
    public void askForAPlace() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        for (NativeModule m : new SMPPackage(new SMPConfig.Builder().build()).createNativeModules(context)) {
            if (m instanceof LocationModule) {
                module = (LocationModule) m;
            }
        }
        module.chooseLocation((Callback) args -> picked.add(args[0]), (Callback) args -> failed.add("fail"));
        shadowOf(Looper.getMainLooper()).idle();
        picker = shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void thePickedPlaceIsHandedToTheMiniProgram() {
        assertEquals(ChooseLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        Location place = new Location();
        place.name = "Gate 3";
        place.address = "1 Zhongshan Road";
        place.latlng = new LatLng(32.04, 118.78);

        context.onActivityResult(host, picker.requestCode, Activity.RESULT_OK, new Intent().putExtra("location", place));

        WritableMap answer = (WritableMap) picked.get(0);
        assertEquals("Gate 3", answer.getString("name"));
        assertEquals("1 Zhongshan Road", answer.getString("address"));
        assertEquals(118.78, answer.getDouble("longitude"), 1e-9);
        assertTrue(failed.isEmpty());
    }

    @Test
    public void aCancelledPickFails() {
        context.onActivityResult(host, picker.requestCode, Activity.RESULT_CANCELED, null);

        assertEquals(1, failed.size());
        assertTrue(picked.isEmpty());
    }

    @Test
    public void aFixAskedForAfterTheHostWentAwayIsAnswered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Object> answers = new ArrayList<>();
        module.getLocation(new JavaOnlyMap(), args -> answers.add("first"), args -> answers.add("first"));
        context.onHostDestroy();

        context.onHostResume(host);
        module.getLocation(new JavaOnlyMap(), args -> answers.add("second"), args -> answers.add("second"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("second"), answers);
    }
}
