package com.mivaro.mobile.microshop.base.initial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start from a push notice: after the launch screen the pushed link opens its page, not the home page. */
@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    @Test
    public void aPushedCommodityLinkOpensThatCommodity() {
        SuningSP.getInstance().putPreferencesVal("guide_version_code", AppUtils2.getVersionCode(RuntimeEnvironment.getApplication()));
        Intent push = new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class);
        push.putExtra("pushClickUrl", "https://m.example/p.html?adTypeCode=1013&adId=000000010002_0070000002");
        push.putExtra("pushClickType", 0);

        InitialActivity launch = Robolectric.buildActivity(InitialActivity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommodityActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("000000010002", next.getStringExtra("commodityCode"));
        assertTrue(launch.isFinishing());
    }
}
