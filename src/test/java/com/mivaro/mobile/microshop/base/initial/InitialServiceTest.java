package com.mivaro.mobile.microshop.base.initial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Remote switches at start-up: the start-up service keeps the server's switches under the names the pages read. */
@RunWith(RobolectricTestRunner.class)
public class InitialServiceTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
    }

    @After
    public void stopServer() {
        server.stop();
        // the switch manager outlives the test: back to the defaults for the tests after this one
        SwitchManager switches = SwitchManager.getInstance(SuningApplication.getInstance());
        switches.putString("pingou_htmldetail", "");
        switches.putString("isShowPrivacyDialog", "");
        switches.putString("privacyDialogDesc", "");
        switches.putString("sn_tk_DEVICEIDSwitch", "");
    }

    @Test
    public void theServersSwitchesAreKeptUnderThePagesNames() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"switchs\":[{\"key\":\"pinGouHTMLDetail_Android\",\"value\":\"1\"},"
                + "{\"key\":\"privacySwitch\",\"value\":\"1\",\"desc\":\"new terms\"}]}}");
        SwitchManager switches = SwitchManager.getInstance(SuningApplication.getInstance());
        switches.putString("pingou_htmldetail", "");

        Robolectric.buildService(InitialService.class).create().startCommand(0, 1);
        for (int i = 0; i < 400 && !"1".equals(switches.getSwitchValue("pingou_htmldetail", "0")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("1", switches.getSwitchValue("pingou_htmldetail", "0"));
        assertEquals("1", switches.getSwitchValue("isShowPrivacyDialog", "0"));
        assertEquals("new terms", switches.getSwitchValue("privacyDialogDesc", ""));
    }

    @Test
    public void theServerTurnsTheDeviceIdSwitchOffAgain() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"switchs\":[{\"key\":\"deviceIdswitch\",\"value\":\"0\"},"
                + "{\"key\":\"pinGouHTMLDetail_Android\",\"value\":\"1\"}]}}");
        SwitchManager switches = SwitchManager.getInstance(SuningApplication.getInstance());
        switches.putString("pingou_htmldetail", "");
        switches.putString("sn_tk_DEVICEIDSwitch", "1"); // turned on at an earlier start

        Robolectric.buildService(InitialService.class).create().startCommand(0, 1);
        for (int i = 0; i < 400 && !"1".equals(switches.getSwitchValue("pingou_htmldetail", "0")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("0", switches.getSwitchValue("sn_tk_DEVICEIDSwitch", "0"));
    }
}
