package com.mivaro.mobile.microshop.withdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.ProductNavigator;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The withdrawal's code step shows the amount to withdraw after the currency sign. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawSendCodeActivityTest {

    @Test
    public void theAmountShowsAfterTheCurrencySign() {
        Activity withdraw = Robolectric.buildActivity(Activity.class).setup().get();
        // The bundle the withdraw page hands on.
        Bundle bundle = new Bundle();
        bundle.putString("withdrawAuthPnone", "13800000000");
        bundle.putString("withdrawMoney", "129.00");
        new ProductNavigator(withdraw).toWithdrawConfirm(bundle);
        Intent intent = shadowOf(withdraw).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(WithDrawSendCodeActivity.class, intent).setup().get();

        assertEquals("¥129.00", ((TextView) page.findViewById(R.id.tv_sendcode_money)).getText().toString());
    }

    @Test
    public void turningTheResultPageDoesNotWithdrawAgain() throws Exception {
        JsonServer server = new JsonServer();
        String sumisUrl = UrlConfig.sumisUrl;
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"status\":\"1\",\"balance\":\"88.00\"}}");
            Activity codePage = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle bundle = new Bundle();
            bundle.putString("withdrawMoney", "129.00");
            new ProductNavigator(codePage).gotoWithdraw(bundle);
            ActivityController<WithDrawResultActivity> result = Robolectric.buildActivity(
                    WithDrawResultActivity.class, shadowOf(codePage).getNextStartedActivity()).setup();
            waitForRequests(server, 1);
            assertEquals(1, server.requests.size());

            result.recreate();
            waitForRequests(server, 2);

            assertEquals(1, server.requests.size());
            assertEquals(result.get().getString(R.string.withdraw_successful_text),
                    ((TextView) result.get().findViewById(R.id.tv_withdraw_result)).getText().toString());
        } finally {
            UrlConfig.sumisUrl = sumisUrl;
            server.stop();
        }
    }

    private static void waitForRequests(JsonServer server, int count) throws InterruptedException {
        for (int i = 0; i < 80 && server.requests.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
