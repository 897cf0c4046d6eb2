package com.mivaro.mobile.microshop.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share a cash gift: the share page asks for the share of the gift it was opened for and shows its text, which its copy button copies with the gift's link. */
@RunWith(RobolectricTestRunner.class)
public class CashGiftShareActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOpenedGiftsShareTextIsShown() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"htmlUrl\":\"https://m.example.test/g\",\"shareDesc\":\"Free 5\"}}");
        // The extra IntentNavigator.goToCashGiftShare puts the gift id under.
        Intent intent = new Intent().putExtra("platformSgmId", "p3");
        Activity activity = Robolectric.buildActivity(CashGiftShareActivity.class, intent).setup().get();
        EditText content = activity.findViewById(R.id.et_content);
        for (int i = 0; i < 400 && content.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.requests.get(0), server.requests.get(0).contains("platformSgmId=p3&"));
        assertEquals("Free 5", content.getText().toString());

        Screen.tap(activity.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Free 5\nhttps://m.example.test/g", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
