package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** Expand red-packet share: the CMS background image is fetched and decoded (Glide), so the poster can be shared. */
@RunWith(RobolectricTestRunner.class)
public class CreateExpandRedPacketShareActivityTest {

    private JsonServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theServedBackgroundLoadsAndThePosterCanBeSaved() throws Exception {
        server = new JsonServer();
        UrlConfig.libUrl = server.url() + "lib";
        UrlConfig.redPacketTaskUrl = server.url() + "red/";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        server.answerFile("/lib/bg.png", png.toByteArray());
        server.answerFile("/lib/scms/api/app/redpacketShare.json",
                "{\"data\":[{\"modelFullCode\":\"bgimg\",\"tag\":[{\"picUrl\":\"/bg.png\"}]}]}"
                        .getBytes(StandardCharsets.UTF_8));
        server.answer("{\"data\":{\"result\":{\"token\":\"T1\"}}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateExpandRedPacketShareActivity.class)
                .putExtra("adId", "AD1");
        CreateExpandRedPacketShareActivity page =
                Robolectric.buildActivity(CreateExpandRedPacketShareActivity.class, intent).setup().get();
        // Until both the token and the decoded background are in, a tap only says that the image is not complete.
        String toast = null;
        for (int i = 0; i < 400 && !page.getString(R.string.save_success).equals(toast); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            Screen.tap(page.findViewById(R.id.tv_activity_save_img));
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals(page.getString(R.string.save_success), toast);
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/lib/bg.png")));
    }
}
