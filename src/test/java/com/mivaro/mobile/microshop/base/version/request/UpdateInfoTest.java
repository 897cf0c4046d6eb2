package com.mivaro.mobile.microshop.base.version.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Check for updates: the update answer gives the new package (version, notes, download address), the hotfix patch,
 * and the plugins, whose addresses are stored with a failure count reset when an address changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateInfoTest {

    @Before
    public void initPreferences() {
        SuningSP.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theNewPackageAndPatchAreRead() throws Exception {
        UpdateInfo info = new UpdateInfo(new JSONObject("{\"packid\":\"p7\",\"packversion\":\"5.2.0\",\"packnversion\":\"520\","
                + "\"remark\":\"Faster\",\"resourceaddrall\":\"https://dl.example.test/a.apk\",\"switchtype\":\"2\","
                + "\"hotfixData\":{\"fileaddr\":\"https://dl.example.test/p.jar\",\"fileversion\":\"3\",\"sign\":\"s\"}}"));

        assertEquals("5.2.0", info.getPackInfo().getPackVersion());
        assertEquals(520, info.getPackInfo().getPackNVersion());
        assertEquals("https://dl.example.test/a.apk", info.getPackInfo().getResourceAddr());
        assertEquals("2", info.getPackInfo().getSwitchType());
        assertFalse(info.getHotfixInfo().isIncomplete());
        assertEquals("3", info.getHotfixInfo().getFileVersion());
    }

    @Test
    public void aChangedPluginAddressIsStoredAndItsFailuresReset() throws Exception {
        SuningSP sp = SuningSP.getInstance();
        sp.putPreferencesVal("pluginchat", "https://dl.example.test/chat1.apk");
        sp.putPreferencesVal("pluginchatfailTimes", 3);

        new UpdateInfo(new JSONObject("{\"pluginfo\":[{\"appid\":\"chat\",\"resourceaddrall\":\"https://dl.example.test/chat2.apk\","
                + "\"sign\":\"s2\"}]}"));

        assertEquals("https://dl.example.test/chat2.apk", sp.getPreferencesVal("pluginchat", ""));
        assertEquals("s2", sp.getPreferencesVal("pluginchatsign", ""));
        assertEquals(0, sp.getPreferencesVal("pluginchatfailTimes", -1));
    }
}
