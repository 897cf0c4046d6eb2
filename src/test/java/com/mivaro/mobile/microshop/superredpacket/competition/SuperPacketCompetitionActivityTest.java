package com.mivaro.mobile.microshop.superredpacket.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.Config;

/** Red-packet race: the served ranking is laid out as rows under the column titles, in the room the page gives the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SuperPacketCompetitionActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theServedRankingIsLaidOutAsRows() throws Exception {
        server.answer("{\"rankingList\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"ranking\":["
                + "{\"ranking\":\"1\",\"custNum\":\"7001\",\"givenOutCount\":\"30\"},"
                + "{\"ranking\":\"2\",\"custNum\":\"7002\",\"givenOutCount\":\"20\"}]}}}");
        // As IntentNavigator.goToSuperPacketCompetition starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperPacketCompetitionActivity.class).putExtra("racingId", "R1");
        SuperPacketCompetitionActivity page = Robolectric.buildActivity(SuperPacketCompetitionActivity.class, intent).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.rank_list);
        for (int i = 0; i < 400 && list.getChildCount() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/sucs/api/tuike/horseRacing/horseRacingData.json?racingId=R1", server.requests.get(0));
        // The column titles, then one row for each racer served.
        assertEquals(3, list.getChildCount());
        assertEquals("7001", ((TextView) list.getChildAt(1).findViewById(R.id.userId)).getText().toString());
        assertEquals("20", ((TextView) list.getChildAt(2).findViewById(R.id.give_out)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertTrue(list.getChildAt(i).getHeight() > 0);
            assertTrue(list.getChildAt(i).getBottom() <= list.getHeight());
        }
    }
}
