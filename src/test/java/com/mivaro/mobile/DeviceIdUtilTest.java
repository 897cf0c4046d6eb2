package com.mivaro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id the statistics and player parts send: the device's aid, encrypted, the same on every call. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {

    @Test
    public void theDeviceIdIsStableAndMatchesTheSecureAndroidId() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = DeviceIdUtil.getDeviceId(null);

        assertFalse(id.isEmpty());
        assertEquals(id, DeviceIdUtil.getDeviceId(null));
        assertEquals(id, DeviceIdUtil.getSecureSetting(resolver, Settings.Secure.ANDROID_ID));
    }
}
