package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.host.FileProviderRoots;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.service.ebuy.service.user.UserService;

import java.net.CookieHandler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Carrefour goods share page: the WeChat button of its share row hands the goods picture to WeChat; its copy button
 * copies the text with the link, or says that the share could not be made when no link came.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the shared picture is drawn from the page's poster
public class CreateCarrefourShareActivityTest {

    private RoutedJsonServer server;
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
        server = new RoutedJsonServer();
        UrlConfig.supisHost = server.url().replaceAll("/$", "");
        userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
    }

    @After
    public void tearDown() {
        userService.setLoginState(false);
        server.stop();
    }

    @Test
    public void theWeChatButtonSharesTheGoodsPicture() throws Exception {
        server.route("generateCarrefourPromotionLink.do", "{\"code\":\"1\",\"data\":{\"shortUrl\":\"" + server.url() + "s/1\"}}");
        Activity page = open();

        // The user taps the icon of the first button: WeChat friends.
        View button = ((RecyclerView) page.findViewById(R.id.share_rv)).getChildAt(0);
        View icon = button.findViewById(R.id.share_img);
        int[] at = new int[2];
        int[] iconAt = new int[2];
        button.getLocationInWindow(at);
        icon.getLocationInWindow(iconAt);
        float x = iconAt[0] - at[0] + icon.getWidth() / 2f;
        float y = iconAt[1] - at[1] + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(page).getNextStartedActivity();
        }

        assertNotNull("nothing was handed to WeChat", sent);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theCopyButtonCopiesTheTextWithTheLink() throws Exception {
        server.route("generateCarrefourPromotionLink.do", "{\"code\":\"1\",\"data\":{\"shortUrl\":\"" + server.url() + "s/1\"}}");
        Activity page = open();

        Screen.tap(page.findViewById(R.id.tv_clipboard_promotion_new));

        String copied = ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.contains("Lip balm") && copied.contains(server.url() + "s/1"));
        assertEquals(page.getString(R.string.activity_share_content_has_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALinkTheCopyButtonSaysSo() throws Exception {
        server.route("generateCarrefourPromotionLink.do", "{\"code\":\"0\"}");
        Activity page = open();

        Screen.tap(page.findViewById(R.id.tv_clipboard_promotion_new));

        assertEquals(page.getString(R.string.activity_share_create_fial), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureWithOnlyAWidthInItsNameStillGivesAWorkingPage() throws Exception {
        // The first matching route answers, so this detail (with a picture named "...jpg_800w") wins over open()'s.
        server.route("queryCarrfourDetails", "{\"code\":\"1\",\"data\":{\"commodity\":{\"commodityCode\":\"000000000101\","
                + "\"supplierCode\":\"0000000000\",\"commodityName\":\"Lip balm\",\"price\":\"25.00\",\"snPrice\":\"25.00\","
                + "\"commissionRate\":\"10\",\"commodityPic\":{\"1\":\"" + server.url() + "b/lip.jpg_800w\"}}}}");
        server.route("generateCarrefourPromotionLink.do", "{\"code\":\"1\",\"data\":{\"shortUrl\":\"" + server.url() + "s/1\"}}");
        Activity page = open();

        Screen.tap(page.findViewById(R.id.tv_clipboard_promotion_new));

        String copied = ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.contains("Lip balm") && copied.contains(server.url() + "s/1"));
    }

    /** The share page of a lip balm, opened as the Carrefour commodity page opens it, once its link was asked for. */
    private Activity open() throws Exception {
        server.route("queryCarrfourDetails.do", "{\"code\":\"1\",\"data\":{\"commodity\":{\"commodityCode\":\"000000000101\","
                + "\"supplierCode\":\"0000000000\",\"commodityName\":\"Lip balm\",\"price\":\"25.00\",\"snPrice\":\"25.00\",\"commissionRate\":\"10\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(from.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(from.getPackageManager()).installPackage(weChat);
        new IntentNavigator(from).goToCreateCarrefourShareFull("000000000101", "0000000000", "025", "", "0000000000", false, true, false);
        Activity page = Robolectric.buildActivity(CreateCarrefourShareActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        for (int i = 0; i < 400 && server.find("generateCarrefourPromotionLink") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
