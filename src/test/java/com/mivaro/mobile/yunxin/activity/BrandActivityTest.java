package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.BrandSelectedFragment;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Brand accounts: a brand row opens the brand page, which loads the account and shows its name over the two tabs. */
@RunWith(RobolectricTestRunner.class)
public class BrandActivityTest {

    @Test
    public void theBrandPageShowsTheAccountOverItsTabs() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"1000\",\"data\":{\"categoryCode\":\"b7\",\"name\":\"Tea house\",\"description\":\"Fresh leaves\",\"feedType\":\"5\"}}");
        Context context = RuntimeEnvironment.getApplication();
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinGetPushCategoryInfoUrl");
        url.setAccessible(true);
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        Object before = url.get(config);
        url.set(config, server.url() + "getCategoryInfo.do");
        try {
            Intent intent = new Intent(context, BrandActivity.class).putExtra("categoryType", 0).putExtra("categoryCode", "b7");
            BrandActivity page = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
            TextView name = page.findViewById(R.id.band_txt);
            for (int i = 0; i < 400 && name.getText().length() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Tea house", name.getText().toString());
            assertEquals("Fresh leaves", ((TextView) page.findViewById(R.id.band_des)).getText().toString());
            assertEquals(2, ((ViewPager) page.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());
        } finally {
            url.set(config, before);
            server.stop();
        }
    }

    @Test
    public void doNotDisturbThatTheServerReportsOnIsTurnedOff() throws Exception {
        RoutedJsonServer server = new RoutedJsonServer();
        server.route("getFeedEachPage", "{\"code\":\"1000\",\"data\":{\"subscribeStatus\":\"0\",\"fexedArea\":[{\"id\":\"ND\",\"status\":\"2\"}]}}");
        server.route("categoryConfig", "{\"code\":\"1000\"}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        String[] names = {"chatTimelyYunXinGetPushCategoryInfoUrl", "chatTimelyYunXinGetSubscribeBtnNewUrl", "chatTimelyYunXinConfigPushUrl"};
        String[] paths = {"getCategoryInfo.do", "getFeedEachPage.do", "categoryConfig.do"};
        Object[] before = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            Field url = YunxinEnvConfig.class.getDeclaredField(names[i]);
            url.setAccessible(true);
            before[i] = url.get(config);
            url.set(config, server.url() + paths[i]);
        }
        try {
            SubscriptionEntity brand = new SubscriptionEntity();
            brand.setSubscriptionCode("b7");
            brand.setSubscriptionType(5);
            Intent intent = new Intent(context, SubscribeDetailsActivity.class).putExtra("subscribe", brand);
            SubscribeDetailsActivity page = Robolectric.buildActivity(SubscribeDetailsActivity.class, intent).setup().get();
            // The single "ND" area hides the QR row once the page reply is shown.
            for (int i = 0; i < 400 && page.findViewById(R.id.subscription_qr_code).getVisibility() != View.GONE; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            page.findViewById(R.id.subscription_disturb_switch).performClick();
            for (int i = 0; i < 400 && server.requests.stream().noneMatch(r -> r.contains("categoryConfig")); i++) {
                Thread.sleep(25);
            }
            String sent = server.requests.stream().filter(r -> r.contains("categoryConfig")).findFirst().orElse("");
            assertTrue(sent, sent.contains("\"orderLevel\":\"4\""));
        } finally {
            for (int i = 0; i < names.length; i++) {
                Field url = YunxinEnvConfig.class.getDeclaredField(names[i]);
                url.setAccessible(true);
                url.set(config, before[i]);
            }
            server.stop();
        }
    }

    @Test
    public void theBackKeyClosesTheBrandsAllMessagesPage() {
        BrandAllMsgListActivity page = Robolectric.buildActivity(BrandAllMsgListActivity.class).setup().get();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aBrandPicksTabRebuiltWithoutItsPageClosesThatPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new BrandSelectedFragment()).commitNow();
        assertTrue(host.isFinishing());
    }
}
