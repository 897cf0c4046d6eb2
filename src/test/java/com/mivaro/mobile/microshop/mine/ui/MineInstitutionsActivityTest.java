package com.mivaro.mobile.microshop.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My institution: the card shows the institution's name and WeChat from the sumis server. */
@RunWith(RobolectricTestRunner.class)
public class MineInstitutionsActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCardShowsTheInstitution() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"mechanismName\":\"East Campus\","
                + "\"weChat\":\"east_wx\",\"hordPortrait\":\"\"}}");
        MineInstitutionsActivity page = Robolectric.buildActivity(MineInstitutionsActivity.class).setup().get();

        TextView name = page.findViewById(R.id.tv_institution_name);
        for (int i = 0; i < 400 && !"East Campus".contentEquals(name.getText()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/sumis-web/mechanism/showMechanismInfo.json", server.requests.get(0));
        assertEquals("East Campus", name.getText().toString());
        assertEquals("east_wx", ((TextView) page.findViewById(R.id.tv_institution_wx)).getText().toString());
    }
}
