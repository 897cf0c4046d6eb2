package com.mivaro.mobile.microshop.found.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.home.bean.MaterialBean;
import com.mivaro.mobile.microshop.host.FileProviderRoots;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.service.user.UserService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Materials share, opened as a found-tab material row's share opens it: the page fills the poster with the material,
 * and the WeChat button hands WeChat the poster as a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialShareActivityTest {

    private JsonServer server;
    private UserService userService;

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
    public void theWeChatButtonSharesThePoster() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        server.answerFile("/tea.png", png.toByteArray());
        server.answer("{\"code\":\"1\",\"data\":{\"spQRCode\":\"" + server.url() + "tea.png\",\"spPageUrl\":\"pages/m?id=7\"}}");
        // One row of the found tab's material list, as the row's share button hands it on.
        MaterialBean material = MaterialBean.parse(new JSONArray("[{\"id\":7,\"contentDto\":{\"description\":\"Spring tea is here\","
                + "\"user\":{\"nick\":\"Tea House\"},\"compons\":[{\"imageUrl\":\"" + server.url() + "tea.png\"},"
                + "{\"imageUrl\":\"" + server.url() + "tea.png\"}]}}]")).get(0);
        Bundle extras = new Bundle();
        extras.putBoolean("videoFlag", false);
        extras.putString("timeStr", "2 hours ago");
        extras.putSerializable("data", material);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(caller).goToMaterialShare(extras);
        Intent started = shadowOf(caller).getNextStartedActivity();
        MaterialShareActivity page = Robolectric.buildActivity(MaterialShareActivity.class, started).setup().visible().get();
        for (int i = 0; i < 400 && server.requests.stream().noneMatch(r -> r.contains("querySunLink")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Spring tea is here", ((TextView) page.findViewById(R.id.detail_tv)).getText().toString());

        page.findViewById(R.id.wx_friend_lay).performClick();

        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        try (InputStream in = page.getContentResolver().openInputStream((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            Bitmap poster = BitmapFactory.decodeStream(in);
            assertTrue(poster.getWidth() > 0 && poster.getHeight() > poster.getWidth());
        }
    }
}
