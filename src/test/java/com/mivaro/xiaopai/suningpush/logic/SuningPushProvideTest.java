package com.mivaro.xiaopai.suningpush.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.xiaopai.suningpush.livetrailer.LiveTrailerActivity;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Live preview list: the module's router action "NoticeListAction" opens the live trailer list. */
@RunWith(RobolectricTestRunner.class)
public class SuningPushProvideTest {

    @Test
    public void theNoticeListActionOpensTheTrailerList() {
        // registered as the module's AppApplicationLogic registers it
        MdRouter.instance().registerProvider("SuningPushProvider", new SuningPushProvide());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        RouterResponse response = MdRouter.instance().route(page, new RouterRequest.Builder()
                .provider("SuningPushProvider").action("NoticeListAction").build());

        assertEquals(8, response.getCode());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveTrailerActivity.class.getName(), next.getComponent().getClassName());
    }
}
