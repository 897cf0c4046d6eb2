package com.mivaro.mobile.microshop.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.host.FileProviderRoots;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.service.user.UserService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Template share, opened as the ranking page opens it: once the template's picture and the sp code are in, the WeChat
 * button hands WeChat the card as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card is drawn and copied as on a device
public class TemplateShareActivityTest {

    private JsonServer server;
    private UserService userService;
    /** The JVM's cookie handler, which this class's own sandbox replaces: the other tests' sandbox set it once. */
    private static CookieHandler othersCookies;

    @BeforeClass
    public static void keepCookieHandler() {
        othersCookies = CookieHandler.getDefault();
    }

    @AfterClass
    public static void giveBackCookieHandler() {
        CookieHandler.setDefault(othersCookies);
    }

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.forget();
        server = new JsonServer();
        UrlConfig.sumfsHost = server.url() + "sumfs";
        userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @After
    public void tearDown() {
        userService.setLoginState(false);
        server.stop();
    }

    @Test
    public void theWeChatButtonSharesTheCard() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        server.answerFile("/template.png", png.toByteArray());
        server.answerFile("/code.png", png.toByteArray());
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"spQRCode\":\"" + server.url() + "code.png\","
                + "\"spUrl\":\"https://m.example/sp/1\",\"shareUrl\":\"https://m.example/s/1\"}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(caller).goToTemplateShare("AD1", "Top sellers of the week", "Share",
                server.url() + "template.png", "Top 10");
        Intent started = shadowOf(caller).getNextStartedActivity();
        TemplateShareActivity page = Robolectric.buildActivity(TemplateShareActivity.class, started).setup().visible().get();

        // Until the picture and the code are in, a tap is refused.
        Intent sent = null;
        for (int i = 0; i < 400 && sent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            page.findViewById(R.id.weixin).performClick();
            sent = shadowOf(page).getNextStartedActivity();
        }

        assertNotNull("nothing sent to WeChat", sent);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertTrue(server.requests.toString(), server.requests.contains("/template.png"));
        try (InputStream in = page.getContentResolver().openInputStream((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            Bitmap card = BitmapFactory.decodeStream(in);
            assertEquals(page.findViewById(R.id.card).getWidth(), card.getWidth());
        }
    }
}
